/*
 * Lists the available sports by name and forwards taps to an OnSportItemClickListener. The colour
 * marks the state: the sport whose id matches DataController's selected id is highlighted, sports
 * with games are dark, and sports without games are dimmed. Taps on sports without games are
 * ignored.
 */
package com.renbevia.fantasysports.adapters.createContestAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.entities.Sport;
import com.renbevia.fantasysports.entities.SportModel;
import com.rey.material.widget.TextView;

import java.util.List;

public class SportsListAdapter extends ArrayAdapter<SportModel> {
    private List<SportModel> sports;
    private Context context;
    private OnSportItemClickListener onSportItemClickListener;

    /**
     * The superclass also keeps this list, but the overridden methods read the field, which
     * setSports can replace.
     */
    public SportsListAdapter(List<SportModel> sports, Context context) {
        super(context, R.layout.choose_sport_framgnet, sports);
        this.context = context;
        this.sports = sports;
    }

    @Override
    public int getCount() {
        return sports.size();
    }

    @Override
    public SportModel getItem(int position) {
        return sports.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated with no parent on every call and convertView is never reused, so
        // each call builds a new view.
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final SportModel currentSportModel = sports.get(position);
        Sport sportItem = sports.get(position).getSport();
        View itemView = li.inflate(R.layout.choose_sport_list_item_view, null);
        TextView sportName = (TextView) itemView.findViewById(R.id.sport_name);
        sportName.setText(sportItem.getName());


        // The selected sport gets the light colour even if it has no games; the games check only
        // decides between the other two colours.
        if (sportItem.getId() == DataController.getInstance().
                getSelectedSportId()) {
            sportName.setTextColor(context.getResources().getColor(R.color.textLight));
        } else {
            if (currentSportModel.isHasGames()) {
                sportName.setTextColor(context.getResources().getColor(R.color.textDark));
            } else {
                sportName.setTextColor(context.getResources().getColor(R.color.spinner_popup_background));
            }
        }

        sportName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sports without games are inert, and the listener must have been set before a
                // sport with games is tapped.
                if (currentSportModel.isHasGames()) {
                    onSportItemClickListener.onSportClick(getItem(position));
                }
            }
        });


        return itemView;
    }

    /**
     * Only this adapter's field changes; the caller must still refresh the list view.
     */
    public void setSports(List<SportModel> sports) {
        this.sports = sports;
    }

    public void setOnItemClickListener(OnSportItemClickListener listener) {
        onSportItemClickListener = listener;
    }

    public interface OnSportItemClickListener {
        void onSportClick(SportModel sport);
    }
}
