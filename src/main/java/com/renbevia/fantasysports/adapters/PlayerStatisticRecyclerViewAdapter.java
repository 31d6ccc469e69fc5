/*
 * Shows one row per PlayerEventsStatistic, with the event name and its action count. The list is
 * fixed at construction and read by position on each bind.
 */
package com.renbevia.fantasysports.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.entities.playerInfo.PlayerEventsStatistic;

import java.util.List;

public class PlayerStatisticRecyclerViewAdapter extends RecyclerView.Adapter<PlayerStatisticRecyclerViewAdapter.ViewHolder> {

    /**
     * Held as given, so changes the caller makes to this list show only after a notify call.
     */
    private final List<PlayerEventsStatistic> mValues;


    public PlayerStatisticRecyclerViewAdapter(List<PlayerEventsStatistic> items) {
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_playerstatistics_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The bound item is kept on the holder, so it always matches the row the recycled holder
        // last showed.
        holder.mItem = mValues.get(position);
        holder.eventName.setText(holder.mItem.getEventName());
        // Converting to text first matters because TextView.setText with an int argument looks up
        // a string resource instead.
        holder.actionCount.setText(String.valueOf(holder.mItem.getActionCount()));

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;

        TextView actionCount;
        TextView eventName;
        PlayerEventsStatistic mItem;

        ViewHolder(View view) {
            super(view);
            mView = view;
            actionCount = view.findViewById(R.id.action_count);
            eventName= view.findViewById(R.id.event_name);
        }

    }
}
