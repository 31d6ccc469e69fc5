/*
 * Lists the matches of the first round group in the loaded fixture model in an ExpandableListView.
 * All groups are expanded and group taps are consumed, so the list always stays fully open.
 * onCreateView adds a footer and draws only when a fixture model is already in DataController; the
 * public initInfo redraws later and shows a no-data view when there are no matches.
 */
package com.renbevia.fantasysports.fragments.contestDetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.activities.WelcomeViewActivity;
import com.renbevia.fantasysports.adapters.FixturesListAdapter;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.entities.FixtureByRound;
import com.renbevia.fantasysports.entities.FixtureMatches;

import java.util.ArrayList;
import java.util.List;

public class FixturesFragment extends Fragment{

    private ExpandableListView fixturesListView;
    private FixturesListAdapter fixturesListAdapter;
    private List<FixtureMatches> fixtureList;
    private TextView noDataLayout;
    private WelcomeViewActivity context;

    public static FixturesFragment newInstance() {
        return new FixturesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_fixtures, container, false);
        fixturesListView = view.findViewById(R.id.exListView);
        noDataLayout = view.findViewById(R.id.no_data_layout);

        // The footer is added before setAdapter, which older Android versions require for list
        // footers.
        View footerView = inflater.inflate(R.layout.create_contest_footer_view, null);
        fixturesListView.addFooterView(footerView);

        // With no fixture model loaded yet, nothing is drawn until initInfo is called later.
        if (DataController.getInstance().getFixtureModel() != null) {
            initInfo();
        }
        return view;
    }

    public void initInfo() {
        // A fragment without a view yet draws itself in onCreateView.
        if (fixturesListView == null) return;
        // Only the first entry of getFixtureByRoundOrDates is shown, and it must be a
        // FixtureByRound. An empty list throws IndexOutOfBoundsException, and a null fixture model
        // throws NullPointerException, because this method does not check for either.
        FixtureByRound group = (FixtureByRound) DataController.getInstance().getFixtureModel().getFixtureByRoundOrDates().get(0);
        fixtureList = group.getMatchesGroups();

        if (fixtureList != null && fixtureList.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            drawFixturesItemList();
        } else {
            // Drawing an empty list still clears any adapter that already shows matches.
            fixtureList = new ArrayList<>();
            drawFixturesItemList();
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the adapter once and afterwards only swaps its fixtures. setAdapter runs every time,
     * so the list rebinds to the current data.
     */
    public void drawFixturesItemList() {
        if (fixturesListAdapter == null) {
            fixturesListAdapter = new FixturesListAdapter(fixtureList, getActivity());
        } else fixturesListAdapter.setFixtures(fixtureList);

        fixturesListView.setAdapter(fixturesListAdapter);

        // Expands each group by index, for example groups 0 to 2 for three match groups; an empty
        // list expands none.
        for (int i = 0; i < fixtureList.size(); i++) {
            /*
            * Expanding all groups
            * */

            fixturesListView.expandGroup(i);

        }
        /*
        * Listview Group click listener
        * Returning true
        * Which means the onClick for the expansion is not needed
        * */
        fixturesListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            // This Call Back event for ListView Group onClick
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Consuming the click also stops the default collapse, so the groups opened above
                // stay open.
                return true;
            }
        });

    }

    /**
     * Reports every menu item as handled without acting on it.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }
}
