/*
 * Tells a list request which column to sort by and in which direction.
 */
package com.renbevia.fantasysports.rest.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

/**
 * Class represents model of data to specify sorting order
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderConfiguration {
    @SerializedName("columnNumber")
    private int columnNumber;
    /**
     * Gson writes this under the key isAsc, matching the name toString uses.
     */
    @SerializedName("isAsc")
    private boolean isAsc;

    public int getColumnNumber() {
        return columnNumber;
    }

    public void setColumnNumber(int columnNumber) {
        this.columnNumber = columnNumber;
    }

    public boolean isAsc() {
        return isAsc;
    }

    public void setAsc(boolean asc) {
        isAsc = asc;
    }

    /**
     * Builds JSON text by hand with the same keys as the Gson names. For example, columnNumber 2
     * and isAsc true give {"columnNumber":2,"isAsc":true}.
     */
    @Override
    public String toString() {
        return "{" +
                "\"columnNumber\":" + columnNumber +
                ",\"isAsc\":" + isAsc +
                '}';
    }
}
