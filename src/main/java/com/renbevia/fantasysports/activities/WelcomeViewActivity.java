/*
 * Runs the start of a session. onCreate registers the screen with ViewController, and loadConfig
 * fetches config.json. Once the config is stored, NetworkController opens the socket, and this
 * screen receives the results through its ViewUpdater methods, mainly performAction with one of
 * the action codes below. LOGIN_PASS leads getTokenAndOpenLobby to get a REST token for the same
 * login and open the lobby, while the guest button opens the guest contests instead. The static
 * userName and password and ViewController's clicked flag carry a typed login from login() to the
 * token request; an auto-login falls back to the saved preferences.
 */
package com.renbevia.fantasysports.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.NetworkController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.controllers.ViewUpdater;
import com.renbevia.fantasysports.entities.AppConfig;
import com.renbevia.fantasysports.entities.LoginData;
import com.renbevia.fantasysports.interfaces.IConfigGetter;
import com.renbevia.fantasysports.network.rest.CallModels;
import com.renbevia.fantasysports.rest.RestAdapter;
import com.renbevia.fantasysports.utils.DialogUtils;
import com.renbevia.fantasysports.utils.LocaleHelper;
import com.renbevia.fantasysports.utils.PrefUtils;
import com.renbevia.fantasysports.utils.RequestUtils;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.EditText;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.JacksonConverterFactory;
import retrofit.Retrofit;

/**
 * The first screen: it loads the app config, opens the socket and, once the session is up, either
 * goes on with the saved login or shows the login, register, guest and forgot-password controls.
 */
public class WelcomeViewActivity extends AppCompatActivity implements ViewUpdater {

    /**
     * Action codes for performAction, each naming what the screen does when that code arrives.
     */
    public static final int SHOW_LOGIN = 1;
    public static final int LOGIN_PASS = 2;
    public static final int CLEAR_FIELDS = 3;
    public static final int HIDE_LOADER = 4;
    public static final int RESET_PASSWORD_DONE = 5;

    /**
     * Path of the config file, relative to the app_config_url base.
     */
    private static final String CONFIG_PATH = "config.json";

    /**
     * The login being tried; DataController saves it when remember me is checked.
     */
    public static String userName, password;

    /**
     * The loader covers the screen while a request runs; loginLayout and resetLayout take turns
     * being visible, switched by showReset.
     */
    private View loader, loginLayout, resetLayout;
    private EditText userNameEditText, passwordEditText, resetEmailEditText;
    private CheckBox rememberMeCheckBox;

