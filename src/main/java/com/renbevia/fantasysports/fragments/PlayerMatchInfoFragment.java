/*
 * Shows one match's team names and scores for a player, then loads that player's per-match details
 * into a list. newInstance stores the match item in the arguments, and onViewCreated reads it
 * back. init fills the score header and finds the list, and only then does getMatchInfoById start
 * an asynchronous request. On success the callback parses the "result" array and passes it to
 * initInfo, which attaches the adapter. The player id is not in the arguments; it comes from the
 * host activity's intent.
 */
package com.renbevia.fantasysports.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.adapters.PlayerMatchInfoAdapter;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.entities.FixtureMatchesItem;
import com.renbevia.fantasysports.rest.RestAdapter;
import com.renbevia.fantasysports.rest.models.MatchInfo;
import com.renbevia.fantasysports.utils.ResponseParser;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayerMatchInfoFragment extends Fragment {

    /**
     * Bundle key shared by newInstance, which writes the match item, and onViewCreated, which
     * reads it.
     */
    private static final String MATCH = "match";
    private FixtureMatchesItem mMatchesItem;
    private RecyclerView mMatchInfoRv;

    public static PlayerMatchInfoFragment newInstance(FixtureMatchesItem item) {

        Bundle args = new Bundle();

        args.putParcelable(MATCH, item);
        PlayerMatchInfoFragment fragment = new PlayerMatchInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.player_match_info_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on arguments set by newInstance.
        mMatchesItem = getArguments().getParcelable(MATCH);
        // init must run before the request so mMatchInfoRv is assigned by the time the callback
        // calls initInfo.
        init(view);
        getMatchInfoById();
    }

    private void init(View view) {

        TextView nameTxt = view.findViewById(R.id.fixture_name);
        TextView countTxt = view.findViewById(R.id.fixture_count);
        TextView secondNameTxt = view.findViewById(R.id.fixture_away_name);
        TextView secondCountTxt = view.findViewById(R.id.fixture_away_count);
        mMatchInfoRv = view.findViewById(R.id.match_info_rv);

        nameTxt.setText(mMatchesItem.getHomeTeamName());
        secondNameTxt.setText(mMatchesItem.getAwayTeamName());
        // A result of -1 is shown as "-", and any other value is shown as its decimal text, e.g. 3
        // becomes "3". The same rule applies to the away score below.
        countTxt.setText(mMatchesItem.getHomeTeamResult() == -1 ? "-" : mMatchesItem.getHomeTeamResult() + "");
        secondCountTxt.setText(mMatchesItem.getAwayTeamResult() == -1 ? "-" : mMatchesItem.getAwayTeamResult() + "");
    }

    public void getMatchInfoById() {

        // Falls back to player id 0 when the activity's intent has no "player_id" extra.
        int playerId = getActivity().getIntent().getIntExtra("player_id", 0);
        // Sends a JSON content type, the selected language and a bearer token from DataController,
        // together with the player id and this match's id.
        Call<ResponseBody> responseBodyCall = RestAdapter.getServiceClass(getContext()).getMatchInfoById("application/json",
                DataController.getInstance().getSelectedLanguage(),
                "Bearer " + DataController.getInstance().getAccessToken(),
                playerId, mMatchesItem.getMatchId());

        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody resp = response.body();
                        // A successful response without a body leaves the list without an adapter.
                        if (resp == null)
                            return;
                        JSONObject jsonObject = new JSONObject(resp.string());
                        // isNull is true when "errorMessage" is absent or JSON null; only then is
                        // "result" read, so a reported error shows nothing.
                        if (jsonObject.isNull("errorMessage")) {
                            initInfo(ResponseParser.getInstance().parseMatchInfo(jsonObject.getJSONArray("result").toString()));
                        }
                    } catch (JSONException e) {
                        // A malformed body or a missing "result" array ends here with a printed
                        // stack trace and no list.
                        e.printStackTrace();
                    } catch (IOException e) {
                        // Raised while reading the body into a string.
                        e.printStackTrace();
                    }
                } else {
                    // Non-2xx responses are only printed.
                    System.out.println("Get infoFixtures Failure error:  " + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                System.out.println("Get infoFixtures Failure  error:" + t.getMessage());
            }
        });
    }

    private void initInfo(List<MatchInfo> info) {
        // A new layout manager and adapter are set on each call, replacing any earlier ones.
        mMatchInfoRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mMatchInfoRv.setAdapter(new PlayerMatchInfoAdapter(info, getContext()));
    }
}
