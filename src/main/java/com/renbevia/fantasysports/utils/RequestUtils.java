/*
 * Fetches lobby reference data, contest details and entries from the REST service, and creates or
 * updates lineups. It also keeps the access token fresh on a timer. Each request is sent
 * asynchronously through the service from RestAdapter.getServiceClass, with the selected language
 * and a Bearer header taken from the shared DataController singleton. Each successful reply is a
 * JSON envelope whose errorMessage must be null or absent before its result is handed to
 * ResponseParser or stored in DataController. createTimer and refreshToken call each other, so a
 * single createTimer call starts a chain of refreshes that keeps replacing the stored token.
 */
package com.renbevia.fantasysports.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.NetworkController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.entities.AppConfig;
import com.renbevia.fantasysports.entities.lobby.Contest;
import com.renbevia.fantasysports.interfaces.OnRequestCompleteListener;
import com.renbevia.fantasysports.network.rest.CallModels;
import com.renbevia.fantasysports.rest.RestAdapter;
import com.renbevia.fantasysports.rest.models.CreateLineupRestModel;
import com.renbevia.fantasysports.rest.models.LeaderBoardModel;
import com.renbevia.fantasysports.rest.models.TokenRefresh;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stateless static helpers; every piece of state they read or write lives in DataController,
 * ViewController or the parser singletons, so results arrive through side effects rather than
 * return values.
 */
