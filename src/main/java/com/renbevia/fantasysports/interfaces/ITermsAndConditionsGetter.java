/*
 * A Retrofit service that sends a GET to /getjson, passing its five arguments as the query
 * parameters base_host, ssl, lang, json and slug, and parses the reply into a CMSItem.
 */
package com.renbevia.fantasysports.interfaces;

import com.renbevia.fantasysports.entities.CMSItem;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

public interface ITermsAndConditionsGetter {
    @GET("/getjson")
    Call<CMSItem> getTermsJson(@Query("base_host") String configUrl,
                               @Query("ssl") String isSSL,
                               @Query("lang") String currentLanguage,
                               @Query("json") String type,
                               @Query("slug") String contentName);
}
