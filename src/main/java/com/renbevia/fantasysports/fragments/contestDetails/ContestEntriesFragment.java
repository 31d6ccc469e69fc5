/*
 * Shows the current contest's entries as a sorted leaderboard in a RecyclerView, or a no-data view
 * when there are none. Entries are read from the DataController singleton: onCreateView binds the
 * views and draws once, and the public initInfo can be called again to redraw after new data
 * arrives. Each onResume calls the hosting ContestDetailsActivity's getContestEntries. One adapter
 * is created lazily and reused. Tapping a row opens CreateLineupActivity for that row's lineup,
 * but only while the contest is live or finished.
 */
package com.renbevia.fantasysports.fragments.contestDetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.activities.ContestDetailsActivity;
import com.renbevia.fantasysports.activities.CreateLineupActivity;
import com.renbevia.fantasysports.adapters.LeaderBoardAdapter;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.ViewUpdater;
import com.renbevia.fantasysports.entities.lobby.ContestStatus;
import com.renbevia.fantasysports.rest.models.LeaderBoardModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContestEntriesFragment extends Fragment implements ViewUpdater, LeaderBoardAdapter.OnItemClickListener {

    /**
     * Holds the entries last drawn, sorted in place; notifyViewUpdate clears it and then refreshes
     * the adapter.
     */
    private List<LeaderBoardModel> entriesList;
    private LeaderBoardAdapter entriesListAdapter;
    private RecyclerView mEntriesRv;
    private TextView noDataLayout;


    public static ContestEntriesFragment newInstance() {
        return new ContestEntriesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_entries, container, false);
        mEntriesRv = view.findViewById(R.id.entries_list_view);
        mEntriesRv.setLayoutManager(new LinearLayoutManager(getContext()));
        noDataLayout = view.findViewById(R.id.no_data_layout);
        initInfo();
        return view;

    }

    public void initInfo() {
        // A fragment without a view yet draws itself in onCreateView.
        if (mEntriesRv == null || DataController.getInstance().getCurrentContest() == null) {
            return;
        }
        // The order comes from LeaderBoardModel's natural ordering, because Collections.sort
        // reorders the returned list itself.
        entriesList = DataController.getInstance().getContestEntries();
        if (entriesList != null && entriesList.size() > 0) {
            Collections.sort(entriesList);
            drawEntriesItemsList();
        } else {
            // An empty list replaces null, so notifyViewUpdate and the adapter always get a list
            // to work on.
            entriesList = new ArrayList<>();
            // An adapter exists only if entries were drawn before; handing it the empty list
            // removes the old rows, which would otherwise stay on screen under the no-data view.
            if (entriesListAdapter != null) {
                entriesListAdapter.setEntriesList(entriesList);
                entriesListAdapter.notifyDataSetChanged();
            }
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the adapter on the first draw and only swaps its list afterwards. If the fragment
     * has no context yet, the adapter stays null, setAdapter receives null and nothing is listed.
     */
    private void drawEntriesItemsList() {
        if (entriesListAdapter == null) {
            if (getContext() != null) {
                entriesListAdapter = new LeaderBoardAdapter(entriesList, this, getContext());
            }
        } else {

            entriesListAdapter.setEntriesList(entriesList);
        }
        // Hides the no-data view that an earlier empty load may have shown.
        noDataLayout.setVisibility(View.GONE);
        mEntriesRv.setAdapter(entriesListAdapter);
        if (entriesListAdapter != null) {
            entriesListAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void notifyViewUpdate() {

        // Empties the list in place without showing the no-data view. The next initInfo call fills
        // it again from DataController.
        if (entriesList != null) {
            entriesList.clear();
        }
        if (entriesListAdapter != null)
            entriesListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the entries are requested again each time the screen comes back
        // to the front.
        updateList();
    }

    private void updateList() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The cast requires the host to be ContestDetailsActivity; any other activity throws
            // ClassCastException.
            ContestDetailsActivity contestDetailsActivity = (ContestDetailsActivity) activity;
            contestDetailsActivity.getContestEntries();
        }

    }

    @Override
    public void performAction(int action, String result) {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void onItemClick(LeaderBoardModel leaderBoardModel) {
        // Relies on a current contest still being set, as initInfo required before it drew any
        // row; a null contest here throws NullPointerException.
        int contestStatus = DataController.getInstance().getCurrentContest().getContestStatus();
        // lineups can only be opened for contests in status 1 or 3
        if(contestStatus == ContestStatus.LIVE|| contestStatus==ContestStatus.FINISHED){
            // The extras carry the tapped row's lineup id, the current contest id and two flags
            // that are both set to true.
            Intent intent = new Intent(getActivity(), CreateLineupActivity.class);
            intent.putExtra("is_from_leaderBoard",true);
            intent.putExtra("is_from_edit",true);
            intent.putExtra("lineup_id",leaderBoardModel.getLineupId());
            intent.putExtra("contest_id",DataController.getInstance().getCurrentContest().getContestId());
            startActivity(intent);
        }
    }
}
