/*
 * Shows one row per MatchInfo: its name, its point value, and its count after a localized label.
 * The context passed in is used only to read that label.
 */
package com.renbevia.fantasysports.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.rest.models.MatchInfo;

import java.util.List;

public class PlayerMatchInfoAdapter extends RecyclerView.Adapter<PlayerMatchInfoAdapter.ViewHolder> {

    /**
     * Read by position on each bind; the list is held as given, so changes made by the caller need
     * a notify call to show.
     */
    private List<MatchInfo> mValues;
    private Context mContext;


    public PlayerMatchInfoAdapter(List<MatchInfo> mValues,Context mContext) {
        this.mValues = mValues;
        this.mContext=mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.player_match_info_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final MatchInfo matchInfo=mValues.get(position);

        holder.mMatchNameTxt.setText(matchInfo.getName());
        // String concatenation turns the point value into text whatever its numeric type, e.g. a
        // point of 12 shows as "12".
        holder.mMatchPointTxt.setText(""+matchInfo.getPoint());
        // The label and count are joined by one space, e.g. a count of 3 shows as the count
        // string, a space, then 3.
        holder.mMatchCountTxt.setText(mContext.getString(R.string.count)+" "+matchInfo.getCount());

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mMatchNameTxt;
        TextView mMatchPointTxt;
        TextView mMatchCountTxt;

        ViewHolder(View view) {
            super(view);
            mMatchNameTxt  = view.findViewById(R.id.match_name);
            mMatchPointTxt  = view.findViewById(R.id.match_point);
            mMatchCountTxt  = view.findViewById(R.id.match_count_txt);
        }
    }
}
