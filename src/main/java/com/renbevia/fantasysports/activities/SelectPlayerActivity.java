/*
 * Lets the user pick players for a lineup on a pager of PlayerFragment pages, one per position or
 * tier. onCreate reads the lineup lists from the launching intent by game style and sport id,
 * merges the chosen players into selectedAllPlayerList and builds the tab array mItems. Pages
 * report each pick or drop through onListFragmentInteraction, which updates the matching list, may
 * jump to the next tab and refreshes the salary footer. When the merged count reaches mMaxCount,
 * or the back arrow is tapped, saveStates returns the lists under the same keys. Search text, sort
 * choice and filter values are kept in fields and replayed on each newly selected page.
 */
package com.renbevia.fantasysports.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
import com.renbevia.fantasysports.controllers.LineupController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.controllers.ViewUpdater;
import com.renbevia.fantasysports.entities.GameStyles;
import com.renbevia.fantasysports.entities.LineupPlayer;
import com.renbevia.fantasysports.entities.lineupSchemes.FormationsItem;
import com.renbevia.fantasysports.fragments.selectPlayerFragments.PlayerFragment;
import com.renbevia.fantasysports.interfaces.OnChangeListListener;
import com.renbevia.fantasysports.interfaces.OnListFragmentInteractionListener;
import com.renbevia.fantasysports.thirdviews.CustomViewPager;
import com.renbevia.fantasysports.utils.PlayerUtils;
import com.rey.material.app.ToolbarManager;
import com.rey.material.util.ThemeUtil;
import com.rey.material.widget.SnackBar;
import com.rey.material.widget.TabPageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pages call back through OnListFragmentInteractionListener for picks, player counts and info
 * pages. ViewUpdater lets ViewController reach this screen through performAction, getContext and
 * the message hooks. Typing in the SearchView is routed out to ViewController rather than straight
 * to a page.
 */
public class SelectPlayerActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, ViewUpdater, OnListFragmentInteractionListener {

    /**
     * Action codes switched on in performAction. UPDATE_VIEW posts an empty task to the UI thread,
     * and PLAYER_SEARCH forwards the text to the current page.
     */
    public final static int UPDATE_VIEW = 1;
    public final static int PLAYER_SEARCH = 3;

    /**
     * Ties the filter screen launched from the menu to its result in onActivityResult; results
     * with any other request code are ignored there.
     */
    private final static int PLAYER_FILTER_REQUEST_CODE = 5;

    /**
     * Intent extra keys read in onCreate and openPlayerInfoPage. The value under EXTRA_PLAYER_TYPE
     * must be a LineupPlayer.PositionTypes, since onCreate casts it directly and any other type
     * fails the cast.
     */
    public static String EXTRA_PLAYER_TYPE = "player_type";
    public static String EXTRA_GAME_STYLE = "game_style_id";
    public static String EXTRA_CONTEST_ID = "contest_id";
    public static int REQUEST_CODE = 1;
    /**
     * Slot index read in onCreate into mSelectedPosition. A missing value gives -1, so the first
     * pick goes to the first empty slot.
     */
    public final static String EXTRA_PLAYER_POSITION = "player_position";

    /**
     * Tab to open first. It stays ALL only when the intent has no extras at all; with extras but
     * no type key it becomes null, no branch in goToSelectedTubByPosition matches, and the pager
     * stays on page 0.
     */
    private LineupPlayer.PositionTypes selectedType = LineupPlayer.PositionTypes.ALL;
    private ToolbarManager mToolbarManager;
    /**
     * Slot to overwrite on the next pick in the fantasy heroes and express classic styles. It
     * starts at 0, so an intent with no extras makes the first pick replace slot 0. After the
     * first pick it is set to -1 and later picks fill the first empty slot.
     */
    private int mSelectedPosition = 0;

    /**
     * Tab order of the pager. Index positions matter: goToSelectedTubByPosition, the drawer rows
     * and PagerAdapter all address tabs by their index in this array.
     */
    private Tab[] mItems;
    private CustomViewPager vp;
    private PagerAdapter mPagerAdapter;

    private SnackBar mSnackBar;
    private DrawerAdapter mDrawerAdapter;

    /**
     * Every player currently chosen, across all positions and substitutes. Its size is compared
     * with mMaxCount to end the screen, it feeds the salary footer, and this same list object is
     * the one handed to LineupController in onCreate.
     */
    private List<LineupPlayer> selectedAllPlayerList;

    /**
     * Per-position lists read from the intent. Only the group for the active game style and sport
     * id is read; the others stay null, so code touching them must sit under the same style and
     * sport checks. saveStates writes each back under the key it was read from.
     */
    private List<LineupPlayer> gkPlayerList;
    private List<LineupPlayer> dfPlayerList;
    private List<LineupPlayer> mfPlayerList;
    private List<LineupPlayer> fwPlayerList;

    private List<LineupPlayer> qbPlayers;
    private List<LineupPlayer> rbPlayers;
    private List<LineupPlayer> tePlayers;
    private List<LineupPlayer> dfstmPlayers;
    private List<LineupPlayer> flexPlayers;
    private List<LineupPlayer> wrPlayers;

    private List<LineupPlayer> pgPlayerList;
    private List<LineupPlayer> sgPlayerList;
    private List<LineupPlayer> cPlayerList;
    private List<LineupPlayer> sfPlayerList;
    private List<LineupPlayer> pfPlayerList;

    private List<LineupPlayer> b1PlayerList;
    private List<LineupPlayer> b2PlayerList;
    private List<LineupPlayer> b3PlayerList;
    private List<LineupPlayer> ssPlayerList;
    private List<LineupPlayer> _pPlayerList;
    private List<LineupPlayer> _cPlayerList;
    private List<LineupPlayer> ofPlayerList;

    private List<LineupPlayer> dPlayerList;
    private List<LineupPlayer> wPlayerList;
    private List<LineupPlayer> gPlayerList;
    private List<LineupPlayer> __cPlayerList;

    /**
     * Place lists for the pick'em and fixed-size styles. Their entries are placeholders until
     * picked: onCreate skips entries whose isEmpty is true, and a pick overwrites a place instead
     * of appending, so the list length does not change.
     */
    private List<LineupPlayer> pickEmList;
    private List<LineupPlayer> expressClassicList;
    private List<LineupPlayer> fantasyHeroesPlayers;

    /**
     * Substitutes for sport id 1. A pick whose position list is already at the formation count
     * lands here, limited per position type by the formation's sub counts through
     * getPLayerCountByType.
     */
    private List<LineupPlayer> subPlayerList;

    /**
     * Static because the Tab constants read it in their constructors. onCreate sets it before
     * mItems first touches Tab; the labels are then fixed for as long as the enum stays loaded,
     * even if a later instance of this activity gets other resources.
     */
    private static Resources resources;
    private int sportId;
    /**
     * Game style id from the intent, or -1 when absent. It selects the list fields, the tab array,
     * the max count and the footer visibility, and is passed on to every PlayerFragment.
     */
    private int mGameStyle;
    private LineupController lineupController;

    /**
     * Created on the first filter tap and then reused. Besides launching PlayerFilterActivity it
     * stores the last accepted filter values as extras, so the filter screen reopens with them and
     * filterCurrentFragment reads them back. While it is null, filtering is off.
     */
    private Intent mFilterIntent;
    /**
     * Last query typed in the search view, replayed on each newly selected page; while it is empty
     * nothing is replayed.
     */
    private String mLastSearchedText = "";

    /**
     * Sort key chosen from the menu: -1 for none, 1 for the price item, 2 for points, 3 for name.
     * Replayed together with mIsAscendingSort on each newly selected page.
     */
    private int mSortedBy = -1;
    private boolean mIsAscendingSort = true;

    private TextView mAvgTxt;
    private TextView mRemainingSalaryTxt;
    /**
     * Number of picks that completes the lineup and closes the screen. onCreate overwrites this
     * default per style or sport, and addToEmptyPlace also uses it as the number of places to
     * scan.
     */
    private int mMaxCount = 15;

