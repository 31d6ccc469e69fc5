/*
 * Holds one round entry bound by Jackson from a contest's rounds array: counts and numbers as
 * ints, dates as raw strings, and a closed flag, each with a setter and getter. The class is
 * package-private, so only this package can name it.
 */
package com.renbevia.fantasysports.entities.createdContest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys are skipped rather than failing the bind.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class RoundsItem {

	@JsonProperty("seasonRound")
	private int seasonRound;

	@JsonProperty("matchDayTransfersCount")
	private int matchDayTransfersCount;

	@JsonProperty("round")
	private int round;

	/**
	 * Read through isIsClosed, while the annotation keeps the JSON key as isClosed. An absent key
	 * leaves false.
	 */
	@JsonProperty("isClosed")
	private boolean isClosed;

	/**
	 * Both dates stay as the strings received, and no parsing or start-before-end check happens
	 * here.
	 */
	@JsonProperty("endDate")
	private String endDate;

	@JsonProperty("id")
	private int id;

	@JsonProperty("startDate")
	private String startDate;

	/**
	 * Int counts read 0 when the key is absent, which cannot be told apart from an explicit 0.
	 */
	@JsonProperty("sameTeamPlayersCount")
	private int sameTeamPlayersCount;

	public void setSeasonRound(int seasonRound){
		this.seasonRound = seasonRound;
	}

	public int getSeasonRound(){
		return seasonRound;
	}

	public void setMatchDayTransfersCount(int matchDayTransfersCount){
		this.matchDayTransfersCount = matchDayTransfersCount;
	}

	public int getMatchDayTransfersCount(){
		return matchDayTransfersCount;
	}

	public void setRound(int round){
		this.round = round;
	}

	public int getRound(){
		return round;
	}

	public void setIsClosed(boolean isClosed){
		this.isClosed = isClosed;
	}

	public boolean isIsClosed(){
		return isClosed;
	}

	public void setEndDate(String endDate){
		this.endDate = endDate;
	}

	public String getEndDate(){
		return endDate;
	}

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public void setStartDate(String startDate){
		this.startDate = startDate;
	}

	public String getStartDate(){
		return startDate;
	}

	public void setSameTeamPlayersCount(int sameTeamPlayersCount){
		this.sameTeamPlayersCount = sameTeamPlayersCount;
	}

	public int getSameTeamPlayersCount(){
		return sameTeamPlayersCount;
	}

	@Override
 	public String toString(){
		return 
			"RoundsItem{" + 
			"seasonRound = '" + seasonRound + '\'' + 
			",matchDayTransfersCount = '" + matchDayTransfersCount + '\'' + 
			",round = '" + round + '\'' + 
			",isClosed = '" + isClosed + '\'' + 
			",endDate = '" + endDate + '\'' + 
			",id = '" + id + '\'' + 
			",startDate = '" + startDate + '\'' + 
			",sameTeamPlayersCount = '" + sameTeamPlayersCount + '\'' + 
			"}";
		}
}
