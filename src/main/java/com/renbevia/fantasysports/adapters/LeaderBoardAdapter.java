/*
 * Binds each leaderboard model to a RecyclerView row of position, points, client name and lineup
 * name, and forwards row taps to the OnItemClickListener given at construction. Rows whose isMine
 * flag is true get the view_background colour and all others colorPrimary, so the user's own
 * entries stand out.
 */
package com.renbevia.fantasysports.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.rest.models.LeaderBoardModel;

import java.util.List;

public class LeaderBoardAdapter extends RecyclerView.Adapter<LeaderBoardAdapter.ViewHolder> {

    private List<LeaderBoardModel> mValues;
    private LeaderBoardAdapter.OnItemClickListener mListener;
    private Context mContext;

    public LeaderBoardAdapter(List<LeaderBoardModel> items, LeaderBoardAdapter.OnItemClickListener listener, Context mContext) {
        mValues = items;
        this.mListener = listener;
        this.mContext = mContext;
    }

    @Override
    public LeaderBoardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.leader_board_item_layout, parent, false);
        return new LeaderBoardAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LeaderBoardAdapter.ViewHolder holder, int position) {
        LeaderBoardModel leaderBoardModel = mValues.get(position);
        // Concatenating an empty string turns the value into a String before it reaches setText.
        holder.mPositionTxt.setText(leaderBoardModel.getPosition() + "");
        holder.mPointsTxt.setText(leaderBoardModel.getPoints() + "");
        holder.mClientNameTxt.setText(leaderBoardModel.getClientName());
        holder.mLineupNameTxt.setText(leaderBoardModel.getLineupName());
        // Both branches set a colour, so a recycled row never keeps the highlight of the row it
        // showed before.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, leaderBoardModel.isMine ? R.color.view_background : R.color.colorPrimary));
        // The listener is attached on every bind and captures the model for this position; a null
        // listener would throw on tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(leaderBoardModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Only replaces the reference; the RecyclerView shows the new entries once a notify method is
     * called.
     */
    public void setEntriesList(List<LeaderBoardModel> items) {
        this.mValues = items;
    }

    public interface OnItemClickListener {
        void onItemClick(LeaderBoardModel item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mPositionTxt;
        TextView mPointsTxt;
        TextView mClientNameTxt;
        TextView mLineupNameTxt;

        /**
         * Views are looked up once per created row and reused on every later bind.
         */
        ViewHolder(View itemView) {
            super(itemView);
            mPositionTxt = itemView.findViewById(R.id.position_txt);
            mPointsTxt = itemView.findViewById(R.id.points_txt);
            mClientNameTxt = itemView.findViewById(R.id.client_name_txt);
            mLineupNameTxt = itemView.findViewById(R.id.lineup_name_txt);
        }
    }
}
