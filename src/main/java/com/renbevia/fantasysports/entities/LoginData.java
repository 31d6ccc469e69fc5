/*
 * Holds two integer codes and a nested Data object, mapped by Gson through the serialized names on
 * each field. Only Data can be read back; the two integers are write-only apart from toString.
 */
package com.renbevia.fantasysports.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginData {
    @SerializedName("authScheme")
    private int authScheme;
    @SerializedName("grantType")
    private int grantType;
    /**
     * The key is capitalised "Data", unlike the others. The field name shadows the type, so "Data
     * = data" in setData assigns this field.
     */
    @SerializedName("Data")
    private Data Data;

    public void setAuthScheme(int authScheme) {
        this.authScheme = authScheme;
    }


    public void setGrantType(int grantType) {
        this.grantType = grantType;
    }


    public Data getData() {
        return Data;
    }

    public void setData(Data data) {
        Data = data;
    }

    @Override
    public String toString() {
        return "LoginData{" +
               "authScheme=" + authScheme +
               ", grantType=" + grantType +
               ", Data=" + Data +
               '}';
    }
}
