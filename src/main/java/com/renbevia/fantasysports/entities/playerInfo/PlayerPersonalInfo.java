/*
 * Jackson-mapped player profile. Each field binds to the JSON key named in its annotation, the
 * nested team object is read into a Team, and keys the class does not declare are skipped. Callers
 * use plain getters and setters that store and return values with no checks, and toString prints
 * every field.
 */
package com.renbevia.fantasysports.entities.playerInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PlayerPersonalInfo{

	/**
	 * The name and position strings start empty, so a payload that omits the key yields an empty
	 * string, not null. An explicit JSON null still overwrites that default with null. Other
	 * strings here, such as externalId, start as null.
	 */
	@JsonProperty("lastName")
	private String lastName = "";

	/**
	 * Numeric fields are 0 when their key is absent, so a real 0 cannot be told apart from a
	 * missing value.
	 */
	@JsonProperty("shirtNumber")
	private int shirtNumber;

	/**
	 * Like externalTeamId, rotoWirePlayerId and sport, this is typed Object. Jackson fills it with
	 * whatever shape the JSON holds: a Map for an object, a String for text, or a Number. Callers
	 * must check the runtime type before use.
	 */
	@JsonProperty("positionObject")
	private Object positionObject;

	/**
	 * The elements are untyped as well, and an absent key leaves the list null, not empty.
	 */
	@JsonProperty("playersSocialMedias")
	private List<Object> playersSocialMedias;

	@JsonProperty("fullName")
	private String fullName = "";

	@JsonProperty("externalId")
	private String externalId;

	@JsonProperty("weight")
	private int weight;

	/**
	 * Read into a Team using Team's own annotations; it is null when the key is missing or null.
	 */
	@JsonProperty("team")
	private Team team;

	@JsonProperty("externalTeamId")
	private Object externalTeamId;

	@JsonProperty("salary")
	private int salary;

	/**
	 * Kept as the raw JSON string. No date parsing happens here, so any format checks fall to the
	 * caller.
	 */
	@JsonProperty("birthDate")
	private String birthDate;

	@JsonProperty("positionName")
	private String positionName = "";

	@JsonProperty("firstName")
	private String firstName = "";

	@JsonProperty("nationality")
	private String nationality;

	@JsonProperty("nationalNumber")
	private int nationalNumber;

	@JsonProperty("name")
	private String name = "";

	@JsonProperty("id")
	private int id;

	@JsonProperty("position")
	private String position = "";

	@JsonProperty("rotoWirePlayerId")
	private Object rotoWirePlayerId;

	@JsonProperty("sport")
	private Object sport;

	@JsonProperty("foot")
	private String foot;

	@JsonProperty("height")
	private int height;

	public void setLastName(String lastName){
		this.lastName = lastName;
	}

	public String getLastName(){
		return lastName;
	}

	public void setShirtNumber(int shirtNumber){
		this.shirtNumber = shirtNumber;
	}

	public int getShirtNumber(){
		return shirtNumber;
	}

	public void setPositionObject(Object positionObject){
		this.positionObject = positionObject;
	}

	public Object getPositionObject(){
		return positionObject;
	}

	public void setPlayersSocialMedias(List<Object> playersSocialMedias){
		this.playersSocialMedias = playersSocialMedias;
	}

	public List<Object> getPlayersSocialMedias(){
		return playersSocialMedias;
	}

	public void setFullName(String fullName){
		this.fullName = fullName;
	}

	public String getFullName(){
		return fullName;
	}

	public void setExternalId(String externalId){
		this.externalId = externalId;
	}

	public String getExternalId(){
		return externalId;
	}

	public void setWeight(int weight){
		this.weight = weight;
	}

	public int getWeight(){
		return weight;
	}

	public void setTeam(Team team){
		this.team = team;
	}

	public Team getTeam(){
		return team;
	}

	public void setExternalTeamId(Object externalTeamId){
		this.externalTeamId = externalTeamId;
	}

	public Object getExternalTeamId(){
		return externalTeamId;
	}

	public void setSalary(int salary){
		this.salary = salary;
	}

	public int getSalary(){
		return salary;
	}

	public void setBirthDate(String birthDate){
		this.birthDate = birthDate;
	}

	public String getBirthDate(){
		return birthDate;
	}

	public void setPositionName(String positionName){
		this.positionName = positionName;
	}

	public String getPositionName(){
		return positionName;
	}

	public void setFirstName(String firstName){
		this.firstName = firstName;
	}

	public String getFirstName(){
		return firstName;
	}

	public void setNationality(String nationality){
		this.nationality = nationality;
	}

	public String getNationality(){
		return nationality;
	}

	public void setNationalNumber(int nationalNumber){
		this.nationalNumber = nationalNumber;
	}

	public int getNationalNumber(){
		return nationalNumber;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public void setPosition(String position){
		this.position = position;
	}

	public String getPosition(){
		return position;
	}

	public void setRotoWirePlayerId(Object rotoWirePlayerId){
		this.rotoWirePlayerId = rotoWirePlayerId;
	}

	public Object getRotoWirePlayerId(){
		return rotoWirePlayerId;
	}

	public void setSport(Object sport){
		this.sport = sport;
	}

	public Object getSport(){
		return sport;
	}

	public void setFoot(String foot){
		this.foot = foot;
	}

	public String getFoot(){
		return foot;
	}

	public void setHeight(int height){
		this.height = height;
	}

	public int getHeight(){
		return height;
	}

	/**
	 * Prints the fields in declaration order. team is embedded through Team.toString, and null
	 * fields appear as the text null.
	 */
	@Override
 	public String toString(){
		return 
			"PlayerPersonalInfo{" + 
			"lastName = '" + lastName + '\'' + 
			",shirtNumber = '" + shirtNumber + '\'' + 
			",positionObject = '" + positionObject + '\'' + 
			",playersSocialMedias = '" + playersSocialMedias + '\'' + 
			",fullName = '" + fullName + '\'' + 
			",externalId = '" + externalId + '\'' + 
			",weight = '" + weight + '\'' + 
			",team = '" + team + '\'' + 
			",externalTeamId = '" + externalTeamId + '\'' + 
			",salary = '" + salary + '\'' + 
			",birthDate = '" + birthDate + '\'' + 
			",positionName = '" + positionName + '\'' + 
			",firstName = '" + firstName + '\'' + 
			",nationality = '" + nationality + '\'' + 
			",nationalNumber = '" + nationalNumber + '\'' + 
			",name = '" + name + '\'' + 
			",id = '" + id + '\'' + 
			",position = '" + position + '\'' + 
			",rotoWirePlayerId = '" + rotoWirePlayerId + '\'' + 
			",sport = '" + sport + '\'' + 
			",foot = '" + foot + '\'' + 
			",height = '" + height + '\'' + 
			"}";
		}
}
