/*
 * Shows the contests that can be used with one ticket and lets the user filter them by search
 * text. newInstance puts the ticket id in the fragment arguments and the full ticket in the shared
 * DataController. Each onResume fetches that ticket's contests over REST. ResponseParser stores
 * the result in DataController, and initRecyclerView reads it back into a new ContestListAdapter.
 * The fragment registers with ViewController, which calls performAction to filter the list. The
 * host activity must be a TicketActivity, since onResume and onPause cast to it to show and hide
 * the search view.
 */
package com.renbevia.fantasysports.fragments.tickets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.activities.TicketActivity;
import com.renbevia.fantasysports.adapters.ContestListAdapter;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.controllers.ViewUpdater;
import com.renbevia.fantasysports.entities.AppConfig;
import com.renbevia.fantasysports.entities.Ticket;
import com.renbevia.fantasysports.entities.lobby.Contest;
import com.renbevia.fantasysports.rest.RestAdapter;
import com.renbevia.fantasysports.utils.ResponseParser;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TicketContestsFragment extends Fragment implements ViewUpdater {

    /**
     * Message type that performAction reacts to; performAction ignores any other value.
     */
    public static final int CONTEST_SEARCH = 123456;
    /**
     * Bundle key for the ticket id, which is read again on every onResume.
     */
    private static String SELECTED_TICKET_ID = "selected_ticket_id";
    private ListView mContestRv;
    private ContestListAdapter adapter;

    /**
     * The id goes in the arguments Bundle, which the framework keeps across fragment recreation;
     * the whole ticket is also set as DataController's selected ticket, shared state other code
     * can read.
     */
    public static TicketContestsFragment newInstance(Ticket ticket) {
        Bundle bundle = new Bundle();
        bundle.putInt(SELECTED_TICKET_ID, ticket.getId());
        DataController.getInstance().setSelectedTicket(ticket);
        TicketContestsFragment fragment = new TicketContestsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ticket_contest_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContestRv = (ListView) view.findViewById(R.id.ticket_contest_rv);
        // Registers this fragment with ViewController so it can send messages such as
        // CONTEST_SEARCH; until contests load, adapter is null and performAction does nothing.
        ViewController.getViewController().setTicketContestsFr(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TextView title = (TextView) getActivity().findViewById(R.id.title);
        title.setText(R.string.choose_contest);
        // Refetches on every resume, so coming back to this fragment reloads the list; the search
        // view is shown only while this fragment is resumed.
        getTicketContests(getArguments().getInt(SELECTED_TICKET_ID));
        ((TicketActivity) getActivity()).changeSearchViewVisibility(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Puts back the ticket list's title when this fragment leaves the foreground.
        TextView title = (TextView) getActivity().findViewById(R.id.title);
        title.setText(R.string.ticket);
        ((TicketActivity) getActivity()).changeSearchViewVisibility(false);
    }

    /**
     * Method to get ticket contests
     * @param ticketId id of the selected ticket
     */
    private void getTicketContests(int ticketId) {

        AppConfig appConfig = DataController.getInstance().getAppConfig();
        // Without AppConfig there is no site id, so no request is sent and the list stays as it
        // was.
        if (appConfig == null) return;

        String siteId = String.valueOf(appConfig.getMain().getSiteId());
        RestAdapter
                .getServiceClass(getContext())
                .getTicketContests(
                        "application/json",
                        DataController.getInstance().getSelectedLanguage(),
                        "Bearer " + DataController.getInstance().getAccessToken(),
                        siteId,
                        2,
                        ticketId + "").enqueue(new Callback<ResponseBody>() {
            // The list is rebuilt only for a successful response with a non-null body and a null
            // errorMessage; every other outcome is only printed.
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody body = response.body();
                        if (body == null) return;

                        JSONObject jsonObject = new JSONObject(body.string());
                        if (jsonObject.isNull("errorMessage")) {
                            // The parser stores the contests in DataController and
                            // initRecyclerView reads them from there, so it must run first; a
                            // missing result is passed as the string "null".
                            ResponseParser.getInstance().parseTicketContests(jsonObject.optString("result", "null"));
                            initRecyclerView();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    System.out.println("Get TicketContests Failure error:  " + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                System.out.println("Get TicketContests Failure error:  " + t.getMessage());
            }
        });
    }

    private void initRecyclerView() {
        // The callback can arrive after the fragment has detached; the list is then left unbound.
        if (getActivity() == null) return;
        final List<Contest> contests = DataController.getInstance().getTicketContests();
        // Each load builds a new adapter, which drops any filter applied to the previous one.
        adapter = new ContestListAdapter(contests, getActivity(), false, true);
        mContestRv.setAdapter(adapter);
    }

    @Override
    public void performAction(int messageType, String data) {
        switch (messageType) {
            case CONTEST_SEARCH:
                if (adapter != null) {
                    // The adapter filters its own list, then notifyDataSetChanged redraws the
                    // rows.
                    adapter.getFilteredList(data);
                    adapter.notifyDataSetChanged();
                }
                break;
        }

    }

    @Override
    public void notifyViewUpdate() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showToast(String message) {

    }
}
