/*
 * Shows one player's details: a header filled from the LineupPlayer extra, and a three-page tab
 * pager with an info page, a last-matches page and a full-season page. On creation it resets the
 * current contest's season id to -1 and starts an asynchronous request for the player's seasons.
 * When the reply arrives, the callback stores the id of an open season in the contest's
 * competition and asks both fixture pages to reload through notifyViewUpdate. Player and contest
 * ids sit in static fields so the static nested adapter can build fragments from them. The static
 * Resources field is set in onCreate and is what Tab labels read, so tab titles are only available
 * after onCreate runs.
 */
package com.renbevia.fantasysports.activities;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.NetworkController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.controllers.ViewUpdater;
import com.renbevia.fantasysports.entities.AppConfig;
import com.renbevia.fantasysports.entities.LineupPlayer;
import com.renbevia.fantasysports.entities.playerInfo.SeasonStatus;
import com.renbevia.fantasysports.fragments.PlayerFixtureFragment;
import com.renbevia.fantasysports.fragments.PlayerInfoFragment;
import com.renbevia.fantasysports.rest.RestAdapter;
import com.renbevia.fantasysports.thirdviews.CustomViewPager;
import com.renbevia.fantasysports.utils.DialogUtils;
import com.google.android.material.tabs.TabLayout;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.SnackBar;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class PlayerInfoActivityTabs extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener,
        ViewUpdater {

    /**
     * Intent extra keys; IS_FULL_SEASONS is also the fragment argument the adapter reads to tell
     * the two fixture pages apart when restoring them.
     */
    public static final String PLAYER = "player";
    public static final String PLAYER_ID = "player_id";
    public static final String CONTEST_ID = "contest_id";
    public static final String IS_FULL_SEASONS = "is_full_seasons";
    /**
     * Static so the static PagerAdapter can read them; every new instance of this activity
     * overwrites the values set by the previous one.
     */
    private static int mPlayerId;
    private static int mContestId;
    /**
     * Set in onCreate and read by Tab.toString and Tab.equalsName, which have no context of their
     * own.
     */
    private static Resources resources;
    private ToolbarManager mToolbarManager;
    private SnackBar mSnackBar;
    private CustomViewPager vp;
    private PagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_info);

        // A missing extra yields 0 for either id.
        mPlayerId = getIntent().getIntExtra(PLAYER_ID, 0);
        mContestId = getIntent().getIntExtra(CONTEST_ID, 0);
        // -1 means no season found yet; the callback in getSeasonId replaces it only when a
        // matching open season arrives, so the fixture pages otherwise see -1.
        DataController.getInstance().getCurrentContest().setSeasonId(-1);
        getSeasonId();

        LineupPlayer player = getIntent().getParcelableExtra(PLAYER);
        if (player != null) {

            TextView teamName = findViewById(R.id.team_name_txt);
            teamName.setText(player.getTeamName());
            TextView playerName = findViewById(R.id.player_name_txt);
            playerName.setText(player.getPlayerName());

            AppConfig appConfig = DataController.getInstance().getAppConfig();
            if (appConfig != null) {
                // Headshot URL: the uniforms base URL plus the player's path, e.g. base +
                // "p/12.png"; a headshot value that already begins with "http" is used unchanged
                // instead.
                String headShotUrl = appConfig.getImageUrls().getUniformsUrl() + player.getHeadshotUrl();
                if (player.getHeadshotUrl() != null && player.getHeadshotUrl().startsWith("http")) {
                    headShotUrl = player.getHeadshotUrl();
                }
                Picasso.with(getContext()).load(headShotUrl).placeholder(R.drawable.unknown)
                        .into((ImageView) findViewById(R.id.player_image_view));
            }
        }

        resources = getResources();
        // This order fixes page positions (0 info, 1 last matches, 2 full season), which
        // notifyViewUpdate and onBackPressed rely on.
        Tab[] tabs = {Tab.INFO, Tab.LAST_MATCHES, Tab.FULL_SEASON};
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.main_dl);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(resources.getString(R.string.player_info_title));

        vp = (CustomViewPager) findViewById(R.id.main_vp);
        TabLayout tpi = (TabLayout) findViewById(R.id.main_tpi);
        mSnackBar = (SnackBar) findViewById(R.id.main_sn);
        mToolbarManager = new ToolbarManager(getDelegate(), toolbar, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in,
                R.anim.abc_fade_out);
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(),
                toolbar, drawerLayout) {
            @Override
            public void onNavigationClick() {
                // Navigation first hides the overlay container if it is showing, and only closes
                // the screen when it is already hidden.
                if (findViewById(R.id.fragment_container).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.fragment_container).setVisibility(View.GONE);
                } else {
                    finish();
                }
            }

            @Override
            public boolean isBackState() {
                // The arrow counts as a back control whenever the toolbar is not in the main
                // group; onCreateOptionsMenu switches to the contextual group, so this holds once
                // the menu exists.
                return super.isBackState() || (mToolbarManager.getCurrentGroup() != R.id.tb_group_main);
            }

            @Override
            protected boolean shouldSyncDrawerSlidingProgress() {
                return super.shouldSyncDrawerSlidingProgress() && (mToolbarManager.getCurrentGroup() == R.id.tb_group_main);
            }
        });
        mToolbarManager.registerOnToolbarGroupChangedListener(this);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // Built after resources is assigned, since page titles come from Tab.toString.
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), tabs);
        vp.setAdapter(mPagerAdapter);
        tpi.setupWithViewPager(vp);
        vp.setCurrentItem(0);
    }

    private void getSeasonId() {
        int competitionId = DataController.getInstance().getCurrentContest().getCompetitionId();
        // Falls back to the created contest's competition when the current contest has competition
        // id 0.
        if (competitionId == 0 && DataController.getInstance().getCreatedContestInfo() != null) {
            competitionId = DataController.getInstance()
                    .getCreatedContestInfo().getCompetition().getId();
        }
        // Effectively final copy so the anonymous callback can compare against it.
        final int finalCompetitionId = competitionId;
        // Requests the player's seasons with the selected language and the stored access token as
        // a Bearer header.
        RestAdapter.getServiceClass(getContext()).getSeasonId("application/json",
                DataController.getInstance().getSelectedLanguage(), "Bearer " + DataController.getInstance().getAccessToken(), mPlayerId)
                .enqueue(new retrofit2.Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                ResponseBody body = response.body();
                                if (body == null) {
                                    return;
                                }
                                JSONObject mainJsonObject = new JSONObject(body.string());
                                //TODO handling other response error types
                                if (mainJsonObject.isNull("errorMessage")) {
                                    JSONArray array = mainJsonObject.getJSONArray("result");
                                    // The loop never breaks, so if several seasons match, the last
                                    // one in the array sets the id.
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject seasonJson = (JSONObject) array.get(i);

                                        // A season matches only when both its competition id
                                        // equals the contest's and its status equals
                                        // SeasonStatus.Open.
                                        if (seasonJson.getInt("competitionId") == finalCompetitionId &&
                                                seasonJson.getInt("status") == SeasonStatus.Open.getValue()) {
                                            DataController.getInstance().getCurrentContest().setSeasonId(seasonJson.getInt("id"));

                                        }
                                    }
                                    // Runs even when nothing matched, so the fixture pages reload
                                    // with season id -1.
                                    notifyViewUpdate();

                                }
                            } catch (JSONException e) {
                                // A malformed body or read failure is only logged: the season id
                                // stays -1 and the pages are not refreshed.
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A non-success HTTP reply is also only logged and leaves the season
                            // id at -1.
                            System.out.println("Get GeneralInfo Failure error:  " + response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        System.out.println("GetF GeneralInfo Failure  error:" + t.getMessage());

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen with the shared ViewController each time it comes to the front.
        ViewController.getViewController().setMessagesActivity(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mToolbarManager.createMenu(R.menu.menu_main);
        // Switching to the contextual group makes isBackState true, so the toolbar shows a back
        // arrow rather than a drawer toggle.
        mToolbarManager.setCurrentGroup(R.id.tb_group_contextual);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        mToolbarManager.onPrepareMenu();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onToolbarGroupChanged(int oldGroupId, int newGroupId) {
        mToolbarManager.notifyNavigationStateChanged();
    }

    public SnackBar getSnackBar() {
        return mSnackBar;
    }

    @Override
    public void performAction(int action, String data) {

    }

    @Override
    public void notifyViewUpdate() {
        // getItem returns the cached fragment or creates and caches one, so these are the
        // last-matches and full-season pages, both PlayerFixtureFragment.
        Fragment fragment2 = mPagerAdapter.getItem(1);
        Fragment fragment3 = mPagerAdapter.getItem(2);
        if (fragment2 !=null)
            ((PlayerFixtureFragment) fragment2).getPlayerInfoFixtures();
        if (fragment3 !=null)
            ((PlayerFixtureFragment) fragment3).getPlayerInfoFixtures();
    }

    @Override
    public void showError(final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showErrorDialog(getSupportFragmentManager(), error, false);
            }
        });
    }

    @Override
    public void showToast(final String error) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // Back moves one page left; only from the first page does it leave, then reload the user
        // profile.
        int currentPos = vp.getCurrentItem();
        if (currentPos == 0) {
            super.onBackPressed();
            NetworkController.getNetworkController().getOnlyUserProfile();
        } else {
            vp.setCurrentItem(--currentPos);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared sent and inbox message lists held by DataController when this screen
        // is destroyed.
        DataController.getInstance().setSentMessages(null);

        DataController.getInstance().setInboxMessages(null);
    }


    /**
     * Page types with their label string ids; this screen uses only INFO, LAST_MATCHES and
     * FULL_SEASON.
     */
    public enum Tab {
        INFO(R.string.tab_info),
        LAST_MATCHES(R.string.last_matches),
        FULL_SEASON(R.string.full_season),
        POINTS(R.string.tab_points),
        STATISTICS(R.string.tab_statistics),
        FIXTURES(R.string.tab_fixtures);

        private final int name;

        Tab(int name) {
            this.name = name;
        }

        /**
         * Compares against the label in the current locale, so a null name never matches.
         */
        public boolean equalsName(String otherName) {
            return (otherName != null) && resources.getString(name).equals(otherName);
        }

        @Override
        public String toString() {
            return resources.getString(name);
        }
    }


    /**
     * Keeps one fragment per tab in tab order, reusing fragments the FragmentManager restored and
     * creating the rest on demand.
     */
    private static class PagerAdapter extends FragmentStatePagerAdapter {
        Fragment[] mFragments;
        Tab[] mTabs;

        PagerAdapter(FragmentManager fm, Tab[] tabs) {
            super(fm);

            mTabs = tabs;

            mFragments = new Fragment[mTabs.length];
            try {
                // On recreation, a restored PlayerInfoFragment goes to INFO, and a
                // PlayerFixtureFragment goes to FULL_SEASON if its IS_FULL_SEASONS argument is
                // true, else LAST_MATCHES; any exception here is swallowed, leaving slots null to
                // be created in getItem.
                List<Fragment> fs = fm.getFragments();
                if (fs != null) {
                    for (Fragment f : fs) {
                        if (f instanceof PlayerInfoFragment) {
                            setFragment(Tab.INFO, f);
                        } else if (f instanceof PlayerFixtureFragment) {
                            if (f.getArguments().getBoolean(IS_FULL_SEASONS, false)) {
                                setFragment(Tab.FULL_SEASON, f);
                            } else {
                                setFragment(Tab.LAST_MATCHES, f);
                            }
                        }

                    }
                }
            } catch (Exception e) {
            }
        }

        /**
         * Stores the fragment in the first slot whose tab matches; a tab not in mTabs is ignored.
         */
        private void setFragment(Tab name, Fragment fragment) {
            for (int i = 0; i < mTabs.length; i++) {
                if (mTabs[i] == name) {
                    mFragments[i] = fragment;
                    break;
                }
            }
        }

        @Override
        public Fragment getItem(int pos) {
            // Lazy creation; tabs without a case here leave the slot null and getItem returns
            // null.
            if (mFragments[pos] == null) {
                switch (mTabs[pos]) {
                    case INFO:
                        mFragments[pos] = PlayerInfoFragment.newInstance(mPlayerId);
                        break;
                    case LAST_MATCHES:
                        mFragments[pos] = PlayerFixtureFragment.newInstance(false, mPlayerId, mContestId);
                        break;
                    case FULL_SEASON:
                        mFragments[pos] = PlayerFixtureFragment.newInstance(true, mPlayerId, mContestId);
                        break;
                }

            }

            return mFragments[pos];
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            return mTabs[pos].toString();
        }

        @Override
        public int getCount() {
            // One page per tab, since mFragments is sized from mTabs.
            return mFragments.length;
        }
    }
}
