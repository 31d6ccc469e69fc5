/*
 * Shows the details of the contest held as current in DataController in a swipeable tab pager with
 * Info, Entries, Prize Fund and Fixtures tabs, plus Multi Entry when the contest allows it and the
 * apply button is enabled. onCreate picks the tab list, builds the pager and then fires four
 * Retrofit requests keyed by contestID. Each callback hands the JSON to ResponseParser or
 * DataController and then tells the matching fragment to redraw. The activity registers itself
 * with ViewController as a ViewUpdater, so performAction(UPDATE_VIEW) can rebuild or refresh the
 * pager later. The toolbar's apply button opens CreateLineupActivity in edit mode, with the target
 * depending on guest status and multi-entry data.
 */
package com.renbevia.fantasysports.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.controllers.ViewUpdater;
import com.renbevia.fantasysports.entities.AppConfig;
import com.renbevia.fantasysports.entities.createdContest.SimpleObject;
import com.renbevia.fantasysports.entities.lobby.ContestStatus;
import com.renbevia.fantasysports.fragments.contestDetails.ContestEntriesFragment;
import com.renbevia.fantasysports.fragments.contestDetails.ContestInfoFragment;
import com.renbevia.fantasysports.fragments.contestDetails.FixturesFragment;
import com.renbevia.fantasysports.fragments.contestDetails.MultiEntryFragment;
import com.renbevia.fantasysports.fragments.contestDetails.PrizeFondFragment;
import com.renbevia.fantasysports.rest.RestAdapter;
import com.renbevia.fantasysports.rest.models.LeaderBoardModel;
import com.renbevia.fantasysports.thirdviews.CustomViewPager;
import com.renbevia.fantasysports.utils.DialogUtils;
import com.renbevia.fantasysports.utils.ResponseParser;
import com.rey.material.app.ToolbarManager;
import com.rey.material.util.ThemeUtil;
import com.rey.material.widget.Button;
import com.rey.material.widget.TabPageIndicator;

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
 * Implements ViewUpdater so ViewController can push refreshes, errors and a finish request into
 * this screen, and implements the toolbar-group listener so the navigation icon tracks the current
 * toolbar group.
 */