    /**
     * Steps must run in this order: resources before any Tab use, the lists and mItems before
     * initViewPager builds the adapter, the pager before goToSelectedTubByPosition moves it, and
     * the merged list before initBottomLayer computes the footer.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_player);
        resources = DataController.getResources();
        lineupController = DataController.getInstance().getLineupController();
        selectedAllPlayerList = new ArrayList<>();
        sportId = DataController.getInstance().getSelectedSportId();
        // A missing extra yields -1, which is then compared with the style ids like any other
        // value.
        mGameStyle = getIntent().getIntExtra(EXTRA_GAME_STYLE, -1);
        // Fantasy heroes uses a fixed list of slots; only slots whose isEmpty is false count as
        // chosen, and three picks complete it.
        if (mGameStyle == GameStyles.FantasyHeroes.getId()) {
            fantasyHeroesPlayers = getIntent().getParcelableArrayListExtra("fantasyHeroesList");

            for (LineupPlayer lineupPlayer : fantasyHeroesPlayers) {
                if (!lineupPlayer.isEmpty()) {
                    selectedAllPlayerList.add(lineupPlayer);
                }
            }
            mMaxCount = 3;
        } else if (mGameStyle == GameStyles.ExpressPickEm.getId() || mGameStyle == GameStyles.PickEm.getId()) {
            // Both pick'em styles share one list whose place index is the tier number; only places
            // whose isEmpty is false are counted as chosen.
            pickEmList = getIntent().getParcelableArrayListExtra("pickEmList");
            for (LineupPlayer player : pickEmList) {
                player.setTierNumber(player.getTierNumber());
                if (!player.isEmpty()) {
                    selectedAllPlayerList.add(player);
                }

            }
            // ExpressPickEm completes at 5 picks and PickEm at 7, one pick per tier tab: T0 to T4
            // and T0 to T6 below.
            if (mGameStyle == GameStyles.ExpressPickEm.getId()) {
                mMaxCount = 5;
            } else {
                mMaxCount = 7;
            }
        } else if (mGameStyle == GameStyles.ExpressClassic.getId()) {
            expressClassicList = getIntent().getParcelableArrayListExtra("expressClassicList");

            // Express classic also uses fixed slots and completes at five picks. Each entry's
            // current type is refreshed from its position id before the empty entries are skipped.
            for (LineupPlayer lineupPlayer : expressClassicList) {
                lineupPlayer.updateCurrType(lineupPlayer.getPositionId());
                if (!lineupPlayer.isEmpty()) {
                    selectedAllPlayerList.add(lineupPlayer);
                }
            }

            mMaxCount = 5;

        } else {
            // Classic styles keep one list per position holding only picked players. The lists are
            // added whole, with no isEmpty check, and their sizes are later compared with the
            // formation counts in onListFragmentInteraction.
            if (sportId == 1) {
                gkPlayerList = getIntent().getParcelableArrayListExtra("gkList");//gk
                dfPlayerList = getIntent().getParcelableArrayListExtra("dfList");//df
                mfPlayerList = getIntent().getParcelableArrayListExtra("mfList");//mf
                fwPlayerList = getIntent().getParcelableArrayListExtra("fwList");//fw
                subPlayerList = getIntent().getParcelableArrayListExtra("subList");//sub
                selectedAllPlayerList.addAll(gkPlayerList);
                selectedAllPlayerList.addAll(dfPlayerList);
                selectedAllPlayerList.addAll(mfPlayerList);
                selectedAllPlayerList.addAll(fwPlayerList);
                selectedAllPlayerList.addAll(subPlayerList);

                // For sport id 1 the merged list holds both starters and the sub list, so
                // substitutes count toward the fifteen picks that complete it.
                mMaxCount = 15;
            } else if (sportId == 2) {

                dfstmPlayers = getIntent().getParcelableArrayListExtra("dfstmList");
                tePlayers = getIntent().getParcelableArrayListExtra("teList");
                flexPlayers = getIntent().getParcelableArrayListExtra("flexList");
                wrPlayers = getIntent().getParcelableArrayListExtra("wrList");
                qbPlayers = getIntent().getParcelableArrayListExtra("qbList");
                rbPlayers = getIntent().getParcelableArrayListExtra("rbList");

                selectedAllPlayerList.addAll(dfstmPlayers);
                selectedAllPlayerList.addAll(tePlayers);
                selectedAllPlayerList.addAll(flexPlayers);
                selectedAllPlayerList.addAll(wrPlayers);
                selectedAllPlayerList.addAll(qbPlayers);
                selectedAllPlayerList.addAll(rbPlayers);

                mMaxCount = 9;

            } else if (sportId == 3) {
                pgPlayerList = getIntent().getParcelableArrayListExtra("pgList");//pg
                sgPlayerList = getIntent().getParcelableArrayListExtra("sgList");//sg
                cPlayerList = getIntent().getParcelableArrayListExtra("cList");//c
                pfPlayerList = getIntent().getParcelableArrayListExtra("pfList");//pf
                sfPlayerList = getIntent().getParcelableArrayListExtra("sfList");//sf
                selectedAllPlayerList.addAll(pgPlayerList);
                selectedAllPlayerList.addAll(sgPlayerList);
                selectedAllPlayerList.addAll(cPlayerList);
                selectedAllPlayerList.addAll(pfPlayerList);
                selectedAllPlayerList.addAll(sfPlayerList);

                mMaxCount = 9;

            } else if (sportId == 4) {
                ofPlayerList = getIntent().getParcelableArrayListExtra("ofList");
                ssPlayerList = getIntent().getParcelableArrayListExtra("ssList");
                b2PlayerList = getIntent().getParcelableArrayListExtra("b2List");
                b3PlayerList = getIntent().getParcelableArrayListExtra("b3List");
                _pPlayerList = getIntent().getParcelableArrayListExtra("_pList");
                b1PlayerList = getIntent().getParcelableArrayListExtra("b1List");
                _cPlayerList = getIntent().getParcelableArrayListExtra("_cList");
                selectedAllPlayerList.addAll(ofPlayerList);
                selectedAllPlayerList.addAll(ssPlayerList);
                selectedAllPlayerList.addAll(b2PlayerList);
                selectedAllPlayerList.addAll(b3PlayerList);
                selectedAllPlayerList.addAll(_pPlayerList);
                selectedAllPlayerList.addAll(b1PlayerList);
                selectedAllPlayerList.addAll(_cPlayerList);

                mMaxCount = 10;

            } else if (sportId == 5) {
                __cPlayerList = getIntent().getParcelableArrayListExtra("__cList");//c
                wPlayerList = getIntent().getParcelableArrayListExtra("wList");
                dPlayerList = getIntent().getParcelableArrayListExtra("dList");
                gPlayerList = getIntent().getParcelableArrayListExtra("gList");
                selectedAllPlayerList.addAll(__cPlayerList);
                selectedAllPlayerList.addAll(wPlayerList);
                selectedAllPlayerList.addAll(dPlayerList);
                selectedAllPlayerList.addAll(gPlayerList);

                mMaxCount = 9;

            }
        }
        // The list is passed before the pager builds any page; later adds and removes in this
        // activity act on this same object.
        lineupController.setSelectedAllPlayerList(selectedAllPlayerList);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            selectedType = (LineupPlayer.PositionTypes) extras.get(EXTRA_PLAYER_TYPE);
            mSelectedPosition = getIntent().getIntExtra(EXTRA_PLAYER_POSITION, -1);
            System.out.println("selectedType: " + selectedType);
        }

        // Pick'em styles get one tab per tier and no ALL tab. Every other style, fantasy heroes
        // included, uses the sport's position tabs. If sportId matches none of the five ids,
        // mItems stays null.
        if (mGameStyle == GameStyles.ExpressPickEm.getId()) {
            mItems = new Tab[]{Tab.T0, Tab.T1, Tab.T2, Tab.T3, Tab.T4};
        } else if (mGameStyle == GameStyles.PickEm.getId()) {
            mItems = new Tab[]{Tab.T0, Tab.T1, Tab.T2, Tab.T3, Tab.T4, Tab.T5, Tab.T6};
        } else {
            if (sportId == 1)//soccer
            {
                mItems = new Tab[]{Tab.ALL, Tab.GK, Tab.DF, Tab.MF, Tab.FW};
            } else if (sportId == 2)//Nfl
            {
                // Express classic with sport id 2 drops FLEX, so WR, QB and RB sit one index lower
                // than in the full array; goToSelectedTubByPosition looks those three up by name
                // to cope with this.
                if (mGameStyle == GameStyles.ExpressClassic.getId()) {
                    mItems = new Tab[]{Tab.ALL, Tab.DFSTM, Tab.TE, Tab.WR, Tab.QB, Tab.RB};
                } else {
                    mItems = new Tab[]{Tab.ALL, Tab.DFSTM, Tab.TE, Tab.FLEX, Tab.WR, Tab.QB, Tab.RB};
                }

            } else if (sportId == 3)//NBA
            {

                mItems = new Tab[]{Tab.ALL, Tab.PG, Tab.SG, Tab.C, Tab.PF, Tab.SF};
            } else if (sportId == 4)//Mlb
            {
                mItems = new Tab[]{Tab.ALL, Tab.OF, Tab.SS, Tab.B2, Tab.B3, Tab._P, Tab.B1, Tab._C};
            } else if (sportId == 5)//NHL
            {
                mItems = new Tab[]{Tab.ALL, Tab.__C, Tab.W, Tab.D, Tab.G};
            }
        }

        // Registers this activity with ViewController before the pager and toolbar are set up.
        ViewController.getViewController().setSelectPlayerActivity(this);
        // initViewPager needs mItems, and goToSelectedTubByPosition needs the pager it creates.
        initViewPager();
        initToolbar();
        goToSelectedTubByPosition(selectedType);
        initBottomLayer();
    }

    /**
     * Recomputes the salary footer from the salary cap and every chosen player. The three styles
     * without a footer return first, since initBottomLayer hides it for them.
     * PlayerUtils.getAvgSalary receives the remaining salary, the pick count and mMaxCount, and
     * its string is shown as is; the remaining salary is shown with a dollar sign after it.
     */
    private void updateBottomLayer() {
        if (mGameStyle == GameStyles.ExpressPickEm.getId() || mGameStyle == GameStyles.FantasyHeroes.getId() || mGameStyle == GameStyles.PickEm.getId()) {
            return;
        }

        int remainingSalary = PlayerUtils.getRemainingSalary(lineupController.getSalaryCap(), selectedAllPlayerList);
        String salary = remainingSalary + "$";
        String avgString = PlayerUtils.getAvgSalary(remainingSalary, selectedAllPlayerList.size(), mMaxCount);

        mAvgTxt.setText(avgString);
        mRemainingSalaryTxt.setText(salary);
    }

    /**
     * Looks up the two footer text views before the first update, since updateBottomLayer writes
     * to them without a null check.
     */
    private void initBottomLayer() {
        mAvgTxt = findViewById(R.id.avg_txt);
        mRemainingSalaryTxt = findViewById(R.id.remaining_salary_txt);
        if (mGameStyle == GameStyles.ExpressPickEm.getId() || mGameStyle == GameStyles.FantasyHeroes.getId() || mGameStyle == GameStyles.PickEm.getId()) {
            findViewById(R.id.bottom_info_layout).setVisibility(View.GONE);

        }
        updateBottomLayer();
    }

