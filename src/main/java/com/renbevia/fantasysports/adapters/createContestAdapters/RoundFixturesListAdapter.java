/*
 * Shows a list of rounds, each as a checkbox drawn as a radio button, plus a button that opens
 * that round's fixtures. A row's selected state is kept in the checkbox's view tag, not in its own
 * checked flag. getView rebuilds the look from FixtureByRound and the shared SelectedRoundMap, and
 * each click flips the tag, redraws the row and reports the new state through
 * OnFixtureItemClickListener. setFixtures swaps in the data, and the listener must be set before
 * any click is handled.
 */
package com.renbevia.fantasysports.adapters.createContestAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.entities.FixtureByRound;
import com.renbevia.fantasysports.entities.createdContest.SelectedRoundMap;

import java.util.ArrayList;
import java.util.List;

public class RoundFixturesListAdapter extends ArrayAdapter<FixtureByRound> {
    private List<FixtureByRound> mFixtures;
    private Context mContext;
    private OnFixtureItemClickListener mListener;

    /**
     * The layout passed to the superclass is not used by getView, which inflates its own row. The
     * list starts empty, so getCount is 0 until setFixtures is called.
     */
    public RoundFixturesListAdapter(Context context) {
        super(context, R.layout.choose_sport_framgnet);
        mContext = context;
        mFixtures = new ArrayList<> ();
    }

    @Override
    public int getCount() {
        return mFixtures.size();
    }

    @Override
    public FixtureByRound getItem(int position) {
        return mFixtures.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FixtureByRound currentItem = mFixtures.get(position);
        // Recycled rows are reused; every property below is set again so that no state carries
        // over from the row's last item.
        if (convertView == null) {
            LayoutInflater vi = LayoutInflater.from(mContext);
            convertView = vi.inflate(R.layout.choose_round_list_item, parent, false);
        }

        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.round_chb);
        ImageButton btn = (ImageButton) convertView.findViewById(R.id.go_to_child_btn);
        checkBox.setText(mContext.getString(R.string.round) + " " + currentItem.getRoundNumber());
        // There are three looks. A checked round shows the "middle" drawable while
        // SelectedRoundMap reports that not all are selected, and the fully checked drawable once
        // all are. An unchecked round shows the empty one. Both checked looks store true in the
        // tag.
        if (currentItem.isGroupChecked() && !SelectedRoundMap.getInstance().isAllSelected()) {
            checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button_middle_checked, 0, 0, 0);
            checkBox.setTextColor(ContextCompat.getColor(getContext(), R.color.textLight));
            checkBox.setTag(true);
        } else if (currentItem.isGroupChecked()) {
            checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button_checked, 0, 0, 0);
            checkBox.setTextColor(ContextCompat.getColor(getContext(), R.color.textLight));
            checkBox.setTag(true);
        } else {
            checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button_unchecked, 0, 0, 0);
            checkBox.setTextColor(ContextCompat.getColor(getContext(), R.color.textDark));
            checkBox.setTag(false);
        }

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox checkBox = (CheckBox) view;
                // getView always sets the tag before the listener can fire, so the Boolean cast
                // does not see null.
                boolean isChecked = (Boolean) checkBox.getTag();

                // A partly checked row counts as checked, so a click on it moves it straight to
                // unchecked.
                if (isChecked) {
                    checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button_unchecked, 0, 0, 0);
                    checkBox.setTextColor(ContextCompat.getColor(getContext(), R.color.textDark));
                } else {
                    checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_button_checked, 0, 0, 0);
                    checkBox.setTextColor(ContextCompat.getColor(getContext(), R.color.textLight));
                }
                // The host gets the new state before the tag is updated.
                mListener.onFixtureRbChecked(currentItem, !isChecked);
                checkBox.setTag(!isChecked);
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the detail view for this row's round only; the checked state is untouched.
                mListener.onFixtureClick(currentItem);
            }
        });

        return convertView;
    }

    /**
     * Only replaces the reference, without notifyDataSetChanged, so the caller must refresh the
     * list itself.
     */
    public void setFixtures(List<FixtureByRound> fixtures) {
        this.mFixtures = fixtures;
    }

    public void setOnItemClickListener(OnFixtureItemClickListener listener) {
        this.mListener =listener;
    }

    public interface OnFixtureItemClickListener{
        void onFixtureClick(FixtureByRound fixture);
        void onFixtureRbChecked(FixtureByRound fixture, boolean isChecked);
    }

}
