/*
 * Jackson-mapped team record, used as the team field of PlayerPersonalInfo. Fields bind to the
 * JSON keys named in their annotations, and undeclared keys are ignored. Getters and setters store
 * and return values unchanged.
 */
package com.renbevia.fantasysports.entities.playerInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Team{

	/**
	 * No defaults are set in this class. Ints are 0 and strings null when their key is absent,
	 * unlike the empty-string name fields of PlayerPersonalInfo.
	 */
	@JsonProperty("sportId")
	private int sportId;

	@JsonProperty("seasonId")
	private int seasonId;

	@JsonProperty("rate")
	private int rate;

	@JsonProperty("name")
	private String name;

	/**
	 * Typed Object, not String, so a JSON object, number or text value all load. Callers must
	 * check the runtime type.
	 */
	@JsonProperty("fullName")
	private Object fullName;

	@JsonProperty("externalId")
	private String externalId;

	@JsonProperty("uniformUrl")
	private String uniformUrl;

	@JsonProperty("id")
	private int id;

	@JsonProperty("abbreviation")
	private String abbreviation;

	public void setSportId(int sportId){
		this.sportId = sportId;
	}

	public int getSportId(){
		return sportId;
	}

	public void setSeasonId(int seasonId){
		this.seasonId = seasonId;
	}

	public int getSeasonId(){
		return seasonId;
	}

	public void setRate(int rate){
		this.rate = rate;
	}

	public int getRate(){
		return rate;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public void setFullName(Object fullName){
		this.fullName = fullName;
	}

	public Object getFullName(){
		return fullName;
	}

	public void setExternalId(String externalId){
		this.externalId = externalId;
	}

	public String getExternalId(){
		return externalId;
	}

	public void setUniformUrl(String uniformUrl){
		this.uniformUrl = uniformUrl;
	}

	public String getUniformUrl(){
		return uniformUrl;
	}

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public void setAbbreviation(String abbreviation){
		this.abbreviation = abbreviation;
	}

	public String getAbbreviation(){
		return abbreviation;
	}

	/**
	 * Lists all nine fields; null values print as null.
	 */
	@Override
 	public String toString(){
		return 
			"Team{" + 
			"sportId = '" + sportId + '\'' + 
			",seasonId = '" + seasonId + '\'' + 
			",rate = '" + rate + '\'' + 
			",name = '" + name + '\'' + 
			",fullName = '" + fullName + '\'' + 
			",externalId = '" + externalId + '\'' + 
			",uniformUrl = '" + uniformUrl + '\'' + 
			",id = '" + id + '\'' + 
			",abbreviation = '" + abbreviation + '\'' + 
			"}";
		}
}
