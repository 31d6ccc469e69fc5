/*
 * Lobby list screen that shows the contests cached in the shared DataController in a
 * pull-to-refresh ListView. onCreateView wires the views, registers the fragment with
 * ViewController and draws whatever contests are already cached. Other code then drives the
 * fragment through performAction codes, sort and filterContest. A refresh clears the cache and
 * asks the lobby or guest activity to reload; UPDATE_VIEW then redraws from the cache and stops
 * the spinner. contestList usually points at the cached list itself, so sorting reorders the
 * shared data, while filtering swaps in the list ContestUtils.filter returns until the next
 * initInfo.
 */
package com.renbevia.fantasysports.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.activities.GuestContestActivity;
import com.renbevia.fantasysports.activities.LobbyActivity;
import com.renbevia.fantasysports.adapters.ContestListAdapter;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.controllers.ViewUpdater;
import com.renbevia.fantasysports.entities.createdContest.SimpleObject;
import com.renbevia.fantasysports.entities.lobby.Contest;
import com.renbevia.fantasysports.interfaces.OnChangeListListener;
import com.renbevia.fantasysports.utils.ContestUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AllContestsFragment extends Fragment implements OnChangeListListener, ViewUpdater {

    /**
     * Action codes for performAction. Each call passes one code with a data string, which only
     * CONTEST_SEARCH reads.
     */
    public final static int UPDATE_VIEW = 1;
    public final static int UPDATE_ALL_CONTEST_LIST = 2;
    public final static int CONTEST_SEARCH = 3;
    public final static int SHOW_NO_RESULT = 5;
    public final static int HIDE_NO_RESULT = 6;
    public final static int END_REFRESHING = 7;
    private List<Contest> contestList;
    private SwipeRefreshLayout swipeContainer;
    private ListView contestItemsListView;
    private ContestListAdapter contestListAdapter;
    private LobbyActivity context;
    private TextView noDataLayout;
    private TextView searchResult;

    public static AllContestsFragment newInstance() {
        return new AllContestsFragment();
    }

    public AllContestsFragment() {
        // Required empty public constructor
    }

    public void setContext(LobbyActivity context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_lobby, container, false);
        contestItemsListView = root.findViewById(R.id.contest_list_view);
        swipeContainer = root.findViewById(R.id.swipe_container_lobby);
        noDataLayout = root.findViewById(R.id.no_data);
        // The footer is added before drawContestItemsList sets any adapter, so it sits after the
        // last contest row.
        View footerView = inflater.inflate(R.layout.create_contest_footer_view, null, false);
        searchResult = root.findViewById(R.id.lobby_no_search_results_text);
        contestItemsListView.addFooterView(footerView);
        contestItemsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh works only while the first row is visible, so dragging down
                // mid-list scrolls the list instead of starting a reload.
                if (firstVisibleItem == 0)
                    swipeContainer.setEnabled(true);
                else
                    swipeContainer.setEnabled(false);
            }
        });
        swipeContainer.setColorSchemeResources(R.color.accent1);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateAllContestView();
            }
        });
        // Registers this instance with the shared ViewController each time the view is created.
        ViewController.getViewController().setLobbyFragment(this);
        initInfo();

        return root;
    }

    /**
     * Empties the shared and displayed contest lists in place and notifies the adapter, so old rows disappear
     * while the reload runs. The spinner stays on until initInfo or END_REFRESHING. Signed-in and
     * guest users reload through different activities, each with its own action code.
     */
    private void updateAllContestView() {
        swipeContainer.setRefreshing(true);
        if (DataController.getInstance().getContests() != null)
            DataController.getInstance().getContests().clear();
        // After initInfo, contestList is the same object as the cached list, so this clear adds
        // nothing. After filterContest it is the filtered list and must be emptied separately.
        if (contestList != null)
            contestList.clear();
        notifyViewUpdate();
        // Ask the hosting activity to reload the contest list
        if (DataController.getInstance().isSignIn()) {
            ViewController.getViewController().getLobbyActivity().performAction(LobbyActivity.GET_LOBBY, "");
        } else {
            ViewController.getViewController().getGuestContestActivity().performAction(GuestContestActivity.GET_LOBBY, "");
        }
    }

    /**
     * Re-reads the cached list by reference, which also discards any filter applied by
     * filterContest. If there are contests it draws them; if not, it shows the no-data label and
     * leaves the adapter as it is. Both paths end by stopping the refresh spinner.
     */
    private void initInfo() {
        this.contestList = DataController.getInstance().getContests();
        if (this.contestList != null && this.contestList.size() > 0) {
            drawContestItemsList();
        } else {
            // Only drawContestItemsList hides noDataLayout again.
            noDataLayout.setVisibility(View.VISIBLE);
        }
        // An empty adapter skips the redundant notify but still stops the spinner before
        // returning.
        if (contestListAdapter != null) {
            if (contestListAdapter.getCount() == 0) {
                endRefreshing();
                return;
            }
            contestListAdapter.notifyDataSetChanged();
        }
        endRefreshing();
    }

    /**
     * Builds the adapter on the first call, then only swaps its list. Either way it hides the
     * no-data label and reattaches the adapter, so one adapter instance survives refreshes,
     * filters and redraws.
     */
    private void drawContestItemsList() {
        if (contestListAdapter == null)
            contestListAdapter = new ContestListAdapter(contestList, getActivity(), false, false);
        else contestListAdapter.setContestList(contestList);
        noDataLayout.setVisibility(View.GONE);
        contestItemsListView.setAdapter(contestListAdapter);
        contestListAdapter.notifyDataSetChanged();
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void notifyViewUpdate() {
        if (contestListAdapter != null) {
            contestListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void performAction(int actionName, String data) {
        // UPDATE_VIEW and UPDATE_ALL_CONTEST_LIST are posted to the UI thread and dropped while
        // the fragment has no activity. The remaining cases touch views directly, so their callers
        // must already be on the UI thread.
        switch (actionName) {
            case UPDATE_VIEW:
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initInfo();
                        }
                    });
                break;
            case UPDATE_ALL_CONTEST_LIST:
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateAllContestView();

                        }
                    });
                break;
            case CONTEST_SEARCH:
                // data is the search text, which the adapter uses to narrow its rows before the
                // redraw. Nothing happens before the first draw creates the adapter.
                if (contestListAdapter != null) {
                    contestListAdapter.getFilteredList(data);
                    contestListAdapter.notifyDataSetChanged();
                }
                break;
            case SHOW_NO_RESULT:
                // The search message appears only when the no-data label is not showing, so the
                // two messages never stack.
                if (noDataLayout.getVisibility() != View.VISIBLE)
                    searchResult.setVisibility(View.VISIBLE);
                break;
            case HIDE_NO_RESULT:
                searchResult.setVisibility(View.GONE);
                break;
            case END_REFRESHING:
                endRefreshing();
                break;
        }


    }

    private void endRefreshing() {
        if (swipeContainer != null) {
            swipeContainer.setRefreshing(false);
        }
    }
    @Override
    public void sort(int sortType, boolean isAscending) {
        // Sorts contestList in place with ContestUtils. Descending order is the ascending result
        // reversed: A, B, C becomes C, B, A. When contestList is the cached list, the cached order
        // changes too. Null or empty lists return at once.
        if(contestList == null || contestList.size() == 0){
            return;
        }
        ContestUtils.sort(sortType, contestList);
        if(!isAscending){
            Collections.reverse(contestList);
        }
        if(contestListAdapter != null){
            contestListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void search(String query) {

    }

    @Override
    public void notifyFragment() {

    }

    @Override
    public void filterContest( ArrayList<SimpleObject> filteredStatuses,ArrayList<SimpleObject> filteredLeagues,ArrayList<SimpleObject> contestTypeList,ArrayList<SimpleObject> prizeType, String entryFee, String registered) {
        // Always filters from the full cached list, not the rows on screen, so new filter choices
        // replace the old ones instead of narrowing them. With no cached contests it returns and
        // leaves the current rows shown.
        List<Contest> contestsForFilter = DataController.getInstance().getContests();
        if(contestsForFilter == null || contestsForFilter.size() == 0){
            return;
        }
        contestList = ContestUtils.filter(filteredStatuses,filteredLeagues, contestTypeList,prizeType, entryFee, registered,contestsForFilter);
        drawContestItemsList();
    }

    @Override
    public void filterPlayer(String salaryFrom, String salaryTo, String pointsFrom, String pointsTo, List<String> selectedForView) {
    }
}
