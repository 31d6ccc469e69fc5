/*
 * Hands out three lazily built RestApi proxies and keeps each in a static field so later calls
 * reuse it. Each proxy is created on its first request from a Retrofit instance given a base URL
 * from the shared constants. The V2 proxy comes from getRetrofit2, while V1 and V3 both come from
 * the single instance that getRetrofit caches.
 */
package com.renbevia.fantasysports.rest;

import android.content.Context;

import com.renbevia.fantasysports.controllers.DataController;

public class RestAdapter {

    private static RestApi sRestApi;
    private static RestApi sRestApiV2;
    private static RestApi sRestApiV3;

    public static RestApi getServiceClass(Context context) {
        if (sRestApi == null) {
            sRestApi = RetrofitAdapter.getRetrofit(DataController.getInstance().getConstants().getBASE_URL(), context).create(RestApi.class);
        }
        return sRestApi;
    }

    public static RestApi getServiceV2Class(Context context) {
        if (sRestApiV2 == null) {
            sRestApiV2 = RetrofitAdapter.getRetrofit2(DataController.getInstance().getConstants().getBASE_URL_V2(), context).create(RestApi.class);
        }
        return sRestApiV2;
    }

    public static RestApi getServiceV3Class(Context context) {
        if (sRestApiV3 == null) {
            sRestApiV3 = RetrofitAdapter.getRetrofit(DataController.getInstance().getConstants().getBASE_URL_V3(), context).create(RestApi.class);
        }
        return sRestApiV3;
    }

}
