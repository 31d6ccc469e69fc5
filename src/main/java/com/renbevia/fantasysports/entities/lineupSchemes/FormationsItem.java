/*
 * Models one lineup formation of a sport, with an id, a name and an ordered list of position slots
 * filled by Jackson. The many count getters each read mainCount or subCount from a fixed index of
 * that list. The same index is read under different names for different sports, so the meaning of
 * a slot depends on the order in which the payload lists positions. getFormationCountByType maps a
 * position-type enum onto those getters and returns how many players that type needs.
 */
package com.renbevia.fantasysports.entities.lineupSchemes;

import com.renbevia.fantasysports.entities.LineupPlayer;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FormationsItem {

	@JsonProperty("sportId")
	private int sportId;

	@JsonProperty("name")
	private String name;

	@JsonProperty("positions")
	private List<PositionsItem> positions;

	@JsonProperty("id")
	private int id;

	public void setSportId(int sportId) {
		this.sportId = sportId;
	}

	public int getSportId() {
		return sportId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPositions(List<PositionsItem> positions) {
		this.positions = positions;
	}

	public List<PositionsItem> getPositions() {
		return positions;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	@Override
	public String toString() {
		return 
			"FormationsItem{" +
			"sportId = '" + sportId + '\'' + 
			",name = '" + name + '\'' + 
			",positions = '" + positions + '\'' + 
			",id = '" + id + '\'' + 
			"}";
	}

	/**
	 * All of these getters index positions directly. A null list throws NullPointerException, and
	 * a list too short for the index throws IndexOutOfBoundsException.
	 */
	public int getMFCount(){
		return getPositions().get(0).getMainCount();
	}

	public int getDFCount(){
		return getPositions().get(3).getMainCount();
	}

	public int getFWCount(){
		return getPositions().get(2).getMainCount();
	}

	public int getSFCount(){
		// Reads the same index 0 as getMFCount, getSSCount, getGCount and getQbCount. Only the
		// sport of the formation tells which of these names applies.
		return getPositions().get(0).getMainCount();
	}

	public int getSGCount(){
		return getPositions().get(1).getMainCount();
	}
	public int getPFCount(){
		return getPositions().get(2).getMainCount();
	}
	public int getPGCount(){
		return getPositions().get(3).getMainCount();
	}
	public int getCCount(){
		// Index 4 is the fifth slot. getB1Count and getTeCount also read it.
		return getPositions().get(4).getMainCount();
	}

	public int getSSCount(){
		return getPositions().get(0).getMainCount();
	}

	public int getB2Count(){
		return getPositions().get(1).getMainCount();
	}
	public int getPCount(){
		return getPositions().get(2).getMainCount();
	}
	public int getOFCount(){
		return getPositions().get(3).getMainCount();
	}
	public int getB1Count(){
		return getPositions().get(4).getMainCount();
	}

	public int get_CCount(){
		// Index 5 is read only by this getter and getWrCount, so these need at least six slots.
		return getPositions().get(5).getMainCount();
	}

	public int getB3Count(){
		// This is the highest index read here, so it needs at least seven slots.
		return getPositions().get(6).getMainCount();
	}

	public int getGCount(){
		return getPositions().get(0).getMainCount();
	}

	public int getDCount(){
		return getPositions().get(1).getMainCount();
	}
	public int getCCountHockey(){
		// Reads index 2, a different slot from getCCount, which reads index 4.
		return getPositions().get(2).getMainCount();
	}
	public int getWCount(){
		return getPositions().get(3).getMainCount();
	}

	public int getQbCount(){
		return getPositions().get(0).getMainCount();
	}

	public int getFlexCount(){
		return getPositions().get(1).getMainCount();
	}
	public int getDfstmCount(){
		return getPositions().get(2).getMainCount();
	}
	public int getRbCount(){
		return getPositions().get(3).getMainCount();
	}
	public int getTeCount(){
		return getPositions().get(4).getMainCount();
	}

	public int getWrCount(){
		return getPositions().get(5).getMainCount();
	}
	public int getGkCount() {
		// Reads index 1, the same slot as getSGCount, getB2Count, getDCount and getFlexCount.
		return getPositions().get(1).getMainCount();
	}

	public int getMFSubCount(){
		// Each Sub getter reads subCount from the same index that its main-count counterpart uses.
		return getPositions().get(0).getSubCount();
	}

	public int getDFSubCount(){
		return getPositions().get(3).getSubCount();
	}

	public int getFWSubCount(){
		return getPositions().get(2).getSubCount();
	}

	public int getGkSubCount() {
		return getPositions().get(1).getSubCount();
	}

	public int getSubstitutesCount() {
		// Adds the subCount of slots 0 to 3, so it needs at least four positions. For example,
		// subCounts of 1, 1, 2 and 2 give 6.
		return getPositions().get(0).getSubCount()+getPositions().get(1).getSubCount()+getPositions().get(2).getSubCount()+getPositions().get(3).getSubCount();
	}

	public int getFormationCountByType(LineupPlayer.PositionTypes type, int factor) {
		// ALL does not read any slot except when factor is 1. Factor 1 gives 11 plus
		// getSubstitutesCount, for example 11 + 6 = 17. Factors 2 and 3 give 9, factor 4 gives 10,
		// and any other factor keeps the starting value of 9.
		switch (type) {
			case ALL: {
				int count = 9;
				if (factor == 1) {
					count = 11 + getSubstitutesCount();
				} else if (factor == 2) {
					count = 9;
				} else if (factor == 3) {
					count = 9;
				} else if (factor == 4) {
					count = 10;
				}
				return count;
			}

			case GK: {
				// GK, DF, MF and FW add the main and substitute counts of one slot, for example
				// main 4 + sub 1 = 5. Every other type returns only the main count.
				return getGkCount()+getGkSubCount();
			}
			case DF: {
				return getDFCount()+getDFSubCount();
			}
			case MF: {
				return getMFCount()+getMFSubCount();
			}
			case FW: {
				return getFWCount()+getFWSubCount();
			}
			case PG: {
				return getPGCount();
			}
			case SG: {
				return getSGCount();
			}
			case SF: {
				return getSFCount();
			}
			case PF: {
				return getPFCount();
			}
			case C: {
				return getCCount();
			}
			case _1B: {
				return getB1Count();
			}
			case _2B: {
				return getB2Count();
			}
			case _3B: {
				return getB3Count();
			}
			case SS: {
				return getSSCount();
			}
			case OF: {
				return getOFCount();
			}
			case P: {
				return getPCount();
			}
			case _C: {
				return get_CCount();
			}
			case __C: {
				return getCCountHockey();
			}
			case G: {
				return getGCount();
			}
			case W: {
				return getWCount();
			}
			case D: {
				return getDCount();
			}
			case DFSTM: {
				return getDfstmCount();
			}
			case QB: {
				return getQbCount();
			}
			case RB: {
				return getRbCount();
			}
			case FLEX: {
				return getFlexCount();
			}
			case TE: {
				return getTeCount();
			}
			case WR: {
				return getWrCount();
			}

			default:
				// Any type without a case above gets 0.
				return 0;

		}
	}
}
