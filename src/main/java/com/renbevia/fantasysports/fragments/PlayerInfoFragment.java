/*
 * Fetches a player's personal statistics for the current competition and fills the labels of the
 * player info screen. The request starts in onCreateView. Its callback parses the result into
 * personalInfo and then calls initInfo, which writes position, salary, age, birth date, height and
 * weight. The points value comes from a "player" parcelable in the host activity's intent when one
 * is present. The ViewUpdater methods have empty bodies.
 */
package com.renbevia.fantasysports.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.ViewUpdater;
import com.renbevia.fantasysports.entities.LineupPlayer;
import com.renbevia.fantasysports.entities.playerInfo.PlayerPersonalInfo;
import com.renbevia.fantasysports.rest.RestAdapter;
import com.renbevia.fantasysports.utils.DateUtils;
import com.renbevia.fantasysports.utils.PlayerUtils;
import com.renbevia.fantasysports.utils.ResponseParser;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayerInfoFragment extends Fragment implements ViewUpdater {
    /**
     * Set by the network callback just before initInfo runs; initInfo reads it without a null
     * check, so it must be assigned first.
     */
    private PlayerPersonalInfo personalInfo;

    private View view;
    private long mPlayerId;

    public PlayerInfoFragment() {

    }

    /**
     * Gets new instance of PlayerInfoFragment
     *
     * @param playerId is player id
     * @return new instance
     */
    public static Fragment newInstance(int playerId) {
        Fragment fragment = new PlayerInfoFragment();
        Bundle args = new Bundle();
        args.putInt("player_id", playerId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_player_info, container, false);
        // getArguments must be non-null here, which newInstance ensures; the id is read before the
        // request that uses it.
        mPlayerId = getArguments().getInt("player_id");
        getPlayerGeneralInfo();
        return view;
    }

    private void initInfo() {
        // The reply may come after the user has left the screen.
        if (getActivity() == null) return;

        ((TextView) view.findViewById(R.id.position_value)).setText(personalInfo.getPosition());
        ((TextView) view.findViewById(R.id.salary_value)).setText(String.valueOf(personalInfo.getSalary()));

        // Points come from the activity's intent rather than from the response, and the label is
        // set only when that extra exists.
        LineupPlayer player = getActivity().getIntent().getParcelableExtra("player");
        // The pattern "#0.##" keeps at most two decimals: 7 shows as "7", 12.5 as "12.5" and 3.456
        // as "3.46".
        if (player != null)
            ((TextView) view.findViewById(R.id.appg_value)).setText(new DecimalFormat("#0.##").format(player.getPoint()));
        try {
            if (personalInfo.getBirthDate() != null) {
                // The pattern has no zone field, so the text is read in the device's default time
                // zone before the age is worked out.
                SimpleDateFormat birthDateFromServerFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                Date birthDate = birthDateFromServerFormat.parse(personalInfo.getBirthDate());
                ((TextView) view.findViewById(R.id.age_value)).setText(PlayerUtils.getAge(birthDate));
                ((TextView) view.findViewById(R.id.birth_date_value)).setText(DateUtils.formattedWithoutTimeStringDate(personalInfo.getBirthDate(), DataController.getInstance().getSelectedLanguage(getContext())));
            }
        } catch (ParseException e) {
            // A birth date that cannot be parsed leaves the age and birth date labels unset, while
            // height and weight below are still filled.
            e.printStackTrace();
        }
        ((TextView) view.findViewById(R.id.height_value)).setText(String.valueOf(personalInfo.getHeight()));
        ((TextView) view.findViewById(R.id.weight_value)).setText(String.valueOf(personalInfo.getWeight()));
    }

    /**
     * Gets player general info
     */
    private void getPlayerGeneralInfo() {
        // A competition id of 0 falls back to the created contest's competition when created
        // contest info exists; otherwise 0 is sent.
        int competitionId = DataController.getInstance().getCurrentContest().getCompetitionId();
        if (competitionId == 0 && DataController.getInstance().getCreatedContestInfo() != null) {
            competitionId = DataController.getInstance().getCreatedContestInfo().getCompetition().getId();
        }
        RestAdapter.getServiceClass(getContext()).getPlayerStatisticsInfo("application/json", DataController.getInstance().getSelectedLanguage(),
                "Bearer " + DataController.getInstance().getAccessToken(), mPlayerId, competitionId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    JSONObject jsonObject;
                    try {
                        ResponseBody data = response.body();
                        if (data != null) {
                            jsonObject = new JSONObject(data.string());
                            // Only a reply whose errorMessage is absent or null is parsed, from
                            // its result object, and shown.
                            if (jsonObject.isNull("errorMessage")) {
                                jsonObject = jsonObject.getJSONObject("result");
                                personalInfo = ResponseParser.getInstance().parsePlayerPersonalInfo(jsonObject.toString());
                                initInfo();
                            }
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Unsuccessful replies are only printed and the labels keep their layout
                    // defaults.
                    System.out.println("Get GeneralInfo Failure error:  " + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                System.out.println("GetF GeneralInfo Failure  error:" + t.getMessage());
            }
        });
    }

    @Override
    public void notifyViewUpdate() {

    }

    @Override
    public void performAction(int operationId, String response) {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showError(String message) {

    }
}
