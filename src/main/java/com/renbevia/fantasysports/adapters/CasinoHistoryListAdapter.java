/*
 * Fills ListView rows with transaction history entries, each showing a date, operation name,
 * colored signed amount, balance and currency. Tapping a row opens a detail dialog built from the
 * entry stored in the row's tag. The isShowing flag is cleared when a dialog opens and set again
 * on close or dismiss, so only one detail dialog is open at a time. Colors and currency name are
 * read once in the constructor.
 */
package com.renbevia.fantasysports.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.activities.HistoryActivityTabs;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.loginregistration.entity.History;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

import java.util.List;

public class CasinoHistoryListAdapter extends ArrayAdapter<History> {
    private int redColor;
    private int greenColor;
    private List<History> historyList;
    private LayoutInflater inflater;
    private Context context;
    /**
     * True when no detail dialog is open; click handlers check it before building one.
     */
    private boolean isShowing;
    /**
     * Read once at construction, so a currency change afterwards does not appear in rows or
     * dialogs of this adapter.
     */
    private String currencyName;

    public CasinoHistoryListAdapter(List<History> list, Context context) {
        super(context, R.layout.history_item, list);
        redColor = ContextCompat.getColor(context, R.color.red_status);
        greenColor = ContextCompat.getColor(context, R.color.green_status);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        historyList = list;
        isShowing = true;
        currencyName = DataController.getInstance().getCurrency();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        final History history = historyList.get(position);
        ViewHolder holder;

        // Standard view recycling: a new row inflates once and caches its views in a holder stored
        // as the row's tag, and reused rows fetch that holder back.
        if (convertView == null) {
            holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.history_item, null);
            holder.transactionDate = (TextView) rowView.findViewById(R.id.tranasaction_date);
            holder.transactionId = (TextView) rowView.findViewById(R.id.game_id);
            holder.transactionAmount = (TextView) rowView.findViewById(R.id.amount);
            holder.transactionBalance = (TextView) rowView.findViewById(R.id.balance);
            holder.itemView = (com.rey.material.widget.TextView) rowView.findViewById(R.id.history_item_click_view);
            holder.bottomDivider = rowView.findViewById(R.id.bottom_divider);
            holder.transactionCurrency = (TextView) rowView.findViewById(R.id.currency);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // The entry is stored on the clickable view, and onBuild reads it back from the tag when
        // the dialog is built, so the dialog shows the entry bound to that row at the time of the
        // tap.
        holder.itemView.setTag(history);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (isShowing) {
                    Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
                        @Override
                        protected Dialog onBuild(Context context, int styleId) {
                            Dialog dialog = super.onBuild(context, styleId);
                            dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            dialog.setContentView(R.layout.casino_history_popup);
                            // Outside taps cannot dismiss the dialog. isShowing is reset when
                            // the dialog is dismissed.
                            dialog.setCanceledOnTouchOutside(false);
                            History history = (History) v.getTag();
                            TextView dateTxt = (TextView) dialog.findViewById(R.id.date_value);
                            // The date time string is parsed as a long in milliseconds, so a
                            // non-numeric value throws NumberFormatException. The shared formatter
                            // in HistoryListAdapter turns it into text for the selected language.
                            dateTxt.setText(HistoryListAdapter.getDate(Long.parseLong(history.getDateTime()),
                                    DataController.getInstance()
                                            .getSelectedLanguage(CasinoHistoryListAdapter.this.getContext())));
                            String roundString = history.getRound();
                            TextView roundTextView = (TextView) dialog.findViewById(R.id.round_value);
                            roundTextView.setText(roundString);
                            TextView operationName = (TextView) dialog.findViewById(R.id.info_value);
                            operationName.setText(history.getOperationName());
                            TextView gameName = (TextView) dialog.findViewById(R.id.game_value);
                            gameName.setText(history.getGame());
                            TextView amount = (TextView) dialog.findViewById(R.id.amount_value);
                            amount.setText(history.getAmount() + " " + currencyName);
                            TextView balance = (TextView) dialog.findViewById(R.id.balance_value);
                            balance.setText(history.getBalance() + " " + currencyName);
                            return dialog;
                        }

                        @Override
                        public void onNegativeActionClicked(DialogFragment fragment) {
                            isShowing = true;
                            super.onNegativeActionClicked(fragment);
                        }

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            isShowing = true;
                            super.onDismiss(dialog);
                        }
                    };

                    // Cleared before showing so further taps open no second dialog until it is
                    // dismissed.
                    isShowing = false;
                    String closeBtn = context.getResources().getString(R.string.close);
                    builder.negativeAction(closeBtn);
                    DialogFragment fragment = DialogFragment.newInstance(builder);
                    // Shown through the fragment manager held by HistoryActivityTabs, which must
                    // already be set when a row is tapped.
                    fragment.show(HistoryActivityTabs.getManager(), null);
                }

            }
        });
        // Parses the amount text to pick the sign and color. For example, "3" shows "+3" in green,
        // "0" shows "0" in green and "-5.5" shows in red unchanged. Text that is not a number
        // throws NumberFormatException.
        float transactionValue = Float.valueOf(history.getAmount());

        holder.transactionDate.setText(HistoryListAdapter.getDate(Long.parseLong(history.getDateTime()),
                DataController.getInstance().getSelectedLanguage(getContext())));
        holder.transactionId.setText(history.getOperationName());
        holder.transactionBalance.setText(history.getBalance());
        holder.transactionCurrency.setText(currencyName);

        if (transactionValue == 0) {
            holder.transactionAmount.setTextColor(greenColor);
            holder.transactionAmount.setText(history.getAmount());
        } else if (transactionValue > 0) {
            holder.transactionAmount.setTextColor(greenColor);
            holder.transactionAmount.setText("+" + history.getAmount());
        } else {
            holder.transactionAmount.setTextColor(redColor);
            // the amount text already carries its minus sign
            holder.transactionAmount.setText(history.getAmount());
        }
        // Only the last row hides its divider. With 5 entries, only position 4 hides it.
        if (historyList.size() - 1 == position) {
            holder.bottomDivider.setVisibility(View.INVISIBLE);
        } else {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        }

        return rowView;
    }

    /**
     * Swaps the list that getView reads entries from; it does not notify the adapter itself.
     */
    public void setHistoryList(List<History> historyList) {
        this.historyList = historyList;
    }

    /**
     * Caches row view lookups so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView transactionDate;
        TextView transactionBalance;
        TextView transactionId;
        TextView transactionAmount;
        TextView transactionCurrency;
        com.rey.material.widget.TextView itemView;
        View bottomDivider;
    }


}
