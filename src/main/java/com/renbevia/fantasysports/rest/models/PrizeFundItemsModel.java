package com.renbevia.fantasysports.rest.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

/**
 * One prize range of a contest that the user creates: places from..to share percent of the fund.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrizeFundItemsModel {
    @SerializedName("from")
    private int from;
    @SerializedName("to")
    private int to;
    @SerializedName("percent")
    private double percent;

    public void setFrom(int from) {
        this.from = from;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    @Override
    public String toString() {
        return "PrizeFundItemsModel{" +
                "from:" + from +
                ", to:" + to +
                ", percent:" + percent +
                '}';
    }
}
