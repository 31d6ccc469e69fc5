/*
 * Describes the point system of one sport as a sport id, a sport name and a list of positions.
 * Each position in turn holds its scoring events, so reading one of these objects builds the whole
 * sport → position → event tree. Unknown JSON keys are ignored.
 */
package com.renbevia.fantasysports.entities.help;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PointSystemItem {

	@JsonProperty("sportId")
	private int sportId;

	@JsonProperty("sportName")
	private String sportName;

	/**
	 * Holds the help-package PositionsItem, not the lineupSchemes class of the same name. The list
	 * stays null when the key is absent.
	 */
	@JsonProperty("positions")
	private List<PositionsItem> positions;

	public void setSportId(int sportId) {
		this.sportId = sportId;
	}

	public int getSportId() {
		return sportId;
	}

	public void setSportName(String sportName) {
		this.sportName = sportName;
	}

	public String getSportName() {
		return sportName;
	}

	public void setPositions(List<PositionsItem> positions) {
		this.positions = positions;
	}

	public List<PositionsItem> getPositions() {
		return positions;
	}

	@Override
	public String toString() {
		// The positions are printed through the list's toString, which in turn prints each nested
		// position and its events.
		return 
			"PointSystemItem{" +
			"sportId = '" + sportId + '\'' + 
			",sportName = '" + sportName + '\'' + 
			",positions = '" + positions + '\'' + 
			"}";
		}

}
