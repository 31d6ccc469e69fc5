/*
 * Lists the match groups of one round from the fixture model in DataController. Checking or
 * unchecking a group adds or removes all of its match ids in the shared selection set. The round
 * index is kept in a public static field, which MatchItemsFragment reads to find the same round.
 * After each group change, the apply button is shown only while at least one match is selected.
 */
package com.renbevia.fantasysports.fragments.createContestFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.activities.CreateContestActivity;
import com.renbevia.fantasysports.adapters.createContestAdapters.MatchListAdapter;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.entities.FixtureByRound;
import com.renbevia.fantasysports.entities.FixtureMatches;
import com.renbevia.fantasysports.entities.FixtureMatchesItem;
import com.renbevia.fantasysports.interfaces.IEmptyViewToggler;

import java.util.List;

public class MatchesFragment extends Fragment implements IEmptyViewToggler {


    private ListView mListView;
    private MatchListAdapter mAdapter;
    private List<FixtureMatches> matchesList;
    /**
     * Public and static so that MatchItemsFragment can read the round index. Every instance shares
     * the value from the latest newInstance call or the latest instance to draw its list.
     */
    public static int selectedRoundPosition;
    private static final String ARG_SELECTED_ROUND_POSITION = "selectedRoundPosition";

    public static MatchesFragment newInstance(int selectedRoundPosition) {
        MatchesFragment fragment = new MatchesFragment();
        // The static is written here and again in initInfo. If several instances are created, for
        // example one per round, the last value written wins until some instance draws its list.
        MatchesFragment.selectedRoundPosition = selectedRoundPosition;
        Bundle args = new Bundle();
        args.putInt(ARG_SELECTED_ROUND_POSITION, selectedRoundPosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.type_region_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = view.findViewById(R.id.listview);
        View emptyView = view.findViewById(R.id.empty_view);
        TextView emptyTextView = emptyView.findViewById(R.id.empty_view_tv);
        emptyTextView.setText(getActivity().getResources().getString(R.string.no_events));
        emptyView.setVisibility(View.GONE);
        initInfo();
    }

    private void initInfo() {
        if (DataController.getInstance().getFixtureModel() == null) {
            return;
        }
        if (getArguments() != null) {
            // The current static value is the fallback if the arguments lack the key.
            selectedRoundPosition = getArguments().getInt(ARG_SELECTED_ROUND_POSITION, selectedRoundPosition);
        }
        // The entry at this index must be a FixtureByRound, and an index out of range throws.
        matchesList = ((FixtureByRound) DataController.getInstance().getFixtureModel().getFixtureByRoundOrDates().get(selectedRoundPosition)).getMatchesGroups();
        if (matchesList != null) {
            drawCompetitionList();
        }
    }

    private void drawCompetitionList() {
        if (mAdapter != null) {
            mAdapter.setMatchesList(matchesList);
        } else {
            mAdapter = new MatchListAdapter(this, matchesList);
        }
        mListView.setAdapter(mAdapter);
        if (getActivity() != null) {
            // The refresh and the scroll to the top are run on the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    mListView.smoothScrollToPosition(0);
                }
            });
        }
    }

    @Override
    public void onShowEmptyView() {

    }

    private void updateApplyButton(boolean visible) {
        ((CreateContestActivity) getContext()).showHideApplyButton(visible);
    }

    public void notifyData() {
        // This is valid only after the list has been drawn, because mAdapter stays null until
        // then.
        mAdapter.notifyDataSetChanged();
    }

    public void changeGroupCheckState(boolean isChecked, String groupId) {
        // groupId is the same match-date key that MatchItemsFragment uses to look up its rows, so
        // both screens see the same item objects.
        List<FixtureMatchesItem> childDataList = DataController.getInstance().getListDataChild(groupId);
        boolean applyAvailable = false;
        // Each match in the group is flagged and its id is added to or removed from the shared
        // set. For example, checking a group of 3 matches adds 3 ids, and unchecking it removes
        // those same 3.
        for (int i = 0; i < childDataList.size(); i++) {
            childDataList.get(i).setChecked(isChecked);
            if (isChecked) {
                DataController.getInstance().getSelectedMatchSet().add(childDataList.get(i).getMatchId());
            } else {
                DataController.getInstance().getSelectedMatchSet().remove(childDataList.get(i).getMatchId());
            }
        }
        // Selections from other groups count too, so the button stays visible while any match is
        // still selected.
        if (DataController.getInstance().getSelectedMatchSet().size() > 0) {
            applyAvailable = true;
        }
        updateApplyButton(applyAvailable);
    }
}
