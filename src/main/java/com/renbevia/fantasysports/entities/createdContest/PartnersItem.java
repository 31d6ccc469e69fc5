/*
 * Holds one partner entry bound by Jackson from a contest's partners array, with a setter and
 * getter per field and a toString for logging. The class is package-private, so only code in this
 * package can name it.
 */
package com.renbevia.fantasysports.entities.createdContest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys are skipped rather than failing the bind.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PartnersItem {

	/**
	 * Three fields are Object, so each holds whatever Jackson builds from the JSON value: a Map,
	 * List, String, Number, Boolean or null.
	 */
	@JsonProperty("fantasyGameTypeId")
	private Object fantasyGameTypeId;

	/**
	 * Bound as an int, so a missing key leaves 0.
	 */
	@JsonProperty("rate")
	private int rate;

	@JsonProperty("name")
	private String name;

	@JsonProperty("id")
	private int id;

	@JsonProperty("region")
	private Object region;

	@JsonProperty("langId")
	private Object langId;

	@JsonProperty("currencyId")
	private int currencyId;

	@JsonProperty("status")
	private int status;

	/**
	 * The getter is isHasTicket, while the annotation keeps the JSON key as hasTicket. A missing
	 * key leaves false.
	 */
	@JsonProperty("hasTicket")
	private boolean hasTicket;

	public void setFantasyGameTypeId(Object fantasyGameTypeId){
		this.fantasyGameTypeId = fantasyGameTypeId;
	}

	public Object getFantasyGameTypeId(){
		return fantasyGameTypeId;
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

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public void setRegion(Object region){
		this.region = region;
	}

	public Object getRegion(){
		return region;
	}

	public void setLangId(Object langId){
		this.langId = langId;
	}

	public Object getLangId(){
		return langId;
	}

	public void setCurrencyId(int currencyId){
		this.currencyId = currencyId;
	}

	public int getCurrencyId(){
		return currencyId;
	}

	public void setStatus(int status){
		this.status = status;
	}

	public int getStatus(){
		return status;
	}

	public void setHasTicket(boolean hasTicket){
		this.hasTicket = hasTicket;
	}

	public boolean isHasTicket(){
		return hasTicket;
	}

	/**
	 * Prints every field as name = 'value' in declaration order.
	 */
	@Override
 	public String toString(){
		return 
			"PartnersItem{" + 
			"fantasyGameTypeId = '" + fantasyGameTypeId + '\'' + 
			",rate = '" + rate + '\'' + 
			",name = '" + name + '\'' + 
			",id = '" + id + '\'' + 
			",region = '" + region + '\'' + 
			",langId = '" + langId + '\'' + 
			",currencyId = '" + currencyId + '\'' + 
			",status = '" + status + '\'' + 
			",hasTicket = '" + hasTicket + '\'' + 
			"}";
		}
}
