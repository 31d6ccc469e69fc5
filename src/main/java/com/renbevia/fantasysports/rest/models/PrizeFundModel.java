/*
 * Describes the prize fund of a contest being created: a list of PrizeFundItemsModel entries, a
 * type code and a contestGarantionType code. It is nested under prizeFund in
 * CreateContestRestModel, and its toString output appears inside that model's text.
 */
package com.renbevia.fantasysports.rest.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Class represents model of data for sending as prize fund information when user creates contest
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrizeFundModel {
    @SerializedName("prizeFundItems")
    private ArrayList<PrizeFundItemsModel> prizeFundItems;
    @SerializedName("type")
    private int type;
    /**
     * This field carries only the Jackson annotation, so Gson writes it under the field name,
     * which is the same. With a setter and no getter, callers can set it but can't read it back.
     */
    @JsonProperty("contestGarantionType")
    private int contestGarantionType;

    public ArrayList<PrizeFundItemsModel> getPrizeFundItems() {
        return prizeFundItems;
    }

    public void setPrizeFundItems(ArrayList<PrizeFundItemsModel> prizeFundItems) {
        this.prizeFundItems = prizeFundItems;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContestGarantionType(int contestGarantionType) {
        this.contestGarantionType = contestGarantionType;
    }

    @Override
    public String toString() {
        return "PrizeFundModel{" +
                "prizeFundItems:" + prizeFundItems +
                ", type:" + type +
                ", contestGarantionType:" + contestGarantionType +
                '}';
    }
}
