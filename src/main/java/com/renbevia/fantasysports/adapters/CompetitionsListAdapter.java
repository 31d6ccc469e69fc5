/*
 * Shows competitions as rows of names, and highlights the one whose id equals the league id
 * selected in DataController. getView builds each row from the competitions field, and a tap on a
 * name goes to the listener given to setOnItemClickListener, so that listener must be set before
 * any row is tapped. setCompetitions replaces the list that getCount, getItem and getView all
 * read.
 */
package com.renbevia.fantasysports.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.entities.Competition;

import java.util.List;

public class CompetitionsListAdapter extends ArrayAdapter<Competition> {

    private List<Competition> competitions;
    private Context context;
    private OnLeagueItemClickListener onLeagueItemClickListener;

    public CompetitionsListAdapter(List<Competition> competitions,
                                   Context activity) {
        // The list is also passed to ArrayAdapter, but the count and items come from the
        // competitions field, which setCompetitions can later point at a different list.
        super(activity, R.layout.choose_league_framgnet, competitions);
        this.context = activity;
        this.competitions = competitions;
        context.getResources();

    }

    @Override
    public int getCount() {
        return competitions.size();
    }

    @Override
    public Competition getItem(int pos) {
        return competitions.get(pos);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Competition competition = competitions.get(position);
        // A new row is inflated on every call and convertView is ignored, so the text, colour and
        // click listener are set from scratch each time.
        convertView = inflater.inflate(
                R.layout.choose_league_list_item_view, null);
        TextView txtCompetition = (TextView) convertView
                .findViewById(R.id.league_name);
        txtCompetition.setText(competition.getName());
        // Only an exact id match gets the light text colour; every other row is set back to the
        // dark colour.
        if (competition.getId() == DataController.getInstance().getSelectedLeagueId()) {
            txtCompetition.setTextColor(context.getResources().getColor(
                    R.color.textLight));
        } else {
            txtCompetition.setTextColor(context.getResources().getColor(
                    R.color.textDark));
        }
        txtCompetition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The competition is looked up by position when the tap happens, so it comes from
                // whatever list the adapter holds at that moment.
                onLeagueItemClickListener.onLeagueClick(getItem(position));
            }
        });
        return convertView;
    }

    public void setCompetitions(List<Competition> competitions) {
        this.competitions = competitions;
    }

    public void setOnItemClickListener(OnLeagueItemClickListener listener){
        onLeagueItemClickListener = listener;

    }

    /**
     * Callback for a tapped competition row; the host sets it through setOnItemClickListener.
     */
    public interface OnLeagueItemClickListener{
        void onLeagueClick(Competition competition);
    }
}
