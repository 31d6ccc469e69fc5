/*
 * Shows the competitions of the selected sport that have games and, when one is tapped, moves the
 * contest-creation flow on to fixtures. onCreateView starts an asynchronous request. Its response
 * is parsed into the shared DataController store, and initInfo then reads the store back, keeps
 * only competitions with games and binds them to the list through drawSportItemList. A tap writes
 * the competition id into the activity's contest model. When the id differs from the stored league
 * id, the stored id is updated and SelectedRoundMap is cleared, so round choices from another
 * league are not carried over.
 */
package com.renbevia.fantasysports.fragments.createContestFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.activities.CreateContestActivity;
import com.renbevia.fantasysports.adapters.CompetitionsListAdapter;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.entities.AppConfig;
import com.renbevia.fantasysports.entities.Competition;
import com.renbevia.fantasysports.entities.createdContest.SelectedRoundMap;
import com.renbevia.fantasysports.rest.RestAdapter;
import com.renbevia.fantasysports.utils.ResponseParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseLeagueFragment extends CreateContestBaseFragment {
    private ListView listView;
    private CreateContestActivity context;
    private List<Competition> competitionList;
    private CompetitionsListAdapter competitionsListAdapter;

    public static ChooseLeagueFragment newInstance() {
        ChooseLeagueFragment fragment = new ChooseLeagueFragment();
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a CreateContestActivity or this cast throws. The field is read later in
        // onResume.
        context = (CreateContestActivity) getContext();
        View view = inflater.inflate(R.layout.choose_league_framgnet, container, false);
        listView = view.findViewById(R.id.competition_list_view);
        // The request is sent every time the view is created, so coming back to this screen loads
        // the list again.
        getCompetitions();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Puts the close icon back while this screen is not in front. onResume switches it to the
        // back arrow again.
        changeNavigationIcon(R.drawable.ic_close_in_menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        changeNavigationIcon(R.drawable.ic_arrow_back);
        // The apply button stays hidden at this step, because picking a league moves straight on
        // to the next screen.
        context.showHideApplyButton(false);
        // The adapter is null until the first response has been drawn. After that, this redraws
        // the rows when the screen returns.
        if (competitionsListAdapter != null)
            competitionsListAdapter.notifyDataSetChanged();
    }

    private void initInfo() {
        List<Competition> competitions = DataController.getInstance().getCompetitions();
        // A fresh list is built on each call. For example, if 5 competitions are fetched and 2 of
        // them have games, the list gets 2 rows.
        competitionList = new ArrayList<>();
        for (int i = 0; i < competitions.size(); i++) {
            if (competitions.get(i).isHasGames()) {
                competitionList.add(competitions.get(i));
            }
        }
        // The list is never null here. If no competition has games, nothing is redrawn, and the
        // list view keeps whatever it showed before.
        if (competitionList != null && competitionList.size() > 0) {
            drawSportItemList();
        }
    }

    private void drawSportItemList() {
        // The response can arrive after the fragment has left its activity. In that case there is
        // nothing to draw into.
        if (getActivity() == null) {
            return;
        }
        // The adapter is created once and then reused with each new list, so the list view does
        // not lose its adapter state.
        if (competitionsListAdapter == null) {
            competitionsListAdapter = new CompetitionsListAdapter(competitionList, getActivity());
        } else {
            competitionsListAdapter.setCompetitions(competitionList);
        }
        listView.setAdapter(competitionsListAdapter);
        competitionsListAdapter.notifyDataSetChanged();
        // Each redraw sets a new listener, which replaces the one set before.
        competitionsListAdapter.setOnItemClickListener(new CompetitionsListAdapter.OnLeagueItemClickListener() {
            @Override
            public void onLeagueClick(final Competition competition) {
                ((CreateContestActivity) getContext()).getContestModel().setCompetitionId(competition.getId());
                ((CreateContestActivity) getContext()).goToFixturesFragment();
                // Navigation is requested before the shared league id is updated. Tapping the same
                // league again keeps the earlier round selections. Picking a different one, for
                // example 7 after 4, stores 7 and clears every selected round.
                if (DataController.getInstance().getSelectedLeagueId() != competition.getId()) {
                    DataController.getInstance().setSelectedLeagueId(competition.getId());
                    SelectedRoundMap.getInstance().removeAllValues();
                }
                competitionsListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled, so the activity gets no further callback for it.
        return true;
    }

    private void getCompetitions() {
        int selectedSportId = DataController.getInstance().getSelectedSportId();
        AppConfig appConfig = DataController.getInstance().getAppConfig();
        // With no app config loaded, no request is sent and the list stays empty.
        if (appConfig == null) {
            return;
        }

        int siteId = appConfig.getMain().getSiteId();
        // The arguments are a JSON content type, the selected language, a bearer token, the site
        // id as a string, the selected sport id and a fixed true flag.
        RestAdapter.getServiceClass(getContext()).getCompetitions(
                "application/json",
                DataController.getInstance().getSelectedLanguage(),
                "Bearer " + DataController.getInstance().getAccessToken(),
                siteId + "",
                selectedSportId,
                true).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call,
                                   Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody responseBody = response.body();
                        // An empty body is dropped without any message.
                        if (responseBody == null)
                            return;
                        JSONObject jsonObject = new JSONObject(responseBody
                                .string());
                        // Data is used only when errorMessage is missing or JSON null. A missing
                        // or non-array "result" throws a JSONException, which shows the fail
                        // message.
                        if (jsonObject.isNull("errorMessage")) {
                            String result = jsonObject.getJSONArray("result").toString();
                            ResponseParser.getInstance().parseCompetitions(result);
                            initInfo();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Parse errors and body-read errors both show the same generic fail
                        // message.
                        ViewController.getViewController().showErrorMessage(DataController.getResources().getString(R.string.fail));
                    } catch (IOException e) {
                        e.printStackTrace();
                        ViewController.getViewController().showErrorMessage(DataController.getResources().getString(R.string.fail));
                    }
                } else {
                    // A non-2xx status is only logged. The user sees no message.
                    System.out.println("Get Competition Failure error:  "
                            + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures are only logged, and the list stays as it was.
                System.out.println("Get Competition Failure error:  "
                        + t.getMessage());
            }
        });
    }

    @Override
    protected String setToolBarTitle() {
        return getResources().getString(R.string.choose_league);
    }

    @Override
    protected String setPreviousToolBarTitle() {
        // The base class shows this title when this screen stops, which is the title of the sport
        // step before it.
        return getResources().getString(R.string.choose_sport);
    }
}
