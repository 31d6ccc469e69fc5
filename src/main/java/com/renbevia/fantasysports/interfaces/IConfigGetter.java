/*
 * A Retrofit service that fetches the AppConfig JSON from a path, given by the caller, under the
 * base URL.
 */
package com.renbevia.fantasysports.interfaces;

import com.renbevia.fantasysports.entities.AppConfig;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Path;

public interface IConfigGetter {
    @GET("/{path}")
    Call<AppConfig> getConfigJson(@Path("path") String path);
}
