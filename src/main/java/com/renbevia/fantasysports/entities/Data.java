package com.renbevia.fantasysports.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

/**
 * The "Data" part of the token request (LoginData): the credentials, the partner, and the swarm
 * login token, which may be null. Gson writes it; a null field is left out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Data {
    @SerializedName("userName")
    private String userName;
    @SerializedName("password")
    private String password;
    @SerializedName("partnerId")
    private int partnerId;
    @SerializedName("token")
    private String token;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Printed with the request body, so the password and token are left out.
     */
    @Override
    public String toString() {
        return "Data{" +
                "userName=" + userName +
                ", partnerId=" + partnerId +
                '}';
    }
}
