/*
 * Shows a list of strings as single-line rows and reports each tap by position to the
 * OnItemClickListener given at construction. The caller maps that position back to its own data.
 */
package com.renbevia.fantasysports.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.fantasysports.R;

import java.util.List;

public class SimpleRecyclerViewAdapter extends RecyclerView.Adapter<SimpleRecyclerViewAdapter.ViewHolder> {

    /**
     * Held as given, so changes the caller makes to this list need a notify call to show.
     */
    private List<String> mValues;
    /**
     * Must not be null, since every tap calls it with no check.
     */
    private OnItemClickListener mListener;


    public SimpleRecyclerViewAdapter(List<String> mValues, OnItemClickListener mListener) {
        this.mValues = mValues;
        this.mListener = mListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.simple_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mTitleTxt.setText(mValues.get(position));

        holder.mTitleTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time, so it stays accurate only while
                // the list isn't changed without rebinding the rows.
                mListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTitleTxt;

        ViewHolder(View view) {
            super(view);
            mTitleTxt = view.findViewById(R.id.item_title_txt);
        }
    }
}
