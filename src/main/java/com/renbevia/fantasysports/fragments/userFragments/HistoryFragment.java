/*
 * Shows the user's transaction history for a date range, optionally filtered by a transaction type
 * picked from a spinner. Every request builds a key/value fragment of from and to times in seconds
 * plus an optional type and sends it through NetworkController. drawHistoryList later fills the
 * list from DataController, and showError shows a failure dialog; both are public for outside
 * callers. from and to default to a window from midnight six days ago until now. Callers can set
 * either of them, but if either is null both are reset to that default.
 */
package com.renbevia.fantasysports.fragments.userFragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.activities.HistoryActivityTabs;
import com.renbevia.fantasysports.adapters.HistoryListAdapter;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.NetworkController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.utils.DialogUtils;
import com.renbevia.loginregistration.entity.History;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class HistoryFragment extends Fragment {

    private ListView historyListView;
    private List<History> historyList;
    private Context context;
    private TextView noHistoryData;
    private Spinner transactionsSpinner;
    /**
     * Static, so the type codes loaded here are shared by all instances; they are read by the same
     * position as the spinner's menu labels.
     */
    private static String[] transactionIndex;
    private String type = "";
    private Calendar from;
    private Calendar to;

    public static HistoryFragment newInstance(){
        return  new HistoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        historyListView = (ListView)view.findViewById(R.id.history_listView);
        context = getActivity();
        String[] menuTypes = context.getResources().getStringArray(R.array.history_transactions_menu);
        transactionIndex = context.getResources().getStringArray(R.array.history_transactions_menu_index);

        View header = inflater.inflate(R.layout.history_listview_header, historyListView, false);
        // The header and footer are added as non-selectable views, so they do not count as history
        // rows.
        historyListView.addHeaderView(header, null, false);

        View viewFooter= inflater.inflate(R.layout.list_footer_view, historyListView, false);
        historyListView.addFooterView(viewFooter, null, false);

        transactionsSpinner = (Spinner) view.findViewById(R.id.transactions_spinner);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                R.layout.row_spn, menuTypes);
        adapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        transactionsSpinner.setAdapter(adapter);
        transactionsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                transactionsSpinner.setSelection(arg2);
                type = "";
                // Position 0 means no type filter; any other position appends that index entry,
                // for example position 2 adds ,"type": followed by transactionIndex[2].
                if (arg2 != 0) {
                    type = ",\"type\":" + transactionIndex
                            [arg2];
                }

                historyCall();
            }
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        noHistoryData = (TextView) view.findViewById(R.id.no_data);
        ViewController.getViewController().setHistoryFragment(this);
        historyCall();

        return view;
    }

    /**
     * Returns "from_date":X,"to_date":Y with both values in whole seconds, without braces, so a
     * type suffix can be concatenated after it.
     */
    private String getHistoryCallString() {
        if (from == null || to == null) {
            from = Calendar.getInstance();
            // Going back six days and zeroing hour, minute and second covers today plus the six
            // days before it.
            from.add(Calendar.DATE, -6);
            from.set(Calendar.HOUR_OF_DAY, 0);
            from.set(Calendar.MINUTE, 0);
            from.set(Calendar.SECOND, 0);
            to = Calendar.getInstance();
        }
        SimpleDateFormat fromToDate = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        System.out.println(fromToDate.format(from.getTime()) + "======="
                + fromToDate.format(to.getTime()));

        // Keeps the first ten digits of the millisecond value. For a 13-digit count such as
        // 1234567890123 that yields 1234567890, the time in seconds.
        String toS = Long.toString(to.getTimeInMillis()).substring(0, 10);
        String fromS = Long.toString(from.getTimeInMillis()).substring(0, 10);

        return "\"from_date\":" + fromS + ",\"to_date\":" + toS;
    }

    public void historyCall(){
        // The static loader of HistoryActivityTabs is started here; this fragment never stops it.
        HistoryActivityTabs.loader.start();
        String historyParams = getHistoryCallString() + type;
        System.out.println(historyParams);
        NetworkController.getNetworkController().getTransactionHistoryCall(historyParams);
    }

    public void drawHistoryList(){
        // Reads whatever list DataController currently holds; if it is null, the existing adapter
        // and empty-state view are left unchanged.
        historyList=DataController.getInstance().getHistoryList();
        if(historyList != null) {
            HistoryListAdapter adapter=new HistoryListAdapter(historyList,context);
            historyListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // The "no data" text appears only for an empty, non-null list.
            if(historyList.size()==0)
                noHistoryData.setVisibility(View.VISIBLE);
            else
                noHistoryData.setVisibility(View.GONE);
        }
    }

    public Calendar getTo() {
        return to;
    }

    public void setTo(Calendar to) {
        this.to = to;
    }

    public Calendar getFrom() {
        return from;
    }

    public void setFrom(Calendar from) {
        this.from = from;
    }

    public void showError(){
        // Uses getActivity(), so it must be called while the fragment is attached.
        DialogUtils.showErrorDialog(getActivity().getSupportFragmentManager(),
                context.getString(R.string.fail), false);
    }
}
