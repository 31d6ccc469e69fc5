/*
 * Lists glossary items by name in a one-line row and reports a tapped item to the hosting Context.
 * The constructor casts that Context to the nested onDataPass interface, so it must implement it
 * or construction throws ClassCastException. Counts and items are always read from the list set
 * most recently, not from the list handed to the superclass.
 */
package com.renbevia.fantasysports.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.entities.help.GlossariesItem;

import java.util.List;

public class GlossariesListAdapter extends ArrayAdapter<GlossariesItem> {

    private List<GlossariesItem> glossariesItemList;
    private LayoutInflater inflater;

    public GlossariesListAdapter(List<GlossariesItem> glossariesItems, Context context) {
        super(context, R.layout.simple_list_item, glossariesItems);
        this.glossariesItemList = glossariesItems;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.onDataPass = (GlossariesListAdapter.onDataPass) context;
    }

    /**
     * Only swaps the reference; the list shows the new items once notifyDataSetChanged is called.
     */
    public void setQuestionsList(List<GlossariesItem> glossariesItems) {
        this.glossariesItemList = glossariesItems;
    }

    @Override
    public int getCount() {
        return this.glossariesItemList.size();
    }

    @Override
    public GlossariesItem getItem(int position) {
        return glossariesItemList.get(position);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder vHolder;
        final GlossariesItem currentItem = getItem(position);
        // Rows are recycled: a new row stores its ViewHolder as its tag, and a reused row gets the
        // holder back from that tag.
        if (view == null) {
            vHolder = new ViewHolder();
            view = inflater.inflate(R.layout.simple_list_item, parent, false);
            vHolder.glossaryTextView = (TextView) view.findViewById(R.id.item_title_txt);
            view.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) view.getTag();
        }

        if (currentItem != null) {
            // String.valueOf turns a null name into the text "null" instead of failing.
            vHolder.glossaryTextView.setText(String.valueOf(currentItem.getName()));
            // The listener is set again on every bind, so a recycled row reports the item it now
            // shows.
            vHolder.glossaryTextView.setOnClickListener(new View.OnClickListener() {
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

    private onDataPass onDataPass;

    public interface onDataPass {
        void onDataPass(GlossariesItem data);
    }
}
