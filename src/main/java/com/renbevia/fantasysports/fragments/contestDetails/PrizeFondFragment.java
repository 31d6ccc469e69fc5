/*
 * Lists the contest's prize fund items, sorted, in a ListView that has a footer, and shows a
 * no-data view when there are none. onCreateView draws right away only if DataController already
 * holds prize fund data. The public initInfo can redraw later. One adapter is created and reused.
 */
package com.renbevia.fantasysports.fragments.contestDetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.activities.WelcomeViewActivity;
import com.renbevia.fantasysports.adapters.PrizeFondListAdapter;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.entities.contest.PrizeFundItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrizeFondFragment extends Fragment{

    private ListView prizeFondsItemsListView;
    private PrizeFondListAdapter prizeFondListAdapter;
    private List<PrizeFundItem> prizeFondList;
    private LinearLayout noDataLayout;
    private WelcomeViewActivity context;

    public static PrizeFondFragment newInstance() {
        return new PrizeFondFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_prize_fond, container, false);
        prizeFondsItemsListView = view.findViewById(R.id.prize_list_view);
        noDataLayout = view.findViewById(R.id.no_prize_data_layout);

        View footerView = inflater.inflate(R.layout.create_contest_footer_view, null);
        prizeFondsItemsListView.addFooterView(footerView);

        // Without prize fund data the list stays empty until initInfo is called later.
        if (DataController.getInstance().getContestDetailsPrizeFund() != null) {
            initInfo();
        }
        return view;
    }

    public void initInfo() {
        // A fragment without a view yet draws itself in onCreateView.
        if (prizeFondsItemsListView == null) return;
        // Assumes prize fund data is loaded; initInfo does not check for null itself.
        prizeFondList = DataController.getInstance().getContestDetailsPrizeFund().getPrizeFundItems();
        if (prizeFondList != null && prizeFondList.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            // Sorted in place by PrizeFundItem's natural ordering before drawing.
            Collections.sort(prizeFondList);
            drawPrizeFondItemsList();
        } else {
            // An empty list still passes through the draw, so an existing adapter drops its old
            // rows.
            prizeFondList = new ArrayList<>();
            drawPrizeFondItemsList();
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    public void drawPrizeFondItemsList() {
        // Without an activity nothing is drawn, although initInfo still sets the no-data view's
        // visibility.
        if (getActivity() == null) {
            return;
        }
        if (prizeFondListAdapter == null) {
            prizeFondListAdapter = new PrizeFondListAdapter(prizeFondList, getActivity());
        } else prizeFondListAdapter.setPrizeList(prizeFondList);

        prizeFondsItemsListView.setAdapter(prizeFondListAdapter);
        // Needed when an existing adapter only got a new list, so the ListView redraws its rows.
        prizeFondListAdapter.notifyDataSetChanged();
    }

    /**
     * Reports every menu item as handled without acting on it.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }
}
