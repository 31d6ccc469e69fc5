/*
 * Lists scoring events with their point values, reusing recycled row views through a ViewHolder
 * kept in the view's tag. The count and the items come from eventsItemList, which
 * setEventsItemList can replace.
 */
package com.renbevia.fantasysports.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.entities.help.EventsItem;

import java.text.DecimalFormat;
import java.util.List;

public class PointsEventListAdapter extends ArrayAdapter<EventsItem> {

    private List<EventsItem> eventsItemList;
    private LayoutInflater inflater;

    public PointsEventListAdapter(List<EventsItem> eventsItemList, Context context) {
        // Rows are inflated from event_list_item_view in getView; this layout isn't used for them.
        super(context, R.layout.help_child_list_framgnet, eventsItemList);
        this.eventsItemList = eventsItemList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setEventsItemList(List<EventsItem> eventsItemList) {
        // getCount and getItem read this field, not the superclass's list, so call
        // notifyDataSetChanged after replacing it.
        this.eventsItemList = eventsItemList;
    }


    @Override
    public int getCount() {
        return eventsItemList.size();
    }

    @Override
    public EventsItem getItem(int position) {
        return eventsItemList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        EventsItem currentEventsItem = getItem(position);

        View view = convertView;

        if (null == view) {
            viewHolder = new ViewHolder();

            view = inflater.inflate(R.layout.event_list_item_view, null);

            viewHolder.eventNameTextView = (TextView) view.findViewById(R.id.event_name);
            viewHolder.pointTextView = (TextView) view.findViewById(R.id.point);

            // A recycled view hands back this holder through getTag, skipping both lookups.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (null != currentEventsItem) {
            viewHolder.eventNameTextView.setText(String.valueOf(currentEventsItem.getEventName()));
            // The pattern "#0.##" keeps at least one integer digit and at most two decimals, and
            // drops trailing zeros: 2.0 shows "2", 0.5 shows "0.5" and 1.256 shows "1.26".
            DecimalFormat decim = new DecimalFormat("#0.##");
            String pointFormat = decim.format(currentEventsItem.getPoint());
            viewHolder.pointTextView.setText(pointFormat);

        }

        return view;
    }

    class ViewHolder {

        private TextView eventNameTextView;
        private TextView pointTextView;

    }
}
