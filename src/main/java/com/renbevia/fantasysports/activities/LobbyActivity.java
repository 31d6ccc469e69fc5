/*
 * Runs the contest lobby screen: a two-page pager (all contests and the user's contests), a
 * navigation drawer listing the same pages, and a toolbar with search, sort and filter actions.
 * Lobby and my-contest lists are fetched through Retrofit, parsed into DataController and pushed
 * to the fragments through ViewController. The chosen sort column, sort direction and filter
 * intent are kept in fields and reapplied to whichever fragment becomes visible, and after reloads
 * that ask for it. Other components drive the screen by calling performAction with the integer
 * codes declared below. The isClickedOnce flags block double launches and are cleared again in
 * onResume.
 */
package com.renbevia.fantasysports.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.adapters.AccountViewMain;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.NetworkController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.controllers.ViewUpdater;
import com.renbevia.fantasysports.entities.AppConfig;
import com.renbevia.fantasysports.entities.lobby.Contest;
import com.renbevia.fantasysports.fragments.AllContestsFragment;
import com.renbevia.fantasysports.fragments.MyContestFragment;
import com.renbevia.fantasysports.interfaces.OnChangeListListener;
import com.renbevia.fantasysports.rest.RestAdapter;
import com.renbevia.fantasysports.rest.models.OrderConfiguration;
import com.renbevia.fantasysports.thirdviews.CustomViewPager;
import com.renbevia.fantasysports.utils.DialogUtils;
import com.renbevia.fantasysports.utils.LocaleHelper;
import com.renbevia.fantasysports.utils.RequestUtils;
import com.renbevia.fantasysports.utils.ResponseParser;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.util.ThemeUtil;
import com.rey.material.widget.FloatingActionButton;
import com.rey.material.widget.SnackBar;
import com.rey.material.widget.TabPageIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * As the search listener it forwards every query change to both fragments; as a ViewUpdater it
 * lets controllers trigger UI work through performAction, showError and notifyViewUpdate.
 */
