/*
 * Holds the two integer codes, grantType and authScheme, sent in a token refresh request. Both are
 * 0 until their setters run, and Gson writes them under the same names.
 */
package com.renbevia.fantasysports.rest.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

/**
 * Class represents model used for token refresh request
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TokenRefresh {
    @SerializedName("grantType")
    private int grantType;
    @SerializedName("authScheme")
    private int authScheme;

    public int getGrantType() {
        return grantType;
    }

    public void setGrantType(int grantType) {
        this.grantType = grantType;
    }

    public int getAuthScheme() {
        return authScheme;
    }

    public void setAuthScheme(int authScheme) {
        this.authScheme = authScheme;
    }
}
