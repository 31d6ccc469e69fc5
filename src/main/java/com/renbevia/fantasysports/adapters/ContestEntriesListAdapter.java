/*
 * Shows contest entries as leaderboard rows with the entry's position, the player's name, the team
 * name and the points. The count and items come from entriesList rather than from ArrayAdapter's
 * own storage, and setEntriesList swaps in a new list.
 */
package com.renbevia.fantasysports.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.entities.contest.Entry;

import java.util.List;

public class ContestEntriesListAdapter extends ArrayAdapter<Entry> {

    private List<Entry> entriesList;
    private final Activity activity;

    public ContestEntriesListAdapter(List<Entry> entriesList, Activity activity) {
        // No list is given to ArrayAdapter, so its own storage stays empty; the getCount and
        // getItem overrides below are the only source of rows.
        super(activity, R.layout.fragment_lobby);
        this.activity = activity;
        this.entriesList = entriesList;
    }

    /**
     * Swapping the list does not notify observers here, so the view shows the new entries only
     * when it next asks for rows.
     */
    public void setEntriesList(List<Entry> entriesList) {
        this.entriesList = entriesList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored and a new row is inflated on each call, so no value from an
        // earlier row can remain.
        convertView = inflater.inflate(R.layout.entries_list_item_view, null);
        Entry item = getItem(position);

        TextView orderNum = convertView.findViewById(R.id.ent_order_number);

        TextView userName = convertView.findViewById(R.id.ent_user_name);
        userName.setText(item.getClientName());

        TextView teamName = convertView.findViewById(R.id.ent_team_name);
        teamName.setText(item.getName());

        TextView eotPoints = convertView.findViewById(R.id.ent_points);
        eotPoints.setText(String.valueOf(item.getPoints()));

        // The entry's position, not the list index, sets the order number. An entry at list index
        // 0 with position 3 therefore shows "3".
        orderNum.setText(String.valueOf(item.getPosition()));

        return convertView;
    }

    @Override
    public Entry getItem(int pos) {
        return entriesList.get(pos);
    }

    @Override
    public int getCount() {
        return entriesList.size();
    }
}
