/*
 * Describes one position slot of a lineup formation. It holds the number of starters (mainCount)
 * and substitutes (subCount) allowed, plus an id, a name, an abbreviation, a priority, an untyped
 * parent id and a list of child ids. Jackson fills it as an element of FormationsItem.positions,
 * and FormationsItem reads its two counts by list index. Unknown keys are ignored.
 */
package com.renbevia.fantasysports.entities.lineupSchemes;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PositionsItem {

	/**
	 * Elements are typed as Object, so whatever JSON values appear in the array are kept without
	 * conversion.
	 */
	@JsonProperty("childPositionIds")
	private List<Object> childPositionIds;

	@JsonProperty("name")
	private String name;

	/**
	 * FormationsItem's count getters read this value. Because it is a primitive int, a missing key
	 * leaves it at 0.
	 */
	@JsonProperty("mainCount")
	private int mainCount;

	@JsonProperty("parentPositionId")
	private Object parentPositionId;

	@JsonProperty("priority")
	private int priority;

	@JsonProperty("id")
	private int id;

	/**
	 * The JSON key is spelled "abbrievation" here and must match the payload exactly. The help
	 * package uses "abbrevation" instead.
	 */
	@JsonProperty("abbrievation")
	private String abbrievation;

	/**
	 * This also defaults to 0 when the key is absent, so that slot adds nothing to the substitute
	 * sums in FormationsItem.
	 */
	@JsonProperty("subCount")
	private int subCount;


	public void setAbbrievation(String abbrievation){
		this.abbrievation = abbrievation;
	}

	public String getAbbrievation(){
		return abbrievation;
	}

	public void setSubCount(int subCount){
		this.subCount = subCount;
	}

	public int getSubCount(){
		return subCount;
	}

	public void setChildPositionIds(List<Object> childPositionIds){
		this.childPositionIds = childPositionIds;
	}

	public List<Object> getChildPositionIds(){
		return childPositionIds;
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

	public void setMainCount(int mainCount){
		this.mainCount = mainCount;
	}

	public int getMainCount(){
		return mainCount;
	}

	public void setParentPositionId(Object parentPositionId){
		this.parentPositionId = parentPositionId;
	}

	public Object getParentPositionId(){
		return parentPositionId;
	}

	public void setPriority(int priority){
		this.priority = priority;
	}

	public int getPriority(){
		return priority;
	}

	@Override
 	public String toString(){
		// The fields print in a different order from their declaration, starting with abbrievation
		// and subCount.
		return 
			"PositionsItem{" +
			"abbrievation = '" + abbrievation + '\'' + 
			",subCount = '" + subCount + '\'' +
			",childPositionIds = '" + childPositionIds + '\'' + 
			",name = '" + name + '\'' + 
			",id = '" + id + '\'' + 
			",mainCount = '" + mainCount + '\'' + 
			",parentPositionId = '" + parentPositionId + '\'' + 
			",priority = '" + priority + '\'' + 
			"}";
		}
}
