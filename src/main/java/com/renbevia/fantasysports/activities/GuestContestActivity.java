/*
 * Shows the contest lobby to a user who is not logged in, inside a one-tab pager with a navigation
 * drawer. onCreate sets the locale, builds the views, registers the activity with ViewController
 * and fires a lobby request; a successful reply is parsed by ResponseParser and pushed to the
 * screen through ViewController.updateGuestContestView. Other classes drive the screen by passing
 * the int codes below to performAction. Filter, sort and search choices are forwarded to the
 * current pager fragment through OnChangeListListener or ViewController. The last filter result is
 * kept in mFilterIntent, so it can be re-applied after a lobby reload.
 */
package com.renbevia.fantasysports.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.adapters.AccountViewMain;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.NetworkController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.controllers.ViewUpdater;
import com.renbevia.fantasysports.entities.AppConfig;
import com.renbevia.fantasysports.fragments.AllContestsFragment;
import com.renbevia.fantasysports.interfaces.OnChangeListListener;
import com.renbevia.fantasysports.rest.RestAdapter;
import com.renbevia.fantasysports.rest.models.OrderConfiguration;
import com.renbevia.fantasysports.thirdviews.CustomViewPager;
import com.renbevia.fantasysports.utils.DialogUtils;
import com.renbevia.fantasysports.utils.LocaleHelper;
import com.renbevia.fantasysports.utils.RequestUtils;
import com.renbevia.fantasysports.utils.ResponseParser;
import com.rey.material.util.ThemeUtil;
import com.rey.material.widget.FloatingActionButton;
import com.rey.material.widget.SnackBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuestContestActivity extends AppCompatActivity implements SearchView.OnQueryTextListener,ViewUpdater {

    public enum Tab {
        /**
         * The label is read from the static resources field when the enum class is first
         * initialized, so resources must be assigned before any code touches Tab; onCreate does
         * this just before building mItems. The label is then fixed for the rest of the process.
         */
        COMPETITIONS(resources.getString(R.string.contests_tab_competitions));

        private final String name;

        Tab(String s) {
            name = s;
        }

        /**
         * Returns false for null instead of throwing, because name.equals is only reached for a
         * non-null argument.
         */
        public boolean equalsName(String otherName) {
            return otherName != null && name.equals(otherName);
        }

        public String toString() {
            return this.name;
        }
    }


    // UI handler codes.
    private static final int UPDATE_TABS = 2;    // create tabs maybe modify the existing tabs.
    /**
     * Action codes passed to performAction; the public ones are meant for callers outside this
     * class, while UPDATE_TABS and ANIMATION_START can only be passed from inside it.
     */
    public static final int OPEN_DIALOG_LOGIN = 5;
    public static final int OPEN_CONTEST_DETAILS = 6;
    public static final int ANIMATION_END = 3;
    private static final int ANIMATION_START = 4;
    public static final int SHOW_NO_RESULT = 7;
    public static final int HIDE_NO_RESULT = 8;
    public static final int GET_LOBBY = 9;
    /**
     * Static, so the flag is shared by every instance of this activity; the animation codes flip
     * it before calling showContentOrLoadingIndicator.
     */
    private static boolean contentLoaded;

    /**
     * Matched in onActivityResult to recognise the reply from ContestFilterActivity.
     */
    private final static int FILTER_REQUEST_CODE = 444;

    /**
     * Assigned in onCreate; Tab, initToolbar and openDialogForLogin all read strings through it,
     * so they depend on onCreate having run first.
     */
    public static Resources resources;

    private SnackBar mSnackBar;

    private AccountViewMain mainMenu;

    private CustomViewPager vp;
    private DrawerLayout dl_navigator;
    private FrameLayout fl_drawer;

    // dataset for the main tabs. The strings are defined in string resources.
    private Tab[] mItems;

    /**
     * Replaced wholesale by the UPDATE_TABS action, so never hold on to an old reference.
     */
    private PagerAdapter mPagerAdapter;
    private DrawerAdapter mDrawerAdapter;

    // if the competition page is open a dialog will be shown with login buttons.
    // Is used to prevent the opening of more than one dialog window.
    private boolean dialogIsOpen = false;


    private SearchView searchView;
    private TextView noSearchResultsText;

    /**
     * Holds the last accepted filter selections; it is both relaunched to the filter screen, which
     * lets it start from the previous choices, and read by filterCurrentFragment after a lobby
     * reload. It stays null until the filter screen is first opened.
     */
    private Intent mFilterIntent;

    /**
     * Last sort column chosen from the menu (1 price, 2 points, 3 name); -1 means no sort has been
     * chosen yet.
     */
    private int mSortedBy = -1;
    private boolean mIsAscendingSort = true;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the layout and every string inflated afterwards use the
        // chosen language.
        changeLanguage();
        this.setContentView(R.layout.activity_guest_contest);
        // Must come before the next statement, which first touches Tab and so triggers its static
        // label lookup.
        resources = this.getResources();

        // fill the tabs.
        mItems = new Tab[]{Tab.COMPETITIONS};

        // get views from sources
        dl_navigator = findViewById(R.id.main_dl);

        fl_drawer = findViewById(R.id.main_fl_drawer);
        ListView lv_drawer = findViewById(R.id.main_lv_drawer);

        vp = findViewById(R.id.main_vp);
        mSnackBar = findViewById(R.id.main_sn);
        noSearchResultsText = findViewById(R.id.no_search_results_text);

        // Starts in the not-loaded state; the ANIMATION_START and ANIMATION_END codes toggle it
        // later.
        contentLoaded = false;
        showContentOrLoadingIndicator();


        // create and set tool bar
        initToolbar();

        // create and set drawer navigator
        mDrawerAdapter = new DrawerAdapter();
        lv_drawer.setAdapter(mDrawerAdapter);

        // create and set fragments pager
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), mItems);
        // The adapter holds a single tab, so this limit keeps every page alive and only matters if
        // more tabs are added to mItems.
        vp.setOffscreenPageLimit(4);
        vp.setAdapter(mPagerAdapter);

        mainMenu = new AccountViewMain(fl_drawer,
                                        (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));


        FloatingActionButton createContestButton = findViewById(R.id.guest_create_contest_button);
        AppConfig config = DataController.getInstance().getAppConfig();
        // With no app config the button keeps whatever visibility the layout gives it.
        if(config != null) {
            createContestButton.setVisibility(config.getMain().isCanCreateContest() ? View.VISIBLE : View.GONE);
        }
        createContestButton.setBackgroundColor(getResources().getColor(R.color.green_status));
        createContestButton.setIcon(getResources().getDrawable(R.drawable.plus_icon), true);
        createContestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guests cannot create contests, so a tap only raises the login prompt, and only
                // when a connection is present.
                if(NetworkController.isConnected(true, getContext())) {
                    performAction(OPEN_DIALOG_LOGIN,"");
                }
            }
        });
        ViewController viewController = ViewController.getViewController();
        // Registering here lets code elsewhere reach performAction through ViewController while
        // this screen exists.
        viewController.setGuestContestActivity(this);

        vp.setCurrentItem(0);
        // false means no stored filter is re-applied when the first lobby reply arrives.
        getLobby(false);

        // These three requests run alongside the lobby request; their results are handled inside
        // RequestUtils.
        RequestUtils.getCompetitions(this);
        RequestUtils.getContestTypes(this);
        RequestUtils.getPrizeTypes(this);
    }

    private void changeLanguage(){
        String newLang = DataController.getInstance().getSelectedLanguage();
        // Falls back to the site default language string when the user has not chosen one.
        if(newLang == null){
            newLang = getResources().getString(R.string.site_language);
        }
        LocaleHelper.setLocale(GuestContestActivity.this, newLang);
    }

    private void filterCurrentFragment() {

        // Nothing to re-apply until the filter screen has returned at least one accepted result.
        if (mFilterIntent == null) return;

        // Reads the same extras that onActivityResult stored, so the current fragment gets exactly
        // the last accepted filter; the fragment must implement OnChangeListListener or the cast
        // below throws.
        ArrayList                   filtered_statuses = mFilterIntent.getParcelableArrayListExtra(ContestFilterActivity.FILTERED_STATUSES_LIST);
        ArrayList                   filtered_leagues = mFilterIntent.getParcelableArrayListExtra(ContestFilterActivity.FILTERED_LEAGUES_LIST);
        ArrayList         filtered_contest_type_list = mFilterIntent.getParcelableArrayListExtra(ContestFilterActivity.FILTERED_CONTEST_TYPE_LIST);
        ArrayList          filtered_prize_type_list = mFilterIntent.getParcelableArrayListExtra(ContestFilterActivity.FILTERED_PRIZE_TYPE_LIST);

        String                              entry_fee_minimum    = mFilterIntent.getStringExtra("entry_fee_minimum");
        String                              entry_fee_maximum    = mFilterIntent.getStringExtra("entry_fee_maximum");

        ((OnChangeListListener)mPagerAdapter.getItem(vp.getCurrentItem())).filterContest(filtered_statuses,
                                                                                         filtered_leagues,
                                                                                         filtered_contest_type_list,
                                                                                         filtered_prize_type_list,
                                                                                         entry_fee_minimum,
                                                                                         entry_fee_maximum);

    }

    private void initToolbar() {
        Toolbar tb = findViewById(R.id.main_toolbar);
        setSupportActionBar(tb);

        // Uses the static resources field, so this must run after onCreate has assigned it.
        getSupportActionBar().setTitle(resources.getString(R.string.contest_activity_title));
        ActionBarDrawerToggle adt = new ActionBarDrawerToggle(this, dl_navigator, tb, R.string.drawer_opened, R.string.drawer_closed);

        // The toggle listens to drawer slides, and syncState then draws the drawer indicator to
        // match the drawer's current open or closed state.
        dl_navigator.setDrawerListener(adt);
        getSupportActionBar().setHomeButtonEnabled(true);
        adt.syncState();
    }



    /**
     * Handles the UI action codes; value is not used.
     */

    public void performAction(int action, final String value) {
        // Most branches post their UI work with runOnUiThread, so those codes can come from a
        // background thread; SHOW_NO_RESULT and HIDE_NO_RESULT change a view directly and
        // therefore must be sent from the UI thread. An unknown code does nothing.
        switch (action) {
            case UPDATE_TABS:

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A fresh adapter is built rather than updating the old one; its
                        // constructor picks up any AllContestsFragment already held by the
                        // fragment manager.
                        mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), mItems);
                        vp.setAdapter(mPagerAdapter);
                        mPagerAdapter.notifyDataSetChanged();
                    }
                });
                break;

            case OPEN_DIALOG_LOGIN:
                // The flag is set right away on the calling thread, before the posted dialog
                // shows, so a second request arriving in between is ignored; it stays set until
                // enableClicking clears it.
                if(!dialogIsOpen){
                    // Opens the note for Login and Cancel
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openDialogForLogin();
                        }
                    });
                    dialogIsOpen = true;
                }
                break;

            case ANIMATION_END:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        contentLoaded = true;
                        showContentOrLoadingIndicator();
                    }
                });
                break;

            case ANIMATION_START:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        contentLoaded = false;
                        showContentOrLoadingIndicator();
                    }
                });
                break;
            case OPEN_CONTEST_DETAILS:
                // Set on the calling thread before the UI work is posted; the details screen is
                // opened with only the is_guest extra.
                contentLoaded = true;
                final Intent  intent = new Intent(this, ContestDetailsActivity.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showContentOrLoadingIndicator();
                        intent.putExtra("is_guest",true);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                    }
                });
                break;
            case SHOW_NO_RESULT:
                noSearchResultsText.setVisibility(View.VISIBLE);
                break;
            case HIDE_NO_RESULT:
                noSearchResultsText.setVisibility(View.GONE);
                break;
            case GET_LOBBY:
                // true makes the lobby reply re-apply the stored filter, since fresh lobby data
                // replaces the filtered list.
                getLobby(true);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        mainMenu.enableMenuClicking();
        ViewController viewController = ViewController.getViewController();
        // Registers again on every resume so ViewController's calls reach this instance after the
        // user returns from another screen.
        viewController.setGuestContestActivity(this);
    }


    public void onBackPressed() {
        int crt = vp.getCurrentItem();

        // An open drawer is closed first; otherwise the pager steps back one page, and on the
        // first page, which is always the case with one tab, the activity closes normally.
        if (dl_navigator.isDrawerOpen(GravityCompat.START)) {
            dl_navigator.closeDrawer(fl_drawer);

        } else if (crt == 0) {
            super.onBackPressed();
        } else {
            vp.setCurrentItem(crt - 1);
        }
    }

    private void getLobby(final boolean isAfterFilterRequest){
        // Clears the stored access token before the request, so the lobby call below is built
        // without it.
        DataController.getInstance().setAccessToken(null);
        OrderConfiguration orderConfiguration = new OrderConfiguration();
        orderConfiguration.setColumnNumber(11);
        orderConfiguration.setAsc(false);

        final AppConfig appConfig = DataController.getInstance().getAppConfig();
        // Without app config there is no site id, so no request is made and the screen keeps its
        // current data.
        if(appConfig == null){
            return;
        }
        String siteId = String.valueOf(appConfig.getMain().getSiteId());

        // The order configuration, the empty string and the numeric arguments are passed through
        // unchanged to the lobby service call.
        Call<ResponseBody> call = RestAdapter.getServiceClass(this).getLobby( "application/json", DataController.getInstance().getSelectedLanguage(), "", 2, 0, 0, 30, siteId, orderConfiguration);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if (response.isSuccessful()) {
                        ResponseBody responseBody = response.body();
                        // An empty body or a non-null errorMessage ends the callback silently,
                        // leaving the screen as it was.
                        if (responseBody == null) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(responseBody.string());
                        if (!jsonObject.isNull("errorMessage")) {
                            return;
                        }

                        ResponseParser responseParser = ResponseParser.getInstance();
                        // The result field is handed over as a raw string; the parsed lobby data
                        // is then drawn by the ViewController update that follows.
                        responseParser.parseLobbyInfo(jsonObject.getString("result"));
                        ViewController viewController = ViewController.getViewController();
                        viewController.updateGuestContestView();
                        // Filtering runs after the view update so it works on the newly loaded
                        // list rather than being overwritten by it.
                        if(isAfterFilterRequest){
                            filterCurrentFragment();
                        }
                    } else {
                        // A non-success HTTP status is only logged; parse errors in the try block
                        // are printed the same way, so the user sees no error.
                        System.out.println("GetLobby Failure onGuest error:  " + response.errorBody());
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                System.out.println("GetLobby Failure onGuest error:  " + t.toString());
            }

        });

    }

    /**
     * Opens a dialog informing the user he/she has to log in in order to see the details
     */
    private void openDialogForLogin() {
        // Shows a login prompt with Login and Cancel buttons; dialogIsOpen stays set until
        // enableClicking is called.
        DialogUtils.showInfoDialog(getSupportFragmentManager(), resources.getString(R.string.lineups_info_please_login), resources.getString(R.string.note_btn_login), resources.getString(R.string.note_btn_cancel), true);
    }


    public void enableClicking() {
        // Clears the guard so the next OPEN_DIALOG_LOGIN shows the dialog again.
        dialogIsOpen = false;
    }


    /**
     * Caches one fragment per tab in mFragments so the activity's direct getItem calls for filter
     * and sort reach the same instance the pager shows.
     */
    private static class PagerAdapter extends FragmentStatePagerAdapter {
        Tab mTabs[];
        Fragment mFragments[];

        PagerAdapter(FragmentManager fm, Tab[] t) {
            super(fm);

            mTabs = t;
            mFragments = new Fragment[mTabs.length];


            try
            {
                // After the activity is recreated the fragment manager may still hold the
                // displayed AllContestsFragment; reusing it avoids building a second instance that
                // filter and sort calls would reach instead of the visible one.
                List<Fragment> active = fm.getFragments();

                if(active != null)
                {
                    for(Fragment f : active)
                    {
                        if(f instanceof AllContestsFragment)
                        {
                            setFragment(f);
                        }
                    }
                }
            } catch(Exception e) {
                e.getMessage();
            }
        }

        private void setFragment(Fragment f)
        {
            // Finds the index of the COMPETITIONS tab; if several AllContestsFragments are found,
            // the last one stored wins.
            int i = 0;
            for(i = 0; i < mTabs.length; i++)
            {
                if(mTabs[i] == Tab.COMPETITIONS)
                    break;
            }

            // no competitions tab to attach the fragment to
            if(i >= mTabs.length)
                return;

            mFragments[i] = f;
        }

        @Override
        public Fragment getItem(int pos) {
            // Fragments are created lazily and then cached, so repeated calls return the same
            // object.
            if(mFragments[pos] == null)
            {
                switch(mTabs[pos])
                {
                    case COMPETITIONS:
                        mFragments[pos] = AllContestsFragment.newInstance();
                        break;
                }
            }

            return mFragments[pos];
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            // Upper-cases the tab label using the device's default locale.
            return mTabs[pos].toString().toUpperCase();
        }

        @Override
        public int getCount() {
            // Equals the tab count, because the constructor sizes mFragments from mTabs.
            return mFragments.length;
        }
    }


    /**
     * Lists the tabs in the drawer; tapping a row moves the pager to that tab and closes the
     * drawer.
     */
    class DrawerAdapter extends BaseAdapter implements View.OnClickListener {
        private Tab mSelectedTab;

        void setSelected(Tab tab) {
            // Only a real change triggers a redraw of the list.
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
            return mItems.length;
        }

        @Override
        public Object getItem(int position) {
            return mItems[position];
        }


        @Override
        public long getItemId(int position) {
            // Every row reports id 0; rows are told apart by the position stored in their tag.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                // The row layout's root must be a TextView, since getView casts the row itself to
                // TextView.
                convertView = LayoutInflater.from(GuestContestActivity.this).inflate(R.layout.row_drawer, null);
                convertView.setOnClickListener(this);
            }

            // Set on every bind, not only when inflating, because recycled rows are reused at
            // other positions.
            convertView.setTag(position);

            Tab item = (Tab) getItem(position);
            ((TextView) convertView).setText(item.toString());

            // The selected tab gets a primary-colour background with white text; other rows return
            // to no background and black text.
            if (item == mSelectedTab) {
                convertView.setBackgroundColor(ThemeUtil.colorPrimary(GuestContestActivity.this, 0));
                ((TextView) convertView).setTextColor(0xFFFFFFFF);

            } else {
                convertView.setBackgroundResource(0);
                ((TextView) convertView).setTextColor(0xFF000000);
            }

            return convertView;
        }


        @Override
        public void onClick(View v) {
            // The tag holds the position written in getView, which equals the pager index because
            // both adapters read the same mItems array.
            int i = (Integer) v.getTag();


            vp.setCurrentItem(i);
            dl_navigator.closeDrawer(fl_drawer);
        }
    }

    // This screen has no loading indicator to toggle.
    private static void showContentOrLoadingIndicator(){
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only an accepted result from the filter screen is handled; a cancelled filter keeps the
        // previous selections.
        if (requestCode == FILTER_REQUEST_CODE && resultCode == RESULT_OK) {

            ArrayList                   filtered_statuses = data.getParcelableArrayListExtra(ContestFilterActivity.FILTERED_STATUSES_LIST);
            ArrayList                   filtered_leagues = data.getParcelableArrayListExtra(ContestFilterActivity.FILTERED_LEAGUES_LIST);

            ArrayList           filtered_contest_type_list = data.getParcelableArrayListExtra(ContestFilterActivity.FILTERED_CONTEST_TYPE_LIST);
            ArrayList          filtered_prize_type_list = data.getParcelableArrayListExtra(ContestFilterActivity.FILTERED_PRIZE_TYPE_LIST);

            String                              entry_fee_minimum    = data.getStringExtra("entry_fee_minimum");
            String                              entry_fee_maximum    = data.getStringExtra("entry_fee_maximum");



            // The selections are copied into mFilterIntent so the next filter launch starts from
            // them and a GET_LOBBY reload can re-apply them.
            if (mFilterIntent == null) mFilterIntent = new Intent(this, ContestFilterActivity.class);

            mFilterIntent.putParcelableArrayListExtra(ContestFilterActivity.FILTERED_STATUSES_LIST, filtered_statuses);
            mFilterIntent.putParcelableArrayListExtra(ContestFilterActivity.FILTERED_LEAGUES_LIST, filtered_leagues);
            mFilterIntent.putParcelableArrayListExtra(ContestFilterActivity.FILTERED_CONTEST_TYPE_LIST, filtered_contest_type_list);
            mFilterIntent.putParcelableArrayListExtra(ContestFilterActivity.FILTERED_PRIZE_TYPE_LIST, filtered_prize_type_list);

            mFilterIntent.putExtra("entry_fee_minimum", entry_fee_minimum);
            mFilterIntent.putExtra("entry_fee_maximum", entry_fee_maximum);

            ((OnChangeListListener) mPagerAdapter.getItem(vp.getCurrentItem())).filterContest(filtered_statuses,filtered_leagues,filtered_contest_type_list,filtered_prize_type_list,entry_fee_minimum,entry_fee_maximum);

        }
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Collapses an open search field when leaving the screen.
        if(searchView != null && !searchView.isIconified()){
            searchView.setIconified(true);
        }

    }

    //-------------SearchView-------------------------------------------------------------------------

    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        // Reuses a shared menu resource; the points sort is hidden on this screen.
        inflater.inflate(R.menu.menu_players_list, menu);

        MenuItem item = menu.findItem(R.id.action_search);

        MenuItem menuItem = menu.findItem(R.id.by_points);
        menuItem.setVisible(false);

        // The activity listens to the search field, so each typed character reaches
        // onQueryTextChange.
        searchView = (SearchView) item.getActionView();

        searchView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        searchView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        searchView.setOnQueryTextListener(this);

        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each sort item toggles its own check state: ascending is true when the item was
        // unchecked. For example, a first tap on by_name sorts column 3 ascending and checks the
        // item; a second tap sorts descending and unchecks it.
        if (item.getItemId() == R.id.by_price) {

            mSortedBy = 1;
            mIsAscendingSort = !item.isChecked();
            ((OnChangeListListener)mPagerAdapter.getItem(vp.getCurrentItem())).sort(1,mIsAscendingSort);
            item.setChecked(!item.isChecked());

        }if (item.getItemId() == R.id.by_points) {

            mSortedBy = 2;
            mIsAscendingSort = !item.isChecked();
            ((OnChangeListListener)mPagerAdapter.getItem(vp.getCurrentItem())).sort(2,mIsAscendingSort);
            item.setChecked(mIsAscendingSort);
        }else
        if (item.getItemId() == R.id.by_name) {

            mSortedBy = 3;
            mIsAscendingSort = !item.isChecked();
            ((OnChangeListListener)mPagerAdapter.getItem(vp.getCurrentItem())).sort(3,mIsAscendingSort);
            item.setChecked(mIsAscendingSort);
        } else

        if (item.getItemId() == R.id.action_filter) {
            // The same intent is reused so the filter screen receives the previous selections as
            // its extras.
            if (mFilterIntent == null) {
                mFilterIntent = new Intent(GuestContestActivity.this, ContestFilterActivity.class);
            }
            startActivityForResult(mFilterIntent, FILTER_REQUEST_CODE);
        }
        return true;
    }

    public SnackBar getSnackBar() {
        return mSnackBar;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Sends the query on every keystroke to the competitions fragment through ViewController;
        // returning false keeps SearchView's default handling.
        ViewController.getViewController().competitionsFragmentSearch(newText);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting adds nothing beyond the live filtering that already ran in onQueryTextChange.
        return false;
    }

    @Override
    public void notifyViewUpdate() {

    }

    @Override
    public void showToast(String msg) {
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public Context getContext() {
        // Returns the activity itself; the create-contest button passes it to NetworkController
        // for the connection check.
        return this;
    }

}
