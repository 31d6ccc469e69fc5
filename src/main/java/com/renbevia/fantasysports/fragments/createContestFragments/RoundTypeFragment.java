/*
 * Lets the user pick one fixture round while creating a contest. onViewCreated builds the list,
 * starts an asynchronous fixtures request and wires the host activity's apply button. The response
 * is parsed by ResponseParser, then initInfo reads the fixture model from DataController and hands
 * its rounds to the adapter. The chosen round and its match ids live in the SelectedRoundMap
 * singleton: the adapter's checkbox callback writes it, and initInfo, notifyData and the apply
 * button read it. The apply button belongs to the activity, so it is shown on view creation and
 * resume and hidden on stop.
 */
package com.renbevia.fantasysports.fragments.createContestFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.activities.CreateContestActivity;
import com.renbevia.fantasysports.adapters.createContestAdapters.RoundFixturesListAdapter;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.entities.FixtureByRound;
import com.renbevia.fantasysports.entities.FixtureMatches;
import com.renbevia.fantasysports.entities.FixtureMatchesItem;
import com.renbevia.fantasysports.entities.FixtureModel;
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

public class RoundTypeFragment extends CreateContestBaseFragment implements RoundFixturesListAdapter.OnFixtureItemClickListener {

    /**
     * Rounds from the last fixture response. Stays null until initInfo runs with a non-null model,
     * and notifyData does nothing while it is null.
     */
    private List<FixtureByRound> roundsList;
    private RoundFixturesListAdapter mAdapter;


