/*
 * Lists point-system entries by sport name and hands the tapped entry back to the hosting context
 * through the onDataPass callback. Rows reuse recycled views through a ViewHolder kept in the
 * view's tag. The count and the items come from pointSystemItemList, which setPointSystemItemList
 * can replace.
 */
package com.renbevia.fantasysports.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.entities.help.PointSystemItem;

import java.util.List;

public class PointSystemListAdapter extends ArrayAdapter<PointSystemItem> {

    private List<PointSystemItem> pointSystemItemList;
    private LayoutInflater inflater;
    private onDataPass onDataPass;

    public PointSystemListAdapter(List<PointSystemItem> pointSystemItemList, Context context) {
        // The layout given to the superclass isn't used for rows, since getView inflates
        // simple_list_item itself.
        super(context, R.layout.activity_faq_main, pointSystemItemList);
        this.pointSystemItemList = pointSystemItemList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The context must implement onDataPass; otherwise the cast fails here, at construction.
        this.onDataPass = (onDataPass) context;
    }

    public void setPointSystemItemList(List<PointSystemItem> pointSystemItemList) {
        // getCount and getItem read this field rather than the superclass's list, so the new list
        // shows on the next redraw; call notifyDataSetChanged to trigger it.
        this.pointSystemItemList = pointSystemItemList;
    }

    public interface onDataPass {
        void onDataPass(PointSystemItem item);
    }

    @Override
    public int getCount() {
        return pointSystemItemList.size();
    }

    @Override
    public PointSystemItem getItem(int position) {
        return pointSystemItemList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        final PointSystemItem currentItem = getItem(position);

        View view = convertView;
        if (null == view) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.simple_list_item, parent, false);

            viewHolder.glossaryTextView = (TextView) view.findViewById(R.id.item_title_txt);

            // Keeping the holder in the tag lets a recycled view skip the findViewById lookup.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (null != currentItem) {
            viewHolder.glossaryTextView.setText(String.valueOf(currentItem.getSportName()));

            // The listener is set again on every call, so a recycled view reports the item it
            // shows now, not the one it was created for.
            viewHolder.glossaryTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDataPass.onDataPass(currentItem);
                }
            });

        }

        return view;
    }

    class ViewHolder {

        private TextView glossaryTextView;

    }
}
