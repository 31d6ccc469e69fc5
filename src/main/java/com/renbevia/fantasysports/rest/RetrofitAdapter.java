/*
 * Builds and caches two Retrofit instances, each with a lenient Gson converter and an OkHttp
 * client that keeps cookies in a persistent cookie jar and waits up to nine minutes to connect and
 * to read. getRetrofit2 fills mInstance2 and getRetrofit fills mInstance; their builders are
 * otherwise identical. Only the first call to each method uses the base URL and context; later
 * calls return the cached instance whatever arguments they pass.
 */
package com.renbevia.fantasysports.rest;

import android.content.Context;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitAdapter {

    private static Retrofit mInstance;
    private static Retrofit mInstance2;

    public static Retrofit getRetrofit2(String baseUrl, Context context) {
        if (mInstance2 == null) {
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();

            // Cookies the server sets are held in memory, and persistent ones are also saved to
            // shared preferences so they survive a restart.
            CookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(),
                    new SharedPrefsCookiePersistor(context));
            OkHttpClient client = new OkHttpClient.Builder().readTimeout(9, TimeUnit.MINUTES)
                    .cookieJar(cookieJar)
                    .connectTimeout(9, TimeUnit.MINUTES)
                    .build();
            // baseUrl throws if the URL is malformed or its path does not end in a slash; relative
            // paths such as token resolve beneath that slash.
            mInstance2 = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .build();
        }
        return mInstance2;
    }

    public static Retrofit getRetrofit(String baseUrl, Context context) {
        if (mInstance == null) {

            // Lenient parsing only matters where Gson runs; RestApi's ResponseBody results bypass
            // the converter.
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();

            CookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(),
                    new SharedPrefsCookiePersistor(context));
            OkHttpClient client = new OkHttpClient.Builder().readTimeout(9, TimeUnit.MINUTES)
                    .cookieJar(cookieJar)
                    .connectTimeout(9, TimeUnit.MINUTES)
                    .build();
            mInstance = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .build();
        }
        return mInstance;
    }
}