    /**
     * Wires the pager, its tab strip and the page-change listener. The adapter gets mItems and the
     * game style; the drawer adapter is created here so page changes can move its highlight.
     */
    private void initViewPager() {
        vp = findViewById(R.id.main_vp);
        mSnackBar = findViewById(R.id.main_sn);
        TabPageIndicator indicator = findViewById(R.id.main_tpi);
        mDrawerAdapter = new DrawerAdapter();
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), mItems, mGameStyle);
        vp.setAdapter(mPagerAdapter);
        indicator.setViewPager(vp);

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Each page keeps its own list, so the newly selected page gets the stored filter
            // first, then the sort, then the search text. getItem hands back the fragment cached
            // in mFragments, building it first if needed.
            @Override
            public void onPageSelected(int position) {
                mDrawerAdapter.setSelected(mItems[position]);
                // Any open snackbar is closed when the page changes.
                mSnackBar.dismiss();
                filterCurrentFragment();


                // -1 means no sort has been chosen yet, so there is nothing to replay.
                if (mSortedBy != -1) {
                    ((OnChangeListListener) mPagerAdapter.getItem(vp.getCurrentItem())).sort(mSortedBy, mIsAscendingSort);
                }

                // An empty query is not replayed, so pages never receive search with an empty
                // string from here.
                if (!TextUtils.isEmpty(mLastSearchedText)) {
                    ((OnChangeListListener) mPagerAdapter.getItem(vp.getCurrentItem())).search(mLastSearchedText);
                }
            }

            // Runs on every scroll state change, whether idle, dragging or settling, and notifies
            // the current page each time.
            @Override
            public void onPageScrollStateChanged(int state) {
                ((OnChangeListListener) mPagerAdapter.getItem(vp.getCurrentItem())).notifyFragment();
            }
        });
    }

    /**
     * Turns off the full-screen extract editor and text suggestions for the search box and routes
     * its text events to this activity.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_players_list, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        searchView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        searchView.setOnQueryTextListener(this);
        return true;
    }

    /**
     * Each sort item toggles: the direction is the negation of the item's checked state, and the
     * item is then checked when ascending. Example: a first tap on the unchecked price item sorts
     * ascending and checks it; a second tap sorts descending and unchecks it. The direction field
     * is shared but each item keeps its own check, so switching key takes the new item's state.
     * Only the current page is sorted now; others get it when selected. Every item returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.by_price) {
            mSortedBy = 1;
            mIsAscendingSort = !item.isChecked();
            ((OnChangeListListener) mPagerAdapter.getItem(vp.getCurrentItem())).sort(1, mIsAscendingSort);
            item.setChecked(mIsAscendingSort);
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
            // The same intent object is launched each time, so the values stored into it by
            // onActivityResult reach the filter screen as its starting extras.
            if (mFilterIntent == null) {
                mFilterIntent = new Intent(SelectPlayerActivity.this, PlayerFilterActivity.class);
            }
            startActivityForResult(mFilterIntent, PLAYER_FILTER_REQUEST_CODE);
        }
        return true;
    }

    /**
     * Only an OK result from the filter screen is handled. The five values are copied into
     * mFilterIntent so the next launch and later page changes reuse them, then the current page is
     * filtered; other pages are filtered when they become current. If mFilterIntent is null here,
     * the values are not kept and filterCurrentFragment returns at once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PLAYER_FILTER_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> filteredTeams = data.getStringArrayListExtra(PlayerFilterActivity.FILTERED_TEAMS);
                String maxPoint = data.getStringExtra(PlayerFilterActivity.MAX_POINT);
                String minPoint = data.getStringExtra(PlayerFilterActivity.MIN_POINT);
                String minPrice = data.getStringExtra(PlayerFilterActivity.MIN_PRICE);
                String maxPrice = data.getStringExtra(PlayerFilterActivity.MAX_PRICE);
                if (mFilterIntent != null) {
                    mFilterIntent.putStringArrayListExtra(PlayerFilterActivity.FILTERED_TEAMS, filteredTeams);
                    mFilterIntent.putExtra(PlayerFilterActivity.MAX_POINT, maxPoint);
                    mFilterIntent.putExtra(PlayerFilterActivity.MIN_POINT, minPoint);
                    mFilterIntent.putExtra(PlayerFilterActivity.MAX_PRICE, maxPrice);
                    mFilterIntent.putExtra(PlayerFilterActivity.MIN_PRICE, minPrice);
                }
                filterCurrentFragment();
            }
        }
    }

    /**
     * Applies the stored filter to the current page only, and does nothing before the first filter
     * tap. Values never set on the intent come through as null. The call passes the price bounds
     * first, then the point bounds, then the team list.
     */
    private void filterCurrentFragment() {
        if (mFilterIntent == null) {
            return;
        }

        ArrayList<String> filteredTeams = mFilterIntent.getStringArrayListExtra(PlayerFilterActivity.FILTERED_TEAMS);
        String maxPoint = mFilterIntent.getStringExtra(PlayerFilterActivity.MAX_POINT);
        String minPoint = mFilterIntent.getStringExtra(PlayerFilterActivity.MIN_POINT);
        String minPrice = mFilterIntent.getStringExtra(PlayerFilterActivity.MIN_PRICE);
        String maxPrice = mFilterIntent.getStringExtra(PlayerFilterActivity.MAX_PRICE);
        ((OnChangeListListener) mPagerAdapter.getItem(vp.getCurrentItem())).filterPlayer(minPrice, maxPrice, minPoint, maxPoint, filteredTeams);
    }

    /**
     * Sets the toolbar as the action bar with a localized title and a back arrow. Tapping the
     * navigation icon runs saveStates, which sets the result and finishes, before onBackPressed.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(resources.getString(R.string.players));
        mToolbarManager = new ToolbarManager(getDelegate(), toolbar, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), toolbar, null) {
            @Override
            public void onNavigationClick() {
                saveStates();
                onBackPressed();
            }

            // The icon counts as back whenever the toolbar's current group is not the main group,
            // in addition to the base rule.
            @Override
            public boolean isBackState() {

                return super.isBackState() || mToolbarManager.getCurrentGroup() != R.id.tb_group_main;
            }

            // Drawer sliding progress is synced only while the main group is shown.
            @Override
            protected boolean shouldSyncDrawerSlidingProgress() {
                return super.shouldSyncDrawerSlidingProgress() && mToolbarManager.getCurrentGroup() == R.id.tb_group_main;
            }
        });
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
    }

    /**
     * Satisfies ViewUpdater by returning this activity as the context.
     */
    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Writes back the same lists, under the same keys, that onCreate read, so the caller sees
     * every pick and removal made here, since the lists were changed in place. The casts hold
     * because getParcelableArrayListExtra is declared to return ArrayList. The result code set
     * here is RESULT_OK, and the activity then finishes.
     */
    private void saveStates() {
        Intent returnIntent = new Intent();

        if (mGameStyle == GameStyles.FantasyHeroes.getId()) {
            returnIntent.putParcelableArrayListExtra("fantasyHeroesList", (ArrayList<? extends Parcelable>) fantasyHeroesPlayers);
        } else if (mGameStyle == GameStyles.ExpressPickEm.getId() || mGameStyle == GameStyles.PickEm.getId()) {
            returnIntent.putParcelableArrayListExtra("pickEmList", (ArrayList<? extends Parcelable>) pickEmList);
        } else if (mGameStyle == GameStyles.ExpressClassic.getId()) {
            returnIntent.putParcelableArrayListExtra("expressClassicList", (ArrayList<? extends Parcelable>) expressClassicList);
        } else {

            if (sportId == 1)//Soccer
            {
                returnIntent.putParcelableArrayListExtra("gkList", (ArrayList<? extends Parcelable>) gkPlayerList);//gk
                returnIntent.putParcelableArrayListExtra("dfList", (ArrayList<? extends Parcelable>) dfPlayerList);//df
                returnIntent.putParcelableArrayListExtra("mfList", (ArrayList<? extends Parcelable>) mfPlayerList);//mf
                returnIntent.putParcelableArrayListExtra("fwList", (ArrayList<? extends Parcelable>) fwPlayerList);//fw
                returnIntent.putParcelableArrayListExtra("subList", (ArrayList<? extends Parcelable>) subPlayerList);//sub
            } else if (sportId == 2) {
                returnIntent.putParcelableArrayListExtra("dfstmList", (ArrayList<? extends Parcelable>) dfstmPlayers);
                returnIntent.putParcelableArrayListExtra("teList", (ArrayList<? extends Parcelable>) tePlayers);
                returnIntent.putParcelableArrayListExtra("flexList", (ArrayList<? extends Parcelable>) flexPlayers);
                returnIntent.putParcelableArrayListExtra("wrList", (ArrayList<? extends Parcelable>) wrPlayers);
                returnIntent.putParcelableArrayListExtra("qbList", (ArrayList<? extends Parcelable>) qbPlayers);
                returnIntent.putParcelableArrayListExtra("rbList", (ArrayList<? extends Parcelable>) rbPlayers);


            } else if (sportId == 3) {
                returnIntent.putParcelableArrayListExtra("pgList", (ArrayList<? extends Parcelable>) pgPlayerList);//pg
                returnIntent.putParcelableArrayListExtra("sgList", (ArrayList<? extends Parcelable>) sgPlayerList);//sg
                returnIntent.putParcelableArrayListExtra("cList", (ArrayList<? extends Parcelable>) cPlayerList);//c
                returnIntent.putParcelableArrayListExtra("pfList", (ArrayList<? extends Parcelable>) pfPlayerList);//pf
                returnIntent.putParcelableArrayListExtra("sfList", (ArrayList<? extends Parcelable>) sfPlayerList);//sf
            } else if (sportId == 4) {
                returnIntent.putParcelableArrayListExtra("ofList", (ArrayList<? extends Parcelable>) ofPlayerList);
                returnIntent.putParcelableArrayListExtra("ssList", (ArrayList<? extends Parcelable>) ssPlayerList);
                returnIntent.putParcelableArrayListExtra("b2List", (ArrayList<? extends Parcelable>) b2PlayerList);
                returnIntent.putParcelableArrayListExtra("b3List", (ArrayList<? extends Parcelable>) b3PlayerList);
                returnIntent.putParcelableArrayListExtra("_pList", (ArrayList<? extends Parcelable>) _pPlayerList);
                returnIntent.putParcelableArrayListExtra("b1List", (ArrayList<? extends Parcelable>) b1PlayerList);
                returnIntent.putParcelableArrayListExtra("_cList", (ArrayList<? extends Parcelable>) _cPlayerList);
            } else if (sportId == 5) {
                returnIntent.putParcelableArrayListExtra("__cList", (ArrayList<? extends Parcelable>) __cPlayerList);//c
                returnIntent.putParcelableArrayListExtra("wList", (ArrayList<? extends Parcelable>) wPlayerList);//W
                returnIntent.putParcelableArrayListExtra("dList", (ArrayList<? extends Parcelable>) dPlayerList);//D
                returnIntent.putParcelableArrayListExtra("gList", (ArrayList<? extends Parcelable>) gPlayerList);//g
            }
        }

        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }


    /**
     * Each position type maps to a fixed page index, except WR, QB and RB in the express classic
     * football array, which has no FLEX tab; those are looked up in mItems. Reordering any
     * mItems array changes which page these calls open. A type that matches no branch, including
     * null, leaves the current page unchanged. Index 0 is ALL for the sport arrays and T0 for the
     * pick'em arrays.
     */
    private void goToSelectedTubByPosition(LineupPlayer.PositionTypes selectedType) {

        // Example: the express classic array for sport id 2 is ALL, DFSTM, TE, WR, QB, RB, so WR
        // sits at index 3 while the fixed chain below would send it to 4. Tab.valueOf works here
        // because Tab has constants named WR, QB and RB.
        if (mGameStyle == GameStyles.ExpressClassic.getId() && sportId == 2 && (selectedType == LineupPlayer.PositionTypes.WR || selectedType == LineupPlayer.PositionTypes.QB || selectedType == LineupPlayer.PositionTypes.RB)) {
            vp.setCurrentItem(Arrays.asList(mItems).indexOf(Tab.valueOf(selectedType.name())));
            return;
        }
        // The chain is shared by all sports and lines up with each sport's array. For sport id 4's
        // ALL, OF, SS, B2, B3, _P, B1, _C, the types OF, SS, _2B, _3B, P, _1B and _C give pages 1
        // to 7.
        if (selectedType == LineupPlayer.PositionTypes.ALL || selectedType == LineupPlayer.PositionTypes.T0) {
            vp.setCurrentItem(0);
        } else if (selectedType == LineupPlayer.PositionTypes.GK || selectedType == LineupPlayer.PositionTypes.PG || selectedType == LineupPlayer.PositionTypes.OF || selectedType == LineupPlayer.PositionTypes.__C || selectedType == LineupPlayer.PositionTypes.DFSTM || selectedType == LineupPlayer.PositionTypes.T1) {
            vp.setCurrentItem(1);
        } else if (selectedType == LineupPlayer.PositionTypes.DF || selectedType == LineupPlayer.PositionTypes.SG || selectedType == LineupPlayer.PositionTypes.SS || selectedType == LineupPlayer.PositionTypes.W || selectedType == LineupPlayer.PositionTypes.TE || selectedType == LineupPlayer.PositionTypes.T2) {
            vp.setCurrentItem(2);
        } else if (selectedType == LineupPlayer.PositionTypes.MF || selectedType == LineupPlayer.PositionTypes.C || selectedType == LineupPlayer.PositionTypes._2B || selectedType == LineupPlayer.PositionTypes.D || selectedType == LineupPlayer.PositionTypes.FLEX || selectedType == LineupPlayer.PositionTypes.T3) {
            vp.setCurrentItem(3);
        } else if (selectedType == LineupPlayer.PositionTypes.FW || selectedType == LineupPlayer.PositionTypes.PF || selectedType == LineupPlayer.PositionTypes._3B || selectedType == LineupPlayer.PositionTypes.G || selectedType == LineupPlayer.PositionTypes.WR || selectedType == LineupPlayer.PositionTypes.T4) {
            vp.setCurrentItem(4);
        } else if (selectedType == LineupPlayer.PositionTypes.SF || selectedType == LineupPlayer.PositionTypes.P || selectedType == LineupPlayer.PositionTypes.QB || selectedType == LineupPlayer.PositionTypes.T5) {
            vp.setCurrentItem(5);
        } else if (selectedType == LineupPlayer.PositionTypes._1B || selectedType == LineupPlayer.PositionTypes.RB || selectedType == LineupPlayer.PositionTypes.T6) {
            vp.setCurrentItem(6);
        } else if (selectedType == LineupPlayer.PositionTypes._C) {
            vp.setCurrentItem(7);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void notifyViewUpdate() {

    }

    /**
     * PLAYER_SEARCH treats the string argument as search text for the current page, and the search
     * call runs on the calling thread. UPDATE_VIEW posts a task with an empty body, so it changes
     * nothing. Other action codes are ignored.
     */
    @Override
    public void performAction(final int action, final String playerList) {
        switch (action) {
            case UPDATE_VIEW:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                break;
            case PLAYER_SEARCH:
                ((OnChangeListListener) mPagerAdapter.getItem(vp.getCurrentItem())).search(playerList);
                break;
        }
    }

    @Override
    public void showToast(String message) {

    }

    /**
     * Returning false leaves the submit to the SearchView's default handling; queries are acted on
     * as they change instead.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {

        return false;
    }

    /**
     * Each keystroke goes to ViewController.playersSearch, and the text is kept so pages selected
     * later replay it.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        ViewController viewController = ViewController.getViewController();
        viewController.playersSearch(newText);
        mLastSearchedText = newText;
        return false;
    }

    @Override
    public void showError(String message) {

    }

    /**
     * Called by a page when the user picks or drops a player. Slot styles write into a fixed
     * place, pick'em places by tier, and classic styles append to the list for the player's
     * current type up to the formation's count. Every call then refreshes the footer and, once the
     * merged count equals mMaxCount, returns the lists and closes the screen. The formation from
     * DataController is read only in the classic branch.
     */
    @Override
    public void onListFragmentInteraction(LineupPlayer item, boolean isSelect) {
        FormationsItem formation = DataController.getInstance().getActiveFormation();
        if (mGameStyle == GameStyles.FantasyHeroes.getId()) {
            if (isSelect) {
                // Only the first pick uses the requested slot; mSelectedPosition is then cleared
                // so further picks fill the first empty slot. This branch has no count limit of
                // its own and relies on the mMaxCount check at the end.
                if (mSelectedPosition != -1) {
                    fantasyHeroesPlayers.set(mSelectedPosition, item);
                    fantasyHeroesPlayers.get(mSelectedPosition).setIsEmpty(false);
                } else {
                    addToEmptyPlace(fantasyHeroesPlayers, item);
                }
                selectedAllPlayerList.add(item);
                mSelectedPosition = -1;
            } else {
                removeItemFantasyHeroes(fantasyHeroesPlayers, item);
                // Lookup is by player id. If no entry matches, getEqualsItem gives null and
                // remove(null) changes nothing unless the list holds a null.
                selectedAllPlayerList.remove(getEqualsItem(selectedAllPlayerList, item));
            }
        } else if (mGameStyle == GameStyles.ExpressClassic.getId()) {
            if (isSelect) {
                // Same slot rules as fantasy heroes: the requested index first, then the first
                // empty slot; removal empties every slot holding the player's id.
                if (mSelectedPosition != -1) {
                    expressClassicList.set(mSelectedPosition, item);
                    expressClassicList.get(mSelectedPosition).setIsEmpty(false);
                } else {
                    addToEmptyPlace(expressClassicList, item);
                }
                selectedAllPlayerList.add(item);
                mSelectedPosition = -1;
            } else {
                removeItemExpressClassic(expressClassicList, item);
                selectedAllPlayerList.remove(getEqualsItem(selectedAllPlayerList, item));
            }
        } else if (mGameStyle == GameStyles.ExpressPickEm.getId() || mGameStyle == GameStyles.PickEm.getId()) {
            if (isSelect) {
                // The merged list grows before the tier check in addInPickEmList, so a tier out of
                // range still counts toward mMaxCount without taking a place.
                selectedAllPlayerList.add(item);
                addInPickEmList(item);

            } else {
                // Removal matches by tier number rather than player id and resets that tier's
                // place.
                removeItemPickEm(pickEmList, item);
                selectedAllPlayerList.remove(getEqualsItem(selectedAllPlayerList, item));
            }
        } else {
            // Classic styles dispatch on the player's current type. Types with no case here, such
            // as ALL or the tiers, change no list. When a position fills, the pager moves to the
            // next tab to the right, and the last position moves to ALL, following the order of
            // each sport's tab array.
            switch (item.getCurrentType()) {
                case GK:
                    if (isSelect) {
                        // Sport id 1 fills starters of a type up to the formation count, then
                        // substitutes of that type up to its sub count; when both are full the
                        // pick changes no list. Filling either moves the pager to the next
                        // position tab.
                        if (gkPlayerList.size() < formation.getGkCount()) {
                            gkPlayerList.add(item);
                            selectedAllPlayerList.add(item);
                            if (gkPlayerList.size() == formation.getGkCount()) {
                                goToSelectedTubByPosition(LineupPlayer.PositionTypes.DF);
                            }
                        } else if (getPLayerCountByType(LineupPlayer.PositionTypes.GK) < formation.getGkSubCount()) {
                            subPlayerList.add(item);
                            selectedAllPlayerList.add(item);
                            if (getPLayerCountByType(LineupPlayer.PositionTypes.GK) == formation.getGkSubCount()) {
                                goToSelectedTubByPosition(LineupPlayer.PositionTypes.DF);
                            }
                        }
                    } else {
                        // contains uses equals while getEqualsItem matches by id; a player not
                        // found among the starters by equals is removed from the subs by id.
                        if (contains(gkPlayerList, item)) {
                            gkPlayerList.remove(getEqualsItem(gkPlayerList, item));
                        } else {
                            subPlayerList.remove(getEqualsItem(subPlayerList, item));
                        }
                        selectedAllPlayerList.remove(getEqualsItem(selectedAllPlayerList, item));
                    }
                    break;
                case DF:
                    if (isSelect) {
                        // Example: with 4 defenders and 1 defender sub in the formation, a fifth
                        // defender goes to subPlayerList, the DF sub count becomes 1, equal to the
                        // limit, and the pager moves to the MF tab.
                        if (dfPlayerList.size() < formation.getDFCount()) {
                            dfPlayerList.add(item);
                            selectedAllPlayerList.add(item);
                            if (dfPlayerList.size() == formation.getDFCount()) {
                                goToSelectedTubByPosition(LineupPlayer.PositionTypes.MF);
                            }
                        } else if (getPLayerCountByType(LineupPlayer.PositionTypes.DF) < formation.getDFSubCount()) {
                            subPlayerList.add(item);
                            selectedAllPlayerList.add(item);
                            if (getPLayerCountByType(LineupPlayer.PositionTypes.DF) == formation.getDFSubCount()) {
                                goToSelectedTubByPosition(LineupPlayer.PositionTypes.MF);
                            }
                        }
                    } else {
                        if (contains(dfPlayerList, item)) {
                            dfPlayerList.remove(getEqualsItem(dfPlayerList, item));
                        } else {
                            subPlayerList.remove(getEqualsItem(subPlayerList, item));
                        }
                        selectedAllPlayerList.remove(getEqualsItem(selectedAllPlayerList, item));
                    }
                    break;
                case MF:
                    if (isSelect) {
                        if (mfPlayerList.size() < formation.getMFCount()) {
                            mfPlayerList.add(item);
                            selectedAllPlayerList.add(item);
                            if (mfPlayerList.size() == formation.getMFCount()) {
                                goToSelectedTubByPosition(LineupPlayer.PositionTypes.FW);
                            }
                        } else if (getPLayerCountByType(LineupPlayer.PositionTypes.MF) < formation.getMFSubCount()) {
                            subPlayerList.add(item);
                            selectedAllPlayerList.add(item);
                            if (getPLayerCountByType(LineupPlayer.PositionTypes.MF) == formation.getMFSubCount()) {
                                goToSelectedTubByPosition(LineupPlayer.PositionTypes.FW);
                            }
                        }
                    } else {
                        if (contains(mfPlayerList, item)) {
                            mfPlayerList.remove(getEqualsItem(mfPlayerList, item));
                        } else {
                            subPlayerList.remove(getEqualsItem(subPlayerList, item));
                        }
                        selectedAllPlayerList.remove(getEqualsItem(selectedAllPlayerList, item));
                    }
                    break;
                case FW:
                    if (isSelect) {
                        if (fwPlayerList.size() < formation.getFWCount()) {
                            fwPlayerList.add(item);
                            selectedAllPlayerList.add(item);
                            if (fwPlayerList.size() == formation.getFWCount()) {
                                // Forward is the last soccer tab, so once forwards are full the
                                // pager goes back to the first position still short, checked in
                                // the order GK, DF, MF, and to ALL when all are full.
                                if (gkPlayerList.size() != formation.getGkCount()) {
                                    goToSelectedTubByPosition(LineupPlayer.PositionTypes.GK);
                                } else if (dfPlayerList.size() != formation.getDFCount()) {
                                    goToSelectedTubByPosition(LineupPlayer.PositionTypes.DF);
                                } else if (mfPlayerList.size() != formation.getMFCount()) {
                                    goToSelectedTubByPosition(LineupPlayer.PositionTypes.MF);
                                } else {
                                    goToSelectedTubByPosition(LineupPlayer.PositionTypes.ALL);
                                }
                            }
                        } else if (getPLayerCountByType(LineupPlayer.PositionTypes.FW) < formation.getFWSubCount()) {
                            subPlayerList.add(item);
                            selectedAllPlayerList.add(item);
                            if (getPLayerCountByType(LineupPlayer.PositionTypes.FW) == formation.getFWSubCount()) {
                                // A full set of forward subs leads straight to ALL, without the
                                // check for short positions made for starters.
                                goToSelectedTubByPosition(LineupPlayer.PositionTypes.ALL);
                            }
                        }
                    } else {
                        if (contains(fwPlayerList, item)) {
                            fwPlayerList.remove(getEqualsItem(fwPlayerList, item));
                        } else {
                            subPlayerList.remove(getEqualsItem(subPlayerList, item));
                        }
                        selectedAllPlayerList.remove(getEqualsItem(selectedAllPlayerList, item));
                    }
                    break;

                case PG:
                    if (isSelect) {
                        // Sports other than id 1 have no substitutes: a pick beyond the formation
                        // count for its type changes no list, though the footer refresh and max
                        // check below still run.
                        if (pgPlayerList.size() < formation.getPGCount()) {
                            pgPlayerList.add(item);
                            selectedAllPlayerList.add(item);
                            if (pgPlayerList.size() == formation.getPGCount()) {
                                goToSelectedTubByPosition(LineupPlayer.PositionTypes.SG);
                            }
                        }
                    } else {
                        // Removal is by player id from both lists, with no check that the player
                        // was in this position list.
                        pgPlayerList.remove(getEqualsItem(pgPlayerList, item));
                        selectedAllPlayerList.remove(getEqualsItem(selectedAllPlayerList, item));
                    }
                    break;
                case SG:
                    if (isSelect) {
                        if (sgPlayerList.size() < formation.getSGCount()) {
                            sgPlayerList.add(item);
                            selectedAllPlayerList.add(item);
                            if (sgPlayerList.size() == formation.getSGCount()) {
                                goToSelectedTubByPosition(LineupPlayer.PositionTypes.C);
                            }
                        }
                    } else {
                        sgPlayerList.remove(getEqualsItem(sgPlayerList, item));
                        selectedAllPlayerList.remove(getEqualsItem(selectedAllPlayerList, item));
                    }
                    break;
                case C:
                    if (isSelect) {
                        if (cPlayerList.size() < formation.getCCount()) {
                            cPlayerList.add(item);
                            selectedAllPlayerList.add(item);
                            if (cPlayerList.size() == formation.getCCount()) {
                                goToSelectedTubByPosition(LineupPlayer.PositionTypes.PF);
                            }
                        }
                    } else {
                        cPlayerList.remove(getEqualsItem(cPlayerList, item));
                        selectedAllPlayerList.remove(getEqualsItem(selectedAllPlayerList, item));
                    }
                    break;

                case PF:
                    if (isSelect) {
                        if (pfPlayerList.size() < formation.getPFCount()) {
                            pfPlayerList.add(item);
                            selectedAllPlayerList.add(item);
                            if (pfPlayerList.size() == formation.getPFCount()) {
                                goToSelectedTubByPosition(LineupPlayer.PositionTypes.SF);
                            }
                        }
                    } else {
                        pfPlayerList.remove(getEqualsItem(pfPlayerList, item));
                        selectedAllPlayerList.remove(getEqualsItem(selectedAllPlayerList, item));
                    }
                    break;
                case SF:
                    if (isSelect) {
                        if (sfPlayerList.size() < formation.getSFCount()) {
                            sfPlayerList.add(item);
                            selectedAllPlayerList.add(item);
                            if (sfPlayerList.size() == formation.getSFCount()) {
                                goToSelectedTubByPosition(LineupPlayer.PositionTypes.ALL);
                            }
                        }
                    } else {
                        sfPlayerList.remove(getEqualsItem(sfPlayerList, item));
                        selectedAllPlayerList.remove(getEqualsItem(selectedAllPlayerList, item));
                    }
                    break;

                case DFSTM:
                    if (isSelect) {
                        // The pager follows DFSTM, TE, FLEX, WR, QB, RB, then ALL, which is the
                        // order of the full sport id 2 tab array.
                        if (dfstmPlayers.size() < formation.getDfstmCount()) {
                            dfstmPlayers.add(item);
                            selectedAllPlayerList.add(item);
                            if (dfstmPlayers.size() == formation.getDfstmCount()) {
                                goToSelectedTubByPosition(LineupPlayer.PositionTypes.TE);
                            }
                        }
                    } else {
                        dfstmPlayers.remove(getEqualsItem(dfstmPlayers, item));
                        selectedAllPlayerList.remove(getEqualsItem(selectedAllPlayerList, item));
                    }
                    break;
                case TE:
                    if (isSelect) {
                        if (tePlayers.size() < formation.getTeCount()) {
                            tePlayers.add(item);
                            selectedAllPlayerList.add(item);
                            if (tePlayers.size() == formation.getTeCount()) {
                                goToSelectedTubByPosition(LineupPlayer.PositionTypes.FLEX);
                            }
                        }
                    } else {
                        tePlayers.remove(getEqualsItem(tePlayers, item));
                        selectedAllPlayerList.remove(getEqualsItem(selectedAllPlayerList, item));
                    }
                    break;
                case FLEX:
                    if (isSelect) {
                        if (flexPlayers.size() < formation.getFlexCount()) {
                            flexPlayers.add(item);
                            selectedAllPlayerList.add(item);
                            if (flexPlayers.size() == formation.getFlexCount()) {
                                goToSelectedTubByPosition(LineupPlayer.PositionTypes.WR);
                            }
                        }
                    } else {
                        flexPlayers.remove(getEqualsItem(flexPlayers, item));
                        selectedAllPlayerList.remove(getEqualsItem(selectedAllPlayerList, item));
                    }
                    break;
                case QB:
                    if (isSelect) {
                        if (qbPlayers.size() < formation.getQbCount()) {
                            qbPlayers.add(item);
                            selectedAllPlayerList.add(item);
                            if (qbPlayers.size() == formation.getQbCount()) {
                                goToSelectedTubByPosition(LineupPlayer.PositionTypes.RB);
                            }
                        }
                    } else {
                        qbPlayers.remove(getEqualsItem(qbPlayers, item));
                        selectedAllPlayerList.remove(getEqualsItem(selectedAllPlayerList, item));
                    }
                    break;
                case RB:
                    if (isSelect) {
                        if (rbPlayers.size() < formation.getRbCount()) {
                            rbPlayers.add(item);
                            selectedAllPlayerList.add(item);
                            if (rbPlayers.size() == formation.getRbCount()) {
                                goToSelectedTubByPosition(LineupPlayer.PositionTypes.ALL);
                            }
                        }
                    } else {
                        rbPlayers.remove(getEqualsItem(rbPlayers, item));
                        selectedAllPlayerList.remove(getEqualsItem(selectedAllPlayerList, item));
                    }
                    break;
                case WR:
                    if (isSelect) {
                        if (wrPlayers.size() < formation.getWrCount()) {
                            wrPlayers.add(item);
                            selectedAllPlayerList.add(item);
                            if (wrPlayers.size() == formation.getWrCount()) {
                                goToSelectedTubByPosition(LineupPlayer.PositionTypes.QB);
                            }
                        }
                    } else {
                        wrPlayers.remove(getEqualsItem(wrPlayers, item));
                        selectedAllPlayerList.remove(getEqualsItem(selectedAllPlayerList, item));
                    }
                    break;

                case OF:
                    if (isSelect) {
                        // The pager follows OF, SS, 2B, 3B, P, 1B, C, then ALL, which is the order
                        // of sport id 4's tabs.
                        if (ofPlayerList.size() < formation.getOFCount()) {
                            ofPlayerList.add(item);
                            selectedAllPlayerList.add(item);
                            if (ofPlayerList.size() == formation.getOFCount()) {
                                goToSelectedTubByPosition(LineupPlayer.PositionTypes.SS);
                            }
                        }
                    } else {
                        ofPlayerList.remove(getEqualsItem(ofPlayerList, item));
                        selectedAllPlayerList.remove(getEqualsItem(selectedAllPlayerList, item));
                    }
                    break;
                case SS:
                    if (isSelect) {
                        if (ssPlayerList.size() < formation.getSSCount()) {
                            ssPlayerList.add(item);
                            selectedAllPlayerList.add(item);
                            if (ssPlayerList.size() == formation.getSSCount()) {
                                goToSelectedTubByPosition(LineupPlayer.PositionTypes._2B);
                            }
                        }
                    } else {
                        ssPlayerList.remove(getEqualsItem(ssPlayerList, item));
                        selectedAllPlayerList.remove(getEqualsItem(selectedAllPlayerList, item));
                    }
                    break;
                case _2B:
                    if (isSelect) {
                        if (b2PlayerList.size() < formation.getB2Count()) {
                            b2PlayerList.add(item);
                            selectedAllPlayerList.add(item);
                            if (b2PlayerList.size() == formation.getB2Count()) {
                                goToSelectedTubByPosition(LineupPlayer.PositionTypes._3B);
                            }
                        }
                    } else {
                        b2PlayerList.remove(getEqualsItem(b2PlayerList, item));
                        selectedAllPlayerList.remove(getEqualsItem(selectedAllPlayerList, item));
                    }
                    break;
                case _3B:
                    if (isSelect) {
                        if (b3PlayerList.size() < formation.getB3Count()) {
                            b3PlayerList.add(item);
                            selectedAllPlayerList.add(item);
                            if (b3PlayerList.size() == formation.getB3Count()) {
                                goToSelectedTubByPosition(LineupPlayer.PositionTypes.P);
                            }
                        }
                    } else {
                        b3PlayerList.remove(getEqualsItem(b3PlayerList, item));
                        selectedAllPlayerList.remove(getEqualsItem(selectedAllPlayerList, item));
                    }
                    break;

                case P:
                    if (isSelect) {
                        if (_pPlayerList.size() < formation.getPCount()) {
                            _pPlayerList.add(item);
                            selectedAllPlayerList.add(item);
                            if (_pPlayerList.size() == formation.getPCount()) {
                                goToSelectedTubByPosition(LineupPlayer.PositionTypes._1B);
                            }
                        }
                    } else {
                        _pPlayerList.remove(getEqualsItem(_pPlayerList, item));
                        selectedAllPlayerList.remove(getEqualsItem(selectedAllPlayerList, item));
                    }
                    break;

                case _1B:
                    if (isSelect) {
                        if (b1PlayerList.size() < formation.getB1Count()) {
                            b1PlayerList.add(item);
                            selectedAllPlayerList.add(item);
                            if (b1PlayerList.size() == formation.getB1Count()) {
                                goToSelectedTubByPosition(LineupPlayer.PositionTypes._C);
                            }
                        }
                    } else {
                        b1PlayerList.remove(getEqualsItem(b1PlayerList, item));
                        selectedAllPlayerList.remove(getEqualsItem(selectedAllPlayerList, item));
                    }
                    break;
                case _C:
                    if (isSelect) {
                        if (_cPlayerList.size() < formation.get_CCount()) {
                            _cPlayerList.add(item);
                            selectedAllPlayerList.add(item);
                            if (_cPlayerList.size() == formation.get_CCount()) {
                                goToSelectedTubByPosition(LineupPlayer.PositionTypes.ALL);
                            }
                        }
                    } else {
                        _cPlayerList.remove(getEqualsItem(_cPlayerList, item));
                        selectedAllPlayerList.remove(getEqualsItem(selectedAllPlayerList, item));
                    }
                    break;

                case __C:
                    if (isSelect) {
                        // This case reads getCCountHockey, not the getCCount used by case C.
                        if (__cPlayerList.size() < formation.getCCountHockey()) {
                            __cPlayerList.add(item);
                            selectedAllPlayerList.add(item);
                            if (__cPlayerList.size() == formation.getCCountHockey()) {
                                goToSelectedTubByPosition(LineupPlayer.PositionTypes.W);
                            }
                        }
                    } else {
                        __cPlayerList.remove(getEqualsItem(__cPlayerList, item));
                        selectedAllPlayerList.remove(getEqualsItem(selectedAllPlayerList, item));
                    }
                    break;
                case W:
                    if (isSelect) {
                        if (wPlayerList.size() < formation.getWCount()) {
                            wPlayerList.add(item);
                            selectedAllPlayerList.add(item);
                            if (wPlayerList.size() == formation.getWCount()) {
                                goToSelectedTubByPosition(LineupPlayer.PositionTypes.D);
                            }
                        }
                    } else {
                        wPlayerList.remove(getEqualsItem(wPlayerList, item));
                        selectedAllPlayerList.remove(getEqualsItem(selectedAllPlayerList, item));
                    }
                    break;
                case D:
                    if (isSelect) {
                        if (dPlayerList.size() < formation.getDCount()) {
                            dPlayerList.add(item);
                            selectedAllPlayerList.add(item);
                            if (dPlayerList.size() == formation.getDCount()) {
                                goToSelectedTubByPosition(LineupPlayer.PositionTypes.G);
                            }
                        }
                    } else {
                        dPlayerList.remove(getEqualsItem(dPlayerList, item));
                        selectedAllPlayerList.remove(getEqualsItem(selectedAllPlayerList, item));
                    }
                    break;
                case G:
                    if (isSelect) {
                        if (gPlayerList.size() < formation.getGCount()) {
                            gPlayerList.add(item);
                            selectedAllPlayerList.add(item);
                            if (gPlayerList.size() == formation.getGCount()) {
                                goToSelectedTubByPosition(LineupPlayer.PositionTypes.ALL);
                            }
                        }
                    } else {
                        gPlayerList.remove(getEqualsItem(gPlayerList, item));
                        selectedAllPlayerList.remove(getEqualsItem(selectedAllPlayerList, item));
                    }
                    break;


            } //end of main switch
        } //end else


        // The footer refresh runs after every branch, including picks that changed no list.
        updateBottomLayer();

        // The test is equality, so the screen closes only at the call that brings the size to
        // mMaxCount. Example: in PickEm the seventh pick makes the size 7, and saveStates returns
        // the list.
        if (selectedAllPlayerList.size() == mMaxCount) {
            saveStates();
            onBackPressed();
        }
    }

    /**
     * Uses the tier number as the index into pickEmList; a tier below 0 or at or past the list
     * size is ignored. Example: tier 2 in a seven-place list replaces place 2 and marks the player
     * as picked and in the user team.
     */
    private void addInPickEmList(LineupPlayer item) {
        if (item.getTierNumber() >= 0 && item.getTierNumber() < pickEmList.size()) {
            pickEmList.set(item.getTierNumber(), item);
            item.setIsEmpty(false);
            item.setIsInUserTeam(true);
            item.setTierNumber(item.getTierNumber());
        }
    }

    /**
     * Puts the player in the first place whose isEmpty is true among the first mMaxCount places,
     * so the list must hold at least mMaxCount entries. If none is empty the player is not placed,
     * though the caller still adds it to the merged list.
     */
    private void addToEmptyPlace(List<LineupPlayer> lineupPlayers, LineupPlayer currentLineupPlayer) {
        for (int i = 0; i < mMaxCount; i++) {
            if (lineupPlayers.get(i).isEmpty()) {
                lineupPlayers.set(i, currentLineupPlayer);
                lineupPlayers.get(i).setIsEmpty(false);
                return;
            }
        }
    }

    /**
     * Resets every place whose tier equals the player's tier, not only the first, to a new entry
     * built from that tier, keeping the list length.
     */
    private void removeItemPickEm(List<LineupPlayer> items, LineupPlayer removeThis) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getTierNumber() == removeThis.getTierNumber()) {
                items.set(i, new LineupPlayer(removeThis.getTierNumber()));
            }
        }
    }

    /**
     * Replaces every place holding the player's id with a new entry of type ALL, keeping the list
     * length fixed so slot indices stay valid.
     */
    private void removeItemExpressClassic(List<LineupPlayer> items, LineupPlayer removeThis) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getPlayerId() == removeThis.getPlayerId()) {
                items.set(i, new LineupPlayer(LineupPlayer.PositionTypes.ALL));
            }
        }
    }

    /**
     * Same id match and reset as removeItemExpressClassic, applied to the fantasy heroes slots.
     */
    private void removeItemFantasyHeroes(List<LineupPlayer> items, LineupPlayer removeThis) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getPlayerId() == removeThis.getPlayerId()) {
                items.set(i, new LineupPlayer(LineupPlayer.PositionTypes.ALL));
            }
        }
    }

    /**
     * Returns the first entry with the same player id, or null when there is none; callers pass
     * the result straight to List.remove.
     */
    private LineupPlayer getEqualsItem(List<LineupPlayer> allPlayers, LineupPlayer removeThis) {
        for (LineupPlayer lineupPlayer : allPlayers) {
            if (lineupPlayer.getPlayerId() == removeThis.getPlayerId()) {
                return lineupPlayer;
            }
        }
        return null;
    }

    /**
     * Matches with equals rather than by player id, so the result rests on LineupPlayer.equals.
     */
    private boolean contains(List<LineupPlayer> allPlayers, LineupPlayer removeThis) {
        for (LineupPlayer lineupPlayer : allPlayers) {
            if (lineupPlayer.equals(removeThis)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts chosen players whose position id equals the argument by scanning the merged list,
     * which for sport id 1 includes substitutes.
     */
    @Override
    public int getPlayersCountByPosition(int position) {
        int count = 0;
        for (LineupPlayer lineupPlayer : this.selectedAllPlayerList) {
            if (lineupPlayer.getPositionId() == position) {
                count++;
            }
        }
        return count;
    }

    /**
     * Opens the player detail screen with the player id, the contest id from this screen's intent,
     * or 0 if absent, and the player itself.
     */
    @Override
    public void openPlayerInfoPage(LineupPlayer player) {
        Intent intent = new Intent(this, PlayerInfoActivityTabs.class);
        intent.putExtra("player_id", player.getPlayerId());
        intent.putExtra(EXTRA_CONTEST_ID, getIntent().getIntExtra(EXTRA_CONTEST_ID, 0));
        intent.putExtra("player", player);
        startActivity(intent);
    }

    /**
     * Counts substitutes of one type by scanning only subPlayerList, so each type's sub limit is
     * checked on its own. Example: subs GK, DF, DF give 2 for DF.
     */
    private int getPLayerCountByType(LineupPlayer.PositionTypes type) {
        int count = 0;
        for (int i = 0; i < subPlayerList.size(); i++) {
            if (subPlayerList.get(i).getCurrentType().equals(type)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Tab identity and display label. Labels are read from resources when the enum is first used,
     * which needs the static resources field set first. _C and __C read the same string, so they
     * show the same label. B1, B2, B3 and _P pair with the PositionTypes _1B, _2B, _3B and P in
     * the pager adapter.
     */
    public enum Tab {

        GK(resources.getString(R.string.tab_gk)),
        DF(resources.getString(R.string.tab_df)),
        MF(resources.getString(R.string.tab_mf)),
        FW(resources.getString(R.string.tab_fw)),
        ALL(resources.getString(R.string.tab_all)),
        PG(resources.getString(R.string.tab_pg)),
        SG(resources.getString(R.string.tab_sg)),
        C(resources.getString(R.string.tab_c)),
        PF(resources.getString(R.string.tab_pf)),
        SF(resources.getString(R.string.tab_sf)),
        OF(resources.getString(R.string.tab_of)),
        SS(resources.getString(R.string.tab_ss)),
        B2(resources.getString(R.string.tab_2b)),
        B3(resources.getString(R.string.tab_3b)),
        _P(resources.getString(R.string.tab__p)),
        B1(resources.getString(R.string.tab_1B)),
        _C(resources.getString(R.string.tab__c)),
        __C(resources.getString(R.string.tab__c)),
        W(resources.getString(R.string.tab_w)),
        D(resources.getString(R.string.tab_d)),
        G(resources.getString(R.string.tab_g)),

        DFSTM(resources.getString(R.string.tab_dfstm)),
        TE(resources.getString(R.string.tab_te)),
        FLEX(resources.getString(R.string.tab_flex)),
        WR(resources.getString(R.string.tab_wr)),
        QB(resources.getString(R.string.tab_qb)),
        RB(resources.getString(R.string.tab_rb)),

        T0(resources.getString(R.string.t0)),
        T1(resources.getString(R.string.t1)),
        T2(resources.getString(R.string.t2)),
        T3(resources.getString(R.string.t3)),
        T4(resources.getString(R.string.t4)),
        T5(resources.getString(R.string.t5)),
        T6(resources.getString(R.string.t6));


        private final String name;

        Tab(String name) {
            this.name = name;
        }

        /**
         * Compares the display label, not the constant name, and gives false for null.
         */
        public boolean equalsName(String otherName) {
            return otherName != null && name.equals(otherName);
        }

        /**
         * Returns the label, which serves as drawer row text and, upper-cased, as the page title.
         */
        @Override
        public String toString() {
            return this.name;
        }
    }

    /**
     * Row adapter over mItems that highlights the selected tab; tapping a row moves the pager to
     * its index, read from the row's tag.
     */
    class DrawerAdapter extends BaseAdapter implements View.OnClickListener {

        private Tab mSelectedTab;

        void setSelected(Tab tab) {
            // Invalidates only on a real change, so selecting the same tab again does not redraw
            // the rows.
            if (tab != mSelectedTab) {
                mSelectedTab = tab;
                notifyDataSetInvalidated();
            }
        }

        public Tab getSelectedTab() {
            return mSelectedTab;
        }

        /**
         * The row count follows mItems, so mItems must be set before this adapter is used.
         */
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
            // Rows are recycled, so the click listener is set once on inflation while the tag,
            // text and colours are reset on every bind. The cast to TextView needs the root of
            // row_drawer to be a TextView.
            if (convertView == null) {
                convertView = LayoutInflater.from(SelectPlayerActivity.this).inflate(R.layout.row_drawer, null);
                convertView.setOnClickListener(this);
            }
            convertView.setTag(Integer.valueOf(position));

            Tab tab = (Tab) getItem(position);
            ((TextView) convertView).setText(tab.toString());
            if (tab == mSelectedTab) {
                // The selected row takes the theme's primary colour and others get no background;
                // both branches set background and text colour so a recycled row drops its old
                // look.
                convertView.setBackgroundColor(ThemeUtil.colorPrimary(SelectPlayerActivity.this, 0));
                ((TextView) convertView).setTextColor(0xffffffff);
            } else {
                convertView.setBackgroundResource(0);
                ((TextView) convertView).setTextColor(0xff000000);
            }

            return convertView;
        }

        @Override
        public void onClick(View v) {
            // The tag holds the row position, which is also the pager index since both follow
            // mItems.
            int position = (Integer) v.getTag();
            vp.setCurrentItem(position);
        }
    }

    /**
     * Builds one PlayerFragment per tab and caches it in mFragments at the tab's index. Being
     * static, it holds no reference to the activity. gameStyle is a static field, so building a
     * new adapter changes the style used for pages created later by any instance.
     */
    private static class PagerAdapter extends FragmentStatePagerAdapter {

        Tab[] mTabs;
        Fragment[] mFragments;
        private static int gameStyle;

        PagerAdapter(FragmentManager fm, Tab[] tabs, int gameStyleId) {
            super(fm);
            mTabs = tabs;
            mFragments = new Fragment[mTabs.length];
            gameStyle = gameStyleId;
            // Each held PlayerFragment is placed in the slot of its tab, so getItem hands it back
            // instead of building a second one. A type with no tab in mTabs is dropped. If two
            // fragments share a type, the later one wins. Any exception, such as a null arguments
            // bundle, stops reuse for the rest of the list.
            try {

                // Reuse fragments the fragment manager still holds, matched by their position type argument
                List<Fragment> fragments = fm.getFragments();
                if (fragments != null) {
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof PlayerFragment) {
                            Bundle bundle = fragment.getArguments();
                            LineupPlayer.PositionTypes playerType = (LineupPlayer.PositionTypes) bundle.getSerializable("position_type");

                            if (playerType == LineupPlayer.PositionTypes.ALL) {
                                setFragment(Tab.ALL, fragment);
                            } else if (playerType == LineupPlayer.PositionTypes.FW) {
                                setFragment(Tab.FW, fragment);
                            } else if (playerType == LineupPlayer.PositionTypes.MF) {
                                setFragment(Tab.MF, fragment);
                            } else if (playerType == LineupPlayer.PositionTypes.DF) {
                                setFragment(Tab.DF, fragment);
                            } else if (playerType == LineupPlayer.PositionTypes.GK) {
                                setFragment(Tab.GK, fragment);
                            } else if (playerType == LineupPlayer.PositionTypes.PG) {
                                setFragment(Tab.PG, fragment);
                            } else if (playerType == LineupPlayer.PositionTypes.SG) {
                                setFragment(Tab.SG, fragment);
                            } else if (playerType == LineupPlayer.PositionTypes.C) {
                                setFragment(Tab.C, fragment);
                            } else if (playerType == LineupPlayer.PositionTypes.PF) {
                                setFragment(Tab.PF, fragment);
                            } else if (playerType == LineupPlayer.PositionTypes.SF) {
                                setFragment(Tab.SF, fragment);
                            } else if (playerType == LineupPlayer.PositionTypes.OF) {
                                setFragment(Tab.OF, fragment);
                            } else if (playerType == LineupPlayer.PositionTypes.SS) {
                                setFragment(Tab.SS, fragment);
                            } else if (playerType == LineupPlayer.PositionTypes._2B) {
                                setFragment(Tab.B2, fragment);
                            } else if (playerType == LineupPlayer.PositionTypes._3B) {
                                setFragment(Tab.B3, fragment);
                            } else if (playerType == LineupPlayer.PositionTypes.P) {
                                setFragment(Tab._P, fragment);
                            } else if (playerType == LineupPlayer.PositionTypes._1B) {
                                setFragment(Tab.B1, fragment);
                            } else if (playerType == LineupPlayer.PositionTypes._C) {
                                setFragment(Tab._C, fragment);
                            } else if (playerType == LineupPlayer.PositionTypes.__C) {
                                setFragment(Tab.__C, fragment);
                            } else if (playerType == LineupPlayer.PositionTypes.W) {
                                setFragment(Tab.W, fragment);
                            } else if (playerType == LineupPlayer.PositionTypes.D) {
                                setFragment(Tab.D, fragment);
                            } else if (playerType == LineupPlayer.PositionTypes.G) {
                                setFragment(Tab.G, fragment);
                            } else if (playerType == LineupPlayer.PositionTypes.DFSTM) {
                                setFragment(Tab.DFSTM, fragment);
                            } else if (playerType == LineupPlayer.PositionTypes.TE) {
                                setFragment(Tab.TE, fragment);
                            } else if (playerType == LineupPlayer.PositionTypes.FLEX) {
                                setFragment(Tab.FLEX, fragment);
                            } else if (playerType == LineupPlayer.PositionTypes.WR) {
                                setFragment(Tab.WR, fragment);
                            } else if (playerType == LineupPlayer.PositionTypes.QB) {
                                setFragment(Tab.QB, fragment);
                            } else if (playerType == LineupPlayer.PositionTypes.RB) {
                                setFragment(Tab.RB, fragment);
                            } else if (playerType == LineupPlayer.PositionTypes.T0) {
                                setFragment(Tab.T0, fragment);
                            } else if (playerType == LineupPlayer.PositionTypes.T1) {
                                setFragment(Tab.T1, fragment);
                            } else if (playerType == LineupPlayer.PositionTypes.T2) {
                                setFragment(Tab.T2, fragment);
                            } else if (playerType == LineupPlayer.PositionTypes.T3) {
                                setFragment(Tab.T3, fragment);
                            } else if (playerType == LineupPlayer.PositionTypes.T4) {
                                setFragment(Tab.T4, fragment);
                            } else if (playerType == LineupPlayer.PositionTypes.T5) {
                                setFragment(Tab.T5, fragment);
                            } else if (playerType == LineupPlayer.PositionTypes.T6) {
                                setFragment(Tab.T6, fragment);
                            }
                        }


                    }
                }
            } catch (Exception ex) {
                System.out.println("Exception : " + ex.getMessage());
                ex.getMessage();
            }
        }

        private void setFragment(Tab tab, Fragment fragment) {
            for (int i = 0; i < mTabs.length; i++) {
                if (mTabs[i] == tab) {
                    mFragments[i] = fragment;
                    break;
                }
            }
        }

        /**
         * Builds a page on its first request and caches it, so the activity's own getItem calls
         * reach the same instance later. The tab decides the PositionTypes argument; B1, B2, B3
         * and _P become _1B, _2B, _3B and P.
         */
        @Override
        public Fragment getItem(int position) {
            if (mFragments[position] == null) {
                switch (mTabs[position]) {

                    case GK:
                        mFragments[position] = PlayerFragment.newInstance(LineupPlayer.PositionTypes.GK, gameStyle);
                        break;
                    case DF:
                        mFragments[position] = PlayerFragment.newInstance(LineupPlayer.PositionTypes.DF, gameStyle);
                        break;
                    case MF:
                        mFragments[position] = PlayerFragment.newInstance(LineupPlayer.PositionTypes.MF, gameStyle);
                        break;
                    case FW:
                        mFragments[position] = PlayerFragment.newInstance(LineupPlayer.PositionTypes.FW, gameStyle);
                        break;
                    case ALL:
                        mFragments[position] = PlayerFragment.newInstance(LineupPlayer.PositionTypes.ALL, gameStyle);
                        break;
                    case PG:
                        mFragments[position] = PlayerFragment.newInstance(LineupPlayer.PositionTypes.PG, gameStyle);
                        break;
                    case SG:
                        mFragments[position] = PlayerFragment.newInstance(LineupPlayer.PositionTypes.SG, gameStyle);
                        break;
                    case C:
                        mFragments[position] = PlayerFragment.newInstance(LineupPlayer.PositionTypes.C, gameStyle);
                        break;
                    case PF:
                        mFragments[position] = PlayerFragment.newInstance(LineupPlayer.PositionTypes.PF, gameStyle);
                        break;
                    case SF:
                        mFragments[position] = PlayerFragment.newInstance(LineupPlayer.PositionTypes.SF, gameStyle);
                        break;
                    case OF:
                        mFragments[position] = PlayerFragment.newInstance(LineupPlayer.PositionTypes.OF, gameStyle);
                        break;
                    case SS:
                        mFragments[position] = PlayerFragment.newInstance(LineupPlayer.PositionTypes.SS, gameStyle);
                        break;
                    case B1:
                        mFragments[position] = PlayerFragment.newInstance(LineupPlayer.PositionTypes._1B, gameStyle);
                        break;
                    case B2:
                        mFragments[position] = PlayerFragment.newInstance(LineupPlayer.PositionTypes._2B, gameStyle);
                        break;
                    case B3:
                        mFragments[position] = PlayerFragment.newInstance(LineupPlayer.PositionTypes._3B, gameStyle);
                        break;
                    case _P:
                        mFragments[position] = PlayerFragment.newInstance(LineupPlayer.PositionTypes.P, gameStyle);
                        break;
                    case _C:
                        mFragments[position] = PlayerFragment.newInstance(LineupPlayer.PositionTypes._C, gameStyle);
                        break;
                    case __C:
                        mFragments[position] = PlayerFragment.newInstance(LineupPlayer.PositionTypes.__C, gameStyle);
                        break;
                    case W:
                        mFragments[position] = PlayerFragment.newInstance(LineupPlayer.PositionTypes.W, gameStyle);
                        break;
                    case D:
                        mFragments[position] = PlayerFragment.newInstance(LineupPlayer.PositionTypes.D, gameStyle);
                        break;
                    case G:
                        mFragments[position] = PlayerFragment.newInstance(LineupPlayer.PositionTypes.G, gameStyle);
                        break;
                    case DFSTM:
                        mFragments[position] = PlayerFragment.newInstance(LineupPlayer.PositionTypes.DFSTM, gameStyle);
                        break;
                    case TE:
                        mFragments[position] = PlayerFragment.newInstance(LineupPlayer.PositionTypes.TE, gameStyle);
                        break;
                    case FLEX:
                        mFragments[position] = PlayerFragment.newInstance(LineupPlayer.PositionTypes.FLEX, gameStyle);
                        break;
                    case WR:
                        mFragments[position] = PlayerFragment.newInstance(LineupPlayer.PositionTypes.WR, gameStyle);
                        break;
                    case QB:
                        mFragments[position] = PlayerFragment.newInstance(LineupPlayer.PositionTypes.QB, gameStyle);
                        break;
                    case RB:
                        mFragments[position] = PlayerFragment.newInstance(LineupPlayer.PositionTypes.RB, gameStyle);
                        break;

                    case T0:
                        mFragments[position] = PlayerFragment.newInstance(LineupPlayer.PositionTypes.T0, gameStyle);
                        break;
                    case T1:
                        mFragments[position] = PlayerFragment.newInstance(LineupPlayer.PositionTypes.T1, gameStyle);
                        break;
                    case T2:
                        mFragments[position] = PlayerFragment.newInstance(LineupPlayer.PositionTypes.T2, gameStyle);
                        break;
                    case T3:
                        mFragments[position] = PlayerFragment.newInstance(LineupPlayer.PositionTypes.T3, gameStyle);
                        break;
                    case T4:
                        mFragments[position] = PlayerFragment.newInstance(LineupPlayer.PositionTypes.T4, gameStyle);
                        break;
                    case T5:
                        mFragments[position] = PlayerFragment.newInstance(LineupPlayer.PositionTypes.T5, gameStyle);
                        break;
                    case T6:
                        mFragments[position] = PlayerFragment.newInstance(LineupPlayer.PositionTypes.T6, gameStyle);
                        break;

                }
            }
            return mFragments[position];
        }

        /**
         * Upper-cases the label using the default locale.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs[position].toString().toUpperCase();
        }

        /**
         * Same length as mTabs, fixed in the constructor.
         */
        @Override
        public int getCount() {
            return mFragments.length;
        }

    }


}