    /**
     * Starts this screen, with clearTask on top of a cleared task, and with finishCaller also
     * finishing the calling activity.
     */
    public static void startActivity(Context context, boolean clearTask, boolean finishCaller) {
        Intent intent = new Intent(context, WelcomeViewActivity.class);
        // A context that is not an Activity has no task of its own, so it gets the new-task flags
        // as well as clearTask does; together they start this screen as the root of a fresh task.
        if (clearTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
        // Finishing needs an Activity, so finishCaller does nothing for other contexts.
        if (finishCaller && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This comes before setContentView, so any locale it sets is already in place when the
        // layout is inflated.
        LocaleHelper.onAttach(this, getResources().getString(R.string.site_language));
        // MessageReceiver and ResponseParser read the resources when they are first used.
        DataController.setResources(getResources());
        setContentView(R.layout.activity_welcome);

        loader = findViewById(R.id.welcome_loader);
        loginLayout = findViewById(R.id.login_layout);
        resetLayout = findViewById(R.id.reset_layout);
        userNameEditText = (EditText) findViewById(R.id.login_user_name);
        passwordEditText = (EditText) findViewById(R.id.login_password);
        // Masks the typed password.
        passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
        rememberMeCheckBox = (CheckBox) findViewById(R.id.login_remember_me);
        resetEmailEditText = (EditText) findViewById(R.id.reset_email);
        setListeners();

        // The screen is registered before loadConfig, so results that come back after the socket
        // opens find it.
        ViewController.getViewController().setWelcomeViewActivity(this);
        loadConfig();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering again on each resume points the controller back at this screen after another
        // screen, such as RegistrationActivity, was in front.
        ViewController.getViewController().setWelcomeViewActivity(this);
    }

    private void loadConfig() {
        // The config is fetched with the retrofit package and a Jackson converter, which maps
        // config.json onto AppConfig; the token call below uses retrofit2 instead.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(getString(R.string.app_config_url))
                .addConverterFactory(JacksonConverterFactory.create())
                .build();
        retrofit.create(IConfigGetter.class).getConfigJson(CONFIG_PATH).enqueue(new retrofit.Callback<AppConfig>() {
            @Override
            public void onResponse(retrofit.Response<AppConfig> response, Retrofit retrofit) {
                // A successful status with an empty body counts as a service fault, the same as an
                // error status.
                if (response.isSuccess() && response.body() != null) {
                    // setContext builds the network constants from the config, so it comes second.
                    DataController.getInstance().setAppConfig(response.body(), WelcomeViewActivity.this);
                    DataController.getInstance().setContext(WelcomeViewActivity.this);
                    // Opening the socket starts the session flow, and its outcome arrives later
                    // through performAction or showError.
                    NetworkController.getNetworkController().connectToSocket(WelcomeViewActivity.this);
                } else {
                    showError(getString(R.string.service_fault));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Any transport failure, including an unreachable config host, shows the
                // no-connection error.
                showError(getString(R.string.no_connection));
            }
        });
    }

    private void setListeners() {
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.register_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration opens on top, so this screen stays behind it for the return.
                startActivity(new Intent(WelcomeViewActivity.this, RegistrationActivity.class));
            }
        });
        findViewById(R.id.guest_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guest mode is set before the guest screen opens, and openScreen then closes this
                // one.
                DataController.getInstance().setIsGuest(true);
                openScreen(GuestContestActivity.class);
            }
        });
        findViewById(R.id.forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReset(true);
            }
        });
        findViewById(R.id.reset_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReset(false);
            }
        });
        findViewById(R.id.reset_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });
    }

    private void login() {
        // Only the user name is trimmed; the password is used as typed, spaces included.
        String name = userNameEditText.getText().toString().trim();
        String pass = passwordEditText.getText().toString();
        if (name.isEmpty() || pass.isEmpty()) {
            DialogUtils.showWarningDialog(getSupportFragmentManager(), getString(R.string.fill_all_fields), false);
        } else if (NetworkController.isConnected(true, this) && !ViewController.getViewController().isClickedOnButton()) {
            // Kept for getTokenAndOpenLobby, which sends the same credentials for the REST token
            // after the socket accepts them.
            userName = name;
            password = pass;
            DataController.getInstance().setRememberMe(rememberMeCheckBox.isChecked());
            // The flag also tells getTokenAndOpenLobby that this login was typed rather than
            // automatic.
            ViewController.getViewController().setClickedOnButton(true);
            // The loader stays until performAction or showError hides it.
            loader.setVisibility(View.VISIBLE);
            NetworkController.getNetworkController().login(name, pass);
        }
    }

    private void resetPassword() {
        String email = resetEmailEditText.getText().toString().trim();
        if (email.isEmpty()) {
            DialogUtils.showWarningDialog(getSupportFragmentManager(), getString(R.string.fill_all_fields), false);
        } else if (!DataController.getInstance().isValidEmail(email)) {
            DialogUtils.showWarningDialog(getSupportFragmentManager(), getString(R.string.invalid_email_address), false);
        } else if (NetworkController.isConnected(true, this)) {
            loader.setVisibility(View.VISIBLE);
            NetworkController.getNetworkController().resetPassword(email);
        }
    }

    private void showReset(boolean show) {
        // The two layouts exclude each other: showing one hides the other.
        resetLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        loginLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Gets the REST token for the login that the socket accepted, as FantasyApp.getToken does, then
     * opens the lobby. An auto-login has no typed fields, so its saved login is used.
     */
    private void getTokenAndOpenLobby() {
        // The profile, with the balance subscription, is stored by the time the lobby's drawer
        // shows it.
        NetworkController.getNetworkController().getUserProfile();
        String name = userName;
        String pass = password;
        // With the flag clear, no login was typed here, so the credentials saved under these
        // preference keys are used instead; a missing key gives an empty string.
        if (!ViewController.getViewController().isClickedOnButton()) {
            name = PrefUtils.getFromPrefs(this, "__USERNAME__", "");
            pass = PrefUtils.getFromPrefs(this, "__PASSWORD__", "");
        }
        // The flag is cleared before the request, so a later login can start whether this one
        // succeeds or fails.
        ViewController.getViewController().setClickedOnButton(false);
        // The site id comes from the config that loadConfig stored.
        LoginData data = CallModels.getTokenObject(name, pass,
                DataController.getInstance().getAppConfig().getMain().getSiteId(),
                0, DataController.getInstance().getPasswordHash());
        RestAdapter.getServiceClass(this).getLoginToken("application/json", DataController.getInstance().getSelectedLanguage(), data).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    // On a non-2xx reply retrofit2 leaves body() null; the NullPointerException is
                    // caught below and shown as a service fault.
                    JSONObject responseObject = new JSONObject(response.body().string());
                    if (responseObject.isNull("errorMessage")) {
                        JSONObject tokenResult = responseObject.getJSONObject("result");
                        DataController.getInstance().setAccessToken(tokenResult.getString("token"));
                        DataController.getInstance().setTokenExpirationSec(tokenResult.getLong("expirationDuration"));
                        // The timer gets ten less than the token lifetime; for example, an
                        // expirationDuration of 3600 gives 3590.
                        RequestUtils.createTimer(tokenResult.getLong("expirationDuration") - 10, getApplicationContext());
                        openScreen(LobbyActivity.class);
                    } else {
                        // An errorMessage in the reply is shown as bad credentials, and
                        // initLogOutFirstTime puts the session back into the logged-out state.
                        showError(getString(R.string.invalid_user_name_password));
                        DataController.getInstance().initLogOutFirstTime();
                    }
                } catch (IOException | JSONException | NullPointerException e) {
                    showError(getString(R.string.service_fault));
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                showError(getString(R.string.no_connection));
            }
        });
    }

    /**
     * Opens a screen and closes this one.
     */
    private void openScreen(Class<?> activity) {
        // finish keeps this screen off the back stack, so back from the next screen does not
        // return here.
        startActivity(new Intent(this, activity));
        finish();
    }

    @Override
    public void performAction(int action, String data) {
        // Codes other than the five constants are ignored.
        switch (action) {
            case SHOW_LOGIN:
                // Hides the loader and shows the login form, which leaves the screen ready for the
                // user to log in.
                loader.setVisibility(View.GONE);
                showReset(false);
                break;
            case LOGIN_PASS:
                // The socket has accepted the login, but the lobby opens only after the REST token
                // comes back.
                getTokenAndOpenLobby();
                break;
            case CLEAR_FIELDS:
                userNameEditText.setText("");
                passwordEditText.setText("");
                break;
            case HIDE_LOADER:
                loader.setVisibility(View.GONE);
                break;
            case RESET_PASSWORD_DONE:
                showReset(false);
                // data carries the message shown in the success dialog.
                DialogUtils.showSuccessDialog(getSupportFragmentManager(), data, false, true);
                break;
        }
    }

    @Override
    public void showError(String error) {
        // Each error also stops the loader, so the form can be used again.
        loader.setVisibility(View.GONE);
        DialogUtils.showErrorDialog(getSupportFragmentManager(), error, false);
    }

    @Override
    public void showToast(String message) {
        DialogUtils.showToast(this, message);
    }

    /**
     * Nothing on this screen needs refreshing.
     */
    @Override
    public void notifyViewUpdate() {
    }

    @Override
    public Context getContext() {
        // The activity itself serves as the context for callers that reach it through ViewUpdater.
        return this;
    }
}