public class RequestUtils {
    /**
     * Requests prize types and passes the raw result array, re-serialised as a string, to
     * ResponseParser.parsePrizeTypes; nothing is returned and the caller is not notified when
     * parsing finishes.
     */
    public static void getPrizeTypes(Context context) {
        // The same three leading headers (content type, language, Bearer plus the current access
        // token) are built this way in every request in this class, so the token read here is
        // whatever refreshToken last stored.
        Call<ResponseBody> call = RestAdapter.getServiceClass(context).getPrizeTypes("application/json", DataController.getInstance().getSelectedLanguage(), "Bearer " + DataController.getInstance().getAccessToken());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody resp = response.body();
                        // A successful status with no body ends the callback silently, with
                        // nothing parsed and nothing logged.
                        if (resp == null) return;
                        // OkHttp's ResponseBody.string reads the whole body and closes it, so the
                        // body can be turned into text only once per response.
                        JSONObject responseJson = new JSONObject(resp.string());
                        // JSONObject.isNull is true both when the key is absent and when it holds
                        // JSON null, so either form counts as success; any other errorMessage
                        // value drops the result without logging.
                        if (responseJson.isNull("errorMessage")) {
                            String data = responseJson.getJSONArray("result").toString();
                            ResponseParser.getInstance().parsePrizeTypes(data);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // An HTTP error status only prints the error body object; no retry and no user
                    // message follow.
                    System.out.println("Get PrizeTypes Failure error:  " + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure (no connection, timeout) is only logged; prize types stay as
                // they were.
                System.out.println("Get PrizeTypes Failure error:  " + t.getMessage());
            }
        });
    }

    /**
     * Reads partner settings for the configured site and stores the minimum entry size of one
     * prize fund in DataController; without an app config it sends nothing.
     */
    public static void getEntrySizeMinValueForDistributed(Context context) {
        AppConfig appConfig = DataController.getInstance().getAppConfig();
        if (appConfig == null) {
            return;
        }
        // getMain is dereferenced without a check, so the config must already hold its main
        // section when this runs.
        int siteId = appConfig.getMain().getSiteId();
        Call<ResponseBody> call = RestAdapter.getServiceClass(context).getPartnerSettings("application/json", DataController.getInstance().getSelectedLanguage(), "Bearer " + DataController.getInstance().getAccessToken(), siteId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody resp = response.body();
                        if (resp == null) return;
                        JSONObject responseJson = new JSONObject(resp.string());
                        if (responseJson.isNull("errorMessage")) {
                            JSONObject data = responseJson.getJSONObject("result");
                            // Walks partnerPrizeFunds in server order; an empty array leaves the
                            // stored minimum unchanged.
                            JSONArray prizeFundsJSonArr = data.getJSONArray("partnerPrizeFunds");
                            for (int i = 0; i < prizeFundsJSonArr.length(); i++) {
                                JSONObject prizeObject = (JSONObject) prizeFundsJSonArr.get(i);
                                // Only the first fund whose prizeTypeId equals 9 is used, and the
                                // break stops the scan there; a fund missing prizeTypeId or
                                // minEntrySize throws JSONException, which ends the loop and is
                                // printed below.
                                if (prizeObject.getInt("prizeTypeId") == 9) {
                                    DataController.getInstance().setMinEntrySizeForDistributed(prizeObject.getInt("minEntrySize"));
                                    break;
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    System.out.println("Get PartnerSettings Failure error:  " + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                System.out.println("Get PartnerSettings Failure error:  " + t.getMessage());
            }
        });
    }

    /**
     * Requests contest types and hands the result array to ResponseParser.parseContestTypes; here
     * the language comes from the Context-taking overload of getSelectedLanguage, unlike the other
     * requests.
     */
    public static void getContestTypes(Context context) {
        String selectedLanguage = DataController.getInstance().getSelectedLanguage(context);
        Call<ResponseBody> call = RestAdapter.getServiceClass(context).getContestTypes("application/json", selectedLanguage, "Bearer " + DataController.getInstance().getAccessToken());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody resp = response.body();
                        if (resp == null) return;
                        JSONObject responseJson = new JSONObject(resp.string());
                        if (responseJson.isNull("errorMessage")) {
                            String data = responseJson.getJSONArray("result").toString();
                            ResponseParser.getInstance().parseContestTypes(data);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    System.out.println("Get ContestTypes Failure error:  " + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                System.out.println("Get ContestTypes Failure error:  " + t.getMessage());
            }
        });
    }

    /**
     * Requests the competitions for the configured site and passes the result array to
     * ResponseParser.parseCompetitions; like the partner-settings call it does nothing while no
     * app config is loaded.
     */
    public static void getCompetitions(Context context) {
        AppConfig appConfig = DataController.getInstance().getAppConfig();
        if (appConfig == null) {
            return;
        }
        int siteId = appConfig.getMain().getSiteId();
        // The site id is sent as a string, so 42 becomes "42"; the last two arguments are passed
        // unchanged as null and true.
        Call<ResponseBody> call = RestAdapter.getServiceClass(context).getCompetitions("application/json", DataController.getInstance().getSelectedLanguage(), "Bearer " + DataController.getInstance().getAccessToken(), siteId + "", null, true);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody resp = response.body();
                        if (resp == null) return;
                        JSONObject responseJson = new JSONObject(resp.string());
                        if (responseJson.isNull("errorMessage")) {
                            String data = responseJson.getJSONArray("result").toString();
                            ResponseParser.getInstance().parseCompetitions(data);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    System.out.println("Get Competition Failure error:  " + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                System.out.println("Get Competition Failure error:  " + t.getMessage());
            }
        });
    }

    /**
     * Loads full details of one contest, stores them and its multi-entry lineups, then signals
     * completion either by refreshing the contest details view or by calling the given callback.
     * Nothing is signalled on any error path.
     */
    public static void getContestInfo(final String contestId, final Handler.Callback callback, final Context context) {
        AppConfig appConfig = DataController.getInstance().getAppConfig();
        if (appConfig == null) {
            return;
        }
        // The config is read a second time here; the null check above guards this second read only
        // if no other code clears the config in between.
        final String siteId = String.valueOf(DataController.getInstance().getAppConfig().getMain().getSiteId());
        Call<ResponseBody> call = RestAdapter.getServiceClass(context).getContestDetailsInfo("application/json", DataController.getInstance().getSelectedLanguage(), "Bearer " + DataController.getInstance().getAccessToken(), contestId, siteId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody resp = response.body();
                        if (resp == null) return;
                        JSONObject responseJson = new JSONObject(resp.string());
                        if (responseJson.isNull("errorMessage")) {
                            // The result object is passed to the parser as JSON text, and then
                            // read again as an object below; both reads use the same parsed
                            // envelope.
                            String data = responseJson.getString("result");
                            ResponseParser.getInstance().parseContestDetailsInfo(data);
                            // clientMultyEntryLineups is required: if it is missing, JSONException
                            // is thrown after parseContestDetailsInfo has already run, so details
                            // are stored but neither the view nor the callback is notified.
                            JSONArray multiEntriesJSon = responseJson.getJSONObject("result").getJSONArray("clientMultyEntryLineups");
                            DataController.getInstance().setMultiEntries(multiEntriesJSon);
                            // A null callback means the contest details screen is refreshed
                            // directly; otherwise the callback receives a null Message, so it must
                            // not read the argument.
                            if (callback == null) {
                                ViewController.getViewController().updateContestDetailsView();
                            } else {
                                callback.handleMessage(null);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    System.out.println("Get ContestDetails Failure error:  " + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                System.out.println("Get ContestDetails Failure error:  " + t.getMessage());
            }
        });
    }

    /**
     * Loads the entries of a contest, stores them as leaderboard rows, and, when the current
     * contest has no lineup yet, takes the user's lineup id from entries flagged isMine.
     */
    public static void getContestEntries(int contestId, final Context context) {
        Call<ResponseBody> call = RestAdapter.getServiceClass(context).getContestEntries("application/json", DataController.getInstance().getSelectedLanguage(), "Bearer " + DataController.getInstance().getAccessToken(), contestId + "");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody resp = response.body();
                        if (resp == null) return;
                        JSONObject responseJson = new JSONObject(resp.string());
                        if (responseJson.isNull("errorMessage")) {
                            JSONArray entriesJSon = responseJson.getJSONArray("result");
                            // The same array is used twice: once parsed into LeaderBoardModel rows
                            // and once scanned raw below for ownership flags.
                            List<LeaderBoardModel> leaderBoardModels = ResponseParser.getInstance().getParsedLeaderBoard(entriesJSon.toString());
                            DataController.getInstance().setContestEntries(leaderBoardModels);
                            // getCurrentContest must be set before this response arrives; a lineup
                            // id of zero or less is treated as no lineup known.
                            if (DataController.getInstance().getCurrentContest().getLineUpId() <= 0) {
                                for (int i = 0; i < entriesJSon.length(); i++) {
                                    JSONObject entryObject = (JSONObject) entriesJSon.get(i);
                                    // Each entry must carry isMine and each matching entry must
                                    // carry lineupId, or getBoolean or getInt throws and the scan
                                    // stops with the entries already stored.
                                    if (entryObject.getBoolean("isMine")) {
                                        ArrayList<Integer> contestLineUpIds = new ArrayList<>();
                                        contestLineUpIds.add(entryObject.getInt("lineupId"));
                                        DataController.getInstance().getCurrentContest().setClientLineUpIdes(contestLineUpIds);
                                    }
                                }
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    System.out.println("Get Entries Failure error:  " + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                System.out.println("Get Entries Failure error:  " + t.getMessage());
            }
        });
    }

    /**
     * Sends a lineup either as an update (needUpdate true) or as a new entry, then on success
     * records the returned contest and lineup ids in DataController and reports through the
     * listener. Except for a null body or a missing result field, each branch reports an outcome,
     * with onRequestDone(false, null) on failure and onRequestDone(true, contest) on success.
     */
    public static void createTeamCall(final Context context, CreateLineupRestModel lineup, final Contest tmpContest, final boolean needUpdate, final OnRequestCompleteListener onRequestCompleteListener) {
        // Only this request lowercases the language code before sending it; the other requests
        // pass it as stored.
        final String language = DataController.getInstance().getSelectedLanguage().toLowerCase();
        Call<ResponseBody> call;
        // Both branches share identical response handling and differ only in the endpoint called
        // and in whether the current contest is reused or a new one is built.
        if (needUpdate) {
            call = RestAdapter.getServiceClass(context).updateLineup("application/json", language, "Bearer " + DataController.getInstance().getAccessToken(), lineup);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            ResponseBody resp = response.body();
                            if (resp == null) return;


                            JSONObject responseJson = new JSONObject(resp.string());
                            // A server-side error message is shown to the user verbatim and
                            // reported as failure; optString returns the stored value as text.
                            if (!responseJson.isNull("errorMessage")) {
                                System.out.println("create lineup Failure error:" + responseJson.optString("errorMessage"));
                                ViewController.getViewController().showErrorMessage(responseJson.optString("errorMessage"));
                                onRequestCompleteListener.onRequestDone(false, null);
                            } else {
                                System.out.println("create  lineup Success " + responseJson);
                                try {
                                    JSONObject result = responseJson.getJSONObject("result");

                                    // The update path edits the contest already held in
                                    // DataController in place, so any screen holding that same
                                    // object sees the new ids and name at once.
                                    Contest contest = DataController.getInstance().getCurrentContest();
                                    contest.setContestId(result.getInt("contestId"));
                                    ArrayList<Integer> contestLineUpIds = new ArrayList<>();
                                    contestLineUpIds.add(result.getInt("lineupId"));
                                    contest.setClientLineUpIdes(contestLineUpIds);
                                    contest.setName(result.getString("lineupName"));
                                    contest.setStatus(result.getInt("status"));
                                    // Entry fee, access type and user team limit are copied from
                                    // tmpContest because the result carries only contestId,
                                    // lineupId, lineupName and status.
                                    contest.setEntryFee(tmpContest.getEntryFee());
                                    contest.setAccessType(tmpContest.getAccessType());
                                    contest.setUserMaxTeamsCount(tmpContest.getUserMaxTeamsCount());
                                    DataController.getInstance().setCurrentContest(contest);
                                    ViewController.getViewController().showToastMessage(context.getString(R.string.create_lineup_success));
                                    // The listener receives the same object now stored as the
                                    // current contest.
                                    onRequestCompleteListener.onRequestDone(true, contest);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            // A non-JSON body or a failed read counts as a failed lineup save and
                            // shows the generic failure string.
                            e.printStackTrace();
                            ViewController.getViewController().showErrorMessage(context.getString(R.string.create_lineup_failed));
                            onRequestCompleteListener.onRequestDone(false, null);
                        } catch (IOException e) {
                            e.printStackTrace();
                            ViewController.getViewController().showErrorMessage(context.getString(R.string.create_lineup_failed));
                            onRequestCompleteListener.onRequestDone(false, null);
                        }
                    } else {
                        // Any non-2xx status is reported as failure with the generic message; the
                        // server's error body is only printed.
                        System.out.println("Glossary Failure error:  " + response.errorBody());
                        ViewController.getViewController().showErrorMessage(context.getString(R.string.create_lineup_failed));
                        onRequestCompleteListener.onRequestDone(false, null);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Transport failures are not retried; the user sees the generic failure
                    // message and the listener gets false.
                    System.out.println("Glossary Failure  error:" + t.getMessage());
                    ViewController.getViewController().showErrorMessage(context.getString(R.string.create_lineup_failed));
                    onRequestCompleteListener.onRequestDone(false, null);
                }
            });
        } else {
            // Creating uses the same payload type as updating but a different endpoint; the reply
            // is handled the same way.
            call = RestAdapter.getServiceClass(context).createLineup("application/json", language, "Bearer " + DataController.getInstance().getAccessToken(), lineup);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            ResponseBody resp = response.body();
                            if (resp == null) return;


                            JSONObject responseJson = new JSONObject(resp.string());
                            if (!responseJson.isNull("errorMessage")) {
                                System.out.println("create lineup Failure error:" + responseJson.optString("errorMessage"));
                                ViewController.getViewController().showErrorMessage(responseJson.optString("errorMessage"));
                                onRequestCompleteListener.onRequestDone(false, null);
                            } else {
                                System.out.println("create  lineup Success " + responseJson);
                                try {
                                    JSONObject result = responseJson.getJSONObject("result");
                                    // A fresh Contest is built here instead of editing the current
                                    // one, so fields not set below keep the defaults of a new
                                    // Contest.
                                    Contest contest = new Contest();
                                    contest.setContestId(result.getInt("contestId"));
                                    ArrayList<Integer> contestLineUpIds = new ArrayList<>();
                                    contestLineUpIds.add(result.getInt("lineupId"));
                                    contest.setClientLineUpIdes(contestLineUpIds);
                                    contest.setName(result.getString("lineupName"));
                                    contest.setStatus(result.getInt("status"));
                                    contest.setEntryFee(tmpContest.getEntryFee());
                                    contest.setUserMaxTeamsCount(tmpContest.getUserMaxTeamsCount());
                                    contest.setAccessType(tmpContest.getAccessType());
                                    // Replacing the current contest means later calls such as
                                    // getContestEntries act on this new lineup.
                                    DataController.getInstance().setCurrentContest(contest);
                                    ViewController.getViewController().showToastMessage(context.getString(R.string.create_lineup_success));
                                    onRequestCompleteListener.onRequestDone(true, contest);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ViewController.getViewController().showErrorMessage(context.getString(R.string.create_lineup_failed));
                            onRequestCompleteListener.onRequestDone(false, null);
                        } catch (IOException e) {
                            e.printStackTrace();
                            ViewController.getViewController().showErrorMessage(context.getString(R.string.create_lineup_failed));
                            onRequestCompleteListener.onRequestDone(false, null);
                        }
                    } else {
                        System.out.println("Glossary Failure error:  " + response.errorBody());
                        ViewController.getViewController().showErrorMessage(context.getString(R.string.create_lineup_failed));
                        onRequestCompleteListener.onRequestDone(false, null);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    System.out.println("Glossary Failure  error:" + t.getMessage());
                    ViewController.getViewController().showErrorMessage(context.getString(R.string.create_lineup_failed));
                    onRequestCompleteListener.onRequestDone(false, null);
                }
            });
        }

    }

    /**
     * Starts a countdown of the given length in seconds and calls refreshToken when it ends; there
     * is no way to cancel it, so each call adds another pending refresh.
     */
    public static void createTimer(long seconds, final Context con) {

        // Converts to milliseconds, so 5 gives a 5000 ms countdown; the 1000 ms tick interval has
        // no effect because onTick does nothing.
        new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // This is the only use of the timer's completion: each expiry issues one token
                // refresh request.
                RequestUtils.refreshToken(con);
            }
        }.start();
    }

    /**
     * Exchanges the refresh payload for a new access token, stores it with its lifetime, and
     * schedules the next refresh; it is reached only through createTimer.
     */
    private static void refreshToken(final Context context) {
        // The request body comes from CallModels.getRefreshToken, while the current access token
        // still goes in the Authorization header.
        TokenRefresh tokenRefresh = CallModels.getRefreshToken();


        Call<ResponseBody> call = RestAdapter.getServiceClass(context).getRefreshToken("application/json", DataController.getInstance().getSelectedLanguage(), "Bearer " + DataController.getInstance().getAccessToken(), tokenRefresh);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    System.out.println("Token Refresh success ");


                    ResponseBody resp = response.body();
                    if (resp == null) return;
                    try {
                        // Unlike the other requests, the body null check happens outside the try,
                        // but the effect is the same: a null body ends handling with no new timer.
                        JSONObject responseJson = new JSONObject(resp.string());
                        if (responseJson.isNull("errorMessage")) {
                            JSONObject resultJSon = responseJson.getJSONObject("result");
                            String token = resultJSon.getString("token");
                            // Later requests read the token from DataController when they are
                            // built, so calls built after this line carry the new token.
                            DataController.getInstance().setAccessToken(token);
                            long expiresIn = resultJSon.getLong("expirationDuration");
                            // The lifetime is stored in seconds as sent by the server and is also
                            // what the next timer is derived from.
                            DataController.getInstance().setTokenExpirationSec(expiresIn);
                            // Schedules the next refresh 10 seconds before expiry. For example, an
                            // expirationDuration of 3600 gives a 3590-second timer. Each
                            // successful refresh starts the next timer, and a failed request
                            // starts a retry, so the cycle keeps running. With a duration of 10 or less, the
                            // countdown is zero or negative and finishes at once.
                            RequestUtils.createTimer((expiresIn - 10), context);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (response.raw().code() == 401) { //Unauthorized
                    ViewController.getViewController().logout(context);
                    // Any other unsuccessful status falls through with no branch taken, so no
                    // further timer is scheduled from this response.
                    NetworkController.getNetworkController().getUserLogoutCall();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // t.toString includes the exception class as well as its message, unlike the other
                // failure logs, which print only the message.
                System.out.println("Token Failure error:  " + t.toString());
                // The request did not get through: it is tried again in 5 seconds, so that the
                // cycle goes on.
                RequestUtils.createTimer(5, context);
            }
        });
    }
}
