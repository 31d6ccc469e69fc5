/*
 * Shows the contests from DataController.getMyContestsList in a pull-to-refresh list that loads
 * more rows as the user reaches the bottom. A refresh clears that shared list and asks
 * LobbyActivity for the first 30 contests. Scrolling to the end asks for 30 more. LobbyActivity
 * and other callers drive the fragment through performAction codes and through notifyUpdatedList
 * once new data has arrived. sort and filterContest reorder or narrow what the adapter shows. The
 * fragment registers itself with ViewController each time its view is created.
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

public class MyContestFragment extends Fragment implements ViewUpdater, OnChangeListListener {
    private ListView myContestListView;
    private List<Contest> myContestList;
    private ContestListAdapter contestsListAdapter;
    private SwipeRefreshLayout swipeContainer;
    private LobbyActivity context;
    /**
     * True while a next-page request is pending, so the scroll listener asks only once; it is
     * cleared when the list is back at its first row or when performAction gets
     * UPDATE_MY_CONTEST_VIEW with "true".
     */
    private boolean flag_loading;
    /**
     * Set when a refresh is requested and cleared when notifyUpdatedList reports 0 rows;
     * bottom-of-list paging runs only while it is true.
     */
    private boolean hasUpdate;
    private TextView searchResult;

    private TextView noDataLayout;

    /**
     * Operation codes accepted by performAction, which also treats a literal 7 as a request to
     * stop the refresh spinner.
     */
    public static final int SHOW_NO_RESULT = 4;
    public static final int HIDE_NO_RESULT = 5;
    public static final int UPDATE_MY_CONTEST_VIEW = 1;
    public static final int CONTEST_SEARCH = 3;
    public static final int UPDATE_MY_CONTEST_LIST = 6;

    /**
     * Gets new instance of MyContestFragment
     *
     * @return new instance of MyContestFragment
     */
    public static MyContestFragment newInstance() {
        return new MyContestFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my_contest, container, false);
        myContestListView = root.findViewById(R.id.my_contest_list_view);
        swipeContainer = root.findViewById(R.id.swipe_container_my_contest);
        noDataLayout = root.findViewById(R.id.data_text);
        View footerView = inflater.inflate(R.layout.create_contest_footer_view, null, false);
        searchResult= root.findViewById(R.id.my_cont_no_search_results_text);
        // The footer is added here, before drawMyContestItemsList sets any adapter, and it counts
        // in totalItemCount in onScroll.
        myContestListView.addFooterView(footerView);
        myContestListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                try {
                    // At the first row the swipe gesture is re-enabled and the paging guard reset,
                    // so pull-to-refresh only starts from the top.
                    if (firstVisibleItem == 0) {
                        swipeContainer.setEnabled(true);
                        flag_loading = false;
                    } else if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                        if (!flag_loading) {
                            flag_loading = true;
                            if (hasUpdate) {
                                int count = DataController.getInstance().getMyContestsList().size();
                                // A count that is a multiple of 30 means every page so far came
                                // back full, so up to 30 more are requested; for example 60 loaded
                                // asks for 90. Any other count, such as 45, is taken as the end of
                                // the data and the swipe is turned off.
                                if (count % 30 == 0) {
                                    LobbyActivity activity = (LobbyActivity) getActivity();
                                    if (activity != null) {
                                        activity.updateMyContest(true, count + 30);
                                    }
                                } else {
                                    swipeContainer.setEnabled(false);
                                    swipeContainer.setRefreshing(false);
                                }
                            }
                        }
                    } else {
                        // Mid-list the swipe is disabled, so an upward drag scrolls instead of
                        // refreshing.
                        swipeContainer.setEnabled(false);
                    }
                } catch (Exception ignored) {
                }

            }
        });

        myContestList = new ArrayList<>();
        swipeContainer.setColorSchemeResources(R.color.accent1);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateMyContestList();
            }
        });
        initInfo();
        // Registers this instance with ViewController, which can then reach it to call the methods
        // below.
        ViewController.getViewController().setMyContestFragment(this);

        return root;
    }

    /**
     * Clears the shared list and the view first so old rows disappear, then asks LobbyActivity for
     * the first 30 contests and turns paging on; with no attached activity nothing is requested
     * and hasUpdate is left as it was.
     */
    private void updateMyContestList() {
        swipeContainer.setRefreshing(true);
        DataController.getInstance().getMyContestsList().clear();
        notifyViewUpdate();
        LobbyActivity activity = (LobbyActivity) getActivity();
        if (activity != null) {
            activity.getMyContest(true, 30);
            hasUpdate = true;
        }
    }

    /**
     * Called after new data is in DataController; size is the row count the caller reports for the
     * latest load. It redraws, stops the spinner and, when the adapter has rows, moves the list
     * near where the new page begins.
     */
    public void notifyUpdatedList(int size) {
        myContestList = DataController.getInstance().getMyContestsList();
        if (myContestList != null && myContestList.size() > 0) {
            drawMyContestItemsList();
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }

        // With an empty or missing adapter only the spinner is stopped, and both the repositioning
        // and the end-of-data check are skipped.
        if (contestsListAdapter != null && contestsListAdapter.getCount() != 0) {
            contestsListAdapter.notifyDataSetChanged();
            endRefreshing();
        } else {
            endRefreshing();
            return;
        }
        if (size >= 0) {
            // Example: 60 rows with size 30 give a = 60 − 35 = 25, so row 25 is selected; a result
            // of 0 or less leaves the position alone, and a negative size skips this step.
            int a = myContestList.size() - (size + 5); //To stay on same position(others are invisible)
            if (a > 0) {
                myContestListView.setSelection(a);
            }

        }
        // A load that reports 0 rows ends paging until the next refresh sets hasUpdate again.
        if (size == 0) {
            hasUpdate = false;
        }
    }

    /**
     * Draws whatever DataController already holds when the view is created, and shows the no-data
     * text if that list is null or empty.
     */
    private void initInfo() {
        myContestList = DataController.getInstance().getMyContestsList();
        if (myContestList != null && myContestList.size() > 0) {
            drawMyContestItemsList();
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }

        if (contestsListAdapter != null && contestsListAdapter.getCount() != 0) {
            contestsListAdapter.notifyDataSetChanged();
            endRefreshing();
        } else {
            endRefreshing();
        }

    }

    /**
     * Creates the adapter once and after that hands it the current list, so the full list and
     * filtered lists go through the same adapter; the adapter is set on the ListView again on
     * every call.
     */
    private void drawMyContestItemsList() {
        if (contestsListAdapter == null) {
            contestsListAdapter = new ContestListAdapter(myContestList, getActivity(), true, false);
        } else {
            contestsListAdapter.setContestList(myContestList);
        }
        if (myContestList != null && myContestList.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }

        myContestListView.setAdapter(contestsListAdapter);
        contestsListAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyViewUpdate() {
        myContestList.clear();
        if (contestsListAdapter != null) {
            contestsListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void performAction(int operationId, String response) {
        switch (operationId) {
            case UPDATE_MY_CONTEST_VIEW:
                if (getActivity() != null) {
                    // Only the exact string "true" releases the paging guard, which allows the
                    // next bottom-of-list request.
                    boolean flag = response.equals("true");
                    if (flag) {
                        flag_loading = false;
                    }
                }
                break;
            case UPDATE_MY_CONTEST_LIST:
                if (getActivity() != null) {
                    // Posted to the UI thread because updateMyContestList changes the spinner and
                    // the list views.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateMyContestList();
                        }
                    });
                }
                break;
            case CONTEST_SEARCH:
                if (contestsListAdapter != null) {
                    // The search text goes to the adapter's own filtering; myContestList itself is
                    // not changed here.
                    contestsListAdapter.getFilteredList(response);
                    contestsListAdapter.notifyDataSetChanged();
                }
                break;
            case HIDE_NO_RESULT:
                searchResult.setVisibility(View.GONE);
                break;
            case SHOW_NO_RESULT:
                // The no-search-results text is shown only while the no-data text is hidden, so
                // the two messages never appear together.
                if(noDataLayout.getVisibility() != View.VISIBLE) {
                    searchResult.setVisibility(View.VISIBLE);
                }
                break;
            case 7:
                endRefreshing();
                break;
        }
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showError(String message) {

    }

    public void setContext(LobbyActivity lobbyActivity) {
        this.context = lobbyActivity;
    }

    /**
     * The null check lets this run before onCreateView has found the swipe container.
     */
    private void endRefreshing() {
        if (swipeContainer != null) {
            swipeContainer.setRefreshing(false);
        }
    }

    /**
     * Sorts the currently shown list by the chosen key and then reverses it in place when order is
     * false; an empty or null list is left alone.
     */
    @Override
    public void sort(int selectedItem, boolean order) {
        if(myContestList == null || myContestList.size() == 0) {  return;}
        ContestUtils.sort(selectedItem,myContestList);
        if (!order) {
            Collections.reverse(myContestList);
        }
        if (contestsListAdapter != null) {
            contestsListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void filterPlayer(String firstFrom, String firstTo, String secondFrom, String secondTo, List<String> choices) {

    }

    /**
     * Always filters from the full list in DataController rather than from what is currently
     * shown, so successive filters do not stack; a null or empty source leaves the view unchanged.
     */
    @Override
    public void filterContest(ArrayList<SimpleObject> gameStarts, ArrayList<SimpleObject> entryFees, ArrayList<SimpleObject> maximums, ArrayList<SimpleObject> sports, String firstRank, String secondRank) {
        List<Contest> list = DataController.getInstance().getMyContestsList();
        if (list == null || list.size() == 0) {
            return;
        }

        myContestList = ContestUtils.filter(gameStarts, entryFees, maximums, sports, firstRank, secondRank, list);
        drawMyContestItemsList();
    }

    @Override
    public void search(String text) {

    }

    @Override
    public void notifyFragment() {

    }
}
