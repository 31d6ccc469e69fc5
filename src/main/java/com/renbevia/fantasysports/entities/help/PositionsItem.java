/*
 * Describes one position within a sport's point system: its name, id, abbreviation, priority, an
 * untyped parent id and the list of events that earn points there. It is filled by Jackson as an
 * element of PointSystemItem.positions, and unknown keys are skipped.
 */
package com.renbevia.fantasysports.entities.help;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PositionsItem {

	/**
	 * The JSON key is spelled "abbrevation" and must match the payload exactly. The lineupSchemes
	 * PositionsItem uses "abbrievation" instead.
	 */
	@JsonProperty("abbrevation")
	private String abbrevation;

	/**
	 * Declared as Object, so a null, a number or a string from the payload is stored as is.
	 */
	@JsonProperty("parentPositionId")
	private Object parentPositionId;

	@JsonProperty("positionName")
	private String positionName;

	@JsonProperty("priority")
	private int priority;

	@JsonProperty("positionId")
	private int positionId;

	/**
	 * Holds the events scored for this position. It stays null when the key is missing.
	 */
	@JsonProperty("events")
	private List<EventsItem> events;

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionId(int positionId) {
		this.positionId = positionId;
	}

	public int getPositionId() {
		return positionId;
	}

	public void setAbbrevation(String abbrevation) {
		this.abbrevation = abbrevation;
	}

	public String getAbbrevation() {
		return abbrevation;
	}

	public void setParentPositionId(Object parentPositionId) {
		this.parentPositionId = parentPositionId;
	}

	public Object getParentPositionId() {
		return parentPositionId;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getPriority() {
		return priority;
	}

	public void setEvents(List<EventsItem> events) {
		this.events = events;
	}

	public List<EventsItem> getEvents() {
		return events;
	}

	@Override
	public String toString() {
		// Prints the fields in a different order from their declaration, starting with
		// positionName.
		return 
			"PositionsItem{" +
			"positionName = '" + positionName + '\'' + 
			",positionId = '" + positionId + '\'' + 
			",abbrevation = '" + abbrevation + '\'' + 
			",parentPositionId = '" + parentPositionId + '\'' + 
			",priority = '" + priority + '\'' + 
			",events = '" + events + '\'' + 
			"}";
		}
}