public class ContestDetailsActivity extends AppCompatActivity
        implements ToolbarManager.OnToolbarGroupChangedListener, SearchView.OnQueryTextListener, ViewUpdater {

    /**
     * Intent extra keys; CONTEST_ID is read only when IS_FROM_PITCH is true, and IS_FROM_PITCH
     * also decides the navigation icon, the apply button visibility and how navigation closes the
     * screen.
     */
    public static final String CONTEST_ID = "contest_id";
    public static final String IS_GUEST = "is_guest";
    public static final String NEED_UPDATE = "need_update";
    public static final String IS_FROM_PITCH = "is_from_pitch";
    public static boolean isFromMyContest = false;
    /**
     * Action ids understood by performAction; any other id falls through the switch and does
     * nothing.
     */
    private static final int UPDATE_VIEW = 1;
    private static final int FINISH = 6;
    /**
     * Static, so it is shared by every instance: set true in onCreate and false in onBackPressed,
     * and UPDATE_VIEW is ignored while it is false.
     */
    private static boolean isActivityActive = false;
    private CustomViewPager vp;
    private PagerAdapter mPagerAdapter;
    private DrawerAdapter mDrawerAdapter;
    /**
     * Both lists start with the same four tabs in the same order, so the fixed positions in
     * indexOFEntries, indexOFPrizeFond and indexOFFixtures are valid whichever list is active.
     */
    private Tab[] mItems = new Tab[]{Tab.INFO, Tab.ENTRIES, Tab.PRIZE_FOND, Tab.FIXTURES, Tab.MULTI_ENTRY};
    /**
     * Tabs actually shown; chosen in onCreate, possibly narrowed by checkStatusForApplyButton,
     * then read by the pager adapter, the drawer adapter and onPageSelected.
     */
    private Tab[] activeTabList;
    private Tab[] mItemsWithoutMultiEntry = new Tab[]{Tab.INFO, Tab.ENTRIES, Tab.PRIZE_FOND, Tab.FIXTURES};
    private int indexOFEntries = 1, indexOFPrizeFond = 2, indexOFFixtures = 3;
    /**
     * Last page the user selected; performAction restores it after replacing the adapter, so it
     * must stay below activeTabList.length.
     */
    private int activeTabIndex;
    private ToolbarManager mToolbarManager;
    private Button applyButton;
    private int contestID;
    private boolean mIsGuest = false;
    /**
     * Static so the Tab enum, which has no context, can turn its string ids into labels; it must
     * be set before any page title or drawer row is drawn.
     */
    private static Resources resources;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contest_details);
        // Set before the pager adapter is created because page titles come from Tab.toString,
        // which reads this field.
        resources = getResources();
        isActivityActive = true;
        // Makes this instance the target of ViewController calls; onResume repeats it so the
        // resumed screen becomes the target again.
        ViewController.getViewController().setContestDetailsActivity(this);
        mIsGuest = getIntent().getBooleanExtra(IS_GUEST, false);
        DataController dataController = DataController.getInstance();

        // Expects DataController to already hold a current contest; non-multi-entry contests drop
        // the Multi Entry tab.
        activeTabList = mItems;
        if (!DataController.getInstance().getCurrentContest().getIsMultiEntry()) {
            activeTabList = mItemsWithoutMultiEntry;
        }
        isActivityActive = true;
        vp = findViewById(R.id.main_vp);
        Toolbar tb = findViewById(R.id.custom_toolbar);


        applyButton = tb.findViewById(R.id.apply_button);
        applyButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Guests may only open the lineup editor for an upcoming contest that is not full;
                // any other status or a full contest shows a login prompt dialog instead.
                if (mIsGuest) {
                    if (DataController.getInstance().getCurrentContest().getContestStatus() == ContestStatus.UPCOMING &&
                            !DataController.getInstance().getCurrentContest().isFull()) {
                        Intent intent = new Intent(getContext(), CreateLineupActivity.class);
                        intent.putExtra("is_from_edit", true);
                        intent.putExtra("contest_id", contestID);
                        startActivity(intent);
                    } else {
                        DialogUtils.showInfoDialog(
                                getSupportFragmentManager(),
                                getString(R.string.lineups_info_please_login),
                                getString(R.string.note_btn_login),
                                getString(R.string.note_btn_cancel),
                                true
                        );
                    }
                } else {
                    // Logged-in users always reach the editor; contestID is read when the button
                    // is clicked, so the assignment further down in onCreate is already in place.
                    Intent intent = new Intent(getContext(), CreateLineupActivity.class);
                    intent.putExtra("is_from_edit", true);
                    intent.putExtra("contest_id", contestID);
                    // For multi-entry contests the first stored multi entry's index is passed as
                    // lineup_id, e.g. entries [7, 9] send 7, while a null or empty list sends -1.
                    if (DataController.getInstance().getCurrentContest().getIsMultiEntry()) {
                        ArrayList<SimpleObject> multiEntries = DataController.getInstance().getMultiEntries();
                        int id = -1;
                        if (multiEntries != null && multiEntries.size() > 0) {
                            id = multiEntries.get(0).getIndex();
                        }
                        intent.putExtra("is_from_multi_entry", true);
                        intent.putExtra("lineup_id", id);
                    }
                    startActivity(intent);
                }
            }
        });
        // Must run before the PagerAdapter is built, because a disabled button also narrows
        // activeTabList to the four-tab list.
        checkStatusForApplyButton();


        TextView title = tb.findViewById(R.id.title);
        title.setText(dataController.getCurrentContest().getContestName());
        // Toolbar groups switch with fade animations; group changes come back through
        // onToolbarGroupChanged.
        mToolbarManager = new ToolbarManager(getDelegate(), tb, 0, R.style.ToolbarRippleStyle,
                R.anim.abc_fade_in,
                R.anim.abc_fade_out);
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable,
                this.getSupportFragmentManager(), tb, null) {

            @Override
            public void onNavigationClick() {
                // Opened from the pitch, the screen just finishes; otherwise isMyLive returns
                // true, so it goes through onBackPressed, which also refreshes the contest lists.
                if (getIntent().getBooleanExtra(IS_FROM_PITCH, false)) {
                    finish();
                } else {
                    if (isMyLive()) {
                        onBackPressed();
                    } else {
                        finish();
                    }
                }
            }

            @Override
            public boolean isBackState() {
                // The back arrow state also applies whenever a toolbar group other than the main
                // one is showing.
                return super.isBackState() || mToolbarManager.getCurrentGroup() != R.id.tb_group_main;
            }


            @Override
            protected boolean shouldSyncDrawerSlidingProgress() {
                // Drawer slide progress only drives the navigation icon while the main toolbar
                // group is active.
                return super.shouldSyncDrawerSlidingProgress()
                        && mToolbarManager.getCurrentGroup() == R.id.tb_group_main;
            }
        });
        mToolbarManager.registerOnToolbarGroupChangedListener(this);
        tb.setNavigationIcon(R.drawable.ic_close_in_menu);
        showHideApplyButton(true);
        mDrawerAdapter = new DrawerAdapter();


        final TabPageIndicator indicator = findViewById(R.id.main_tpi);

        // The adapter takes the final activeTabList, so the number of tabs is fixed until the
        // adapter is rebuilt.
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), activeTabList);
        vp.setAdapter(mPagerAdapter);
        // Keeps every page's fragment alive, so the network callbacks can redraw tabs that are not
        // on screen.
        vp.setOffscreenPageLimit(activeTabList.length);
        indicator.setViewPager(vp);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the drawer highlight and activeTabIndex in step with the pager, then
                // redraws the newly shown fragment.
                mDrawerAdapter.setSelected(activeTabList[position]);
                activeTabIndex = position;
                updateEachFragment(activeTabIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mDrawerAdapter.setSelected(Tab.INFO);
        vp.setCurrentItem(0);

        // From the pitch the id comes from the intent, defaulting to -1; otherwise it comes from
        // the current contest.
        if (getIntent().getBooleanExtra(IS_FROM_PITCH, false)) {
            contestID = getIntent().getIntExtra(CONTEST_ID, -1);
        } else {
            contestID = DataController.getInstance().getCurrentContest().getContestId();
        }
        // The requests run asynchronously; each callback fills its own tab when it completes, in
        // no fixed order.
        getContestInfo();
        // Both possible tab lists hold four or five tabs, so the Entries, Prize Fund and Fixtures
        // requests are sent along with the info request.
        if (activeTabList.length > 1) {
            getContestEntries();
            getPrizeFund();
            getFixtures();
        }
    }

    /**
     * Decides whether the apply button is enabled from the guest flag and the current contest's
     * status; guests and a null contest keep it enabled.
     */
    private void checkStatusForApplyButton() {
        boolean enableBtn = true;
        if (mIsGuest) {
            enableBtn = true;
        } else if (DataController.getInstance().getCurrentContest() != null) {
            // Example: a LIVE contest enables the button only if the user drafted; an UPCOMING one
            // is disabled only when the user neither drafted nor can join; the listed hidden, open
            // or verification statuses always disable it.
            switch (DataController.getInstance().getCurrentContest().getContestStatus()) {
                case ContestStatus.LIVE:
                case ContestStatus.FINISHED:
                case ContestStatus.CANCELED:
                    enableBtn = DataController.getInstance().getCurrentContest().getDrafted();
                    break;
                case ContestStatus.UPCOMING:
                    if (!DataController.getInstance().getCurrentContest().getDrafted() &&
                            !DataController.getInstance().getCurrentContest().getCanJoin()) {
                        enableBtn = false;
                    }
                    break;
                case ContestStatus.FINISHED_AND_NOT_VISIBLE:
                case ContestStatus.INVISIBLE:
                case ContestStatus.OPEN:
                case ContestStatus.VERIFICATION:
                    enableBtn = false;
                    break;
                default:
                    break;
            }
        }
        // Disabling the button also hides the Multi Entry tab, even for multi-entry contests.
        if (!enableBtn) {
            activeTabList = mItemsWithoutMultiEntry;
        }
        applyButton.setEnabled(enableBtn);
    }

    /**
     * Marks the screen inactive so late UPDATE_VIEW calls are skipped, then asks ViewController to
     * reload both contest lists.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        isActivityActive = false;
        ViewController.getViewController().updateMyContestList();
        ViewController.getViewController().updateAllContestList();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showToast(String text) {

    }

    @Override
    public void onToolbarGroupChanged(int oldGroupId, int newGroupId) {
        mToolbarManager.notifyNavigationStateChanged();
    }

    @Override
    public void notifyViewUpdate() {

        try {
            resources = getResources();
            mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), activeTabList);
            vp.setAdapter(mPagerAdapter);
        } catch (Exception e) {

        }
    }

    @Override
    public void showError(final String text) {
        // Posts the dialog to the UI thread so callers on any thread can report an error.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showErrorDialog(getSupportFragmentManager(), text, false);
            }
        });
    }

    /**
     * Entry point for ViewController actions: UPDATE_VIEW refreshes the pager and FINISH closes
     * the screen; nothing happens once the activity is finishing.
     */
    @Override
    public void performAction(int actionId, String data) {
        if (isFinishing()) {
            return;
        }
        switch (actionId) {
            case UPDATE_VIEW:
                if (isActivityActive) {
                    // runOnUiThread runs at once when already on the UI thread and posts
                    // otherwise, so either kind of caller works.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A missing adapter or a normal update rebuilds the adapter and
                            // returns to the saved tab; a pull-to-refresh only redraws the visible
                            // fragment and then clears the shared flag.
                            if (mPagerAdapter == null || !DataController.isRefreshPull) {
                                mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), activeTabList);
                                vp.setAdapter(mPagerAdapter);
                                vp.setCurrentItem(activeTabIndex);
                                updateEachFragment(activeTabIndex);
                            } else {
                                if (DataController.isRefreshPull) {
                                    updateEachFragment(activeTabIndex);
                                    DataController.isRefreshPull = false;
                                }
                            }
                            // Runs on both paths so the pager re-queries its pages after either
                            // kind of update.
                            mPagerAdapter.notifyDataSetChanged();
                        }
                    });
                }
                break;
            case FINISH:
                finish();
                break;
        }
    }

    /**
     * Redraws only the fragment at the given position; getItem creates it if needed, and the cast
     * matches the tab type that getItem creates for that position.
     */
    private void updateEachFragment(int activeTabIndex) {
        switch (mPagerAdapter.mTabs[activeTabIndex]) {
            case INFO:
                ((ContestInfoFragment) mPagerAdapter.getItem(activeTabIndex)).initInfo();
                break;
            case ENTRIES:
                ((ContestEntriesFragment) mPagerAdapter.getItem(activeTabIndex)).initInfo();
                break;
            case PRIZE_FOND:
                ((PrizeFondFragment) mPagerAdapter.getItem(activeTabIndex)).drawPrizeFondItemsList();
                break;
            case FIXTURES:
                ((FixturesFragment) mPagerAdapter.getItem(activeTabIndex)).drawFixturesItemList();
                break;
            case MULTI_ENTRY:
                ((MultiEntryFragment) mPagerAdapter.getItem(activeTabIndex)).drawMultiEntriesList();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so onResume reads the new extras.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewController.getViewController().setContestDetailsActivity(this);
        // isMyLive returns true, so only the IS_FROM_PITCH extra decides between a back arrow with
        // a hidden apply button and a close icon with a visible one.
        if (getIntent().getBooleanExtra(IS_FROM_PITCH, false) && isMyLive()) {
            Toolbar tb = findViewById(R.id.custom_toolbar);
            tb.setNavigationIcon(R.drawable.ic_arrow_back);
            applyButton.setVisibility(View.GONE);
        } else {
            Toolbar tb = findViewById(R.id.custom_toolbar);
            tb.setNavigationIcon(R.drawable.ic_close_in_menu);
            applyButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves query handling to the SearchView's default behaviour.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }


    /**
     * Loads the contest's details and its multi-entry lineups, then triggers UPDATE_VIEW; it sends
     * nothing when no app config is loaded, because the site id comes from it.
     */
    private void getContestInfo() {
        AppConfig appConfig = DataController.getInstance().getAppConfig();
        if (appConfig == null) {
            return;
        }
        String siteId = String.valueOf(appConfig.getMain().getSiteId());

        // The bearer token, language and site id come from DataController at call time, and the
        // contest id is sent as text.
        Call<ResponseBody> call =
                RestAdapter.getServiceClass(getContext()).getContestDetailsInfo("application/json",
                        DataController.getInstance().getSelectedLanguage(),
                        "Bearer " + DataController.getInstance().getAccessToken(), contestID + "", siteId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody body = response.body();
                        if (body == null) return;
                        final JSONObject jsonObject = new JSONObject(body.string());
                        // A non-null errorMessage makes the whole response be ignored without any
                        // log.
                        if (jsonObject.isNull("errorMessage")) {
                            // getString on a nested object returns its JSON text, which the parser
                            // then reads.
                            ResponseParser.getInstance().parseContestDetailsInfo(jsonObject.getString("result"));
                            // If clientMultyEntryLineups is missing, the JSONException is caught
                            // below after the details were already parsed, so the lineups are not
                            // stored and UPDATE_VIEW is not triggered.
                            JSONArray jsonArray = jsonObject.getJSONObject("result").getJSONArray("clientMultyEntryLineups");
                            DataController.getInstance().setMultiEntries(jsonArray);
                            performAction(UPDATE_VIEW, "Null");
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
     * Loads the contest's leaderboard entries into DataController and redraws the Entries tab;
     * failures are only printed.
     */
    public void getContestEntries() {
        Call<ResponseBody> call =
                RestAdapter.getServiceClass(getContext()).getContestEntries("application/json",
                        DataController.getInstance().getSelectedLanguage(),
                        "Bearer " + DataController.getInstance().getAccessToken(), contestID + "");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody body = response.body();
                        if (body == null) return;
                        final JSONObject jsonObject = new JSONObject(body.string());
                        if (jsonObject.isNull("errorMessage")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            List<LeaderBoardModel> leaderBoardModelList = ResponseParser.getInstance().getParsedLeaderBoard(jsonArray.toString());
                            // The Entries fragment is looked up at its fixed position 1, which is
                            // the same in both tab lists.
                            DataController.getInstance().setContestEntries(leaderBoardModelList);
                            ((ContestEntriesFragment) mPagerAdapter.getItem(indexOFEntries)).initInfo();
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
                System.out.println("Get Entries Failure error:  " + t.getMessage());
            }
        });
    }


    /**
     * Loads the prize fund breakdown for the contest and site; like getContestInfo it sends
     * nothing without an app config.
     */
    private void getPrizeFund() {
        AppConfig appConfig = DataController.getInstance().getAppConfig();
        if (appConfig == null) {
            return;
        }
        String siteId = String.valueOf(appConfig.getMain().getSiteId());

        Call<ResponseBody> call =
                RestAdapter.getServiceClass(getContext()).getContestPrizeFund("application/json",
                        DataController.getInstance().getSelectedLanguage(),
                        "Bearer " + DataController.getInstance().getAccessToken(), contestID + "", siteId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody body = response.body();
                        if (body == null) return;
                        final JSONObject jsonObject = new JSONObject(body.string());
                        if (jsonObject.isNull("errorMessage")) {
                            // After parsing, the Prize Fund fragment at fixed position 2 is
                            // redrawn through initInfo.
                            ResponseParser.getInstance().parseContestDetailsPrizeFund(jsonObject.getJSONObject("result").toString());
                            ((PrizeFondFragment) mPagerAdapter.getItem(indexOFPrizeFond)).initInfo();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    System.out.println("Get PrizeFund Failure error:  " + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                System.out.println("Get PrizeFund Failure error:  " + t.getMessage());
            }
        });
    }

    /**
     * Loads the contest's fixtures and, after parsing, redraws the Fixtures fragment at fixed
     * position 3; error responses are dropped silently.
     */
    private void getFixtures() {
        Call<ResponseBody> call =
                RestAdapter.getServiceClass(getContext()).getContestFixtures("application/json",
                        DataController.getInstance().getSelectedLanguage(),
                        "Bearer " + DataController.getInstance().getAccessToken(), contestID + "");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody body = response.body();
                        if (body == null) return;
                        final JSONObject jsonObject = new JSONObject(body.string());
                        if (jsonObject.isNull("errorMessage")) {
                            ResponseParser.getInstance().parseContestDetailsFixtures(jsonObject.getJSONObject("result").toString());
                            ((FixturesFragment) mPagerAdapter.getItem(indexOFFixtures)).initInfo();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    System.out.println("Get Fixtures Failure error:  " + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                System.out.println("Get Fixtures Failure error:  " + t.getMessage());
            }
        });
    }


    private void showHideApplyButton(boolean isShow) {
        applyButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    /**
     * Returns a constant true, so each branch that tests it always takes its true path.
     */
    private boolean isMyLive() {
        return true;
    }

    /**
     * Tab labels are stored as string resource ids and resolved through the static resources
     * field, so they follow the current locale.
     */
    public enum Tab {
        INFO(R.string.details),
        ENTRIES(R.string.entries),
        PRIZE_FOND(R.string.prize_fond),
        FIXTURES(R.string.fixtures),
        MULTI_ENTRY(R.string.multi_entry);

        private final int name;

        Tab(int name) {
            this.name = name;
        }

        /**
         * Compares against the localized label, so the result depends on the language active at
         * call time.
         */
        public boolean equalsName(String otherName) {
            return resources.getString(name).equals(otherName);
        }

        public String toString() {
            return resources.getString(name);
        }
    }

    /**
     * Pager adapter that caches one fragment per tab position so the activity can call the
     * fragment that is on screen.
     */
    private static class PagerAdapter extends FragmentStatePagerAdapter {
        Tab[] mTabs;
        Fragment[] mFragments;

        PagerAdapter(FragmentManager fm, Tab[] tabs) {

            super(fm);
            mTabs = tabs;
            mFragments = new Fragment[mTabs.length];

            try {
                // After recreation the FragmentManager already holds restored fragments; matching
                // them by type into mFragments makes later updates reach those instances instead
                // of fresh copies.
                List<Fragment> mActive = fm.getFragments();
                if (mActive != null) {
                    for (Fragment f : mActive) {
                        if (f instanceof ContestEntriesFragment)
                            setFragment(Tab.ENTRIES, f);
                        else if (f instanceof PrizeFondFragment)
                            setFragment(Tab.PRIZE_FOND, f);
                        else if (f instanceof ContestInfoFragment)
                            setFragment(Tab.INFO, f);
                        else if (f instanceof MultiEntryFragment)
                            setFragment(Tab.MULTI_ENTRY, f);
                        else if (f instanceof FixturesFragment)
                            setFragment(Tab.FIXTURES, f);
                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }

        /**
         * Stores the fragment at the tab's position in mTabs; a tab that is not in the list, such
         * as Multi Entry in the four-tab list, is ignored.
         */
        private void setFragment(Tab tab, Fragment f) {
            for (int i = 0; i < mTabs.length; i++)
                if (mTabs[i] == tab) {
                    mFragments[i] = f;
                    break;
                }
        }

        @Override
        public Fragment getItem(int position) {
            if (mFragments[position] == null) {
                switch (mTabs[position]) {
                    case INFO:
                        mFragments[position] = ContestInfoFragment.newInstance();
                        break;
                    case ENTRIES:
                        mFragments[position] = ContestEntriesFragment.newInstance();
                        break;
                    case PRIZE_FOND:
                        mFragments[position] = PrizeFondFragment.newInstance();
                        break;
                    case FIXTURES:
                        mFragments[position] = FixturesFragment.newInstance();
                        break;
                    case MULTI_ENTRY:
                        mFragments[position] = MultiEntryFragment.newInstance();
                        break;
                }
            }
            return mFragments[position];
        }

        @Override
        public int getCount() {
            // Equals the number of tabs, since mFragments is sized from mTabs.
            return mFragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs[position].toString();
        }
    }

    /**
     * List adapter over activeTabList that highlights the selected tab and switches the pager when
     * a row is clicked.
     */
    class DrawerAdapter extends BaseAdapter implements View.OnClickListener {
        private Tab mSelectedTab;

        /**
         * Invalidates the list only when the selection really changes.
         */
        void setSelected(Tab tab) {
            if (tab != mSelectedTab) {
                mSelectedTab = tab;
                notifyDataSetInvalidated();
            }
        }

        public Tab getSelectedTab() {
            return mSelectedTab;
        }

        @Override
        public int getCount() {
            return activeTabList.length;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return activeTabList[position];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when no view is supplied for reuse; the click listener is
            // set once and reused with the row.
            if (convertView == null) {
                convertView = LayoutInflater.from(ContestDetailsActivity.this)
                        .inflate(R.layout.row_drawer, null);
                convertView.setOnClickListener(this);
            }
            // The position is stored as the view's tag so onClick can move the pager to that page.
            convertView.setTag(position);
            Tab tab = (Tab) getItem(position);
            TextView tv = (TextView) convertView;
            tv.setText(tab.toString());
            // The selected row gets the theme's primary colour with white text, and the others get
            // no background with black text.
            if (tab == mSelectedTab) {
                convertView.setBackgroundColor(ThemeUtil.colorPrimary(ContestDetailsActivity.this, 0));
                tv.setTextColor(0xffffffff);
            } else {
                convertView.setBackgroundResource(0);
                tv.setTextColor(0xff000000);
            }
            return convertView;
        }

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            vp.setCurrentItem(position);
        }
    }
}
