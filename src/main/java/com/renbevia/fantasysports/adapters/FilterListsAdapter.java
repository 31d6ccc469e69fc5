/*
 * Shows filter options as a recycled list of checkboxes, one for each SimpleObject, where each box
 * mirrors and updates that object's checked flag. Every change is also reported to the host
 * through OnLeaguesItemCheckedChange, so the host can update its select-all checkbox.
 */
package com.renbevia.fantasysports.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.entities.createdContest.SimpleObject;

import java.util.List;

public class FilterListsAdapter extends RecyclerView.Adapter<FilterListsAdapter.ViewHolder> {
    private OnLeaguesItemCheckedChange mListener;
    /**
     * The option objects are used directly, so checking a box changes the same SimpleObject
     * instances the caller holds.
     */
    private List<SimpleObject> mObjectsForFilter;

    public FilterListsAdapter(OnLeaguesItemCheckedChange listener, List<SimpleObject> objectsList) {
        this.mObjectsForFilter = objectsList;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.filter_leagues_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        //make constant for the anonymous class
        final SimpleObject generalObj = mObjectsForFilter.get(position);
        holder.mCheckBox.setText(generalObj.getName());
        // The old listener is removed before setChecked. Otherwise a recycled holder's listener
        // would fire for the new value and write it into the object that holder showed before.
        holder.mCheckBox.setOnCheckedChangeListener(null);
        holder.mCheckBox.setChecked(generalObj.isChecked());
        holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The model is updated before the host is told, so a host that reads the list
                // inside its callback sees the new state.
                generalObj.setChecked(isChecked);
                //change select all chb state
                mListener.changeAllChbState(isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mObjectsForFilter.size();
    }

    /**
     * Caches the row's checkbox so binding doesn't look it up again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox mCheckBox;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mCheckBox = itemView.findViewById(R.id.league_chb);
        }
    }

    /**
     * Tells the host that one option was checked or unchecked, passing the new state.
     */
    public interface OnLeaguesItemCheckedChange {
        void changeAllChbState(boolean isChecked);
    }
}
