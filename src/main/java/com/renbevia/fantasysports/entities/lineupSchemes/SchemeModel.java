/*
 * Top-level lineup scheme read by Jackson: the list of available formations together with
 * scheme-wide main, substitute and minimum team-member counts. Each formation then gives
 * per-position counts through FormationsItem. Unknown keys are ignored.
 */
package com.renbevia.fantasysports.entities.lineupSchemes;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SchemeModel {

	@JsonProperty("formations")
	private List<FormationsItem> formations;

	/**
	 * The explicit 0 matches the default for int, so a payload without this key leaves it at 0.
	 * Nothing here computes it from, or checks it against, the per-position sums in
	 * FormationsItem.getSubstitutesCount.
	 */
	@JsonProperty("substituteCount")
	private int substituteCount = 0;

	@JsonProperty("mainCount")
	private int mainCount;

	/**
	 * This is stored exactly as received, with no check here against mainCount or substituteCount.
	 */
	@JsonProperty("teamMembersMinCount")
	private int teamMembersMinCount;

	public void setFormations(List<FormationsItem> formations){
		this.formations = formations;
	}

	public List<FormationsItem> getFormations(){
		return formations;
	}

	public void setSubstituteCount(int substituteCount){
		this.substituteCount = substituteCount;
	}

	public int getSubstituteCount(){
		return substituteCount;
	}

	public void setMainCount(int mainCount){
		this.mainCount = mainCount;
	}

	public int getMainCount(){
		return mainCount;
	}

	public void setTeamMembersMinCount(int teamMembersMinCount){
		this.teamMembersMinCount = teamMembersMinCount;
	}

	public int getTeamMembersMinCount(){
		return teamMembersMinCount;
	}

	@Override
 	public String toString(){
		// The formations list prints through its own toString, which expands every formation and
		// its position slots.
		return 
			"SchemeModel{" +
			"formations = '" + formations + '\'' + 
			",substituteCount = '" + substituteCount + '\'' + 
			",mainCount = '" + mainCount + '\'' + 
			",teamMembersMinCount = '" + teamMembersMinCount + '\'' + 
			"}";
		}
}
