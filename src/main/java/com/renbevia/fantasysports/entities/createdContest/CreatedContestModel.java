/*
 * Holds one contest record bound from JSON by Jackson. Each private field takes the value under
 * the key named in its @JsonProperty, and a plain setter and getter expose it. Nested values bind
 * into other entity types, and the matches, partners and rounds arrays bind into the item classes
 * of this package. No field is checked against another or derived, so each keeps what was bound or
 * last set. toString renders every field on one line for logging.
 */
package com.renbevia.fantasysports.entities.createdContest;

import com.renbevia.fantasysports.entities.Competition;
import com.renbevia.fantasysports.entities.ContestEntryAccess;
import com.renbevia.fantasysports.entities.LineUpSchemesItem;
import com.renbevia.fantasysports.entities.PrizeFund;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Keys in the payload that match no field are skipped instead of making deserialization fail, so
 * extra keys do not break binding.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CreatedContestModel {

	/**
	 * Primitive int fields such as this one read 0 when the key is absent, and under Jackson's
	 * default settings a JSON null also becomes 0, so 0 cannot be told apart from a missing value.
	 */
	@JsonProperty("entryFee")
	private int entryFee;

	@JsonProperty("principalPrizeFund")
	private int principalPrizeFund;

	@JsonProperty("currentRound")
	private int currentRound;

	/**
	 * Typed Object, so Jackson fills it with whatever shape the JSON holds: a Map for an object, a
	 * List for an array, a String, Number or Boolean, or null. Callers must check the type before
	 * casting.
	 */
	@JsonProperty("scoreGameSetting")
	private Object scoreGameSetting;

	/**
	 * Kept as the raw JSON string, with no date parsing or format check here, so startDate and
	 * endDate must be parsed by the caller before they are compared.
	 */
	@JsonProperty("endDate")
	private String endDate;

	@JsonProperty("contestTypeId")
	private int contestTypeId;

	/**
	 * Binds as a nested Competition object and stays null when the key is absent or null.
	 */
	@JsonProperty("competition")
	private Competition competition;

	@JsonProperty("prizeTypeId")
	private int prizeTypeId;

	@JsonProperty("createdType")
	private int createdType;

	@JsonProperty("id")
	private int id;

	@JsonProperty("fixedAmount")
	private int fixedAmount;

	@JsonProperty("gameStyle")
	private int gameStyle;

	@JsonProperty("maxUserTeams")
	private int maxUserTeams;

	@JsonProperty("minJoinCount")
	private int minJoinCount;

	@JsonProperty("contestEntryAccess")
	private ContestEntryAccess contestEntryAccess;

	/**
	 * List fields stay null, not empty, when the key is absent, so callers that iterate
	 * lineUpSchemes, matches, partners or rounds must guard against null.
	 */
	@JsonProperty("lineUpSchemes")
	private List<LineUpSchemesItem> lineUpSchemes;

	@JsonProperty("clientId")
	private int clientId;

	@JsonProperty("totalRounds")
	private int totalRounds;

	@JsonProperty("matches")
	private List<MatchesItem> matches;

	@JsonProperty("sportId")
	private int sportId;

	/**
	 * Binds as a nested PrizeFund object, separate from the int principalPrizeFund, and nothing
	 * here keeps the two in step.
	 */
	@JsonProperty("prizeFund")
	private PrizeFund prizeFund;

	@JsonProperty("fantasyGameType")
	private int fantasyGameType;

	@JsonProperty("contestGarantionType")
	private int contestGarantionType;

	/**
	 * PartnersItem is package-private, so code outside this package can call getPartners but
	 * cannot refer to the element type by name. RoundsItem in rounds has the same limit.
	 */
	@JsonProperty("partners")
	private List<PartnersItem> partners;

	/**
	 * The explicit key pins the JSON name to isMultiEntry. Java code reads it through
	 * isIsMultiEntry and writes it through setIsMultiEntry, and an absent key leaves false.
	 */
	@JsonProperty("isMultiEntry")
	private boolean isMultiEntry;

	@JsonProperty("name")
	private String name;

	@JsonProperty("joinedClientsCount")
	private int joinedClientsCount;

	@JsonProperty("partnerCreatedContestType")
	private int partnerCreatedContestType;

	@JsonProperty("maxJoinedCount")
	private int maxJoinedCount;

	@JsonProperty("rake")
	private int rake;

	@JsonProperty("startDate")
	private String startDate;

	@JsonProperty("rounds")
	private List<RoundsItem> rounds;

	/**
	 * Like every int here, status is kept as the bare number from the JSON, and no constant or
	 * range check limits it.
	 */
	@JsonProperty("status")
	private int status;

	public void setEntryFee(int entryFee){
		this.entryFee = entryFee;
	}

	public int getEntryFee(){
		return entryFee;
	}

	public void setPrincipalPrizeFund(int principalPrizeFund){
		this.principalPrizeFund = principalPrizeFund;
	}

	public int getPrincipalPrizeFund(){
		return principalPrizeFund;
	}

	public void setCurrentRound(int currentRound){
		this.currentRound = currentRound;
	}

	public int getCurrentRound(){
		return currentRound;
	}

	public void setScoreGameSetting(Object scoreGameSetting){
		this.scoreGameSetting = scoreGameSetting;
	}

	public Object getScoreGameSetting(){
		return scoreGameSetting;
	}

	public void setEndDate(String endDate){
		this.endDate = endDate;
	}

	public String getEndDate(){
		return endDate;
	}

	public void setContestTypeId(int contestTypeId){
		this.contestTypeId = contestTypeId;
	}

	public int getContestTypeId(){
		return contestTypeId;
	}

	public void setCompetition(Competition competition){
		this.competition = competition;
	}

	public Competition getCompetition(){
		return competition;
	}

	public void setPrizeTypeId(int prizeTypeId){
		this.prizeTypeId = prizeTypeId;
	}

	public int getPrizeTypeId(){
		return prizeTypeId;
	}

	public void setCreatedType(int createdType){
		this.createdType = createdType;
	}

	public int getCreatedType(){
		return createdType;
	}

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public void setFixedAmount(int fixedAmount){
		this.fixedAmount = fixedAmount;
	}

	public int getFixedAmount(){
		return fixedAmount;
	}

	public void setGameStyle(int gameStyle){
		this.gameStyle = gameStyle;
	}

	public int getGameStyle(){
		return gameStyle;
	}

	public void setMaxUserTeams(int maxUserTeams){
		this.maxUserTeams = maxUserTeams;
	}

	public int getMaxUserTeams(){
		return maxUserTeams;
	}

	public void setMinJoinCount(int minJoinCount){
		this.minJoinCount = minJoinCount;
	}

	public int getMinJoinCount(){
		return minJoinCount;
	}

	public void setContestEntryAccess(ContestEntryAccess contestEntryAccess){
		this.contestEntryAccess = contestEntryAccess;
	}

	public ContestEntryAccess getContestEntryAccess(){
		return contestEntryAccess;
	}

	/**
	 * The setter stores the given list itself and the getter hands back that same reference, so
	 * changes made through either are visible in the model. The same holds for the other list
	 * fields.
	 */
	public void setLineUpSchemes(List<LineUpSchemesItem> lineUpSchemes){
		this.lineUpSchemes = lineUpSchemes;
	}

	public List<LineUpSchemesItem> getLineUpSchemes(){
		return lineUpSchemes;
	}

	public void setClientId(int clientId){
		this.clientId = clientId;
	}

	public int getClientId(){
		return clientId;
	}

	public void setTotalRounds(int totalRounds){
		this.totalRounds = totalRounds;
	}

	public int getTotalRounds(){
		return totalRounds;
	}

	public void setMatches(List<MatchesItem> matches){
		this.matches = matches;
	}

	public List<MatchesItem> getMatches(){
		return matches;
	}

	public void setSportId(int sportId){
		this.sportId = sportId;
	}

	public int getSportId(){
		return sportId;
	}

	public void setPrizeFund(PrizeFund prizeFund){
		this.prizeFund = prizeFund;
	}

	public PrizeFund getPrizeFund(){
		return prizeFund;
	}

	public void setFantasyGameType(int fantasyGameType){
		this.fantasyGameType = fantasyGameType;
	}

	public int getFantasyGameType(){
		return fantasyGameType;
	}

	public void setContestGarantionType(int contestGarantionType){
		this.contestGarantionType = contestGarantionType;
	}

	public int getContestGarantionType(){
		return contestGarantionType;
	}

	public void setPartners(List<PartnersItem> partners){
		this.partners = partners;
	}

	public List<PartnersItem> getPartners(){
		return partners;
	}

	public void setIsMultiEntry(boolean isMultiEntry){
		this.isMultiEntry = isMultiEntry;
	}

	public boolean isIsMultiEntry(){
		return isMultiEntry;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public void setJoinedClientsCount(int joinedClientsCount){
		this.joinedClientsCount = joinedClientsCount;
	}

	public int getJoinedClientsCount(){
		return joinedClientsCount;
	}

	public void setPartnerCreatedContestType(int partnerCreatedContestType){
		this.partnerCreatedContestType = partnerCreatedContestType;
	}

	public int getPartnerCreatedContestType(){
		return partnerCreatedContestType;
	}

	public void setMaxJoinedCount(int maxJoinedCount){
		this.maxJoinedCount = maxJoinedCount;
	}

	public int getMaxJoinedCount(){
		return maxJoinedCount;
	}

	public void setRake(int rake){
		this.rake = rake;
	}

	public int getRake(){
		return rake;
	}

	public void setStartDate(String startDate){
		this.startDate = startDate;
	}

	public String getStartDate(){
		return startDate;
	}

	public void setRounds(List<RoundsItem> rounds){
		this.rounds = rounds;
	}

	public List<RoundsItem> getRounds(){
		return rounds;
	}

	public void setStatus(int status){
		this.status = status;
	}

	public int getStatus(){
		return status;
	}

	/**
	 * Writes each field as name = 'value' in declaration order, so entryFee 5 and a null name give
	 * entryFee = '5' and name = 'null'. Nested objects and lists print through their own toString.
	 */
	@Override
 	public String toString(){
		return 
			"CreatedContestModel{" + 
			"entryFee = '" + entryFee + '\'' + 
			",principalPrizeFund = '" + principalPrizeFund + '\'' + 
			",currentRound = '" + currentRound + '\'' + 
			",scoreGameSetting = '" + scoreGameSetting + '\'' + 
			",endDate = '" + endDate + '\'' + 
			",contestTypeId = '" + contestTypeId + '\'' + 
			",competition = '" + competition + '\'' + 
			",prizeTypeId = '" + prizeTypeId + '\'' + 
			",createdType = '" + createdType + '\'' + 
			",id = '" + id + '\'' + 
			",fixedAmount = '" + fixedAmount + '\'' + 
			",gameStyle = '" + gameStyle + '\'' + 
			",maxUserTeams = '" + maxUserTeams + '\'' + 
			",minJoinCount = '" + minJoinCount + '\'' + 
			",contestEntryAccess = '" + contestEntryAccess + '\'' + 
			",lineUpSchemes = '" + lineUpSchemes + '\'' + 
			",clientId = '" + clientId + '\'' + 
			",totalRounds = '" + totalRounds + '\'' + 
			",matches = '" + matches + '\'' + 
			",sportId = '" + sportId + '\'' + 
			",prizeFund = '" + prizeFund + '\'' + 
			",fantasyGameType = '" + fantasyGameType + '\'' + 
			",contestGarantionType = '" + contestGarantionType + '\'' + 
			",partners = '" + partners + '\'' + 
			",isMultiEntry = '" + isMultiEntry + '\'' + 
			",name = '" + name + '\'' + 
			",joinedClientsCount = '" + joinedClientsCount + '\'' + 
			",partnerCreatedContestType = '" + partnerCreatedContestType + '\'' + 
			",maxJoinedCount = '" + maxJoinedCount + '\'' + 
			",rake = '" + rake + '\'' + 
			",startDate = '" + startDate + '\'' + 
			",rounds = '" + rounds + '\'' + 
			",status = '" + status + '\'' + 
			"}";
		}
}