    public static RoundTypeFragment newInstance() {
        return new RoundTypeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.type_region_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The empty view gets the no-events text but is hidden, and nothing here shows it again.
        View emptyView = view.findViewById(R.id.empty_view);
        TextView emptyViewText = emptyView.findViewById(R.id.empty_view_tv);
        emptyViewText.setText(getActivity().getResources().getString(R.string.no_events));
        emptyView.setVisibility(View.GONE);

        ListView listview = (ListView) view.findViewById(R.id.listview);
        mAdapter = new RoundFixturesListAdapter(getContext());

        // Added with isSelectable false, so taps on the footer are not reported as list item
        // clicks.
        View footer = View.inflate(getContext(), R.layout.type_footer_view, null);
        listview.addFooterView(footer, null, false);

        listview.setAdapter(mAdapter);
        // Row taps and round checkbox changes both reach this fragment through this listener.
        mAdapter.setOnItemClickListener(this);
        getFixtures();

        // The apply button lives in the activity layout, so it is looked up through getActivity
        // rather than the fragment view.
        getActivity().findViewById(R.id.apply_button).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.apply_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applying needs at least one match id in SelectedRoundMap. With none, an error
                // message is shown and the user stays on this screen.
                if (SelectedRoundMap.getInstance().getRoundSelectedItems().isEmpty()) {
                    ViewController.getViewController().showErrorMessage(getString(R.string.error_match_not_selected));
                } else {
                    applyAndGoToNext();
                }
            }
        });
    }

    @Override
    protected String setToolBarTitle() {
        return getResources().getString(R.string.choose_round);
    }

    @Override
    protected String setPreviousToolBarTitle() {
        return getResources().getString(R.string.choose_league);
    }

    /**
     * Re-shows the activity button hidden by onStop and re-syncs the check marks, so changes made
     * to SelectedRoundMap while this fragment was stopped are reflected.
     */
    @Override
    public void onResume() {
        super.onResume();
        getActivity().findViewById(R.id.apply_button).setVisibility(View.VISIBLE);
        notifyData();
    }

    /**
     * Hides the activity's apply button once this screen is no longer visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        getActivity().findViewById(R.id.apply_button).setVisibility(View.GONE);
    }

    /**
     * A round is checked only when its number equals the stored round name and the stored match
     * list is non-empty; every other round is unchecked. Example: with round 3 stored and two
     * match ids selected, round 3 is checked and rounds 1, 2 and 4 are not. If the id list is
     * empty, no round is checked.
     */
    private void initInfo() {
        FixtureModel model = DataController.getInstance().getFixtureModel();
        if (model == null) {
            return;
        }
        roundsList = model.getFixtureByRoundOrDates();
        if (roundsList != null) {
            for (FixtureByRound round : roundsList) {
                if (round.getRoundNumber() == SelectedRoundMap.getInstance().getRoundName() && !SelectedRoundMap.getInstance().getRoundSelectedItems().isEmpty()) {
                    round.setGroupChecked(true);
                } else {
                    round.setGroupChecked(false);
                }
            }
            // The adapter gets the model's list itself, so later setGroupChecked calls on these
            // rounds change what the adapter draws.
            mAdapter.setFixtures(roundsList);

            // The refresh is posted to the UI thread while the fragment is still attached, and is
            // also made directly on the calling thread.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private void getFixtures() {
        // The host must be CreateContestActivity, whose contest model supplies the competition
        // whose fixtures are requested. The call also sends a JSON content type, the selected
        // language and a bearer header built from the stored access token.
        int competitionId = ((CreateContestActivity) getContext()).getContestModel().getCompetitionId();
        RestAdapter.getServiceClass(getContext()).getCompetitionFixturesById("application/json", DataController.getInstance().getSelectedLanguage(),
                "Bearer " + DataController.getInstance().getAccessToken(), competitionId, 2).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A successful HTTP status can still carry an application error. The body is read
                // as JSON, and a non-null errorMessage is shown to the user instead of parsing the
                // result.
                if (response.isSuccessful()) {
                    try {
                        ResponseBody body = response.body();
                        if (body == null) {
                            return;
                        }
                        JSONObject errObj = new JSONObject(body.string());
                        if (errObj.isNull("errorMessage")) {

                            // The result field is passed as a string, or null when it is absent.
                            // initInfo then reads whatever fixture model DataController holds.
                            ResponseParser.getInstance().parseContestDetailsFixtures(errObj.optString("result", null));
                            initInfo();
                        } else {
                            String errorMsg = errObj.optString("errorMessage");
                            ViewController.getViewController().showErrorMessage(errorMsg);
                        }
                    } catch (JSONException e) {
                        // Malformed JSON and failures to read the body both end with the generic
                        // fail message.
                        e.printStackTrace();
                        ViewController.getViewController().showErrorMessage(DataController.getResources().getString(R.string.fail));
                    } catch (IOException e) {
                        e.printStackTrace();
                        ViewController.getViewController().showErrorMessage(DataController.getResources().getString(R.string.fail));
                    }
                } else {
                    // Non-success HTTP statuses and transport failures are only printed, so the
                    // list stays as it was.
                    System.out.println("Get TicketContests Failure error:  " + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                System.out.println("Get TicketContests Failure error:  " + t.getMessage());
            }
        });
    }

    /**
     * Applies the same check rule as initInfo to the rounds already loaded, so the adapter redraws
     * with the current SelectedRoundMap state.
     */
    public void notifyData() {
        if (roundsList == null) return;
        for (FixtureByRound round : roundsList) {
            if (round.getRoundNumber() == SelectedRoundMap.getInstance().getRoundName() && !SelectedRoundMap.getInstance().getRoundSelectedItems().isEmpty()) {
                round.setGroupChecked(true);
            } else {
                round.setGroupChecked(false);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Row taps open the fixture details screen through the listener inherited from the base
     * fragment. They are ignored when no listener is set.
     */
    @Override
    public void onFixtureClick(FixtureByRound fixture) {
        if (mListener != null) {
            mListener.goToFixturesDetailsFragment(fixture);
        }
    }

    @Override
    public void onFixtureRbChecked(FixtureByRound fixture, boolean isChecked) {
        fixture.setGroupChecked(isChecked);
        // Unchecking clears the whole SelectedRoundMap rather than only this round's ids, which
        // matches only one round being selectable. The adapter is not notified on this path.
        if (!isChecked) {
            SelectedRoundMap.getInstance().removeAllValues();
        } else {
            // Checking a round selects all of its matches. The round number is stored, the
            // all-selected flag is set, and every match id across all of its match groups is
            // collected in order. Example: groups of 2 and 3 matches give a list of 5 ids, which
            // replaces any earlier selection.
            SelectedRoundMap.getInstance().setRoundName(fixture.getRoundNumber());
            SelectedRoundMap.getInstance().setAllSelected(true);
            ArrayList<Integer> selectedRoundItemIds = new ArrayList<>();
            for (FixtureMatches fixtureMatch : fixture.getMatchesGroups()) {
                for (FixtureMatchesItem fixtureMatchesItem : fixtureMatch.getMatches()) {
                    selectedRoundItemIds.add(fixtureMatchesItem.getMatchId());
                }
            }
            SelectedRoundMap.getInstance().setRoundSelectedItems(selectedRoundItemIds);
            // Only one round can be checked at a time
            for (FixtureByRound item : roundsList) {
                if (item == fixture) {
                    continue;
                }
                item.setGroupChecked(false);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

}
