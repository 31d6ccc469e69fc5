/*
 * Shows the matches of one match group inside the round chosen in MatchesFragment, and keeps their
 * check state and the apply button in step. The group position comes from this instance's
 * arguments. The round position is read from the static MatchesFragment.selectedRoundPosition, so
 * it reflects whichever round that class recorded last. The group's match date is used as the key
 * into DataController's child lists, which hold the rows to show.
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
import com.renbevia.fantasysports.adapters.createContestAdapters.MatchChildListAdapter;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.entities.FixtureByRound;
import com.renbevia.fantasysports.entities.FixtureMatches;
import com.renbevia.fantasysports.entities.FixtureMatchesItem;
import com.renbevia.fantasysports.entities.FixtureModel;
import com.renbevia.fantasysports.interfaces.IEmptyViewToggler;

import java.util.List;

public class MatchItemsFragment extends Fragment implements IEmptyViewToggler {

    private ListView mListView;
    private MatchChildListAdapter mAdapter;
    private List<FixtureMatchesItem> itemsList;
    private static final String ARG_MATCH_POSITION = "selected_match_position";
    /**
     * Read from this instance's arguments, so each instance keeps the group it was created for.
     */
    private int selectedMatchPosition;

    public static MatchItemsFragment newInstance(int matchesPosition) {
        MatchItemsFragment fragment = new MatchItemsFragment();
        // Held in the fragment arguments, so it is kept per instance and across recreation.
        Bundle args = new Bundle();
        args.putInt(ARG_MATCH_POSITION, matchesPosition);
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
        // The empty view is hidden here and onShowEmptyView does nothing, so an empty group shows
        // a blank list.
        emptyTextView.setText(getActivity().getResources().getString(R.string.no_events));
        emptyView.setVisibility(View.GONE);
        initInfo();
    }

    private void initInfo() {
        if (getArguments() != null) {
            // Without arguments the position stays at its default of 0, which is the first group.
            selectedMatchPosition = getArguments().getInt(ARG_MATCH_POSITION);
        }
        FixtureModel fixtureModel = DataController.getInstance().getFixtureModel();
        if (fixtureModel == null) {
            return;
        }
        // The fixture entry at the shared round index must be a FixtureByRound, and its group at
        // this position must be a FixtureMatches. For example, round 2 and group 1 look up the
        // date of the second group in the third round. An index out of range throws.
        itemsList = DataController.getInstance().getListDataChild(((FixtureMatches) ((FixtureByRound) fixtureModel.getFixtureByRoundOrDates().get(MatchesFragment.selectedRoundPosition)).getMatchesGroups().get(selectedMatchPosition)).getMatchDate());
        if (itemsList != null) {
            drawItemsList();
        }
    }

    private void drawItemsList() {
        if (mAdapter != null) {
            // Reusing the adapter swaps in the new rows without building a new one.
            mAdapter.setMatchesList(itemsList);
        } else {
            mAdapter = new MatchChildListAdapter(this, itemsList);
        }
        mListView.setAdapter(mAdapter);
        if (getActivity() != null) {
            // The refresh and the scroll back to the first row are both queued on the UI thread.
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

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.apply_button:
                    break;
            }
        }
    };

    @Override
    public void onShowEmptyView() {

    }

    private void updateApplyButton(boolean visible) {
        ((CreateContestActivity) getContext()).showHideApplyButton(visible);
    }

    public void changeCheckBoxesState(boolean isChecked, String matchGroupId) {
        // The checked flag is set on every row whose match date equals the given id, which means
        // the whole group. The selected match set is not changed here.
        boolean applyAvailable = false;
        for (int i = 0; i < itemsList.size(); i++) {
            if (itemsList.get(i).getMatchDate().equals(matchGroupId))
                itemsList.get(i).setChecked(isChecked);
        }

        // The apply button follows the shared selection set. If the set is empty, for example
        // after the last match is removed elsewhere, the button is hidden.
        if (DataController.getInstance().getSelectedMatchSet().size() > 0)
            applyAvailable = true;
        updateApplyButton(applyAvailable);
    }
}
