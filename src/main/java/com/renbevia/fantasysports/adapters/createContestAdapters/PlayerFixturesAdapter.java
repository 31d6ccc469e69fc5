/*
 * Lists fixture items in a RecyclerView, with home and away team names, each side's result, a date
 * formatted for the selected language and a total-points line. A tap on a row sends that row's
 * item to the OnItemClickListener given at construction. The list and context are held for the
 * adapter's lifetime and read on every bind.
 */
package com.renbevia.fantasysports.adapters.createContestAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.entities.FixtureMatchesItem;
import com.renbevia.fantasysports.utils.DateUtils;

import java.util.List;

public class PlayerFixturesAdapter extends RecyclerView.Adapter<PlayerFixturesAdapter.ViewHolder> {

    /**
     * Held by reference; the row count is read from this list on each call.
     */
    private List<FixtureMatchesItem> mValues;
    private OnItemClickListener mListener;
    private Context mContext;

    public PlayerFixturesAdapter(List<FixtureMatchesItem> items, PlayerFixturesAdapter.OnItemClickListener listener, Context context) {
        mValues = items;
        mListener = listener;
        mContext = context;
    }

    @Override
    public PlayerFixturesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.player_fixtures_item, parent, false);
        return new PlayerFixturesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlayerFixturesAdapter.ViewHolder holder, int position) {
        final FixtureMatchesItem currentFixtureItem = mValues.get(position);
        holder.teamNamesTxt.setText(currentFixtureItem.getHomeTeamName());
        holder.teamAwayNamesTxt.setText(currentFixtureItem.getAwayTeamName());
        // A result of -1 shows as a dash and any other value as its number, so 0 shows "0".
        int fixtureCount = currentFixtureItem.getHomeTeamResult();
        holder.fixtureCountTxt.setText(fixtureCount == -1 ? "-" : fixtureCount + "");
        // The same variable is reused for the away result, which gets the same -1 rule.
        fixtureCount = currentFixtureItem.getAwayTeamResult();
        holder.fixtureAwayCountTxt.setText(fixtureCount != -1 ? fixtureCount + "" : "-");
        // DateUtils formats the raw match date using the language DataController reports for this
        // context.
        holder.dateTxt.setText(DateUtils.formattedStringDate(currentFixtureItem.getMatchDate(), DataController.getInstance().getSelectedLanguage(mContext)));
        // Built from the points string resource, a space, then the item's total.
        String points = mContext.getString(R.string.points) + " " + currentFixtureItem.getTotalPoint();
        holder.pointsTxt.setText(points);

        // A new listener is set on each bind so that it captures this position's item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onItemClick(currentFixtureItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public interface OnItemClickListener {
        void onItemClick(FixtureMatchesItem fixtureMatchesItem);
    }

    /**
     * The two count fields receive the home and away results in onBindViewHolder; every view is
     * found once, in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView teamNamesTxt;
        TextView fixtureCountTxt;
        TextView teamAwayNamesTxt;
        TextView fixtureAwayCountTxt;
        TextView dateTxt;
        TextView pointsTxt;

        ViewHolder(View view) {
            super(view);
            teamNamesTxt = (TextView) view.findViewById(R.id.fixture_name);
            fixtureCountTxt = (TextView) view.findViewById(R.id.fixture_count);
            teamAwayNamesTxt = (TextView) view.findViewById(R.id.fixture_away_name);
            fixtureAwayCountTxt = (TextView) view.findViewById(R.id.fixture_away_count);
            dateTxt = (TextView) view.findViewById(R.id.date_txt);
            pointsTxt = (TextView) view.findViewById(R.id.points_txt);
        }
    }
}
