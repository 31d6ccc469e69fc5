/*
 * Holds a contest's prize fund as deserialized by Jackson, with each field bound by its JSON key
 * and unknown keys ignored. Amounts, percentage and fund items are typed as Object, so whatever
 * JSON shape arrives (number, string, map or list) is kept as Jackson produced it. isFreeRole and
 * fixedAmount have no accessors; they are filled through their annotations and only show up in
 * toString.
 */
package com.renbevia.fantasysports.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PrizeFund   {

    @JsonProperty("collectedAmount")
    private Object collectedAmount;
    @JsonProperty("contestGarantionType")
    private int contestGarantionType;
    @JsonProperty("guaranteedPercentage")
    private Object guaranteedPercentage;
    @JsonProperty("prizeFundItems")
    private List<Object> prizeFundItems;
    @JsonProperty("isFreeRole")
    private boolean isFreeRole;
    @JsonProperty("fixedAmount")
    private int fixedAmount;
    @JsonProperty("type")
    private int type;
    {
        type = 10;
    }
    public void setCollectedAmount(Object collectedAmount){
        this.collectedAmount = collectedAmount;
    }
    public Object getCollectedAmount(){
        return collectedAmount;
    }
    public void setContestGarantionType(int contestGarantionType){
        this.contestGarantionType = contestGarantionType;
    }
    public int getContestGarantionType(){
        return contestGarantionType;
    }
    public void setGuaranteedPercentage(Object guaranteedPercentage){
        this.guaranteedPercentage = guaranteedPercentage;
    }
    public Object getGuaranteedPercentage(){
        return guaranteedPercentage;
    }
    public void setPrizeFundItems(List<Object> prizeFundItems){
        this.prizeFundItems = prizeFundItems;
    }
    public List<Object> getPrizeFundItems(){
        return prizeFundItems;
    }
    public void setType(int type){
        this.type = type;
    }
    public int getType(){
        return type;
    }
    @Override
    public String toString() {
        // Quotes every value, including nulls, which print as 'null'.
        return
                "PrizeFund{" +
                        "collectedAmount = '" + collectedAmount + '\'' +
                        ",contestGarantionType = '" + contestGarantionType + '\'' +
                        ",guaranteedPercentage = '" + guaranteedPercentage + '\'' +
                        ",prizeFundItems = '" + prizeFundItems + '\'' +
                        ",isFreeRole = '" + isFreeRole + '\'' +
                        ",fixedAmount = '" + fixedAmount + '\'' +
                        ",type = '" + type + '\'' +
                        "}";
    }
}
