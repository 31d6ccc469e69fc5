/*
 * Requests the player's casino transactions for a date range and shows them in a list.
 * onCreateView registers the fragment with ViewController and calls historyCall, which turns the
 * from and to dates into a parameter string and passes it to NetworkController.
 * drawCasinoHistoryList reads the list that DataController holds and shows it, or shows a no-data
 * message when the list is empty. The range defaults to the last seven days, and the setters let
 * other code change from and to before calling historyCall again.
 */
package com.renbevia.fantasysports.fragments.userFragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.adapters.CasinoHistoryListAdapter;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.NetworkController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.loginregistration.entity.History;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class CasinoHistoryFragment extends Fragment
{

    private ListView   historyListView;
    private TextView   noData;
    private Context    context;
    /**
     * from marks the start of the range, and to marks a day whose end closes it. Both are null
     * until the first request or until the setters are called.
     */
    private Calendar   from;
    private Calendar   to;

    public static CasinoHistoryFragment newInstance()
    {
        return new CasinoHistoryFragment();
    }

    public CasinoHistoryFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        System.out.println("HistoryFragment");
        final View view = inflater.inflate(R.layout.fragment_casino_history, container, false);
        historyListView = view.findViewById(R.id.casino_history_listView);
        context = getActivity();
        noData = view.findViewById(R.id.no_data);

        LayoutInflater layoutInflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View listFooterView = layoutInflater.inflate(R.layout.list_footer_view,
                historyListView, false);

        // The footer is not selectable, and it is added before any adapter is set, which older
        // Android versions require for ListView footers.
        historyListView.addFooterView(listFooterView, null, false);
        ViewController.getViewController().setCasinoHistoryFragment(this);
        historyCall();
        return view;
    }

    public void historyCall()
    {
        String params = getHistoryCallString();
        System.out.println(params);
        NetworkController.getNetworkController()
                .getCasinoTransactionHistoryCall(params);
    }

    private String getHistoryCallString()
    {
        // If either bound is missing, both are reset: from becomes six days ago at 00:00:00 and to
        // becomes now. For example, on the 15th the range starts on the 9th at midnight, which
        // covers seven calendar days including today.
        if (from == null || to == null)
        {
            from = Calendar.getInstance();
            from.add(Calendar.DAY_OF_MONTH, -6);
            from.set(Calendar.HOUR_OF_DAY, 0);
            from.set(Calendar.MINUTE, 0);
            from.set(Calendar.SECOND, 0);
            to = Calendar.getInstance();
        }

        // fromDate is the same object as from, not a copy.
        Calendar fromDate = from;

        // toDate is a copy, so the stored to keeps its own time. With a lenient Calendar, an hour
        // of 24 rolls over to 00:00:00 of the next day, so a to on the 15th becomes the 16th at
        // midnight.
        Calendar toDate = Calendar.getInstance();
        toDate.setTime(to.getTime());
        toDate.set(Calendar.HOUR_OF_DAY , 24);
        toDate.set(Calendar.MINUTE , 0);
        toDate.set(Calendar.SECOND , 0);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        System.out.println(sdf.format(fromDate.getTime()) + "=======" + sdf.format(toDate.getTime()) );

        // Timestamps are sent in seconds: the first 10 digits of the millisecond value
        String to = Long.toString(toDate.getTimeInMillis()).substring(0, 10);
        String from = Long.toString(fromDate.getTimeInMillis()).substring(0, 10);

        // Builds a JSON fragment without braces, for example
        // "from_date":1700000000,"to_date":1700600000, which NetworkController receives as is.
        return "\"" + "from_date" + "\":" + from + ",\"" + "to_date" + "\":" + to;
    }

    public void drawCasinoHistoryList()
    {
        // A null list means no result has arrived yet, and the screen is left unchanged.
        List<History> mCasinoHistoryList = DataController.getInstance().getCasinoHistoryList();
        if (mCasinoHistoryList != null)
        {
            // A new adapter is built on each call, so every draw shows the whole current list.
            CasinoHistoryListAdapter casinoHistoryListAdapter = new CasinoHistoryListAdapter(
                    mCasinoHistoryList, context);
            historyListView.setAdapter(casinoHistoryListAdapter);
            casinoHistoryListAdapter.notifyDataSetChanged();

            // An empty result shows the no-data text, and any other result hides it again.
            if (mCasinoHistoryList.size() == 0)
            {
                noData.setVisibility(TextView.VISIBLE);
            }
            else
            {
                noData.setVisibility(TextView.GONE);
            }
        }
    }

    public Calendar getFrom()
    {
        return from;
    }

    public void setFrom(Calendar from)
    {
        this.from = from;
    }

    public Calendar getTo()
    {
        return to;
    }

    public void setTo(Calendar to)
    {
        this.to = to;
    }
}
