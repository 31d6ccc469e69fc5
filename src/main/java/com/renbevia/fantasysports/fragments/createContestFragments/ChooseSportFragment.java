/*
 * Opens the contest-creation flow by fetching the sports list and showing it. When a sport is
 * tapped, the game style is reset, the sport is recorded and the flow moves on to leagues.
 * getSports sends the request, and the response is parsed into the DataController store. initInfo
 * reads the sports back from that store and drawSportItemList binds them to the list. Changing the
 * sport also clears the stored league id and every selected round, so later steps start from a
 * clean state.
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
import com.renbevia.fantasysports.adapters.createContestAdapters.SportsListAdapter;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.entities.AppConfig;
import com.renbevia.fantasysports.entities.Sport;
import com.renbevia.fantasysports.entities.SportModel;
import com.renbevia.fantasysports.entities.createdContest.SelectedRoundMap;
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

public class ChooseSportFragment extends CreateContestBaseFragment {

    private ListView sportsListView;
    private CreateContestActivity context;
    private List<SportModel> sportList;
    private SportsListAdapter sportsListAdapter;

    public static ChooseSportFragment newInstance() {
        ChooseSportFragment fragment = new ChooseSportFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choose_sport_framgnet, container, false);
        // The host must be a CreateContestActivity or this cast throws. onResume uses it to hide
        // the apply button.
        context = (CreateContestActivity) getContext();
        sportsListView = view.findViewById(R.id.sports_list_view);
        // The sports are fetched again each time the view is created.
        getSports();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is the first step, so the navigation icon is close rather than back. There is no
        // onPause override, so the icon stays as it is until the next step changes it.
        changeNavigationIcon(R.drawable.ic_close_in_menu);
        context.showHideApplyButton(false);
        if (sportsListAdapter != null)
            sportsListAdapter.notifyDataSetChanged();
    }

    private void initInfo() {
        // Unlike the league step, all stored sports are shown with no filtering.
        sportList = DataController.getInstance().getSports();
        // An empty or missing list leaves the view undrawn.
        if (sportList != null && sportList.size() > 0) {
            drawSportItemList();
        }
    }

    private void drawSportItemList() {
        if (sportsListAdapter == null) {
            // The adapter is built on the first draw and reused afterwards with the new list.
            sportsListAdapter = new SportsListAdapter(sportList, getActivity());
        } else {
            sportsListAdapter.setSports(sportList);
        }
        sportsListView.setAdapter(sportsListAdapter);
        sportsListAdapter.notifyDataSetChanged();
        sportsListAdapter.setOnItemClickListener(new SportsListAdapter.OnSportItemClickListener() {
            @Override
            public void onSportClick(SportModel sport) {
                Sport sportInfo = sport.getSport();
                ((CreateContestActivity) getContext()).getContestModel().setGameStyle(0);
                // Only a change of sport resets the later steps. For example, going from sport 3
                // to sport 5 stores 5, sets the league to -1 and clears the round map. The league
                // step will then treat any competition it is given as a new league.
                if (DataController.getInstance().getSelectedSportId() != sportInfo.getId()) {
                    DataController.getInstance().setSelectedSportId(sportInfo.getId());
                    DataController.getInstance().setSelectedLeagueId(-1);
                    SelectedRoundMap.getInstance().removeAllValues();
                }
                ((CreateContestActivity) getContext()).goToLeaguesFragment();
                sportsListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is consumed here without any action.
        return true;
    }

    private void getSports() {
        // The app config itself must already be loaded, because only its main section is checked
        // for null.
        AppConfig.MainConfig main = DataController.getInstance().getAppConfig().getMain();
        if (main == null) {
            return;
        }
        int siteId = main.getSiteId();
        // The arguments are a JSON content type, the language, a bearer token and the site id as a
        // string. No sport id is sent, since this is the full sports list.
        RestAdapter.getServiceClass(getContext()).getSports(
                "application/json",
                DataController.getInstance().getSelectedLanguage(),
                "Bearer " + DataController.getInstance().getAccessToken(),
                siteId + "").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call,
                                   Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody responseBody = response.body();
                        if (responseBody == null)
                            return;
                        JSONObject jsonObject = new JSONObject(responseBody
                                .string());
                        // The result is parsed only when errorMessage is absent or null. initInfo
                        // then reads the parsed sports back from DataController.
                        if (jsonObject.isNull("errorMessage")) {
                            String result = jsonObject.getJSONArray("result").toString();
                            ResponseParser.getInstance().sports(result);
                            initInfo();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Parse failures and body-read failures both show the generic fail
                        // message.
                        ViewController.getViewController().showErrorMessage(DataController.getResources().getString(R.string.fail));
                    } catch (IOException e) {
                        e.printStackTrace();
                        ViewController.getViewController().showErrorMessage(DataController.getResources().getString(R.string.fail));
                    }
                } else {
                    // An unsuccessful status and a network failure are only logged, and the list
                    // stays unchanged.
                    System.out.println("Get sports Failure error:  "
                            + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                System.out.println("Get sports Failure error:  "
                        + t.getMessage());
            }
        });
    }

    @Override
    protected String setToolBarTitle() {
        return getResources().getString(R.string.choose_sport);
    }

    @Override
    protected String setPreviousToolBarTitle() {
        // This is the title put back when this first step stops.
        return getResources().getString(R.string.acc_menu_lobby);
    }
}
