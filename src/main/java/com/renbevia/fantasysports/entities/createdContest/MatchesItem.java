/*
 * Holds one match entry from a contest's matches array, bound from JSON by Jackson through the
 * @JsonProperty keys, with plain setters and getters and a one-line toString for logging. No field
 * is validated or derived here.
 */
package com.renbevia.fantasysports.entities.createdContest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys are ignored, so the entry still binds when the JSON carries more fields than are
 * declared.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MatchesItem {

	@JsonProperty("seasonRound")
	private int seasonRound;

	/**
	 * Five fields here are typed Object, so Jackson fills each with a Map, List, String, Number,
	 * Boolean or null depending on the JSON. Callers must check the type before casting.
	 */
	@JsonProperty("matchEvents")
	private Object matchEvents;

	@JsonProperty("matchStatus")
	private int matchStatus;

	@JsonProperty("seasonId")
	private int seasonId;

	/**
	 * This is Object, not boolean, so a JSON true arrives as a Boolean and a missing key as null.
	 */
	@JsonProperty("isCalculated")
	private Object isCalculated;

	/**
	 * Binding depends on this exact spelling of the key, reCalaculated. An absent key leaves 0.
	 */
	@JsonProperty("reCalaculated")
	private int reCalaculated;

	@JsonProperty("season")
	private Object season;

	@JsonProperty("externalId")
	private String externalId;

	@JsonProperty("id")
	private int id;

	@JsonProperty("results")
	private Object results;

	/**
	 * Stays the raw string from the JSON, and nothing here parses it.
	 */
	@JsonProperty("startDate")
	private String startDate;

	@JsonProperty("matchMembers")
	private Object matchMembers;

	public void setSeasonRound(int seasonRound){
		this.seasonRound = seasonRound;
	}

	public int getSeasonRound(){
		return seasonRound;
	}

	public void setMatchEvents(Object matchEvents){
		this.matchEvents = matchEvents;
	}

	public Object getMatchEvents(){
		return matchEvents;
	}

	public void setMatchStatus(int matchStatus){
		this.matchStatus = matchStatus;
	}

	public int getMatchStatus(){
		return matchStatus;
	}

	public void setSeasonId(int seasonId){
		this.seasonId = seasonId;
	}

	public int getSeasonId(){
		return seasonId;
	}

	public void setIsCalculated(Object isCalculated){
		this.isCalculated = isCalculated;
	}

	public Object getIsCalculated(){
		return isCalculated;
	}

	public void setReCalaculated(int reCalaculated){
		this.reCalaculated = reCalaculated;
	}

	public int getReCalaculated(){
		return reCalaculated;
	}

	public void setSeason(Object season){
		this.season = season;
	}

	public Object getSeason(){
		return season;
	}

	public void setExternalId(String externalId){
		this.externalId = externalId;
	}

	public String getExternalId(){
		return externalId;
	}

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public void setResults(Object results){
		this.results = results;
	}

	public Object getResults(){
		return results;
	}

	public void setStartDate(String startDate){
		this.startDate = startDate;
	}

	public String getStartDate(){
		return startDate;
	}

	public void setMatchMembers(Object matchMembers){
		this.matchMembers = matchMembers;
	}

	public Object getMatchMembers(){
		return matchMembers;
	}

	/**
	 * Lists every field as name = 'value' in declaration order. Object fields print through their
	 * own toString, so a Map prints its entries and null prints null.
	 */
	@Override
 	public String toString(){
		return 
			"MatchesItem{" + 
			"seasonRound = '" + seasonRound + '\'' + 
			",matchEvents = '" + matchEvents + '\'' + 
			",matchStatus = '" + matchStatus + '\'' + 
			",seasonId = '" + seasonId + '\'' + 
			",isCalculated = '" + isCalculated + '\'' + 
			",reCalaculated = '" + reCalaculated + '\'' + 
			",season = '" + season + '\'' + 
			",externalId = '" + externalId + '\'' + 
			",id = '" + id + '\'' + 
			",results = '" + results + '\'' + 
			",startDate = '" + startDate + '\'' + 
			",matchMembers = '" + matchMembers + '\'' + 
			"}";
		}
}
