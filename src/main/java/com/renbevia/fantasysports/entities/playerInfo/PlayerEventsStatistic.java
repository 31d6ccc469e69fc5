/*
 * Jackson-mapped record of one event count for a player. Each field binds to the JSON key named in
 * its annotation, and keys the class does not declare are skipped instead of failing the read. The
 * setters and getters only store and return values.
 */
package com.renbevia.fantasysports.entities.playerInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PlayerEventsStatistic{

	/**
	 * eventType and eventTypeId come from separate JSON keys and are stored independently; nothing
	 * here links one to the other.
	 */
	@JsonProperty("eventType")
	private int eventType;

	@JsonProperty("actionCount")
	private int actionCount;

	@JsonProperty("eventTypeId")
	private int eventTypeId;

	@JsonProperty("eventName")
	private String eventName;

	public void setEventType(int eventType){
		this.eventType = eventType;
	}

	public int getEventType(){
		return eventType;
	}

	public void setActionCount(int actionCount){
		this.actionCount = actionCount;
	}

	public int getActionCount(){
		return actionCount;
	}

	public void setEventTypeId(int eventTypeId){
		this.eventTypeId = eventTypeId;
	}

	public int getEventTypeId(){
		return eventTypeId;
	}

	public void setEventName(String eventName){
		this.eventName = eventName;
	}

	public String getEventName(){
		return eventName;
	}

	/**
	 * The text form shows actionCount, eventTypeId and eventName; eventType is not printed.
	 */
	@Override
 	public String toString(){
		return 
			"PlayerEventsStatistic{" + 
			"actionCount = '" + actionCount + '\'' + 
			",eventTypeId = '" + eventTypeId + '\'' + 
			",eventName = '" + eventName + '\'' + 
			"}";
		}
}
