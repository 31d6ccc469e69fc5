/*
 * Runs app-wide setup and keeps the login token current. A static listener reconnects the network
 * socket when the app comes to the foreground and disconnects it when the app goes to the
 * background. The lifecycle callbacks count started activities. When the first one starts, and not
 * because of a configuration change, the saved locale is applied and getToken runs. getToken reads
 * the saved username and password, builds a login payload from them and the loaded app config, and
 * sends it asynchronously. A successful reply stores the token and its duration and schedules a
 * renewal timer.
 */
package com.renbevia.fantasysports;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.NetworkController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.entities.LoginData;
import com.renbevia.fantasysports.network.rest.CallModels;
import com.renbevia.fantasysports.rest.RestAdapter;
import com.renbevia.fantasysports.utils.LocaleHelper;
import com.renbevia.fantasysports.utils.PrefUtils;
import com.renbevia.fantasysports.utils.RequestUtils;
import com.sjl.foreground.Foreground;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FantasyApp extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Shared by the whole process and registered once in onCreate. It only forwards foreground and
     * background transitions to the NetworkController socket.
     */
    static Foreground.Listener foregroundListener = new Foreground.Listener() {

        @Override
        public void onBecameForeground() {
            NetworkController.getNetworkController().reconnectToSocket();

        }

        @Override
        public void onBecameBackground() {
            NetworkController.getNetworkController().disconnectToSocket();
        }
    };
    /**
     * Number of activities that have started and not yet stopped. It is incremented in
     * onActivityStarted and decremented in onActivityStopped.
     */
    private int activityReferences = 0;
    /**
     * Updated only when an activity stops. On a rotation the stop takes the count to 0 with this
     * flag set true, so the restart takes it back to 1 without calling getToken again.
     */
    private boolean isActivityChangingConfigurations = false;



    public FantasyApp() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering here lets the reference counter see the start and stop of every activity in
        // the app.
        this.registerActivityLifecycleCallbacks(FantasyApp.this);
        Foreground.init(this).addListener(foregroundListener);
    }

    public void getToken() {
        String userName = PrefUtils.getFromPrefs(this, "__USERNAME__", "");
        String password = PrefUtils.getFromPrefs(this, "__PASSWORD__", "");

        // Both saved values default to an empty string, so a missing or empty username or password
        // means no request is made.
        if (userName.isEmpty() || password.isEmpty())
            return;


        // The site id comes from the app config, so no payload can be built until that config has
        // loaded.
        if (DataController.getInstance().getAppConfig() == null) {
            return;
        }

        LoginData data = CallModels.getTokenObject(userName,
                password,
        DataController.getInstance().getAppConfig().getMain().getSiteId(),
            0, DataController.getInstance().getPasswordHash());
        // With no active network nothing is sent, and this method schedules no retry.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            // The request runs asynchronously, so getToken returns before any token is stored.
            RestAdapter.getServiceClass(this).getLoginToken("application/json", DataController.getInstance().getSelectedLanguage(), data).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call,
                                   retrofit2.Response<ResponseBody> response) {

                // Only a successful HTTP status is examined. Other statuses end the callback with
                // no change.
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    JSONObject responseObject = null;
                    try {
                        responseObject = new JSONObject(body.string());
                        // An HTTP success can still carry a failure, which the server marks with a
                        // non-null errorMessage.
                        if (responseObject.isNull("errorMessage")) {
                            System.out.println("Token onsuccess");
                            JSONObject tokenResult = responseObject.getJSONObject("result");
                            DataController.getInstance().setAccessToken(tokenResult.getString("token"));
                            DataController.getInstance().setTokenExpirationSec(tokenResult.getLong("expirationDuration"));
                            // Renewal is scheduled 10 units before the reported duration ends. For
                            // example, 3600 schedules the timer at 3590.
                            RequestUtils.createTimer(tokenResult.getLong("expirationDuration")-10, getApplicationContext());
                        } else {
                            // Rejected stored credentials show an error and trigger the first-time
                            // logout path.
                            ViewController.getViewController().showErrorMessage(FantasyApp.this.getResources().getString(R.string.invalid_user_name_password));
                            DataController.getInstance().initLogOutFirstTime();

                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                // Transport failures are only logged, and the token is left unchanged.
                System.out.println("Token Failure  error:  " + t.toString());
            }
        });
        }

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    /**
     * Applies the saved locale and requests a new login token when the app comes to the foreground.
     */
    @Override
    public void onActivityStarted(Activity activity) {


        // The pre-increment means only the transition from 0 to 1 started activities qualifies.
        if (++activityReferences == 1 && !isActivityChangingConfigurations) {
            LocaleHelper.onAttach(activity, DataController.getInstance().getSelectedLanguage(activity));
           getToken();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

        // Read before the decrement so that the next onActivityStarted knows whether this stop was
        // part of a recreation.
        isActivityChangingConfigurations = activity.isChangingConfigurations();
        if (--activityReferences == 0 && !isActivityChangingConfigurations) {
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

}
