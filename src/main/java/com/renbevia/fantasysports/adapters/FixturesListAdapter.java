/*
 * Shows fixtures as an expandable list: each group is a match day with a date header, and its
 * children are that day's matches with team names and scores. It implements ExpandableListAdapter
 * directly, so every lookup reads the fixturesMatches list, and setFixtures swaps that list.
 * Observer registration does nothing, so a swap is never pushed to the list; it appears only when
 * the list asks for views again.
 */
package com.renbevia.fantasysports.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.entities.FixtureMatches;
import com.renbevia.fantasysports.entities.FixtureMatchesItem;
import com.renbevia.fantasysports.utils.DateUtils;

import java.util.List;

public class FixturesListAdapter implements ExpandableListAdapter {

    private List<FixtureMatches> fixturesMatches;
    private Context context;

    public FixturesListAdapter(List<FixtureMatches> fixturesMatches2,
                               Context context) {
        this.context = context;
        this.fixturesMatches = fixturesMatches2;
    }

    public void setFixtures(List<FixtureMatches> fixturesForAnimation) {
        this.fixturesMatches = fixturesForAnimation;
    }

    @Override
    public int getGroupCount() {
        return fixturesMatches.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of that day's match list.
        return fixturesMatches.get(groupPosition).getMatches().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return fixturesMatches.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return fixturesMatches.get(groupPosition).getMatches().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are just their positions, so a child id is unique only within its
        // group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.fixture_list_group_view, null);
        }
        FixtureMatches group = (FixtureMatches) getGroup(groupPosition);
        TextView textFormation = (TextView) convertView.findViewById(
                R.id.textGroup);
        // The match date is formatted for the language DataController holds for this context.
        String currentDate = DateUtils.formattedStringDate(group.getMatchDate(),
                DataController.getInstance().getSelectedLanguage(context));
        textFormation.setText(currentDate);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.fixtures_list_item_view, null);
        }
        FixtureMatchesItem fItem = (FixtureMatchesItem) getChild(groupPosition,
                childPosition);
        TextView fixtureName = (TextView) convertView
                .findViewById(R.id.fixture_name);
        TextView fixtureCount = (TextView) convertView
                .findViewById(R.id.fixture_count);
        TextView fixtureAwayName = (TextView) convertView
                .findViewById(R.id.fixture_away_name);
        TextView fixtureAwayCount = (TextView) convertView
                .findViewById(R.id.fixture_away_count);
        fixtureName.setText(fItem.getHomeTeamName());
        fixtureAwayName.setText(fItem.getAwayTeamName());
        // A result of -1 shows "-", and any other value is shown as a number, e.g. -1 shows "-"
        // and 2 shows "2".
        fixtureCount.setText(
                fItem.getHomeTeamResult() == -1 ? "-" : "" + fItem.getHomeTeamResult());
        fixtureAwayCount.setText(
                fItem.getAwayTeamResult() == -1 ? "-" : "" + fItem.getAwayTeamResult());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // No match row can be selected, so tapping a child does nothing here.
        return false;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are reported as stable even though they are positions, so after setFixtures the same
        // id can refer to a different fixture.
        return true;
    }

    @Override
    public boolean isEmpty() {
        // The adapter never reports itself empty, even with no groups, so an empty view attached
        // to the list is not shown because of this adapter.
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        // Returns 0 for every child and group pair, so combined ids don't tell rows apart.
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        // Returns 0 for every group as well.
        return 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Reports that not all items are enabled, which fits children being unselectable.
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

}
