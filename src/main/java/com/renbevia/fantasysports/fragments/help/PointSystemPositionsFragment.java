/*
 * Shows one position's scoring events as a list. The list is pushed in through
 * onSendEventListToFragment before the view exists and is drawn in onCreateView. A null or empty
 * list leaves the list view without an adapter.
 */
package com.renbevia.fantasysports.fragments.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.activities.PointsActivityRoot;
import com.renbevia.fantasysports.adapters.PointsEventListAdapter;
import com.renbevia.fantasysports.entities.help.EventsItem;

import java.util.List;

public class PointSystemPositionsFragment extends Fragment implements PointSystemDetailsFragment.sendEventListToFragment {


    private PointsActivityRoot context;
    private List<EventsItem> eventsItemList;
    private PointsEventListAdapter pointsEventListAdapter;
    private ListView eventListView;


    public static PointSystemPositionsFragment newInstance() {
        return new PointSystemPositionsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.help_child_list_framgnet, container, false);

        // The host must be a PointsActivityRoot. It is passed to the adapter and used to post
        // updates to the UI thread.
        context= (PointsActivityRoot) getContext();
        eventListView = (ListView) view.findViewById(R.id.help_child_list_view);
        initInfo(eventsItemList);
        return view;
    }

    private void initInfo(List<EventsItem> eventsItemList) {
        if (eventsItemList != null && eventsItemList.size() > 0) {
            drawEventList(eventsItemList);


        }
    }

    private void drawEventList(List<EventsItem> eventsItemList) {
        // A second draw reuses the adapter and replaces its list.
        if (pointsEventListAdapter == null)
            pointsEventListAdapter = new PointsEventListAdapter(eventsItemList, context);
        else
            pointsEventListAdapter.setEventsItemList(eventsItemList);


        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                eventListView.setAdapter(pointsEventListAdapter);
                pointsEventListAdapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Only stores the list, which is shown on the next onCreateView; a call after the view exists
     * does not change the screen.
     */
    @Override
    public void onSendEventListToFragment(List<EventsItem> eventsItemList) {
        this.eventsItemList = eventsItemList;
    }
}