public class LobbyActivity extends AppCompatActivity implements
        SearchView.OnQueryTextListener,
        ViewUpdater {

    // region Constants

    public static final int OPEN_CONTEST_DETAILS = 5;
    /**
     * The public codes here are the action values that performAction accepts from outside; each
     * selects one case of its switch.
     */
    public static final  int OPEN_CREATE_LINEUP_ACTIVITY = 6;
    public static final int ANIMATION_END = 7;
    public static final  int SHOW_NO_RESULT = 15;
    public static final  int HIDE_NO_RESULT = 16;
    /**
     * GET_LOBBY reloads the lobby with the stored filter reapplied and requests the competitions
     * again.
     */
    public static final  int GET_LOBBY = 17;
    public static final int INVALID_PASSWORD = 12;
    public static final int UPDATE_ACCOUNT_VIEW = 13;

    /**
     * These private codes are also handled by performAction; ANIMATION_START is sent by this class
     * itself once a contest password is submitted.
     */
    private static final int ANIMATION_START = 8;
    /**
     * Must match the check in onActivityResult, or filter results are ignored.
     */
    private static final int FILTER_REQUEST_CODE = 444;
    private static final int OPEN_DIALOG_PASSWORD = 9;
    private static final int UPDATE_TABS = 3;
    private static final int SHOW_MESSAGE = 2;
    private static final int DIALOG_DISMISS = 11;

    // endregion Constants

    private static Resources resources;
    private DrawerLayout dl_navigator;
    private FrameLayout fl_drawer;

    private DrawerAdapter mDrawerAdapter;
    private PagerAdapter mPagerAdapter;

    private CustomViewPager vp;
    private SnackBar mSnackBar;
    private TabPageIndicator tpi;

    /**
     * Tab order is the page order: pager position, drawer row position and index into this array
     * are the same number, which onPageSelected and the drawer click rely on.
     */
    private Tab[] mItems;

    private FloatingActionButton createContest;
    private AccountViewMain mainMenu;
    private SearchView searchView;
    private EditText teamPassword;
    private String contestPasswordValue;
    private Dialog dialog;
    private TextView openDetailsButton;
    private TextView cancelButton;
    /**
     * Set to false by ANIMATION_START and back to true by ANIMATION_END and OPEN_CONTEST_DETAILS.
     */
    private boolean contentLoaded = true;
    /**
     * Blocks a second launch of contest details or the password dialog until enableClicking clears
     * it, which happens in onResume and from the dialog buttons.
     */
    private boolean isClickedOnce = false;
    /**
     * Lets the password dialog's open button submit only once per dialog; reset whenever a new
     * dialog is opened.
     */
    private boolean isClickedOnDialogOnce = false;
    /**
     * -1 means no sort has been picked yet; the menu sets 1, 2 or 3, and the value is passed to
     * the fragment's sort on every page change.
     */
    private int mSortedBy = -1;
    private boolean mIsAscendingSort = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is inflated and before resources are captured, so any locale
        // change it makes applies to the views and strings loaded below.
        changeLanguage();
        DataController.getInstance().setContext(this);
        setContentView(R.layout.activity_contest);
        // Stored in a static field because the Tab enum reads it in toString and equalsName; it
        // must be set before the pager adapter or drawer ask for tab titles.
        resources = getResources();


        DataController.setResources(resources);
        // The same two tabs feed both the pager adapter and the drawer adapter.
        mItems = new Tab[]{Tab.LOBBY, Tab.CONTEST};
        dl_navigator = (DrawerLayout) findViewById(R.id.main_dl);
        fl_drawer = (FrameLayout) findViewById(R.id.main_fl_drawer);
        ListView lv_drawer = (ListView) findViewById(R.id.main_lv_drawer);
        createContest = (FloatingActionButton) findViewById(R.id.create_contest_button);
        AppConfig config = DataController.getInstance().getAppConfig();

        // Without app config the button keeps the visibility declared in the layout.
        if (config != null) {
            int isCanCreate = config.getMain().isCanCreateContest() ? View.VISIBLE : View.GONE;
            createContest.setVisibility(isCanCreate);
        }

        createContest.setBackgroundColor(getResources().getColor(R.color.green_status));
        createContest.setIcon(getResources().getDrawable(R.drawable.plus_icon), true);
        createContest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkController.isConnected(true, getContext())) {
                    Intent createLineupIntent = new Intent(LobbyActivity.this, CreateContestActivity.class);
                    LobbyActivity.this.startActivity(createLineupIntent);

                    // Launching create-contest also sets the click guard, so contest details and
                    // the password dialog stay blocked until this activity resumes.
                    if (!isClickedOnce) {
                        isClickedOnce = true;
                    }
                }
            }
        });

        // Consumes clicks so they don't reach the views below the loading overlay
        final LinearLayout changeTab = (LinearLayout) findViewById(R.id.load_content);
        changeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        vp = (CustomViewPager) findViewById(R.id.main_vp);
        mSnackBar = (SnackBar) findViewById(R.id.main_sn);
        tpi = (TabPageIndicator) findViewById(R.id.main_tpi);

        mDrawerAdapter = new DrawerAdapter();
        lv_drawer.setAdapter(mDrawerAdapter);
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), mItems);
        // With only two pages a limit of 4 keeps both fragments alive, so switching tabs does not
        // recreate them and lose their lists.
        vp.setOffscreenPageLimit(4);
        vp.setAdapter(mPagerAdapter);
        tpi.setViewPager(vp);

        tpi.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ((OnChangeListListener) mPagerAdapter.getItem(vp.getCurrentItem())).sort(mSortedBy, mIsAscendingSort);
                // Reapplies the last filter to the newly visible fragment; it does nothing before
                // any filter exists.
                filterCurrentFragment();
                // Keeps the drawer's highlighted row in step with the visible page.
                mDrawerAdapter.setSelected(mItems[position]);
                mSnackBar.dismiss();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        final LayoutInflater inflater;
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mainMenu = new AccountViewMain(fl_drawer, inflater);

        // Registers this instance so ViewController calls reach it; onResume registers again.
        ViewController.getViewController().setLobbyActivity(this);
        vp.setCurrentItem(0);

        initToolbar();
        // Initial load: the lobby without reapplying a filter, then the first 30 of the user's
        // contests, which makes getMyContest treat the load as a reset.
        getLobby(false);
        getMyContest(false, 30);

        RequestUtils.getCompetitions(this);
        RequestUtils.getContestTypes(this);
        RequestUtils.getPrizeTypes(this);
        RequestUtils.getEntrySizeMinValueForDistributed(this);
    }

    /**
     * Uses the stored language if there is one, otherwise the site_language string resource.
     */
    private void changeLanguage() {
        String language = DataController.getInstance().getSelectedLanguage(this);
        if (language == null) {
            language = getResources().getString(R.string.site_language);
        }
        LocaleHelper.setLocale(this, language);
    }

    /**
     * Holds the last filter selection. It is both the intent that launches ContestFilterActivity,
     * so the filter screen receives the previous choices, and the store that filterCurrentFragment
     * reads back; null until the filter is opened or returns.
     */
    private Intent mFilterIntent;

    /**
     * Reads the six filter extras from the stored intent and hands them to the visible fragment's
     * filterContest; unset extras come through as null.
     */
    private void filterCurrentFragment() {
        if (mFilterIntent == null) {
            return;
        }
        ArrayList statusesIntent = mFilterIntent.getParcelableArrayListExtra(ContestFilterActivity.FILTERED_STATUSES_LIST);
        ArrayList leaguesIntent = mFilterIntent.getParcelableArrayListExtra(ContestFilterActivity.FILTERED_LEAGUES_LIST);
        ArrayList contestTypesIntent = mFilterIntent.getParcelableArrayListExtra(ContestFilterActivity.FILTERED_CONTEST_TYPE_LIST);
        ArrayList prizeTypesIntent = mFilterIntent.getParcelableArrayListExtra(ContestFilterActivity.FILTERED_PRIZE_TYPE_LIST);
        String entryFeeMinNewVal = mFilterIntent.getStringExtra("entry_fee_minimum");
        String entryFeeMaxNewVal = mFilterIntent.getStringExtra("entry_fee_maximum");

        ((OnChangeListListener) mPagerAdapter.getItem(vp.getCurrentItem()))
                .filterContest(statusesIntent, leaguesIntent, contestTypesIntent, prizeTypesIntent, entryFeeMinNewVal, entryFeeMaxNewVal);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);

        setSupportActionBar(toolbar);
        // Reads the static resources field, so this must run after onCreate has assigned it.
        getSupportActionBar().setTitle(resources.getString(R.string.contest_activity_title));

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, dl_navigator, toolbar, R.string.drawer_opened, R.string.drawer_closed);

        dl_navigator.setDrawerListener(toggle);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Syncs the toggle icon with the drawer's current open or closed state.
        toggle.syncState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_players_list, menu);

        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        MenuItem byPoints = menu.findItem(R.id.by_points);
        // The points sort is hidden on this screen; only price and name sorting remain in the
        // menu.
        byPoints.setVisible(false);
        searchView = (SearchView) searchMenuItem.getActionView();
        // Keeps the keyboard from switching to full-screen extract mode while searching.
        searchView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        searchView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Query changes arrive in onQueryTextChange, which forwards them to both tabs.
        searchView.setOnQueryTextListener(this);

        return true;
    }

    /**
     * Each sort item toggles: direction becomes ascending when the item was unchecked, and the
     * item's checked state flips. Example: first tap on by_name, unchecked, sorts ascending and
     * checks it; the second tap sorts descending and unchecks it. The column and direction are
     * stored so later page changes reuse them.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.by_price) {
            mSortedBy = 1;
            mIsAscendingSort = !item.isChecked();
            ((OnChangeListListener) mPagerAdapter.getItem(vp.getCurrentItem())).sort(1, mIsAscendingSort);
            item.setChecked(!item.isChecked());
        }
        if (id == R.id.by_points) {
            mSortedBy = 2;
            mIsAscendingSort = !item.isChecked();
            ((OnChangeListListener) mPagerAdapter.getItem(vp.getCurrentItem())).sort(2, mIsAscendingSort);
            item.setChecked(mIsAscendingSort);
        }
        if (id == R.id.by_name) {
            mSortedBy = 3;
            mIsAscendingSort = !item.isChecked();
            ((OnChangeListListener) mPagerAdapter.getItem(vp.getCurrentItem())).sort(3, mIsAscendingSort);
            item.setChecked(mIsAscendingSort);
        } else if (id == R.id.action_filter) {
            // The intent is created once and reused, so extras saved from earlier results travel
            // back to the filter screen.
            if (mFilterIntent == null) {
                mFilterIntent = new Intent(this, ContestFilterActivity.class);
            }

            startActivityForResult(mFilterIntent, FILTER_REQUEST_CODE);
        }

        // Returns true for every item, so the selection is always treated as consumed here.
        return true;
    }

    /**
     * Only an OK result from the filter screen is applied; a cancelled filter leaves the previous
     * selection and the fragment untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILTER_REQUEST_CODE && resultCode == RESULT_OK) {
            ArrayList statusesIntentNewVal = data.getParcelableArrayListExtra(ContestFilterActivity.FILTERED_STATUSES_LIST);
            ArrayList leaguesIntentNewVal = data.getParcelableArrayListExtra(ContestFilterActivity.FILTERED_LEAGUES_LIST);
            ArrayList contestTypesIntentNewVal = data.getParcelableArrayListExtra(ContestFilterActivity.FILTERED_CONTEST_TYPE_LIST);
            ArrayList prizeTypesIntentNewVal = data.getParcelableArrayListExtra(ContestFilterActivity.FILTERED_PRIZE_TYPE_LIST);
            String entryFeeMinNewVal = data.getStringExtra("entry_fee_minimum");
            String entryFeeMaxNewVal = data.getStringExtra("entry_fee_maximum");

            // The intent can still be null here if this activity was recreated while the filter
            // screen was open.
            if (mFilterIntent == null) {
                mFilterIntent = new Intent(this, ContestFilterActivity.class);
            }

            // Copying the result into the stored intent lets page switches and lobby reloads
            // reapply the same filter later.
            mFilterIntent.putParcelableArrayListExtra(ContestFilterActivity.FILTERED_STATUSES_LIST, statusesIntentNewVal);
            mFilterIntent.putParcelableArrayListExtra(ContestFilterActivity.FILTERED_LEAGUES_LIST, leaguesIntentNewVal);
            mFilterIntent.putParcelableArrayListExtra(ContestFilterActivity.FILTERED_CONTEST_TYPE_LIST, contestTypesIntentNewVal);
            mFilterIntent.putParcelableArrayListExtra(ContestFilterActivity.FILTERED_PRIZE_TYPE_LIST, prizeTypesIntentNewVal);
            mFilterIntent.putExtra("entry_fee_minimum", entryFeeMinNewVal);
            mFilterIntent.putExtra("entry_fee_maximum", entryFeeMaxNewVal);

            ((OnChangeListListener) mPagerAdapter.getItem(vp.getCurrentItem()))
                    .filterContest(statusesIntentNewVal, leaguesIntentNewVal, contestTypesIntentNewVal, prizeTypesIntentNewVal, entryFeeMinNewVal, entryFeeMaxNewVal);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (searchView != null) {
            // Collapses an expanded search view when leaving the screen.
            if (!searchView.isIconified()) {
                searchView.setIconified(true);
            }
        }
    }

    /**
     * Closes the drawer and moves both the indicator and the pager to the given index, which
     * follows the order of mItems.
     */
    public void changeTab(int whichTab) {
        dl_navigator.closeDrawer(Gravity.START);
        tpi.setCurrentItem(whichTab);
        vp.setCurrentItem(whichTab);
    }

    private void openMessageDialog(String message) {
        // Passes true, while showError passes false to the same helper.
        DialogUtils.showErrorDialog(getSupportFragmentManager(), message, true);
    }

    /**
     * Builds the contest password dialog. onBuild stores the Dialog in a field so the button
     * listeners can close it, and clearing isClickedOnDialogOnce lets this new dialog accept one
     * submit.
     */
    private void openPopupDialog() {
        isClickedOnDialogOnce = false;
        DialogFragment dr = DialogFragment.newInstance(new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            protected Dialog onBuild(Context context, int defStyleAttr) {
                LobbyActivity.this.dialog = super.onBuild(context, defStyleAttr);
                Dialog dialog = LobbyActivity.this.dialog;
                dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(R.layout.open_details_popup);
                dialog.setCanceledOnTouchOutside(false);

                teamPassword = (EditText) dialog.findViewById(R.id.password);

                openDetailsButton = (TextView) dialog.findViewById(R.id.dialog_open_details);
                cancelButton = (TextView) dialog.findViewById(R.id.dialog_cancel);

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling clears both click guards so another contest can open details
                        // or a new dialog.
                        LobbyActivity.this.dialog.cancel();
                        enableClicking();
                    }
                });

                openDetailsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isClickedOnDialogOnce) {
                            contestPasswordValue = teamPassword.getText().toString();

                            // An empty password shows a note and leaves the dialog open. Otherwise
                            // the password goes to DataController, NetworkController requests the
                            // details, the dialog closes, the guards clear and ANIMATION_START is
                            // sent. isClickedOnDialogOnce then blocks repeat taps from sending a
                            // second request.
                            if (!contestPasswordValue.equals("")) {
                                DataController.getInstance().setCurrentContestPassword(contestPasswordValue);
                                NetworkController.getNetworkController().getContestDetailsByPassword();
                                LobbyActivity.this.dialog.dismiss();
                                enableClicking();
                                performAction(ANIMATION_START, "");
                                isClickedOnDialogOnce = true;
                            } else {
                                openMessageDialog(resources.getString(R.string.note_enter_password));
                            }
                        }
                    }
                });

                return LobbyActivity.this.dialog;
            }
        });

        dr.show(getSupportFragmentManager(), "Dialog");
        // Called right after the dialog is shown.
        ViewController.getViewController().animationEndContestActivity();
    }

    public SnackBar getSnackBar() {
        return mSnackBar;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView's default behaviour.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Every keystroke goes to both fragments, so both tabs stay filtered by the same text.
        ViewController.getViewController().competitionsFragmentSearch(newText);
        ViewController.getViewController().myContestsFragmentSearch(newText);
        return false;
    }

    /**
     * Rebuilds tabs and adapter after a configuration or language change. Resources are re-read
     * first so Tab labels resolve against the current configuration; the new adapter picks up
     * fragments the manager already holds.
     */
    @Override
    public void notifyViewUpdate() {
        resources = getResources();
        mItems = new Tab[]{Tab.LOBBY, Tab.CONTEST};
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), mItems);
        vp.setAdapter(mPagerAdapter);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showError(final String message) {
        // Posted to the UI thread so callers on network threads can report errors.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showErrorDialog(getSupportFragmentManager(), message, false);
            }
        });
    }

    /**
     * Dispatches the action codes declared above. Most cases post their work with runOnUiThread.
     * OPEN_CREATE_LINEUP_ACTIVITY, OPEN_DIALOG_PASSWORD, SHOW_NO_RESULT, HIDE_NO_RESULT and
     * GET_LOBBY run directly on the caller's thread. Unknown codes do nothing.
     */
    @Override
    public void performAction(int action, final String name) {
        switch (action) {
            case OPEN_CONTEST_DETAILS:
                // The guard stays set after launching, so a second request before onResume is
                // ignored.
                if (!isClickedOnce) {
                    isClickedOnce = true;
                    contentLoaded = true;
                    final Intent contestDetailsIntent = new Intent(LobbyActivity.this, ContestDetailsActivity.class);

                    runOnUiThread(new Runnable() {
                                      @Override
                                      public void run() {
                                          LobbyActivity.this.startActivity(contestDetailsIntent);
                                          overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                      }
                                  }
                    );
                }
                break;

            case OPEN_CREATE_LINEUP_ACTIVITY:
                Intent createLineupIntent = new Intent(LobbyActivity.this, CreateLineupActivity.class);
                LobbyActivity.this.startActivity(createLineupIntent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;

            case UPDATE_TABS:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A new adapter replaces the old one; its constructor reuses existing
                        // fragments from the fragment manager.
                        mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), mItems);
                        vp.setAdapter(mPagerAdapter);
                        mPagerAdapter.notifyDataSetChanged();
                    }
                });
                break;

            case ANIMATION_END:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        contentLoaded = true;
                    }
                });
                break;

            case SHOW_MESSAGE:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openMessageDialog(name);
                    }
                });
                break;

            case OPEN_DIALOG_PASSWORD:
                // Opens at most one password dialog until the guard is cleared by a dialog button
                // or onResume.
                if (!isClickedOnce) {
                    openPopupDialog();
                    isClickedOnce = true;
                }

                break;

            case INVALID_PASSWORD:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openMessageDialog(resources.getString(R.string.invalid_password));
                    }
                });
                break;

            case UPDATE_ACCOUNT_VIEW:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ViewController.getViewController().getAccountView() != null) {
                            AccountViewMain account = (AccountViewMain) ViewController.getViewController().getAccountView();
                            account.initInfo();
                        }

                    }
                });

                break;

            case ANIMATION_START:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        contentLoaded = false;
                    }
                });

                break;

            case SHOW_NO_RESULT:
                // Only the name "FromMyContest" targets the my-contest tab; any other name,
                // including an empty one, goes to the lobby tab. The name must not be null, since
                // equals is called on it. For example, performAction(SHOW_NO_RESULT, "") shows the
                // lobby's no-result view.
                if (!name.equals("FromMyContest")) {
                    ViewController.getViewController().lobbyFragmentSearchResult(true);
                } else if (name.equals("FromMyContest")) {
                    ViewController.getViewController().myContestFragmentSearchResult(true);
                }

                break;

            case HIDE_NO_RESULT:
                if (!name.equals("FromMyContest")) {
                    ViewController.getViewController().lobbyFragmentSearchResult(false);
                } else if (name.equals("FromMyContest")) {
                    ViewController.getViewController().myContestFragmentSearchResult(false);
                }

                break;

            case GET_LOBBY:
                // Passing true makes getLobby reapply the stored filter once the new data is
                // parsed.
                getLobby(true);
                RequestUtils.getCompetitions(this);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from details or create screens re-enables the drawer menu and the click
        // guards, then re-registers this activity and refreshes the account view.
        mainMenu.enableMenuClicking();
        enableClicking();
        ViewController.getViewController().setLobbyActivity(LobbyActivity.this);
        ViewController.getViewController().updateAccountView();
    }

    /**
     * Clears both double-click guards; called from onResume and the password dialog's buttons.
     */
    public void enableClicking() {
        isClickedOnce = false;
        isClickedOnDialogOnce = false;
    }

    /**
     * A FragmentStatePagerAdapter used to set AllContestsFragment and MyContestFragment to ViewPager.
     */
    private static class PagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Tab for each page; mFragments is a parallel array, so index i of both describes page i.
         */
        Tab[] mTabs;
        Fragment[] mFragments;

        /**
         * Stores the fragment in the first slot whose tab matches; a tab not in mTabs is ignored.
         */
        private void setFragment(Tab tab, Fragment fragment) {
            for (int i = 0; i < mTabs.length; i++) {
                if (mTabs[i] == tab) {
                    mFragments[i] = fragment;
                    break;
                }
            }
        }

        /**
         * After recreation, or when the adapter is rebuilt by notifyViewUpdate or UPDATE_TABS,
         * fragments already held by the manager are placed back into their tab's slot so getItem
         * returns them instead of creating duplicates.
         */
        PagerAdapter(FragmentManager fm, Tab[] tabs) {
            super(fm);
            mTabs = tabs;
            mFragments = new Fragment[mTabs.length];

            // Reuse fragments the fragment manager already holds
            try {
                // Any failure here is swallowed and the slots stay empty, so getItem falls back to
                // new fragments.
                List<Fragment> fragments = fm.getFragments();
                if (fragments != null) {
                    for (Fragment f : fragments) {
                        if (f instanceof AllContestsFragment) {
                            setFragment(Tab.LOBBY, f);
                        }

                        if (f instanceof MyContestFragment) {
                            setFragment(Tab.CONTEST, f);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Creates the fragment lazily on first request and caches it, so later sort and filter
            // calls reach the same instance.
            if (mFragments[position] == null) {
                switch (mTabs[position]) {
                    case LOBBY:
                        mFragments[position] = AllContestsFragment.newInstance();
                        break;
                    case CONTEST:
                        mFragments[position] = MyContestFragment.newInstance();
                        break;
                }
            }

            return mFragments[position];
        }

        @Override
        public int getCount() {
            // The count equals the number of tabs, since mFragments is sized from mTabs.
            return mFragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title comes from Tab.toString, which reads the static resources field.
            return mTabs[position].toString();
        }

    }

    /**
     * Inner rather than static so it can read mItems, the pager and the drawer; each row shows one
     * Tab label.
     */
    class DrawerAdapter extends BaseAdapter implements View.OnClickListener {
        private Tab mSelectedTab;

        /**
         * Invalidates only when the selection actually changes, so repeated page events don't
         * redraw the list.
         */
        void setSelected(Tab selectedTab) {
            if (selectedTab != mSelectedTab) {
                mSelectedTab = selectedTab;
                notifyDataSetInvalidated();
            }
        }

        public Tab getSelectedTab() {
            return mSelectedTab;
        }

        @Override
        public int getCount() {
            return mItems.length;
        }

        @Override
        public Object getItem(int position) {
            return mItems[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(LobbyActivity.this).inflate(R.layout.row_drawer, null);
                // The listener is attached once, when the row is created, but the tag is refreshed
                // on every bind, so a recycled row reports its current position.
                convertView.setOnClickListener(this);
            }

            convertView.setTag(position);
            Tab item = (Tab) getItem(position);
            ((TextView) convertView).setText(item.toString());

            View v = convertView;
            TextView tv = (TextView) v;
            // The selected tab gets the theme's primary colour with white text; other rows clear
            // the background and use black text.
            if (item == mSelectedTab) {
                v.setBackgroundColor(ThemeUtil.colorPrimary(LobbyActivity.this, 0));
                tv.setTextColor(Color.WHITE);
            } else {
                v.setBackgroundResource(0);
                tv.setTextColor(Color.BLACK);
            }

            return convertView;
        }

        @Override
        public void onClick(View v) {
            // The tag holds the row position, which is also the pager page because both follow
            // mItems.
            final int position = (Integer) v.getTag();
            vp.setCurrentItem(position);
            dl_navigator.closeDrawer(fl_drawer);
        }
    }

    /**
     * Back closes an open drawer first. Otherwise a signed-out user is sent to login, and a
     * signed-in user has the task moved to the background instead of closing this screen.
     */
    @Override
    public void onBackPressed() {
        if (dl_navigator.isDrawerOpen(Gravity.START)) {
            dl_navigator.closeDrawers();
        } else if (!DataController.getInstance().isSignIn()) {
            ViewController.getViewController().goToLogin();
        } else {
            moveTaskToBack(true);
        }
    }

    /**
     * Fetches the lobby list asynchronously. Without app config it returns before sending
     * anything. On a successful response whose errorMessage is null or missing, the result string
     * is parsed into shared data, the contest view is updated, and when isLobbyInfoReloaded is
     * true the stored filter is reapplied. endRefreshing is called after processing and in
     * onFailure.
     */
    private void getLobby(final boolean isLobbyInfoReloaded) {
        OrderConfiguration orderConfiguration = new OrderConfiguration();

        orderConfiguration.setColumnNumber(11);
        orderConfiguration.setAsc(false);

        final AppConfig appConfig = DataController.getInstance().getAppConfig();
        if (appConfig == null) {
            return;
        }

        final String siteId = String.valueOf(appConfig.getMain().getSiteId());
        // The numeric arguments are fixed values passed unchanged to the service call.
        RestAdapter.getServiceClass(getContext()).getLobby(
                "application/json",
                DataController.getInstance().getSelectedLanguage(),
                "Bearer " + DataController.getInstance().getAccessToken(),
                2,
                0,
                0,
                30,
                siteId,
                orderConfiguration
        ).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        ResponseBody responseBody = response.body();

                        if (responseBody == null) {
                            return;
                        }

                        // The body can be read only once, so it is parsed into a single JSONObject
                        // here.
                        JSONObject responseObject = new JSONObject(responseBody.string());
                        // JSONObject.isNull is true both for a null value and for a missing key,
                        // so either form counts as success.
                        if (responseObject.isNull("errorMessage")) {
                            final String result = responseObject.getString("result");
                            ResponseParser.getInstance().parseLobbyInfo(result);
                            ViewController.getViewController().updateContestView();

                            if (isLobbyInfoReloaded) {
                                filterCurrentFragment();
                            }

                        }
                    } else {
                        // A non-2xx response is only logged; the shared data and views keep their
                        // previous contents.
                        System.out.println("GetLobby Failure error:  " + response.errorBody());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs after both parse errors and successful parsing, so a failed parse still
                // stops the refresh indicator.
                ViewController.getViewController().endRefreshing();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                System.out.println("GetLobby Failure error:  " + t.toString());
                ViewController.getViewController().endRefreshing();
            }
        });
    }

    /**
     * Loads the user's contests with loadCount passed as the count argument. isReset is true from
     * 30 upward, so the first call in onCreate with 30 is a reset. The parsed data goes through
     * parseMyContestInfo, and the view update receives -1 as its second argument.
     */
    public void getMyContest(final boolean isContestInfoReloaded, final int loadCount) {
        final OrderConfiguration orderConfiguration = new OrderConfiguration();

        orderConfiguration.setColumnNumber(4);
        orderConfiguration.setAsc(false);
        final AppConfig appConfig = DataController.getInstance().getAppConfig();
        if (appConfig == null) {
            return;
        }

        final String siteId = String.valueOf(appConfig.getMain().getSiteId());
        // Example: loadCount 30 gives isReset true; loadCount 10 gives false.
        final boolean isReset = loadCount >= 30;
        RestAdapter.getServiceClass(getContext()).getMyLobby(
                "application/json",
                DataController.getInstance().getSelectedLanguage(),
                "Bearer " + DataController.getInstance().getAccessToken(),
                3,
                0,
                0,
                loadCount,
                siteId,
                orderConfiguration.toString()
        ).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        ResponseBody responseBody = response.body();
                        if (responseBody == null) {
                            return;
                        }

                        JSONObject responseObject = new JSONObject(responseBody.string());
                        if (responseObject.isNull("errorMessage")) {
                            final String result = responseObject.getString("result");
                            ResponseParser.getInstance().parseMyContestInfo(result);
                            ViewController.getViewController().updateMyContestView(isReset, -1);

                            if (isContestInfoReloaded) {
                                filterCurrentFragment();
                            }
                        }
                    } else {
                        System.out.println("GetMyContest Failure error:  " + response.errorBody());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ViewController.getViewController().endRefreshing();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                System.out.println("GetMyContest Failure error:  " + t.toString());
                ViewController.getViewController().endRefreshing();
            }
        });
    }

    /**
     * Fetches one more window of the user's contests and appends it to the shared list instead of
     * replacing it. The view update receives the size of the new batch, unlike getMyContest, which
     * passes -1.
     */
    public void updateMyContest(final boolean isContestInfoReloaded, final int loadCount) {
        final OrderConfiguration orderConfiguration = new OrderConfiguration();

        orderConfiguration.setColumnNumber(4);
        orderConfiguration.setAsc(false);
        final AppConfig appConfig = DataController.getInstance().getAppConfig();
        if (appConfig == null) {
            return;
        }

        final String siteId = String.valueOf(appConfig.getMain().getSiteId());
        // Offset is loadCount minus 30 once loadCount reaches 30, else 0. Example: loadCount 45
        // gives offset 15 and isReset true; loadCount 20 gives offset 0 and isReset false.
        final int offset = loadCount >= 30 ? loadCount - 30 : 0;
        final boolean isReset = loadCount >= 30;
        RestAdapter.getServiceClass(getContext()).getMyLobby(
                "application/json; charset=utf-8",
                DataController.getInstance().getSelectedLanguage(),
                "Bearer " + DataController.getInstance().getAccessToken(),
                3,
                0,
                offset,
                loadCount,
                siteId,
                orderConfiguration.toString()
        ).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        ResponseBody responseBody = response.body();
                        if (responseBody == null) {
                            return;
                        }

                        JSONObject responseObject = new JSONObject(responseBody.string());
                        if (responseObject.isNull("errorMessage")) {
                            final String result = responseObject.getString("result");
                            // The parsed batch is appended to DataController's list, and its size
                            // is then passed on to the view update.
                            final List<Contest> contestList = ResponseParser.getInstance().parseContest(result);
                            final List<Contest> myContestsList = DataController.getInstance().getMyContestsList();

                            addIfDoesNotHave(myContestsList, contestList);
                            ViewController.getViewController().updateMyContestView(isReset, contestList.size());

                            if (isContestInfoReloaded) {
                                filterCurrentFragment();
                            }
                        }
                    } else {
                        System.out.println("GetMyContest Failure error:  " + response.errorBody());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ViewController.getViewController().endRefreshing();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                System.out.println("GetMyContest Failure error:  " + t.toString());
                ViewController.getViewController().endRefreshing();
            }
        });
    }

    /**
     * Appends all of newContests to contests and stores the combined list back in DataController;
     * the contests list must allow additions.
     */
    private void addIfDoesNotHave(List<Contest> contests, List<Contest> newContests) {
        contests.addAll(newContests);
        DataController.getInstance().setMyContestsList(contests);
    }

    /**
     * Each tab holds a string resource id, and its label is looked up through the static resources
     * field on every call. Labels therefore follow the resources from the last onCreate or
     * notifyViewUpdate, and that field must be set before any label is read.
     */
    public enum Tab {
        LOBBY(R.string.filter_league_all),
        CONTEST(R.string.my_contests);

        private final int name;

        Tab(int name) {
            this.name = name;
        }

        /**
         * Compares against the localized label, so the result depends on the current language;
         * null never matches.
         */
        public boolean equalsName(String otherName) {
            if (otherName == null) {
                return false;
            }

            return resources.getString(name).equals(otherName);
        }

        @Override
        public String toString() {
            return resources.getString(name);
        }
    }

}
