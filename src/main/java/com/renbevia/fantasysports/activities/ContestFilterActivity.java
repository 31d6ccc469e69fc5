/*
 * Lets the user narrow contests by status, league, contest type, prize type and an entry-fee
 * range, then hands the choice back to the calling activity as its result. Each category is copied
 * from a DataController entity list into a working list of SimpleObject items, in the same order.
 * Tapping a category row pushes a FilterListsFragment onto the back stack, which edits that list
 * and calls back through updateList, changeToolbarTitle and popFragment. Each updateList call
 * refreshes the row's summary and a reserved deep copy, and toolbar back restores that copy. Apply
 * inside a sub-list only pops it; apply at the top level validates the fees, writes the checked
 * flags and bounds back into DataController, and finishes.
 */
package com.renbevia.fantasysports.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.entities.Competition;
import com.renbevia.fantasysports.entities.ContestStatusModel;
import com.renbevia.fantasysports.entities.createdContest.ContestTypesModel;
import com.renbevia.fantasysports.entities.createdContest.PrizeTypes;
import com.renbevia.fantasysports.entities.createdContest.SimpleObject;
import com.renbevia.fantasysports.fragments.FilterListsFragment;
import com.renbevia.fantasysports.utils.ContestUtils;
import com.renbevia.fantasysports.utils.DialogUtils;
import com.renbevia.fantasysports.utils.InputFilterMinMax;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener that FilterListsFragment reports to, so the fragment's list edits and its
 * pop requests come back through updateList and popFragment.
 */
public class ContestFilterActivity extends AppCompatActivity implements FilterListsFragment.OnFragmentInteractionListener {

    /**
     * Intent extra keys for the fee bounds, sent as strings taken from the edit fields, or from
     * the range bounds when a field is empty.
     */
    public static final String FILTER_FEE_MINIMUM = "entry_fee_minimum";
    public static final String FILTER_FEE_MAXIMUM = "entry_fee_maximum";
    private LinearLayout mStatusLay, mLeaguesLay, mPrizeTypesLay, mContestTypesLay;
    private TextView mLeaguesTxt, mContestTypeTxt, mPrizeTypeTxt, mStatusesTxt;
    private EditText mMinFeeEdit, mMaxFeeEdit;
    private Toolbar mToolbar;
    private Button mApplyButton, mResetBtn;
    /**
     * Working lists that the sub-list fragments edit. Item i matches item i of the corresponding
     * DataController list, and saveState and goToReservedState depend on that order and size.
     */
    private ArrayList<SimpleObject> mLeagues, mStatuses, mContestTypeList, mPrizeTypeList;
    /**
     * Deep copies taken by getSelectedString on every updateList call; goToReservedState restores
     * one of them when the user backs out without applying.
     */
    private ArrayList<SimpleObject> mReservedLeagues, mReservedStatuses, mReservedContestTypes, mReservedPrizeTypes;
    public static String FILTERED_LEAGUES_LIST = "filtered_leagues_list";
    public static String FILTERED_STATUSES_LIST = "filtered_statuses_list";
    public static String FILTERED_CONTEST_TYPE_LIST = "filtered_contest_type_list";
    public static String FILTERED_PRIZE_TYPE_LIST = "filtered_prize_type_list";
    /**
     * Allowed fee range, first read from the values stored last time; onCreate replaces both when
     * the user is signed in.
     */
    private float mEntryMaxValue = DataController.getInstance().getContestFilterData().getCurrentEntryMaxValue();
    private float mEntryMinValue = DataController.getInstance().getContestFilterData().getCurrentEntryMinValue();

