/*
 * Shows the current user's entries in a multi-entry contest. Each onResume asks RequestUtils to
 * reload the current contest's info, and the callback redraws from DataController's multi-entries.
 * Before the contest is live, canceled or finished, the list is padded with blank entries up to
 * the user's team limit: 2 entries with a limit of 5 give 5 rows, 3 of them blank. In the three
 * closed states, only the 2 real entries are shown.
 */
package com.renbevia.fantasysports.fragments.contestDetails;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.adapters.MultiEntryAdapter;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.entities.createdContest.SimpleObject;
import com.renbevia.fantasysports.entities.lobby.ContestStatus;
import com.renbevia.fantasysports.utils.RequestUtils;

import java.util.ArrayList;

public class MultiEntryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.multi_entries_fragment,container,false);
    }
    @Override
    public void onResume() {
        super.onResume();
        // refresh contest details and entries
        RequestUtils.getContestInfo(
                ""+DataController.getInstance().getCurrentContest().getContestId(),
                new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message message) {
                        // The message content is not used; the redraw reads whatever
                        // DataController holds once the request finishes.
                        drawMultiEntriesList();
                        // Returning false means the Handler's own handleMessage also runs after
                        // this callback.
                        return false;
                    }
                },getContext());
    }

    public static MultiEntryFragment newInstance() {
        Bundle args = new Bundle();
        MultiEntryFragment fragment = new MultiEntryFragment();
        fragment.setArguments(args);
        return fragment;
    }
    public void drawMultiEntriesList() {
        View view = getView();
        // The request can finish after the view is destroyed, so a missing view ends the redraw.
        if (view == null){
            return;
        }
        ArrayList<SimpleObject> temp = DataController.getInstance().getMultiEntries();
        // With no multi-entries in DataController, the list is left as it was.
        if(temp != null) {
            RecyclerView multiEntriesList = view.findViewById(R.id.multi_entries_list);
            multiEntriesList.setLayoutManager(new LinearLayoutManager(getContext()));
            int maxEntries = DataController.getInstance().getCurrentContest().getUserMaxTeamsCount();
            // Padding is added to a copy, so the list held by DataController keeps only the real
            // entries.
            ArrayList<SimpleObject> entries = new ArrayList<>(temp);
            if (!isNoteEditable()) {
                // fill the remaining slots with empty entries
                for (int i = temp.size(); i < maxEntries; i++) {
                    entries.add(new SimpleObject());
                }
            }
            // A new adapter is built on every redraw rather than updated.
            multiEntriesList.setAdapter(new MultiEntryAdapter(getActivity(),entries));
        }
    }

    private boolean isNoteEditable() {
        // True only for LIVE, CANCELED and FINISHED; any other status allows blank padding rows.
        return DataController.getInstance().getCurrentContest().getContestStatus() == ContestStatus.LIVE
                ||
                DataController.getInstance().getCurrentContest().getContestStatus() == ContestStatus.CANCELED
                ||
                DataController.getInstance().getCurrentContest().getContestStatus() == ContestStatus.FINISHED;
    }

}
