/*
 * Binds a list of LineupPlayer entries to pick_em_item rows, showing each entry's tier name and,
 * for filled entries, the player name and points. A click on a row reports the player currently
 * bound to that row's holder to the listener given at construction. onBindViewHolder stores the
 * item in the holder before any click can read it. changeItemDesign then switches the background
 * and text colours between an empty look and a filled look.
 */
package com.renbevia.fantasysports.games.pickEm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.entities.LineupPlayer;

import java.util.List;

public class PickEmAdapter extends RecyclerView
        .Adapter<PickEmAdapter.ViewHolder> {

    /**
     * The list is kept as passed in, not copied, and getItemCount and onBindViewHolder read it
     * directly, so a null list throws on first use.
     */
    private List<LineupPlayer> mAllPlayers = null;
    private OnLineupSelectedListener mListener;
    private Context mContext;

    public PickEmAdapter(List<LineupPlayer> persons, OnLineupSelectedListener listener, Context context) {
        this.mAllPlayers = persons;
        mListener = listener;
        mContext = context;
    }

    @NonNull
    @Override
    public PickEmAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pick_em_item, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        // The click listener is attached once per holder and reads holder.mPlayer when the click
        // happens, so it reports the item bound most recently, not the one present when the holder
        // was created.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemSelected(viewHolder.mPlayer);
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        LineupPlayer item = mAllPlayers.get(position);
        holder.mPlayer = item;
        holder.mTierNameTxt.setText(item.getCurrentType().toString());
        // Empty slots clear the name and points so no earlier text stays, while the tier label is
        // still shown.
        if (item.isEmpty()) {
            holder.mPlayerNameTxt.setText("");
            holder.mPointTxt.setText("");
            changeItemDesign(item.isEmpty(), holder);
        } else {
            holder.mPlayerNameTxt.setText(item.getPlayerName());
            // Concatenating with an empty string turns the point value into text, so a value of 12
            // shows as "12".
            String  points = "" + item.getPoint();
            holder.mPointTxt.setText(points);
            changeItemDesign(item.isEmpty(), holder);
        }
    }

    /**
     * Empty rows get the empty background with dark text, and filled rows get the selected
     * background with light text. All three labels always take the same colour.
     */
    private void changeItemDesign(boolean mItemIsEmpty, PickEmAdapter.ViewHolder holder) {
        if (mItemIsEmpty) {
            holder.itemView.setBackgroundResource(R.drawable.pick_em_item_empty_bg);
            holder.mTierNameTxt.setTextColor(ContextCompat.getColor(mContext, R.color.textDark));
            holder.mPlayerNameTxt.setTextColor(ContextCompat.getColor(mContext, R.color.textDark));
            holder.mPointTxt.setTextColor(ContextCompat.getColor(mContext, R.color.textDark));
        } else {
            holder.itemView.setBackgroundResource(R.drawable.pick_em_item_selected_bg);
            holder.mTierNameTxt.setTextColor(ContextCompat.getColor(mContext, R.color.textLight));
            holder.mPlayerNameTxt.setTextColor(ContextCompat.getColor(mContext, R.color.textLight));
            holder.mPointTxt.setTextColor(ContextCompat.getColor(mContext, R.color.textLight));
        }
    }

    @Override
    public int getItemCount() {
        return mAllPlayers.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mPointTxt;
        private TextView mTierNameTxt;
        private TextView mPlayerNameTxt;
        private LineupPlayer mPlayer;

        public ViewHolder(View itemView) {
            super(itemView);

            mPointTxt = itemView.findViewById(R.id.player_point_txt);
            mTierNameTxt = itemView.findViewById(R.id.tier_name_txt);
            mPlayerNameTxt = itemView.findViewById(R.id.player_name_txt);
            // Marks the holder as non-recyclable, so RecyclerView creates new holders instead of
            // reusing this one for other positions.
            setIsRecyclable(false);
        }
    }


    /**
     * Receives the LineupPlayer bound to a clicked row.
     */
    interface OnLineupSelectedListener {
        void onItemSelected(LineupPlayer item);
    }

}
