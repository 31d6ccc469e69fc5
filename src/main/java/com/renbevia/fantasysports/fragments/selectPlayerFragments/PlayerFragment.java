/*
 * Lists the players of one lineup position in a RecyclerView and answers the sort, search and
 * filter requests of OnChangeListListener. newInstance stores the position type and game style in
 * the arguments. onCreateView reads that position's players from the LineupController, and
 * drawPlayerList wraps them in a new PlayerRecyclerViewAdapter with the game style and the host
 * listener. The host must implement OnListFragmentInteractionListener, which is checked in
 * onAttach and cleared in onDetach. Search and filter replace mPlayerList with results taken from
 * the ALL position list, not from this fragment's position.
 */
package com.renbevia.fantasysports.fragments.selectPlayerFragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.entities.LineupPlayer;
import com.renbevia.fantasysports.entities.createdContest.SimpleObject;
import com.renbevia.fantasysports.interfaces.OnChangeListListener;
import com.renbevia.fantasysports.interfaces.OnListFragmentInteractionListener;
import com.renbevia.fantasysports.utils.PlayerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayerFragment extends Fragment implements OnChangeListListener {

    public static final String POSITION_TYPE = "position_type";
    public static final String GAME_STYLE = "game_style";
    private OnListFragmentInteractionListener mListener;
    private PlayerRecyclerViewAdapter mAdapter;
    private List<LineupPlayer> mPlayerList;
    private RecyclerView recyclerView;

    /**
     * The argument keys are the public constants above; gameStyle is an id that the adapter
     * compares with GameStyles ids.
     */
    public static PlayerFragment newInstance(LineupPlayer.PositionTypes objectType, int gameStyle) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(PlayerFragment.POSITION_TYPE, objectType);
        arguments.putInt(GAME_STYLE, gameStyle);
        PlayerFragment fragment = new PlayerFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.players_all_list, container, false);
        // The layout root must itself be the RecyclerView; otherwise no list is set up and
        // recyclerView stays null.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            LineupPlayer.PositionTypes objectType = (LineupPlayer.PositionTypes) this.getArguments().getSerializable(POSITION_TYPE);
            // The adapter receives this same list object, so sort reorders it in place and a
            // notify is enough to show the new order.
            mPlayerList = DataController.getInstance().getLineupController().getCurrentPosition(objectType);
            if (mPlayerList != null) {
                drawPlayerList(mPlayerList);
            }
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            // Fails at attach time when the host lacks the listener that the adapter uses for
            // clicks and formation counts.
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Builds a new adapter on every call, so search and filter results replace the whole list; the
     * game style is read from the arguments each time.
     */
    private void drawPlayerList(List<LineupPlayer> gameList) {
        int gameStyle = getArguments().getInt(GAME_STYLE);
        mAdapter = new PlayerRecyclerViewAdapter(getContext(), gameList, mListener, gameStyle);
        if (recyclerView != null) {
            recyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void sort(int type, boolean ascending) {
        if (mPlayerList == null || mAdapter == null) {
            return;
        }
        PlayerUtils.sort(type, mPlayerList);
        if (!ascending) {
            Collections.reverse(mPlayerList);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void search(String searchWord) {
        // Searches players of all positions, not only this fragment's position, and redraws the
        // list with the result.
        mPlayerList = PlayerUtils.search(searchWord, DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.ALL));
        drawPlayerList(mPlayerList);
    }

    @Override
    public void notifyFragment() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void filterPlayer(String team, String position, String minPrice, String maxPrice, List<String> playerFutures) {
        mPlayerList = PlayerUtils.filter(team, position, minPrice, maxPrice, playerFutures, DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.ALL));
        drawPlayerList(mPlayerList);
    }

    @Override
    public void filterContest(ArrayList<SimpleObject> betsList, ArrayList<SimpleObject> fantsyTypes, ArrayList<SimpleObject> entryFees, ArrayList<SimpleObject> competitions, String maxPrice, String minPrice) {

    }
}
