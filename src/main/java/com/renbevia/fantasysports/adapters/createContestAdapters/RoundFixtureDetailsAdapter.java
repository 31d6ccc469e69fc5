/*
 * Shows a round's fixtures as checkbox rows labelled "home vs away" with the match time. A date
 * header appears only on items that carry a global date. Checking or unchecking a row stores the
 * state in its FixturesDetailsItem and reports it to the host through OnItemCheckedChange. The
 * host is also told each row's state every time the row is bound.
 */
package com.renbevia.fantasysports.adapters.createContestAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.entities.createdContest.FixturesDetailsItem;

import java.util.List;

public class RoundFixtureDetailsAdapter extends RecyclerView.Adapter<RoundFixtureDetailsAdapter.ViewHolder> {

    private List<FixturesDetailsItem> mCompetitions;
    private OnItemCheckedChange mListener;
    private Context mContext;

    public RoundFixtureDetailsAdapter(Context context, OnItemCheckedChange listener,
                                      List<FixturesDetailsItem> competitions) {
        mCompetitions = competitions;
        mListener = listener;
        mContext = context;
    }

    @Override
    public RoundFixtureDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fixtures_details_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RoundFixtureDetailsAdapter.ViewHolder holder, int position) {
        final FixturesDetailsItem item = mCompetitions.get(holder.getAdapterPosition());
        // The header's visibility is set in both branches, so a recycled row never keeps a header
        // from a previous item.
        if (item.getGlobalDate() == null) {
            holder.mGlobalDateTxt.setVisibility(View.GONE);
        } else {
            holder.mGlobalDateTxt.setVisibility(View.VISIBLE);
            holder.mGlobalDateTxt.setText(item.getGlobalDate());
        }

        String teamFirstLetters = item.getItem().getHomeTeamAbbreviation() + " "
                + mContext.getString(R.string.vs) + " " + item.getItem().getAwayTeamAbbreviation();
        holder.mCheckBox.setText(teamFirstLetters);
        String hours = getHoursFromDate(item.getItem().getMatchDate());
        holder.mHoursTxt.setText(hours);
        // The new listener is attached before setChecked. If restoring the state changes the box
        // on a recycled row, the event is then reported for this item and not the previous one.
        holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                item.setChecked(checked);
                mListener.changeAllChbState(checked, item);
            }
        });
        holder.mCheckBox.setChecked(item.isChecked());
        // The host is told the item's state on every bind even when the box did not change, so it
        // can receive the same call twice for one bind.
        mListener.changeAllChbState(item.isChecked(), item) ;
    }

    /**
     * Takes the last eight characters of the match date, so a value ending in "18:30:00" yields
     * "18:30:00". A string shorter than eight characters throws StringIndexOutOfBoundsException.
     */
    private String getHoursFromDate(String globalDate) {
        String hours = globalDate.substring(globalDate.length() - 8);
        return hours;
    }

    @Override
    public int getItemCount() {
        return mCompetitions.size();
    }

    public interface OnItemCheckedChange {
        void changeAllChbState(boolean isItemChecked, FixturesDetailsItem item);
    }

    /**
     * Looks up the checkbox and the two text views once per inflated row, for reuse across binds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox mCheckBox;
        TextView mGlobalDateTxt;
        TextView mHoursTxt;

        ViewHolder(View v) {
            super(v);
            mCheckBox = (CheckBox) v.findViewById(R.id.round_chb);
            mGlobalDateTxt = (TextView) v.findViewById(R.id.group_date_txt);
            mHoursTxt = (TextView) v.findViewById(R.id.hours_txt);
        }
    }


}
