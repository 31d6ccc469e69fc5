/*
 * Shows the date groups of one round as checkable rows, each bound to its FixtureMatches
 * all-checked flag. A toggle updates that flag and tallies the flags across the list to decide
 * whether the round in DataController's fixture model is marked group-checked. It then passes the
 * toggle and the group's date to the hosting MatchesFragment. DataController's region map sits in
 * a static field that every instance shares and each constructor reassigns.
 */
package com.renbevia.fantasysports.adapters.createContestAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.entities.FixtureByRound;
import com.renbevia.fantasysports.entities.FixtureMatches;
import com.renbevia.fantasysports.fragments.createContestFragments.MatchesFragment;

import java.util.HashMap;
import java.util.List;

public class MatchListAdapter extends ArrayAdapter<FixtureMatches> {

    private LayoutInflater sInflater;
    private static HashMap<String, Boolean> mCheckBoxStateChecker;
    /**
     * Held by reference, so setMatchesList refills the caller's list object in place.
     */
    private List<FixtureMatches> matchesList;
    /**
     * The host must be a MatchesFragment, or the constructor's cast throws ClassCastException.
     */
    private MatchesFragment mHostFragment;

    public MatchListAdapter(Fragment fragment, List<FixtureMatches> list) {
        super(fragment.getContext(), R.layout.type_layout);
        sInflater = (LayoutInflater) getContext().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mCheckBoxStateChecker = DataController.getInstance().getSelectedRegionSet();
        matchesList = list;
        mHostFragment = (MatchesFragment) fragment;
    }

    @Override
    public int getCount() {
        return matchesList.size();
    }

    @Override
    public FixtureMatches getItem(int position) {
        return matchesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = sInflater.inflate(R.layout.types_region_item, parent, false);
            view.setTag(new ViewHolder(view));
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        final FixtureMatches mCurrentMatch = matchesList.get(position);
        holder.title.setText(String.valueOf(mCurrentMatch.getMatchDate()));
        // The listener is removed before setChecked so that binding a reused row does not fire the
        // previous row's toggle logic.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(mCurrentMatch.isAllChecked());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mCurrentMatch.setAllChecked(isChecked);
                // The tally walks the list in order, adding one for each checked group and
                // subtracting one for each unchecked group while above zero, so it can reach
                // getCount only when every group is checked; flags checked, unchecked, checked
                // give 1, 0, 1 against a count of 3.
                int count = 0;
                for (int i = 0; i < getCount(); i++) {
                    if (matchesList.get(i).isAllChecked()) {
                        count++;
                    } else {
                        if (count > 0) {
                            count--;
                        }
                    }
                }
                if (count == getCount()) {
                    changeParentState(true);
                } else {
                    changeParentState(false);
                }
                checkedFromMatchesItem(isChecked, position);
            }
        });
        return view;
    }

    /**
     * Finds the round whose number equals the one DataController maps this list's first group to,
     * so every row here is treated as belonging to the round of matchesList.get(0).
     */
    private void changeParentState(boolean allChecked) {
        List<FixtureByRound> matches = DataController.getInstance().getFixtureModel().getFixtureByRoundOrDates();
        for (int i = 0; i < matches.size(); i++) {
            if (matches.get(i).getRoundNumber() == DataController.getInstance().getRoundWithGroups().get(matchesList.get(0))) {
                matches.get(i).setGroupChecked(allChecked);
            }
        }
    }

    private void checkedFromMatchesItem(boolean isChecked, int position) {
        // Passes the new state and this row's date to the fragment.
        mHostFragment.changeGroupCheckState(isChecked, getItem(position).getMatchDate());
    }

    /**
     * Clears the shared region map, then redraws all rows from their all-checked flags.
     */
    public void clearCheckboxSet() {
        mCheckBoxStateChecker.clear();
        notifyDataSetChanged();
    }

    /**
     * Refills the list in place and asks the host to refresh its empty view; this method does not
     * call notifyDataSetChanged.
     */
    public void setMatchesList(List<FixtureMatches> list) {
        matchesList.clear();
        matchesList.addAll(list);
        if (mHostFragment != null) {
            mHostFragment.onShowEmptyView();
        }
    }

    private class ViewHolder {
        private CheckBox checkBox;
        private ImageView moreView;
        private TextView title;

        private ViewHolder(View view) {
            checkBox = (CheckBox) view.findViewById(R.id.region_checkbox);
            title = (TextView) view.findViewById(R.id.title_region);
            moreView = (ImageView) view.findViewById(R.id.more_image);
        }
    }
}
