/*
 * Loads the entries of the current contest from the server, parses them, puts the user's own
 * entries first and shows them in a list. The request is asynchronous, so the adapter is set only
 * inside the callback and the list stays empty until a successful response arrives. Errors on
 * every path are only printed, never shown to the user. Tapping an entry opens
 * CreateLineupActivity in edit mode for that lineup and the current contest.
 */
package com.renbevia.fantasysports.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.adapters.LeaderBoardAdapter;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.rest.RestAdapter;
import com.renbevia.fantasysports.rest.models.LeaderBoardModel;
import com.renbevia.fantasysports.utils.ResponseParser;
import com.rey.material.app.ToolbarManager;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaderBoardActivity extends AppCompatActivity implements LeaderBoardAdapter.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);
        initToolbar();
        RecyclerView leaderBoardRv = findViewById(R.id.leader_board_rv);
        leaderBoardRv.setLayoutManager(new LinearLayoutManager(this));
        // The numeric contest id is turned into a string by concatenation because the request
        // takes it as text.
        String id = DataController.getInstance().getCurrentContest().getContestId() + "";
        // The request carries a JSON content type, the selected language and the access token as a
        // Bearer authorization value.
        Call<ResponseBody> responseBodyCall = RestAdapter.getServiceClass(this).getContestEntries("application/json",
                DataController.getInstance().getSelectedLanguage(),
                "Bearer " + DataController.getInstance().getAccessToken(),
                id);

        // enqueue runs the call off the main thread; on Android, Retrofit delivers the callbacks
        // on the main thread, which lets onResponse set the adapter directly.
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody body = response.body();
                        // An empty body ends the callback with no adapter, so the list stays
                        // blank.
                        if (body == null) {
                            return;
                        }
                        // The body can be read only once; body.string() may throw IOException,
                        // which is caught below.
                        JSONObject jsonObject = new JSONObject(body.string());
                        // A missing or null errorMessage counts as success; the entries are then
                        // read from the result array.
                        if (jsonObject.isNull("errorMessage")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            // The array is turned back into a string because the parser takes JSON
                            // text.
                            List<LeaderBoardModel> leaderBoardList = ResponseParser.getInstance().getParsedLeaderBoard(jsonArray.toString());
                            // Sorted before the adapter is created, so the first layout already
                            // shows the user's entries on top.
                            sortLeaderBoardList(leaderBoardList);
                            leaderBoardRv.setAdapter(new LeaderBoardAdapter(leaderBoardList, LeaderBoardActivity.this, LeaderBoardActivity.this));
                        } else {
                            System.out.println("Get leader board fails error:" + jsonObject.optString("errorMessage"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    System.out.println("Get leader board Failure error:  " + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                System.out.println("Get leader board Failure  error:" + t.getMessage());
            }
        });

    }

    /**
     * Collections.sort is stable, so the server order is kept within each group. For example, with
     * lhs mine and rhs not, Boolean.compare(false, true) returns -1 and lhs goes first. Below
     * KITKAT every pair compares equal and the server order is left unchanged.
     */
    private void sortLeaderBoardList(List<LeaderBoardModel> leaderBoardModelList) {
        Collections.sort(leaderBoardModelList, new Comparator<LeaderBoardModel>() {
            @Override
            public int compare(LeaderBoardModel lhs, LeaderBoardModel rhs) {
                // The user's own entries come first
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    return Boolean.compare(rhs.isMine, lhs.isMine);
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * Sets up a custom toolbar whose title is a separate TextView rather than the action bar
     * title.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        TextView title = findViewById(R.id.title);
        title.setText(getResources().getString(R.string.leaderboard));
        final ToolbarManager mToolbarManager = new ToolbarManager(getDelegate(), toolbar, 0,
                R.style.ToolbarRippleStyle,
                R.anim.abc_fade_in,
                R.anim.abc_fade_out);

        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), toolbar, (DrawerLayout) findViewById(R.id.main_dl)) {
            @Override
            public void onNavigationClick() {

                // Unlike the other screens, navigation goes through onBackPressed instead of
                // calling finish directly.
                LeaderBoardActivity.this.onBackPressed();

            }

            @Override
            public boolean isBackState() {
                // Uses the local mToolbarManager captured by the anonymous class; it shows as back
                // outside tb_group_main.
                return super.isBackState() || mToolbarManager.getCurrentGroup() != R.id.tb_group_main;
            }

            @Override
            protected boolean shouldSyncDrawerSlidingProgress() {
                return super.shouldSyncDrawerSlidingProgress() && mToolbarManager.getCurrentGroup() == R.id.tb_group_main;
            }
        });
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
    }


    @Override
    public void onItemClick(LeaderBoardModel leaderBoardModel) {
        // Both flags are set to true and the lineup id comes from the tapped entry. The contest id
        // is read again from DataController when the entry is clicked.
        Intent openLineupEditIntent = new Intent(this,CreateLineupActivity.class);
        openLineupEditIntent.putExtra("is_from_leaderBoard",true);
        openLineupEditIntent.putExtra("is_from_edit",true);
        openLineupEditIntent.putExtra("lineup_id",leaderBoardModel.getLineupId());
        openLineupEditIntent.putExtra("contest_id", DataController.getInstance().getCurrentContest().getContestId());
        startActivity(openLineupEditIntent);
    }
}
