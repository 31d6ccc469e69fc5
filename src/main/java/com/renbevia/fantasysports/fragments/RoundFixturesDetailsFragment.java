/*
 * Lets the user tick matches of one round while creating a contest, with an "all" checkbox. The
 * selection is kept in the SelectedRoundMap singleton so it outlives this screen. onViewCreated
 * runs initView, which reads the round, sets the title and builds a flat item list, restoring
 * ticks from the singleton. initListeners runs only after that, so the programmatic checkbox
 * changes made during building fire no listener. Item toggles arrive from the adapter through
 * changeAllChbState, and the all box's listener sets every item. mIsFromItemCheckedChange stops an
 * item-driven uncheck of the all box from clearing every item. onPause writes the result back as
 * group flags on DataController's rounds.
 */
package com.renbevia.fantasysports.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.adapters.createContestAdapters.RoundFixtureDetailsAdapter;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.entities.FixtureByRound;
import com.renbevia.fantasysports.entities.FixtureMatches;
import com.renbevia.fantasysports.entities.createdContest.FixturesDetailsItem;
import com.renbevia.fantasysports.entities.createdContest.SelectedRoundMap;
import com.renbevia.fantasysports.fragments.createContestFragments.CreateContestBaseFragment;
import com.rey.material.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class RoundFixturesDetailsFragment extends CreateContestBaseFragment implements RoundFixtureDetailsAdapter.OnItemCheckedChange {


    /**
     * Bundle key shared by newInstance and fillData.
     */
    private static final String SELECTED_FIXTURE = "selected_fixture";
    private FixtureByRound mSelectedItem;
    private CheckBox mAllChb;
    private TextView mRoundNameTxt;
    private RoundFixtureDetailsAdapter mAdapter;
    private List<FixturesDetailsItem> mList;
    private Button mApplyBtn;
    /**
     * Set before changeAllChbState unchecks the all box, so the listener returns without clearing
     * the other items; the listener resets it.
     */
    private boolean mIsFromItemCheckedChange = false;


    public static RoundFixturesDetailsFragment newInstance(FixtureByRound fixture) {

        Bundle args = new Bundle();
        RoundFixturesDetailsFragment fragment = new RoundFixturesDetailsFragment();
        args.putParcelable(SELECTED_FIXTURE, fixture);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_round_fixtures_details, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListeners();
    }

    private void initListeners() {
        mAllChb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Here the uncheck came from a single item, so only the flag is cleared and the
                // other items keep their state.
                if (!isChecked && mIsFromItemCheckedChange) {
                    mIsFromItemCheckedChange = false;
                    return;
                }

                mIsFromItemCheckedChange = false;
                // Any use of the all box claims the stored selection for this round.
                SelectedRoundMap.getInstance().setRoundName(mSelectedItem.getRoundNumber());
                // Rebuilt from scratch. Checking a round with match ids 11, 12 and 13 stores [11,
                // 12, 13], and unchecking stores an empty list.
                ArrayList<Integer> selectedItems = new ArrayList<>();
                for (FixturesDetailsItem item : mList) {
                    item.setChecked(isChecked);
                    if (isChecked) {
                        selectedItems.add(item.getItem().getMatchId());
                    }
                }
                SelectedRoundMap.getInstance().setRoundSelectedItems(selectedItems);
                SelectedRoundMap.getInstance().setAllSelected(isChecked);
                mAdapter.notifyDataSetChanged();

            }
        });

    }

    private void initView(View view) {
        mAllChb = view.findViewById(R.id.all_chb);
        mRoundNameTxt = view.findViewById(R.id.round_name_txt);
        // The apply button belongs to the hosting activity's layout, not this fragment's.
        mApplyBtn = getActivity().findViewById(R.id.apply_button);
        mApplyBtn.setVisibility(View.VISIBLE);

        // fillData must run first because initRecyclerView reads mSelectedItem.
        fillData();
        initRecyclerView(view);
    }

    private void fillData() {
        mSelectedItem = getArguments().getParcelable(SELECTED_FIXTURE);
        String roundName = "Round " + mSelectedItem.getRoundNumber();
        mRoundNameTxt.setText(roundName);
    }

    private void initRecyclerView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.rounds_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        getListFromFixture(mSelectedItem);

        mAdapter = new RoundFixtureDetailsAdapter(getContext(), this, mList);
        recyclerView.setAdapter(mAdapter);
        // Clears the all box when any item is unticked; an empty list counts as all selected.
        if (!isAllSelected()) {
            mAllChb.setChecked(false);
        }
    }

    /**
     * Flattens the round's date groups into one list with one item per match, where only the first
     * match of each group carries the group's date.
     */
    private void getListFromFixture(FixtureByRound listFromFixture) {
        mList = new ArrayList<>();
        for (FixtureMatches groups : listFromFixture.getMatchesGroups()) {
            for (int i = 0; i < groups.getMatches().size(); i++) {

                FixturesDetailsItem item = new FixturesDetailsItem();
                if (i == 0) {
                    item.setGlobalDate(groups.getMatchDate());
                }
                item.setItem(groups.getMatches().get(i));

                // Ticks are restored only when the singleton holds this round; items of other
                // rounds get no setChecked call here.
                if (listFromFixture.getRoundNumber() == SelectedRoundMap.getInstance().getRoundName()) {

                    boolean isChecked;
                    // When the round is flagged as all selected, every item is ticked and each
                    // match id is added once, so the stored list ends up holding every match of
                    // the round.
                    if (SelectedRoundMap.getInstance().isAllSelected()) {
                        mAllChb.setChecked(true);
                        isChecked = true;
                        item.setChecked(isChecked);

                        if (!SelectedRoundMap.getInstance().getRoundSelectedItems().contains(item.getItem().getMatchId())) {
                            SelectedRoundMap.getInstance().getRoundSelectedItems().add(item.getItem().getMatchId());
                        }
                    } else
                        item.setChecked(SelectedRoundMap.getInstance().getRoundSelectedItems().contains(item.getItem().getMatchId()));

                }

                mList.add(item);
            }
        }
    }

    @Override
    protected String setToolBarTitle() {
        return getResources().getString(R.string.choose_round);
    }

    @Override
    protected String setPreviousToolBarTitle() {
        return getResources().getString(R.string.choose_round);
    }

    @Override
    public void changeAllChbState(boolean isChecked, FixturesDetailsItem item) {

        // A toggle in a round other than the stored one discards that selection. For example,
        // stored round 2 with [5, 6] becomes round 3 with an empty list.
        if (mSelectedItem.getRoundNumber() != SelectedRoundMap.getInstance().getRoundName()) {
            SelectedRoundMap.getInstance().setRoundSelectedItems(new ArrayList<>());
            SelectedRoundMap.getInstance().setRoundName(mSelectedItem.getRoundNumber());
        }

        // Additions and removals below go into the list returned here, with no setter call
        // afterwards.
        ArrayList<Integer> selectedItems = SelectedRoundMap.getInstance().getRoundSelectedItems();
        SelectedRoundMap.getInstance().setAllSelected(false);
        if (isChecked && !selectedItems.contains(item.getItem().getMatchId())) {
            selectedItems.add(item.getItem().getMatchId());
        } else if (!isChecked) {
            // The position is looked up first so that remove(int) drops that entry instead of
            // treating the match id as a position.
            int index = selectedItems.indexOf(item.getItem().getMatchId());
            if (index != -1) {
                selectedItems.remove(index);
            }
        }

        // Any uncheck means the round is no longer fully selected.
        if (!isChecked) {
            mIsFromItemCheckedChange = true;
            mAllChb.setChecked(false);
            SelectedRoundMap.getInstance().setAllSelected(false);
            return;
        }

        // After a tick the all box follows the items. With 3 matches and 2 ticked, ticking the
        // third makes isAllSelected true; checking the box then fires the listener, which re-ticks
        // every item and stores all 3 ids.
        if (!isAllSelected()) {
            mAllChb.setChecked(false);
            mIsFromItemCheckedChange = true;
            SelectedRoundMap.getInstance().setAllSelected(false);
        } else {
            mIsFromItemCheckedChange = false;
            mAllChb.setChecked(true);
            SelectedRoundMap.getInstance().setAllSelected(true);
        }


    }

    /**
     * Returns true for an empty list.
     */
    private boolean isAllSelected() {
        for (FixturesDetailsItem item : mList) {
            if (!item.isChecked()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the activity's apply button again when coming back to this screen.
        mApplyBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only the round held by the singleton, and only when it has at least one selected match,
        // ends up group-checked; every other round is cleared. The all box state is copied into
        // the singleton for that round.
        for (FixtureByRound round : DataController.getInstance().getFixtureModel().getFixtureByRoundOrDates()) {
            if (round.getRoundNumber() != SelectedRoundMap.getInstance().getRoundName() || SelectedRoundMap.getInstance().getRoundSelectedItems().isEmpty()) {
                round.setGroupChecked(false);
            } else {
                SelectedRoundMap.getInstance().setAllSelected(mAllChb.isChecked());
                round.setGroupChecked(true);
            }
        }

    }
}
