/*
 * Flattens fixture groups into one row list for a RecyclerView: each group is followed by its own
 * matches, and items that are not groups are kept as they are. A row's view type is the layout
 * resource to inflate, so one value picks both the layout and the holder class.
 */
package com.renbevia.fantasysports.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.entities.FixtureMatches;
import com.renbevia.fantasysports.entities.FixtureMatchesItem;
import com.renbevia.fantasysports.entities.model.Item;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class PlayerFixtureRecyclerViewAdapter extends RecyclerView.Adapter<PlayerFixtureRecyclerViewAdapter.BaseHolder> {


    private List<Item> items = new ArrayList<>();

    /**
     * Order example: group A with matches a1 and a2, then group B with b1, gives A, a1, a2, B, b1,
     * so adapter positions follow this flattened order.
     */
    public PlayerFixtureRecyclerViewAdapter(List<FixtureMatches> fixtures) {
        for (Item item : fixtures) {
            if (!item.isGroup()) {
                items.add(item);
            } else {
                FixtureMatches mItem = (FixtureMatches) item;
                items.add(mItem);
                items.addAll(mItem.getMatches());

            }
        }
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(viewType, parent, false);
        // The view type is inflated directly as a layout id; CHILD gets a ChildHolder and any
        // other type gets a GroupHolder.
        return (viewType == Type.CHILD) ? new ChildHolder(itemView) : new GroupHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @Type
    public int getItemViewType(int position) {
        // Group rows map to the group layout and all other rows to the child layout, matching the
        // split made in onCreateViewHolder.
        return items.get(position).isGroup() ? Type.GROUP : Type.CHILD;
    }

    public abstract class BaseHolder<I> extends RecyclerView.ViewHolder {

        BaseHolder(View itemView) {
            super(itemView);
        }

    }

    class GroupHolder extends BaseHolder<FixtureMatches> {

        GroupHolder(View itemView) {
            super(itemView);
        }
    }

    class ChildHolder extends BaseHolder<FixtureMatchesItem> {

        ChildHolder(View itemView) {
            super(itemView);
        }
    }

    // View types are the layout resources inflated for each row kind
    @Retention(RetentionPolicy.SOURCE)
    @interface Type {
        int GROUP = R.layout.p_info_fixtures_layout_group;
        int CHILD = R.layout.p_info_fixtures_layout_child;
    }
}
