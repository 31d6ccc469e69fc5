/*
 * Lists prize fund tiers, each a place or a range of places with its amount in the app currency. A
 * fresh row is inflated on every getView call. getPlaceOrdinal picks the suffix: an ordinal ending
 * for a single place, or a plural label for a range.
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
import com.renbevia.fantasysports.entities.contest.PrizeFundItem;

import java.text.DecimalFormat;
import java.util.List;

public class PrizeFondListAdapter extends ArrayAdapter<PrizeFundItem> {

    private List<PrizeFundItem> prizeList;
    private Context mContext;

    public PrizeFondListAdapter(List<PrizeFundItem> prizeList, Context context) {
        super(context, R.layout.fragment_prize_fond, prizeList);
        mContext = context;
        // getCount, getItem and getView read this field; setPrizeList replaces it without
        // refreshing the list.
        this.prizeList = prizeList;
    }

    @Override
    public int getCount() {
        return prizeList.size();
    }

    @Override
    public PrizeFundItem getItem(int position) {
        return prizeList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        PrizeFundItem prizeFundItem = prizeList.get(position);
        View view = inflater.inflate(R.layout.prize_fond_list_item_view, null);

        TextView orderNumberTextView = (TextView) view.findViewById(R.id.pr_fond_order_number);

        TextView moneyTextView = (TextView) view.findViewById(R.id.pr_fond_money);

        double money = prizeFundItem.getAmount();

        DecimalFormat df = new DecimalFormat("#0.##");

        // The amount keeps up to two decimals, then comes two spaces and the currency from the
        // DataController constants, e.g. 12.50 shows "12.5  " followed by the currency.
        moneyTextView.setText(String.valueOf(df.format(money)).concat("  ").concat(DataController.getInstance().getConstants().getCurrency()));


        // Equal bounds show one number and unequal ones a dash range: from 3 to 3 gives "3", from
        // 4 to 10 gives "4-10".
        String numbersText = prizeFundItem.getTo()!=prizeFundItem.getFrom()?String.valueOf(prizeFundItem.getFrom()) + "-" + String.valueOf(prizeFundItem
                .getTo()):String.valueOf(prizeFundItem.getFrom());

        orderNumberTextView.setText(numbersText.concat(getPlaceOrdinal(prizeFundItem.getFrom(), prizeFundItem.getTo(), mContext)));

        return view;
    }

    public void setPrizeList(List<PrizeFundItem> prizeList) {
        this.prizeList = prizeList;
    }

    private String getPlaceOrdinal(int from, int to, Context context) {
        // Only from is checked for the ordinal, since a range gets the plural label anyway.
        int mod100 = from % 100;
        int mod10 = from % 10;
        if (from == to) {

            // The tens check makes 11, 12 and 13 take the general ending: 21 gets the first-place
            // ending, 13 the general one and 102 the second-place one.
            if (mod10 == 1 && mod100 != 11) {
                return context.getString(R.string.place_for_first);
            } else if (mod10 == 2 && mod100 != 12) {
                return context.getString(R.string.place_for_second);
            } else if (mod10 == 3 && mod100 != 13) {
                return context.getString(R.string.place_for_third);
            } else {
                return context.getString(R.string.place_for_other);
            }
        } else {
            // The leading space separates the label from a range such as "4-10"; the single-place
            // endings are appended with no space.
            return " "+ context.getString(R.string.places);
        }
    }
}