    /**
     * Tab code shared with FilterListsFragment: 0 statuses, 1 leagues, 2 contest types, 3 prize
     * types. It decides which list Apply refreshes and which list back navigation restores.
     */
    private int mSelectedFilterWhich = 1;// leagues by default

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contest_filter);

        // The range spans both contest lists, so the maximum is the larger of the two maxima and
        // the minimum the smaller of the two minima. It is stored so the next launch starts from
        // it, and any exception leaves the stored range in place.
        if (DataController.getInstance().isSignIn()) {
            try {
                mEntryMaxValue = Math.max(ContestUtils.getMaxEntryFee(DataController.getInstance().getContests()),
                        ContestUtils.getMaxEntryFee(DataController.getInstance().getMyContestsList()));
                DataController.getInstance().getContestFilterData().setCurrentEntryMaxValue(mEntryMaxValue);
                mEntryMinValue = Math.min(ContestUtils.getMinEntryFee(DataController.getInstance().getContests()),
                        ContestUtils.getMinEntryFee(DataController.getInstance().getMyContestsList()));
                DataController.getInstance().getContestFilterData().setCurrentEntryMinValue(mEntryMinValue);
            } catch (Exception ignored) {
            }
        }

        // Views must exist before listeners and data. Watchers are attached before fillData, so
        // the fee texts set there already pass through them and set the reset button state.
        initViews();
        initListeners();
        fillData();
    }

    private void initListeners() {
        // Each row records its tab code and replaces the filter frame with a fragment for that
        // tab's working list, recording the change on the "secondary" back stack so that Apply or
        // back can pop it.
        mStatusLay.setOnClickListener(view -> {
            mSelectedFilterWhich = 0;
            getSupportFragmentManager().beginTransaction().replace(R.id.filter_frame, FilterListsFragment.newInstance(mStatuses, mSelectedFilterWhich), "statuses").addToBackStack("secondary").commit();
        });
        mLeaguesLay.setOnClickListener(view -> {
            mSelectedFilterWhich = 1;
            getSupportFragmentManager().beginTransaction().replace(R.id.filter_frame, FilterListsFragment.newInstance(mLeagues, mSelectedFilterWhich), "leagues").addToBackStack("secondary").commit();
        });
        mContestTypesLay.setOnClickListener(view -> {
            mSelectedFilterWhich = 2;
            getSupportFragmentManager().beginTransaction().replace(R.id.filter_frame, FilterListsFragment.newInstance(mContestTypeList, mSelectedFilterWhich), "contest types").addToBackStack("secondary").commit();
        });
        mPrizeTypesLay.setOnClickListener(view -> {
            mSelectedFilterWhich = 3;
            getSupportFragmentManager().beginTransaction().replace(R.id.filter_frame, FilterListsFragment.newInstance(mPrizeTypeList, mSelectedFilterWhich), "prize types").addToBackStack("secondary").commit();
        });
        // Refreshes the summary of the tab opened last. If the user is still in a sub-list, the
        // back-stack check short-circuits validation, saveState returns at once and popFragment
        // only pops. At the top level, the fees must pass isValidFields before state is saved and
        // the activity finishes.
        mApplyButton.setOnClickListener(view -> {
            // status
            if (mSelectedFilterWhich == 0)
                updateList(mStatuses, 0);

            //league
            if (mSelectedFilterWhich == 1)
                updateList(mLeagues, 1);
                // contest type
            else if (mSelectedFilterWhich == 2) {
                updateList(mContestTypeList, 2);
            }
            // prize type
            else if (mSelectedFilterWhich == 3) {
                updateList(mPrizeTypeList, 3);
            }
            // A lone "." is no amount, so it is cleared and then treated as an empty field.
            if (mMinFeeEdit.getText().toString().equals(".")) mMinFeeEdit.setText("");
            if (mMaxFeeEdit.getText().toString().equals(".")) mMaxFeeEdit.setText("");
            // Example: at the top level with min "30" and max "20", isValidFields shows the
            // warning and nothing is saved or closed.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0 || isValidFields()) {
                saveState();
                popFragment(true);
            }
        });

        mMinFeeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any value above the max field, or outside the range, is replaced by the lower
                // bound. That setText runs this watcher again with the new text. A
                // NumberFormatException, such as one from a lone ".", skips checkResetBtnState as
                // well.
                try {
                    if (!TextUtils.isEmpty(editable)) {
                        if (!TextUtils.isEmpty(mMaxFeeEdit.getText())
                                && Float.valueOf(editable.toString()) > Float.valueOf(mMaxFeeEdit.getText().toString()))
                            mMinFeeEdit.setText("" + mEntryMinValue);
                        else if (Float.valueOf(editable.toString()) < mEntryMinValue)
                            mMinFeeEdit.setText("" + mEntryMinValue);
                        else if (Float.valueOf(editable.toString()) > mEntryMaxValue)
                            mMinFeeEdit.setText("" + mEntryMinValue);
                    }
                    checkResetBtnState();
                } catch (NumberFormatException ignored) {
                }
            }
        });

        mMaxFeeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirror of the min watcher: a value above the range is replaced by the maximum
                // bound. Values below the min field or the range are replaced only while the field
                // is not being typed in, since a partly typed amount is smaller than the final
                // one. isValidFields still rejects min above max on apply.
                try {
                    if (!TextUtils.isEmpty(editable)) {
                        if (!mMaxFeeEdit.hasFocus() && !TextUtils.isEmpty(mMinFeeEdit.getText())
                                && Float.parseFloat(editable.toString()) < Float.parseFloat(mMinFeeEdit.getText().toString()))
                            mMaxFeeEdit.setText("" + mEntryMaxValue);
                        else if (Float.parseFloat(editable.toString()) > mEntryMaxValue)
                            mMaxFeeEdit.setText("" + mEntryMaxValue);
                        else if (!mMaxFeeEdit.hasFocus() && Float.parseFloat(editable.toString()) < mEntryMinValue)
                            mMaxFeeEdit.setText("" + mEntryMaxValue);
                    }
                    checkResetBtnState();
                } catch (NumberFormatException ignored) {
                }
            }
        });
        // Reset restores every category to "all" and both fees to the range bounds.
        mResetBtn.setOnClickListener(view -> revertToDefault());
    }

    /**
     * Mirrors the competitions into league items, carrying over each one's checked flag, id and
     * name.
     */
    private void getLeaguesList() {
        mLeagues = new ArrayList<>();
        for (Competition item : DataController.getInstance().getCompetitions()) {
            SimpleObject simpleObject = new SimpleObject();
            simpleObject.setChecked(item.isChecked());
            simpleObject.setIndex(item.getId());
            simpleObject.setName(item.getName());
            mLeagues.add(simpleObject);
        }
    }

    /**
     * The four updateList calls set each row's summary and take the first reserved snapshots, so
     * backing out of any sub-list has a snapshot to restore.
     */
    private void fillData() {
        getLeaguesList();
        getContestTypes();
        getPrizeTypes();
        getStatuses();
        updateList(mStatuses, 0);
        updateList(mLeagues, 1);
        updateList(mContestTypeList, 2);
        updateList(mPrizeTypeList, 3);

        // A stored -1 means no fee bound was applied. With a range of 5.0 to 50.0 and nothing
        // stored, the fields show "5.0" and "50.0".
        String filteredMinEntry = "" + (DataController.getInstance().getFilteredMinEntry() == -1 ? mEntryMinValue : DataController.getInstance().getFilteredMinEntry());
        String filteredMaxEntry = "" + (DataController.getInstance().getFilteredMaxEntry() == -1 ? mEntryMaxValue : DataController.getInstance().getFilteredMaxEntry());
        mMinFeeEdit.setText(filteredMinEntry);
        mMaxFeeEdit.setText(filteredMaxEntry);

        String currency = DataController.getInstance().getCurrency();
        ((TextView) findViewById(R.id.currency_txt)).setText(currency);
        ((TextView) findViewById(R.id.currency_max_txt)).setText(currency);
    }

    /**
     * Builds status items from the contest statuses, in their list order.
     */
    private void getStatuses() {
        mStatuses = new ArrayList<>();
        List<ContestStatusModel> mContestStatuses = DataController.getInstance().getContestStatuses();
        for (ContestStatusModel item : mContestStatuses) {
            SimpleObject simpleObject = new SimpleObject();
            simpleObject.setChecked(item.isChecked());
            simpleObject.setIndex(item.getId());
            simpleObject.setName(item.getName());
            mStatuses.add(simpleObject);
        }
    }

    /**
     * Builds prize-type items, in DataController order.
     */
    private void getPrizeTypes() {
        mPrizeTypeList = new ArrayList<>();
        for (PrizeTypes item : DataController.getInstance().getPrizeTypes()) {
            SimpleObject simpleObject = new SimpleObject();
            simpleObject.setChecked(item.isChecked());
            simpleObject.setIndex(item.getId());
            simpleObject.setName(item.getName());
            mPrizeTypeList.add(simpleObject);
        }
    }

    /**
     * Builds contest-type items, in DataController order.
     */
    private void getContestTypes() {
        mContestTypeList = new ArrayList<>();
        for (ContestTypesModel item : DataController.getInstance().getContestTypes()) {
            SimpleObject simpleObject = new SimpleObject();
            simpleObject.setChecked(item.isChecked());
            simpleObject.setIndex(item.getId());
            simpleObject.setName(item.getName());
            mContestTypeList.add(simpleObject);
        }
    }

    private void initViews() {
        mStatusLay = findViewById(R.id.filter_live_lay);
        mLeaguesLay = findViewById(R.id.filter_leagues_lay);
        mPrizeTypesLay = findViewById(R.id.prize_types_lay);
        mContestTypesLay = findViewById(R.id.contest_types_lay);
        mLeaguesTxt = findViewById(R.id.leagues_txt);
        mContestTypeTxt = findViewById(R.id.contest_type_txt);
        mPrizeTypeTxt = findViewById(R.id.prize_type_txt);
        mStatusesTxt = findViewById(R.id.status_txt);
        mMinFeeEdit = findViewById(R.id.min_fee_edit);
        mMaxFeeEdit = findViewById(R.id.max_fee_edit);

        initToolbar();
        // Apply and reset live inside the custom toolbar, not in the activity layout.
        mApplyButton = mToolbar.findViewById(R.id.apply_button);
        mResetBtn = mToolbar.findViewById(R.id.reset_button);
        mApplyButton.setVisibility(View.VISIBLE);
        // Both fields get a filter built from the range strings; initViews runs after onCreate has
        // recalculated the range, so the filter sees the new bounds.
        mMinFeeEdit.setFilters(new InputFilter[]{
                new InputFilterMinMax("" + mEntryMinValue, "" + mEntryMaxValue)});
        mMaxFeeEdit.setFilters(new InputFilter[]{
                new InputFilterMinMax("" + mEntryMinValue, "" + mEntryMaxValue)});
    }

    private void initToolbar() {
        mToolbar = findViewById(R.id.custom_toolbar);
        setSupportActionBar(mToolbar);

        changeToolbarTitle(getResources().getString(R.string.filters));

        // The ToolbarManager draws the navigation icon and routes taps on it to the navigation
        // manager set below.
        ToolbarManager mToolbarManager = new ToolbarManager(getDelegate(), mToolbar, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);

        // create and setup the NavigationManager
        mToolbarManager.setNavigationManager(
                new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), mToolbar, null) {
                    @Override
                    public void onNavigationClick() {
                        // popFragment(false) closes an open sub-list or, at the top level, cancels
                        // and finishes. goToReservedState then drops any unapplied checks in the
                        // current tab by restoring its last snapshot.
                        ContestFilterActivity.this.popFragment(false);
                        ContestFilterActivity.this.goToReservedState();
                    }

                    @Override
                    public boolean isBackState() {
                        // Shows the back state whenever the toolbar is not on its main group, as
                        // well as when the base class says so.
                        return super.isBackState() || mToolbarManager.getCurrentGroup() != R.id.tb_group_main;
                    }

                    @Override
                    protected boolean shouldSyncDrawerSlidingProgress() {
                        // The drawer progress is synced only while the main group is showing.
                        return super.shouldSyncDrawerSlidingProgress() && mToolbarManager.getCurrentGroup() == R.id.tb_group_main;
                    }
                }
        );

        // assign navigation icon "back" in default state.
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
    }

    @Override
    protected void onResume() {
        super.onResume();
        changeToolbarTitle(getResources().getString(R.string.filters));
        // The reset button is visible only while this activity is resumed; onPause hides it again.
        findViewById(R.id.reset_button).setVisibility(View.VISIBLE);
        checkResetBtnState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        findViewById(R.id.reset_button).setVisibility(View.GONE);
    }

    @Override
    public void changeToolbarTitle(String title) {
        ((TextView) mToolbar.findViewById(R.id.title)).setText(title);
    }

    @Override
    public void updateList(List<SimpleObject> list, int WHICH_TAB) {
        if (WHICH_TAB == 0)
            mStatusesTxt.setText(getSelectedString(list, WHICH_TAB));
        else if (WHICH_TAB == 1)
            mLeaguesTxt.setText(getSelectedString(list, WHICH_TAB));
        else if (WHICH_TAB == 2)
            mContestTypeTxt.setText(getSelectedString(list, WHICH_TAB));
        else if (WHICH_TAB == 3)
            mPrizeTypeTxt.setText(getSelectedString(list, WHICH_TAB));
    }


    /**
     * Returns the row summary. If nothing is checked, it first checks every item in the list
     * passed in, so an empty choice means "all". An empty list also yields the "all" text.
     */
    private String getSelectedString(List<SimpleObject> list, int WHICH) {
        if (!hasSelectedItem(list))
            selectAllInList(list);
        // The snapshot list is assigned to the tab's field before it is filled; the copy loop
        // below fills it in place.
        ArrayList<SimpleObject> reservedList = new ArrayList<>();
        if (WHICH == 0)
            mReservedStatuses = reservedList;
        else if (WHICH == 1)
            mReservedLeagues = reservedList;
        else if (WHICH == 2)
            mReservedContestTypes = reservedList;
        else if (WHICH == 3)
            mReservedPrizeTypes = reservedList;

        // One pass both deep-copies the items and finds out whether all of them are checked.
        boolean isAllSelected = true;
        for (SimpleObject item : list) {
            reservedList.add(item.getCopyObject());
            if (!item.isChecked())
                isAllSelected = false;
        }
        if (isAllSelected)
            return getResources().getString(R.string.tab_all);
        String selectedItemsString = "";

        int selectedNumber = 0;
        // Up to three checked names are joined with ", " and the rest are only counted.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked()) {
                selectedNumber++;
                if (selectedNumber == 1) {
                    selectedItemsString = list.get(i).getName();
                } else if (selectedNumber <= 3) {
                    selectedItemsString = selectedItemsString + ", " + list.get(i).getName();
                }
            }
        }

        // Example: with A, B, C, D and E checked out of six, the summary is "A, B, C" followed by
        // the and_ string formatted with 2.
        if (selectedNumber > 3)
            selectedItemsString = selectedItemsString + " " + getResources().getString(R.string.and_, (selectedNumber - 3));


        return selectedItemsString;
    }

    private void selectAllInList(List<SimpleObject> list) {
        for (SimpleObject item : list)
            item.setChecked(true);
    }

    private boolean hasSelectedItem(List<SimpleObject> list) {
        for (SimpleObject item : list)
            if (item.isChecked()) {
                return true;
            }
        return false;
    }

    @Override
    public void popFragment(boolean isApply) {
        int stackCount = getSupportFragmentManager().getBackStackEntryCount() - 1;
        if (stackCount >= 0) {
            List<Fragment> fragList = getSupportFragmentManager().getFragments();
            // The fragment at that index of getFragments is removed, then the stack is popped at
            // once, so the back-stack count is already lower when checkResetBtnState runs.
            getSupportFragmentManager().beginTransaction().remove(fragList.get(stackCount)).commit();
            getSupportFragmentManager().popBackStackImmediate();
        } else {
            if (isApply) {
                // The launching intent is reused as the result, carrying all four working lists
                // and both fee strings.
                Intent intent = getIntent();
                intent.putParcelableArrayListExtra(FILTERED_STATUSES_LIST, mStatuses);
                intent.putParcelableArrayListExtra(FILTERED_LEAGUES_LIST, mLeagues);
                intent.putParcelableArrayListExtra(FILTERED_CONTEST_TYPE_LIST, mContestTypeList);
                intent.putParcelableArrayListExtra(FILTERED_PRIZE_TYPE_LIST, mPrizeTypeList);
                // An empty fee field falls back to the range bound, so the caller always receives
                // two numbers as text.
                String minValue = mMinFeeEdit.getText().toString().isEmpty() ? "" + mEntryMinValue : mMinFeeEdit.getText().toString();
                String maxValue = mMaxFeeEdit.getText().toString().isEmpty() ? "" + mEntryMaxValue : mMaxFeeEdit.getText().toString();
                intent.putExtra(FILTER_FEE_MINIMUM, minValue);
                intent.putExtra(FILTER_FEE_MAXIMUM, maxValue);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
        checkResetBtnState();
    }

    /**
     * The reset button is disabled only when all four rows read "all" and the fee texts match the
     * bounds exactly as String.valueOf prints them. Example: a typed "10" against a bound of 10.0
     * compares with "10.0", so reset stays enabled.
     */
    private void checkResetBtnState() {
        String txtAll = getResources().getString(R.string.tab_all);
        if (mStatusesTxt.getText().toString().equals(txtAll) && mLeaguesTxt.getText().toString().equals(txtAll) && mContestTypeTxt.getText().toString().equals(txtAll) && mPrizeTypeTxt.getText().toString().equals(txtAll)) {
            if (mMaxFeeEdit.getText().toString().equals(String.valueOf(mEntryMaxValue)) && mMinFeeEdit.getText().toString().equals(String.valueOf(mEntryMinValue))) {
                mResetBtn.setEnabled(false);
            } else {
                mResetBtn.setEnabled(true);
            }
        } else {
            mResetBtn.setEnabled(true);
        }
    }

    /**
     * Refills only the current tab's working list with fresh copies from its snapshot. The loop
     * runs once per DataController item, so the snapshot must hold at least that many entries.
     */
    private void goToReservedState() {
        int index = 0;
        if (mSelectedFilterWhich == 0) {
            List<ContestStatusModel> mContestStatuses = DataController.getInstance().getContestStatuses();
            mStatuses.clear();
            for (ContestStatusModel item : mContestStatuses) {
                mStatuses.add(mReservedStatuses.get(index).getCopyObject());
                index++;
            }
        } else if (mSelectedFilterWhich == 1) {
            List<Competition> competitions = DataController.getInstance().getCompetitions();
            mLeagues.clear();
            for (Competition item : competitions) {
                mLeagues.add(mReservedLeagues.get(index).getCopyObject());
                index++;
            }
        } else if (mSelectedFilterWhich == 2) {
            List<ContestTypesModel> contestList = DataController.getInstance().getContestTypes();
            mContestTypeList.clear();
            for (ContestTypesModel item : contestList) {
                mContestTypeList.add(mReservedContestTypes.get(index).getCopyObject());
                index++;
            }
        } else if (mSelectedFilterWhich == 3) {
            List<PrizeTypes> prizeTypes = DataController.getInstance().getPrizeTypes();
            mPrizeTypeList.clear();
            for (PrizeTypes item : prizeTypes) {
                mPrizeTypeList.add(mReservedPrizeTypes.get(index).getCopyObject());
                index++;
            }
        }
    }

    /**
     * Runs only at the top level. It copies the checked flags back by index into the
     * DataController entities, which getLeaguesList and the other builders read on the next
     * launch.
     */
    private void saveState() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            return;
        List<ContestStatusModel> mContestStatuses = DataController.getInstance().getContestStatuses();
        for (int i = 0; i < mContestStatuses.size(); i++) {
            mContestStatuses.get(i).setChecked(mStatuses.get(i).isChecked());
        }
        List<Competition> competitions = DataController.getInstance().getCompetitions();
        for (int i = 0; i < competitions.size(); i++) {
            competitions.get(i).setChecked(mLeagues.get(i).isChecked());
        }
        List<ContestTypesModel> contestList = DataController.getInstance().getContestTypes();
        for (int i = 0; i < contestList.size(); i++) {
            contestList.get(i).setChecked(mContestTypeList.get(i).isChecked());
        }
        List<PrizeTypes> prizeTypes = DataController.getInstance().getPrizeTypes();
        for (int i = 0; i < prizeTypes.size(); i++) {
            prizeTypes.get(i).setChecked(mPrizeTypeList.get(i).isChecked());
        }

        // An empty field is stored as -1, which fillData reads as no bound and replaces with the
        // range edge.
        if (!mMinFeeEdit.getText().toString().isEmpty())
            DataController.getInstance().setFilteredMinEntry(Float.valueOf(mMinFeeEdit.getText().toString()));
        else
            DataController.getInstance().setFilteredMinEntry(-1f);
        if (!mMaxFeeEdit.getText().toString().isEmpty())
            DataController.getInstance().setFilteredMaxEntry(Float.valueOf(mMaxFeeEdit.getText().toString()));
        else
            DataController.getInstance().setFilteredMaxEntry(-1f);

    }

    /**
     * Checks every item in all four lists, refills the fees through the watchers and refreshes
     * every summary, which also replaces all four snapshots. The button is disabled last, after
     * those changes have re-run checkResetBtnState.
     */
    private void revertToDefault() {
        for (int i = 0; i < mStatuses.size(); i++) {
            mStatuses.get(i).setChecked(true);
        }
        for (int i = 0; i < mLeagues.size(); i++) {
            mLeagues.get(i).setChecked(true);
        }
        for (int i = 0; i < mContestTypeList.size(); i++) {
            mContestTypeList.get(i).setChecked(true);
        }
        for (int i = 0; i < mPrizeTypeList.size(); i++) {
            mPrizeTypeList.get(i).setChecked(true);
        }
        mMinFeeEdit.setText("" + mEntryMinValue);
        mMaxFeeEdit.setText("" + mEntryMaxValue);
        updateList(mStatuses, 0);
        updateList(mLeagues, 1);
        updateList(mContestTypeList, 2);
        updateList(mPrizeTypeList, 3);
        mResetBtn.setEnabled(false);
    }

    /**
     * Fails only when both fields hold numbers and min exceeds max; an empty field passes. Apply
     * clears a lone "." beforehand, so that value never reaches these parses.
     */
    private boolean isValidFields() {
        if (!TextUtils.isEmpty(mMinFeeEdit.getText().toString()) && !TextUtils.isEmpty(mMaxFeeEdit.getText().toString()) &&
                (Double.valueOf(mMinFeeEdit.getText().toString()) > Double.valueOf(mMaxFeeEdit.getText().toString()))) {
            DialogUtils.showWarningDialog(getSupportFragmentManager(), getResources().getString(R.string.error_msg_max_min), true);
            return false;
        }
        return true;
    }
}
