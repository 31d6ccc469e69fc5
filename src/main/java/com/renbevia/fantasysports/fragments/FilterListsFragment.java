/*
 * Checklist screen for one filter category. newInstance packs the items and a category index from
 * 0 to 3 into the arguments. onViewCreated loads them into a RecyclerView, sets the host's toolbar
 * title and syncs an All checkbox. The All box and the item rows update each other through the
 * adapter callback changeAllChbState and the box's listener, and mIsFromItemCheckedChange tells
 * the two sources apart. The host activity must implement OnFragmentInteractionListener, and its
 * reset button stays hidden while this screen is in front.
 */
package com.renbevia.fantasysports.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.adapters.FilterListsAdapter;
import com.renbevia.fantasysports.entities.createdContest.SimpleObject;

import java.util.ArrayList;
import java.util.List;

public class FilterListsFragment extends Fragment implements FilterListsAdapter.OnLeaguesItemCheckedChange {

    private static final String LIST_FOR_FILTER = "list_for_filter";
    private static final String INDEX_OF_FILTERED_LIST = "which_list";

    private List<SimpleObject> mFilterList;
    private FilterListsAdapter mAdapter;
    private OnFragmentInteractionListener mListener;

    private CheckBox mAllChb;
    private int mWhich;

    /**
     * Set when a row unchecks the All box, so the box's listener knows the uncheck came from a row
     * and does not clear every item.
     */
    private boolean mIsFromItemCheckedChange = false;

    public FilterListsFragment() {
        // Required empty public constructor
    }

    public static FilterListsFragment newInstance(ArrayList<SimpleObject> list, int which) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(LIST_FOR_FILTER, list);
        bundle.putInt(INDEX_OF_FILTERED_LIST, which);
        FilterListsFragment fragment = new FilterListsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_filter_leagues, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView(view);
        initView(view);
        // Listeners are attached before the isAllSelected check below. Checking the box there
        // therefore also runs the listener, which marks every item and refreshes the adapter.
        initListeners();
        // mWhich picks the title: 0 status, 1 leagues, 2 contest type, 3 prize type. Any other
        // value keeps the current title.
        if (mWhich == 0) {
            mListener.changeToolbarTitle(getResources().getString(R.string.status));
        } else if (mWhich == 1) {
            mListener.changeToolbarTitle(getResources().getString(R.string.leagues));
        } else if (mWhich == 2) {
            mListener.changeToolbarTitle(getResources().getString(R.string.contest_type));
        } else if (mWhich == 3) {
            mListener.changeToolbarTitle(getResources().getString(R.string.info_prize_type_title));
        }
        if (isAllSelected()) {
            mAllChb.setChecked(true);
        }
    }

    /**
     * Returns true only if no item is unchecked. An empty list therefore counts as all selected
     * and opens with the All box checked.
     */
    private boolean isAllSelected() {
        for (SimpleObject item : mFilterList) {
            if (!item.isChecked()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the host's reset button while this list is shown; onPause shows it again.
        getActivity().findViewById(R.id.reset_button).setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().findViewById(R.id.reset_button).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement
        // OnFragmentInteractionListener.
        mListener = (OnFragmentInteractionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Restores the filters title before dropping the host reference.
        mListener.changeToolbarTitle(getResources().getString(R.string.filters));
        mListener = null;
    }

    private void initListeners() {
        mAllChb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // An uncheck caused by changeAllChbState only clears the flag and returns, leaving
                // the items alone. A direct tap, or any check, sets every item to the new state.
                // Example: all three items are checked and the user unchecks one.
                // changeAllChbState sets the flag and unchecks the box, and this listener returns
                // without touching the other two items.
                if (!isChecked && mIsFromItemCheckedChange) {
                    mIsFromItemCheckedChange = false;
                    return;
                }
                mIsFromItemCheckedChange = false;
                for (SimpleObject item : mFilterList) {
                    item.setChecked(isChecked);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initView(View view) {
        mAllChb = view.findViewById(R.id.league_all_chb);
    }

    private void initRecyclerView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.leagues_rv);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // This list is passed to the adapter, and the All box listener changes its items in place
        // before redrawing.
        mFilterList = getArguments().getParcelableArrayList(LIST_FOR_FILTER);
        mWhich = getArguments().getInt(INDEX_OF_FILTERED_LIST);


        mAdapter = new FilterListsAdapter(this, mFilterList);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void changeAllChbState(boolean isChecked) {
        // Called from the adapter with a row's new state. An uncheck sets the flag before
        // unchecking the box, so the listener skips clearing the items. A check ticks the box only
        // when every item is now checked; otherwise the box stays off and the flag is set.
        if (!isChecked) {
            mIsFromItemCheckedChange = true;
            mAllChb.setChecked(false);
            return;
        }
        if (!isAllSelected()) {
            mAllChb.setChecked(false);
            mIsFromItemCheckedChange = true;
            return;
        }
        mIsFromItemCheckedChange = false;
        mAllChb.setChecked(true);
    }

    /**
     * Must be implemented by the activity that hosts this fragment.
     */
    public interface OnFragmentInteractionListener {
        void changeToolbarTitle(String title);

        void updateList(List<SimpleObject> list, int which);

        void popFragment(boolean clearList);
    }
}
