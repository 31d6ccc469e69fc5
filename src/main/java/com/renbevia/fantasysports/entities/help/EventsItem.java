/*
 * Carries one scoring event from a point-system payload: an id, a name, an abbreviation, the
 * points it is worth and a calculatable flag. Jackson fills it through the annotated fields, and
 * keys it does not recognize are ignored. Instances sit in the events list of the help
 * PositionsItem.
 */
package com.renbevia.fantasysports.entities.help;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EventsItem {

	@JsonProperty("eventTypeId")
	private int eventTypeId;

	/**
	 * Declared as Object, so Jackson stores whatever JSON value arrives here, such as a string, a
	 * number or null, without any conversion.
	 */
	@JsonProperty("eventAbbreviation")
	private Object eventAbbreviation;

	@JsonProperty("eventName")
	private String eventName;

	@JsonProperty("point")
	private double point;

	/**
	 * Bean naming turns isIsCalculatable and setIsCalculatable into the property name
	 * isCalculatable, so they match this annotated field and produce only one JSON key.
	 */
	@JsonProperty("isCalculatable")
	private boolean isCalculatable;

	public void setEventTypeId(int eventTypeId) {
		this.eventTypeId = eventTypeId;
	}

	public int getEventTypeId() {
		return eventTypeId;
	}

	public void setEventAbbreviation(Object eventAbbreviation) {
		this.eventAbbreviation = eventAbbreviation;
	}

	public Object getEventAbbreviation() {
		return eventAbbreviation;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getEventName() {
		return eventName;
	}

	public void setPoint(double point) {
		this.point = point;
	}

	public double getPoint() {
		return point;
	}

	public void setIsCalculatable(boolean isCalculatable) {
		this.isCalculatable = isCalculatable;
	}

	public boolean isIsCalculatable() {
		return isCalculatable;
	}

	@Override
	public String toString() {
		// Every value is wrapped in single quotes, including numbers and booleans; for example, a
		// point of 2.5 prints as point = '2.5'.
		return 
			"EventsItem{" +
			"eventTypeId = '" + eventTypeId + '\'' + 
			",eventAbbreviation = '" + eventAbbreviation + '\'' + 
			",eventName = '" + eventName + '\'' + 
			",point = '" + point + '\'' + 
			",isCalculatable = '" + isCalculatable + '\'' + 
			"}";
		}
}
