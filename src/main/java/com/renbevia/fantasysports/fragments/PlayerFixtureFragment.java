/*
 * Loads a player's matches for the current season from the REST service and lists them in a
 * RecyclerView, and a tap on a match opens its details. The request starts in onCreate, before the
 * view exists. The callback fills the list only if onCreateView has already stored the root view.
 * The isFullSeason argument set by newInstance decides whether null or 5 is passed as the matches
 * value.
 */
package com.renbevia.fantasysports.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.adapters.createContestAdapters.PlayerFixturesAdapter;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.entities.FixtureMatchesItem;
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

public class PlayerFixtureFragment extends Fragment implements PlayerFixturesAdapter.OnItemClickListener {
    private boolean isFullSeason;
    private int mPlayerId;
    /**
     * Root view kept for the network callback; it stays null until onCreateView runs.
     */
    private View view;

    public PlayerFixtureFragment() {

    }

    /**
     * Gets new instance of PlayerFixtureFragment
     *
     * @param isFullSeason is full season
     * @param playerId     is player id
     * @param seasonId     is season id
     * @return new instance
     */
    public static PlayerFixtureFragment newInstance(boolean isFullSeason, int playerId, int seasonId) {
        // The keys written here must match the keys read back in onCreate.
        PlayerFixtureFragment fragment = new PlayerFixtureFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_full_seasons", isFullSeason);
        args.putInt("player_id", playerId);
        args.putInt("contest_id", seasonId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isFullSeason = getArguments().getBoolean("is_full_seasons");
            mPlayerId = getArguments().getInt("player_id");
        }
        // The request starts before the view is inflated, so the reply can arrive either before or
        // after onCreateView.
        getPlayerInfoFixtures();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_playerfixture_list, container, false);
        return view;
    }

    /**
     * Builds a new adapter and layout manager on every call; the RecyclerView is made visible only
     * when the list has rows, and otherwise keeps the visibility its layout gives it.
     */
    private void initInfo(List<FixtureMatchesItem> list) {
        // A reply that arrives before the view exists is dropped and is not retried.
        if (view == null) {
            return;
        }

        RecyclerView contestListRecyclerView = view.findViewById(R.id.fixtures_list_rv);
        PlayerFixturesAdapter myLineupFixturesAdapter = new PlayerFixturesAdapter(list, this, getContext());
        contestListRecyclerView.setAdapter(myLineupFixturesAdapter);
        contestListRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        if (list.size() > 0) {
            contestListRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gets player info fixtures
     */
    public void getPlayerInfoFixtures() {
        // A season id of -1 stops the method before any request is sent.
        int season_id = DataController.getInstance().getCurrentContest().getSeasonId();
        if (season_id == -1) {
            return;
        }
        // null for a full season, otherwise 5, passed as the matches value of the request.
        Integer matches = isFullSeason ? null : Integer.valueOf(5);

        RestAdapter.getServiceClass(getContext()).getAllMatchesForPlayer("application/json", DataController.getInstance().getSelectedLanguage(),
                "Bearer " + DataController.getInstance().getAccessToken(), season_id,
                mPlayerId, matches).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    JSONObject jsonObject;
                    try {
                        ResponseBody data = response.body();
                        if (data != null) {
                            jsonObject = new JSONObject(data.string());
                            // JSONObject.isNull is true when errorMessage is absent or null, and
                            // only then is result.matches parsed and shown.
                            if (jsonObject.isNull("errorMessage")) {
                                jsonObject = jsonObject.getJSONObject("result");
                                initInfo(ResponseParser.getInstance().parsePlayerInfoFixtures(jsonObject.getJSONArray("matches").toString()));
                            }
                        }
                    } catch (JSONException ex) {
                        // Parse and read failures are only printed, and the list keeps whatever it
                        // showed before.
                        ex.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    System.out.println("Get infoFixtures Failure error:  " + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                System.out.println("Get infoFixtures Failure  error:" + t.getMessage());
            }
        });
    }

    @Override
    public void onItemClick(FixtureMatchesItem matchesItem) {
        // Replaces the host activity's fragment_container with the match details and makes that
        // container visible; this requires the fragment to be attached, since getActivity is used
        // without a check.
        int rootContainer = R.id.fragment_container;
        FrameLayout frameLayout = getActivity().findViewById(R.id.fragment_container);
        frameLayout.setVisibility(View.VISIBLE);
        getActivity().getSupportFragmentManager().beginTransaction().replace(rootContainer,
                PlayerMatchInfoFragment.newInstance(matchesItem)).commit();
    }


}
