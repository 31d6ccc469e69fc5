/*
 * Shows the matches of one date group as checkable rows and copies each check into the item's own
 * flag and into DataController's selected-match id set. A running count of checked rows decides
 * whether the matching date group in the selected round is marked all-checked. Every toggle is
 * also passed to the hosting MatchItemsFragment. The two static fields point at DataController's
 * shared collections; each new instance reassigns them, so all instances use whatever the last
 * constructor fetched.
 */
package com.renbevia.fantasysports.adapters.createContestAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.entities.FixtureMatches;
import com.renbevia.fantasysports.entities.FixtureMatchesItem;
import com.renbevia.fantasysports.fragments.createContestFragments.MatchItemsFragment;
import com.renbevia.fantasysports.fragments.createContestFragments.MatchesFragment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public class MatchChildListAdapter extends ArrayAdapter<FixtureMatchesItem> {
    private LayoutInflater sInflater;
    /**
     * Region map from DataController; this adapter only ever clears it.
     */
    private static HashMap<String, Boolean> mCheckBoxStateChecker;
    /**
     * Ids of checked matches; getView adds or removes the id on every bind, so a row scrolled into
     * view brings this set in line with its item's flag.
     */
    private static HashSet<Integer> mChildChecker;
    /**
     * Held by reference, so setMatchesList empties and refills the same list object the caller
     * passed in.
     */
    private List<FixtureMatchesItem> matchesList;
    /**
     * The host must be a MatchItemsFragment, or the constructor's cast throws ClassCastException.
     */
    private MatchItemsFragment mHostFragment;
    /**
     * Starts at the number of items already checked when the adapter is built, then changes only
     * in the checkbox listener, and never drops below 0.
     */
    private int count;

    public MatchChildListAdapter(Fragment fragment, List<FixtureMatchesItem> list) {
        super(fragment.getContext(), R.layout.type_layout);
        DataController controller = DataController.getInstance();
        // The inflater comes from the application context, so inflated rows take the application
        // theme, not the activity's.
        sInflater = (LayoutInflater) getContext().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mChildChecker = controller.getSelectedMatchSet();
        mCheckBoxStateChecker = DataController.getInstance().getSelectedRegionSet();
        matchesList = list;
        mHostFragment = (MatchItemsFragment) fragment;
        for (FixtureMatchesItem item : list) {
            if (item.isChecked()) {
                count++;
            }
        }
    }

    @Override
    public int getCount() {
        return matchesList.size();
    }

    @Override
    public FixtureMatchesItem getItem(int position) {
        return matchesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // ListView reuses row views; the holder is stored in the tag only when a row is first
        // inflated.
        if (view == null) {
            view = sInflater.inflate(R.layout.match_child_item, parent, false);
            view.setTag(new ChildViewHolder(view));
        }
        final ChildViewHolder holder = (ChildViewHolder) view.getTag();
        final FixtureMatchesItem currentMatch = getItem(position);
        final int currentMatchId = currentMatch.getMatchId();

        holder.teamName1.setText(currentMatch.getHomeTeamName());
        holder.teamName2.setText(currentMatch.getAwayTeamName());
        holder.matchDate.setText(currentMatch.getMatchDate());

        // The old listener is removed before setChecked, or setting the state on a reused row
        // would fire the previous row's listener and change its item and the count.
        holder.checkBox.setOnCheckedChangeListener(null);
        if (currentMatch.isChecked()) {
            mChildChecker.add(currentMatchId);
            holder.checkBox.setChecked(true);
        } else {
            mChildChecker.remove(currentMatchId);
            holder.checkBox.setChecked(false);
        }

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The toggle is written back to the item so that a later bind restores it.
                currentMatch.setChecked(isChecked);
                if (isChecked) {
                    mChildChecker.add(currentMatchId);
                    count++;
                } else {
                    mChildChecker.remove(currentMatchId);
                    if (count > 0) {
                        count--;
                    }
                }
                // With 3 matches, checking the last unchecked one brings count to 3 and marks the
                // group all-checked; unchecking any of them drops count to 2 and clears the group
                // flag.
                if (count == getCount()) {
                    changeParentState(true, currentMatch);
                } else {
                    changeParentState(false, currentMatch);
                }
                checkedFromMatchedItem(isChecked, position);
            }
        });

        return view;
    }

    /**
     * In the round at MatchesFragment.selectedRoundPosition, sets the all-checked flag of every
     * date group whose date equals the date DataController maps this match to; a match with no
     * mapping compares against null and changes nothing.
     */
    private void changeParentState(boolean allChecked, FixtureMatchesItem currentMatch) {
        List<FixtureMatches> matches =
                DataController.getInstance().getFixtureModel().getFixtureByRoundOrDates().get(MatchesFragment.selectedRoundPosition)
                        .getMatchesGroups();
        for (int i = 0; i < matches.size(); i++) {
            if (matches.get(i).getMatchDate().equals(DataController.getInstance().getListDataChild().get(currentMatch))) {
                matches.get(i).setAllChecked(allChecked);
            }
        }
    }

    private void checkedFromMatchedItem(boolean isChecked, int position) {
        // The fragment gets the new state and this row's match date; requireNonNull throws if the
        // list holds null at this position.
        mHostFragment.changeCheckBoxesState(isChecked, Objects.requireNonNull(getItem(position)).getMatchDate());
    }

    /**
     * Clears the shared region map, then redraws every row from its item's checked flag.
     */
    public void clearCheckboxSet() {
        mCheckBoxStateChecker.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents in place and asks the host to refresh its empty view; this method does
     * not call notifyDataSetChanged.
     */
    public void setMatchesList(List<FixtureMatchesItem> list) {
        matchesList.clear();
        matchesList.addAll(list);
        if (mHostFragment != null) {
            mHostFragment.onShowEmptyView();
        }
    }

    private class ChildViewHolder {
        private CheckBox checkBox;
        private TextView teamName1;
        private TextView teamName2;
        private TextView matchDate;

        private ChildViewHolder(View view) {
            checkBox = (CheckBox) view.findViewById(R.id.competition_child_checkbox);
            matchDate = (TextView) view.findViewById(R.id.match_date);
            teamName1 = (TextView) view.findViewById(R.id.team_1_name);
            teamName2 = (TextView) view.findViewById(R.id.team_2_name);
        }
    }
}
