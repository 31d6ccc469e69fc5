/*
 * Shows account transactions as rows of date, operation name, balance, currency and an amount
 * coloured green when positive and red otherwise. Tapping a row opens a detail dialog built with
 * the rey material SimpleDialog and shown through HistoryActivityTabs.getManager(). The isShowing
 * flag is cleared when a dialog is requested and set again on close or dismiss, so further taps
 * are ignored while a dialog is pending or open. Timestamps are seconds since the epoch, formatted
 * by getDate in the user's selected language.
 */
package com.renbevia.fantasysports.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.activities.HistoryActivityTabs;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.entities.NetworkConstants;
import com.renbevia.loginregistration.entity.History;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HistoryListAdapter extends ArrayAdapter<History> {
    private List<History> historyList;
    private LayoutInflater inflater;
    private int greenColor;
    private int redColor;
    private Context context;
    private Resources resource;
    private NetworkConstants constants;
    private String currencyName;
    private boolean isShowing;

    public HistoryListAdapter(List<History> historyList, Context context) {
        super(context, R.layout.history_item, historyList);
        // Status colours are resolved once here rather than on every bind.
        redColor = ContextCompat.getColor(context, R.color.red_status);
        greenColor = ContextCompat.getColor(context, R.color.green_status);
        this.context=context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.historyList = historyList;
        resource = context.getResources();
        constants = new NetworkConstants(resource);

        isShowing = true;
        // The currency name is read once, so every row and dialog uses the value current when the
        // adapter was built.
        currencyName = DataController.getInstance().getCurrency();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        History currentItem = historyList.get(position);
        ViewHolder vHolder;
        if (view == null) {
            vHolder = new ViewHolder();
            view = inflater.inflate(R.layout.history_item, null);
            vHolder.transactionDate = (TextView) view.findViewById(R.id.tranasaction_date);
            vHolder.transactionId = (TextView) view.findViewById(R.id.game_id);
            vHolder.transactionAmount = (TextView) view.findViewById(R.id.amount);
            vHolder.transactionBalance = (TextView) view.findViewById(R.id.balance);
            vHolder.itemView = (com.rey.material.widget.TextView) view.findViewById(R.id.history_item_click_view);
            vHolder.bottomDivider =view.findViewById(R.id.bottom_divider);
            vHolder.transactionCurrency = (TextView) view.findViewById(R.id.currency);
            view.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) view.getTag();
        }

        // The row's item is stored on the clickable view, and the dialog reads operation, amount
        // and balance back from v.getTag().
        vHolder.itemView.setTag(currentItem);
        vHolder.itemView.setOnClickListener(v -> {
            if (isShowing) {
                final Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
                    @Override
                    protected com.rey.material.app.Dialog onBuild(Context context, int which) {
                        final com.rey.material.app.Dialog dialog = super.onBuild(context, which);
                        dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        dialog.setContentView(R.layout.history_popup);
                        // Taps outside do not close the popup, so it closes only through the close
                        // action or a dismiss, both of which reset isShowing.
                        dialog.setCanceledOnTouchOutside(false);
                        History historyItem = (History) v.getTag();
                        TextView data = (TextView) dialog.findViewById(R.id.date_value);
                        data.setText(getDate(Long.parseLong(currentItem.getDateTime()), DataController.getInstance().getSelectedLanguage(HistoryListAdapter.this.getContext())));
                        TextView operationValue = (TextView) dialog.findViewById(R.id.operation_value);
                        operationValue.setText(historyItem.getOperationName());
                        TextView amountValue = (TextView) dialog.findViewById(R.id.amount_value);
                        amountValue.setText(historyItem.getAmount() + " "+currencyName);
                        TextView balanceValue = (TextView) dialog.findViewById(R.id.balance_value);
                        balanceValue.setText(historyItem.getBalance() + " "+currencyName);
                        return dialog;
                    }

                    @Override
                    public void onNegativeActionClicked(DialogFragment fragment) {
                        // Re-arms the row taps once the user presses close.
                        isShowing = true;
                        super.onNegativeActionClicked(fragment);
                    }

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Covers any other dismissal, such as the back key, so taps work again
                        // afterwards.
                        isShowing = true;
                        super.onDismiss(dialog);
                    }
                };
                // Cleared before the fragment is shown, so a second quick tap cannot open a second
                // dialog.
                isShowing=false;
                builder.negativeAction(context.getResources().getString(R.string.close));
                DialogFragment fragment = DialogFragment.newInstance(builder);
                fragment.show(HistoryActivityTabs.getManager(), null);
            }
        });

        // Both the amount and the date string must be numeric: Float.valueOf and Long.parseLong
        // throw NumberFormatException otherwise.
        float amount = Float.valueOf(currentItem.getAmount());
        vHolder.transactionDate.setText(getDate(Long.parseLong(currentItem.getDateTime()), DataController.getInstance().getSelectedLanguage(getContext())));
        String operationName = currentItem.getOperationName();
        vHolder.transactionId.setText(operationName);
        vHolder.transactionBalance.setText(currentItem.getBalance());
        vHolder.transactionCurrency.setText(currencyName);

        // Zero counts as a loss: an amount of "0" parses to 0.0, fails the test and is shown in
        // red.
        if (amount > 0) {
            vHolder.transactionAmount.setTextColor(greenColor);
            vHolder.transactionAmount.setText("" + currentItem.getAmount());
        } else {
            vHolder.transactionAmount.setTextColor(redColor);
            vHolder.transactionAmount.setText("" + currentItem.getAmount());
        }
        // Only the last row hides its divider; both branches set visibility because a recycled row
        // may carry the other state.
        if(historyList.size()-1==position){
            vHolder.bottomDivider.setVisibility(View.INVISIBLE);
        }else{
            vHolder.bottomDivider.setVisibility(View.VISIBLE);
        }
        return view;
    }

    class ViewHolder {
        private TextView transactionDate;
        private TextView transactionId;
        private TextView transactionAmount;
        private TextView transactionBalance;
        private TextView transactionCurrency;
        com.rey.material.widget.TextView itemView;
        View bottomDivider;
    }

    public void setHistoryList(List<History> historyList) {
        this.historyList = historyList;
    }

    @Override
    public int getCount() {
        return historyList.size();
    }

    @Override
    public History getItem(int position) {
        return historyList.get(position);
    }

    /**
     * The input is in seconds and is multiplied by 1000 for Date, so 60 becomes 60000 ms, one
     * minute after the epoch. The pattern gives an abbreviated month, day, year and a 12-hour time
     * with an AM/PM marker, in the device's default time zone and the given language.
     */
    public static String getDate(long milliSeconds, String locale) {
        Date date = new Date(milliSeconds * 1000);
        String dateFormat = "MMM d yyyy h:mm a";
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, new Locale(locale));
        return formatter.format(date);
    }
}
