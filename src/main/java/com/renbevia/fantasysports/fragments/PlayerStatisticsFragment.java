/*
 * Fetches a player's event statistics from the server and shows them in a list whose layout root
 * is itself the RecyclerView. newInstance puts the player id into the arguments. onCreateView
 * inflates the layout, reads the id, starts the asynchronous request and returns the view. When
 * the response arrives, the callback extracts result.playerEventsStatistics, parses it, and
 * initInfo attaches the adapter to the stored root view.
 */
package com.renbevia.fantasysports.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.adapters.PlayerStatisticRecyclerViewAdapter;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.ViewUpdater;
import com.renbevia.fantasysports.entities.playerInfo.PlayerEventsStatistic;
import com.renbevia.fantasysports.rest.RestAdapter;
import com.renbevia.fantasysports.utils.ResponseParser;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A fragment representing a list of player event statistics.
 */
public class PlayerStatisticsFragment extends Fragment implements ViewUpdater {

    /**
     * The inflated root, kept so the response callback can attach the adapter after onCreateView
     * has returned.
     */
    private View view;
    /**
     * Read from the arguments in onCreateView before the request is built, since the request uses
     * it.
     */
    private int mPlayerId;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public PlayerStatisticsFragment() {
    }

    public static Fragment newInstance(int playerId) {

        Bundle args = new Bundle();
        PlayerStatisticsFragment fragment = new PlayerStatisticsFragment();
        // Key must match the one read in onCreateView.
        args.putInt("player_id", playerId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_playerstatistics, container, false);
        mPlayerId = getArguments().getInt("player_id");
        // The request starts before the view is returned; view is already assigned, so the
        // callback can use it whenever it runs.
        getFullStatistics();
        return view;
    }

    private void initInfo(List<PlayerEventsStatistic> playerEventsStatistics) {
        // The data is shown only when the layout root is a RecyclerView; with any other root the
        // parsed list is dropped without notice.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(new PlayerStatisticRecyclerViewAdapter(playerEventsStatistics));
        }
    }

    private void getFullStatistics() {
        // Uses the same headers as the other requests, namely JSON content type, the selected
        // language and a bearer token, plus the player id.
        Call<ResponseBody> responseBodyCall = RestAdapter.getServiceClass(getContext()).getPlayerFullStatistics("application/json",
                DataController.getInstance().getSelectedLanguage(),
                "Bearer " + DataController.getInstance().getAccessToken(),
                mPlayerId);

        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody resp = response.body();
                        // A successful response with no body shows nothing.
                        if (resp == null)
                            return;
                        JSONObject jsonObject = new JSONObject(resp.string());
                        // Parsing goes ahead only when "errorMessage" is absent or JSON null.
                        if (jsonObject.isNull("errorMessage")) {
                            // Takes the nested path result, then playerEventsStatistics, and
                            // re-serialises that array to text, because the parser takes a string.
                            initInfo(ResponseParser.getInstance().parsePlayerEventsStatistics(jsonObject.getJSONObject("result").getJSONArray("playerEventsStatistics").toString()));
                        }
                    } catch (JSONException e) {
                        // A missing "result" object, a missing inner array or malformed JSON lands
                        // here and leaves the list empty.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Non-2xx responses are only printed.
                    System.out.println("getPlayerFullStatistics Failure error:  " + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                System.out.println("getPlayerFullStatistics Failure  error:" + t.getMessage());
            }
        });
    }

    @Override
    public void performAction(int actionId, String tag) {

    }

    @Override
    public void notifyViewUpdate() {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showError(String error) {

    }

}
