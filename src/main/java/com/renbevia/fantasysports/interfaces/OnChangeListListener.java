/*
 * Lets a host act on a list: sort it, filter players or contests, run a free-text search, or tell
 * the fragment to refresh. Filters arrive as strings and SimpleObject lists.
 */
package com.renbevia.fantasysports.interfaces;

import com.renbevia.fantasysports.entities.createdContest.SimpleObject;

import java.util.ArrayList;
import java.util.List;

public interface OnChangeListListener {
    void sort(int by, boolean useOptionalComparison);

    void filterPlayer(String priceSelectedRange, String posSearch, String teamName, String lineupType, List<String> playerChangeTypes);

    void search(String searchText);

    void filterContest(ArrayList<SimpleObject> sportList, ArrayList<SimpleObject> leagueList, ArrayList<SimpleObject> lobbyTypeList, ArrayList<SimpleObject> statusList, String startTime, String endTime);

    void notifyFragment();
}
