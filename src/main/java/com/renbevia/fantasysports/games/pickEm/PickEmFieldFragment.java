/*
 * Shows and edits one contest lineup as a fixed column of player slots: seven for the PickEm style
 * and five otherwise. The slots can be filled from a saved lineup, a server backup, a guest save
 * or a random draw. onCreateView reads the intent flags, builds views and listeners, resolves the
 * lineup id in initObjects, creates empty slots and starts loading the player pool; in edit mode
 * the pool callback then loads the lineup. mAllPlayers is the slot list shared with the adapter
 * and the LineupController, and each loader rebuilds it through initPlayersListFromContest.
 * Applying validates the slots, then either submits through RequestUtils or stores a pending
 * request in DataController and opens the ticket screen.
 */
package com.renbevia.fantasysports.games.pickEm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.activities.ContestDetailsActivity;
import com.renbevia.fantasysports.activities.CreateLineupActivity;
import com.renbevia.fantasysports.activities.LeaderBoardActivity;
import com.renbevia.fantasysports.activities.PlayerInfoActivityTabs;
import com.renbevia.fantasysports.activities.TicketActivity;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.LineupController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.entities.GameStyles;
import com.renbevia.fantasysports.entities.LineupPlayer;
import com.renbevia.fantasysports.entities.Ticket;
import com.renbevia.fantasysports.entities.createdContest.CreatedContestModel;
import com.renbevia.fantasysports.entities.lobby.Contest;
import com.renbevia.fantasysports.entities.lobby.ContestStatus;
import com.renbevia.fantasysports.interfaces.OnRequestCompleteListener;
import com.renbevia.fantasysports.network.rest.CallModels;
import com.renbevia.fantasysports.rest.RestAdapter;
import com.renbevia.fantasysports.rest.models.CreateLineupRestModel;
import com.renbevia.fantasysports.rest.models.TicketPartModel;
import com.renbevia.fantasysports.utils.DialogUtils;
import com.renbevia.fantasysports.utils.LoadAnimation;
import com.renbevia.fantasysports.utils.PlayerUtils;
import com.renbevia.fantasysports.utils.RequestUtils;
import com.renbevia.fantasysports.utils.ResponseParser;
import com.renbevia.fantasysports.utils.Utils;
import com.google.gson.JsonObject;
import com.rey.material.widget.EditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment hosted by CreateLineupActivity, which calls onApplySelected when its apply button is
 * pressed; PickEmAdapter calls onItemSelected when a slot is tapped. All network work uses
 * asynchronous Retrofit callbacks that log failures and fade the shared loading overlay out.
 */
public class PickEmFieldFragment extends Fragment implements CreateLineupActivity.OnHeadlineSelectedListener, PickEmAdapter.OnLineupSelectedListener {
    private RecyclerView mPlayersRv;
    private ImageButton mRandomBtn;
    private ImageButton mInfoBtn;
    private ImageButton mRevertBtn;
    private TextView mNameTxt;
    private ImageButton mLeaderBoardBtn;
    /**
     * Slot count; it starts at 5 and initObjects sets it to 7 for PickEm, matching the slots
     * initEmptyList creates, and it bounds the loop in addSelectedPlayers.
     */
    private int maxPlayersCount = 5;
    /**
     * Set by disableEditing and enableEditing; onItemSelected uses it to choose between the player
     * picker and the player info screen.
     */
    private boolean isEnableEditing = true;
    /**
     * Slot list. initObjects assigns a fresh instance, and the other paths clear and refill it in
     * place; initRv hands whatever instance is current to a new adapter, and it is also registered
     * with the LineupController.
     */
    private ArrayList<LineupPlayer> mAllPlayers;
    private EditText mTeamNameEdit;
    private int mContestId;
    private int mGameStyle;
    private boolean mIsFromEditContest;
    private LineupController mLineupController;
    private boolean mIsFromMultiEntry;
    private boolean mIsFromLeaderBoard;
    private TextView mTeamPoint;
    /**
     * -1 means no saved lineup, which makes applying a create rather than an update and lets
     * onPause back up edits. It is filled by initObjects or by the first client lineup id returned
     * after a successful create.
     */
    private int mLineUpId = -1;
    private boolean mIsFromTicket;
    /**
     * Loading overlay taken from the activity layout, not this fragment's view;
     * showContentOrLoadingIndicator fades it in and out.
     */
    private LinearLayout animContent;

    /**
     * initObjects reads these arguments back under the same keys, so entryType ends up as
     * mGameStyle.
     */
    public static PickEmFieldFragment newInstance(int contestId, int entryType) {
        Bundle args = new Bundle();
        args.putInt("contest_id", contestId);
        args.putInt("game_style", entryType);
        PickEmFieldFragment fragment = new PickEmFieldFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Backs up only unsaved work: not in the ticket flow and no saved lineup id (the default
        // -1 and any other value up to 0 both qualify). Each pause therefore sends the current
        // slots to the server.
        if (!mIsFromTicket && mLineUpId <= 0) {
            backupData();
        }
    }

    /**
     * Builds the same request model that createLineupCall sends, but always from the current
     * contest and with an empty ticket list, then posts it to the backup endpoint. The result is
     * only logged. getBackupData reads it back when the editor is reopened.
     */
    private void backupData() {
        Contest contest = DataController.getInstance().getCurrentContest();
        float entryFeePrice = contest.getEntryFee();
        int accessType = contest.getAccessType();
        ArrayList<TicketPartModel> tickets = new ArrayList<>();
        // An empty contest password is sent as null rather than as an empty string.
        String password = contest.getPassword().isEmpty() ? null : contest.getPassword();
        String lineupName = mTeamNameEdit.getText().toString();
        // A new list holding the same player objects, so later changes to mAllPlayers do not alter
        // the list inside the request model.
        ArrayList<LineupPlayer> selectedPlayers = new ArrayList<>(mAllPlayers);
        // Scheme 11 for PickEm and 1 for every other style, matching createLineupCall.
        int schemeId = mGameStyle == GameStyles.PickEm.getId() ? 11 : 1;
        int competitionId = DataController.getInstance().getCurrentContest().getCompetitionId();
        // A competition id of 0 on the current contest falls back to the competition of the
        // contest being created, if that info exists.
        if (competitionId == 0 && DataController.getInstance().getCreatedContestInfo() != null) {
            competitionId = DataController.getInstance().getCreatedContestInfo().getCompetition().getId();
        }
        // The entry fee is truncated to an int, so 2.75 is sent as 2.
        CreateLineupRestModel lineupObject = CallModels.getLineupObject(competitionId, lineupName, mContestId, mLineUpId,
                schemeId, password, mGameStyle, (int) entryFeePrice, tickets, selectedPlayers, null);
        Call<ResponseBody> call = RestAdapter.getServiceClass(getContext()).backupLineup("application/json", DataController.getInstance().getSelectedLanguage(),
                "Bearer " + DataController.getInstance().getAccessToken(), lineupObject);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody body = response.body();
                        if (body != null) {
                            JSONObject jsonResult = new JSONObject(body.string());
                            if (jsonResult.isNull("errorMessage")) {
                                System.out.println("create  lineup Success " + jsonResult);
                            } else {
                                System.out.println("Get getBackupData  fails error:" + jsonResult.optString("errorMessage"));
                            }
                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    System.out.println("getBackupData Failure error:  " + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                System.out.println("Glossary Failure  error:" + t.getMessage());
            }
        });
    }

    /**
     * Fetches the backup for this contest id. On success it parses playerPositionIds into players,
     * sets the name in both the field and the label, and rebuilds the slots.
     */
    private void getBackupData() {

        Call<ResponseBody> call = RestAdapter.getServiceClass(getContext()).getBackupLineup("application/json", DataController.getInstance().getSelectedLanguage(),
                "Bearer " + DataController.getInstance().getAccessToken(), mContestId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody body = response.body();
                        if (body != null) {
                            JSONObject jsonResult = new JSONObject(body.string());
                            if (jsonResult.isNull("errorMessage")) {
                                JSONObject resultObject = jsonResult.getJSONObject("result");
                                JSONObject playersObject = resultObject.getJSONObject("players");
                                JSONArray playerPositionIdsArray = playersObject.getJSONArray("playerPositionIds");
                                List<LineupPlayer> playerList = ResponseParser.getInstance().getParsedPlayerInfo(playerPositionIdsArray.toString());
                                mTeamNameEdit.setText(resultObject.getString("lineupName"));
                                mNameTxt.setText(resultObject.getString("lineupName"));
                                // An empty backup falls through to the locally saved guest lineup.
                                if (playerList.size() == 0) {
                                    getSavedInGuestLineup();
                                } else {
                                    initPlayersListFromContest(playerList);
                                }

                            } else {
                                System.out.println("Get getBackupData  fails error:" + jsonResult.optString("errorMessage"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed body, such as one missing result or players, also falls back
                        // to the guest save; IO errors and error statuses are only logged.
                        getSavedInGuestLineup();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    System.out.println("getBackupData Failure error:  " + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                System.out.println("Glossary Failure  error:" + t.getMessage());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.create_sport_team_fr, container, false);
        // The flags must be read before initView, because setLeaderBoardVisibility uses
        // mIsFromLeaderBoard. initObjects must run before initRv, because initEmptyList needs
        // mGameStyle and mLineupController.
        mIsFromEditContest = getActivity().getIntent().getBooleanExtra("is_from_edit", false);
        mIsFromMultiEntry = getActivity().getIntent().getBooleanExtra("is_from_multi_entry", false);
        mIsFromTicket = getActivity().getIntent().getBooleanExtra("is_from_ticket", false);
        mIsFromLeaderBoard = getActivity().getIntent().getBooleanExtra("is_from_leaderBoard", false);
        initView(view);
        initListeners();
        initObjects();
        initRv();
        getPlayers();
        // A resolved lineup id opens the screen read-only. For contests that are not LIVE,
        // CANCELED or FINISHED, the apply button is swapped for the edit button so the user can
        // unlock editing.
        if (mLineUpId != -1) {
            disableEditing();
            if (!hasNotEditableStatus()) {
                if (getActivity() != null) {
                    getActivity().findViewById(R.id.apply_button).setVisibility(View.GONE);
                }
                if (getActivity() != null) {
                    getActivity().findViewById(R.id.edit_button).setVisibility(View.VISIBLE);
                }
            }
        }
        // The activity title shows the current contest name when both the contest and the activity
        // exist.
        Contest contest = DataController.getInstance().getCurrentContest();
        if (contest != null && getActivity() != null) {
            TextView titleTxt = getActivity().findViewById(R.id.title);
            titleTxt.setText(contest.getContestName());
        }
        return view;
    }

    /**
     * true hides the overlay: it fades out over 1000 ms, then is set to GONE and
     * LoadAnimation.endAnimation runs. false shows it: it is made visible at alpha 0 and fades in
     * over 1000 ms.
     */
    private void showContentOrLoadingIndicator(boolean show) {
        if (show) {
            animContent.animate().alpha(0.0f).setDuration(1000)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            animContent.setVisibility(View.GONE);
                            LoadAnimation.endAnimation();
                        }
                    });
        } else {
            animContent.setAlpha(0.0f);
            animContent.setVisibility(View.VISIBLE);
            // Clearing the listener matters because the animator keeps the last one set. Without
            // this, a hide listener left over from an earlier fade-out would set the overlay to
            // GONE at the end of this fade-in.
            animContent.animate().alpha(1.0f).setDuration(1000)
                    .setListener(null);
        }
    }

    /**
     * Copies the first maxPlayersCount entries into the same positions of mAllPlayers with their
     * empty and in-team flags, then refreshes the adapter. Both lists must hold at least
     * maxPlayersCount entries or get/set throws. initPlayersListFromContest passes mAllPlayers
     * itself, so each entry lands back in its own slot and the net effect is the refresh.
     */
    public void addSelectedPlayers(List<LineupPlayer> selectedPlayers) {
        for (int i = 0; i < maxPlayersCount; i++) {
            LineupPlayer selectedPlayer = selectedPlayers.get(i);
            int selectedPlayerIndex = selectedPlayer.getTierNumber();
            selectedPlayer.setTierNumber(selectedPlayerIndex);
            mAllPlayers.set(i, selectedPlayer);
            mAllPlayers.get(i).setIsEmpty(selectedPlayer.isEmpty());
            mAllPlayers.get(i).setIsInUserTeam(selectedPlayer.isInUserTeam());
        }
        mPlayersRv.getAdapter().notifyDataSetChanged();
    }


    private void initObjects() {
        mContestId = getArguments().getInt("contest_id");
        mGameStyle = getArguments().getInt("game_style");
        // Example: with the PickEm style this is 7, and initEmptyList adds slots 0 to 6; any other
        // style gives 5 and slots 0 to 4.
        maxPlayersCount = mGameStyle == GameStyles.PickEm.getId() ? 7 : 5;
        mLineupController = DataController.getInstance().getLineupController();
        // No item animator, so the bulk notifyDataSetChanged refreshes redraw without change
        // animations.
        mPlayersRv.setItemAnimator(null);
        mAllPlayers = new ArrayList<>();
        // May be null or empty; then the fallback branch below does not apply.
        List<Integer> ids = DataController.getInstance().getCurrentContest().getClientLineUpIdes();
        // Lineup id priority: the ticket flow always starts a new lineup. Leaderboard and
        // multi-entry use the id passed in the intent. Otherwise the contest's first lineup is
        // used. If none applies, the previous value is kept. An id that is already set is kept.
        if (mLineUpId != -1) {
            // keep the saved lineup id
        } else if (mIsFromTicket) {
            mLineUpId = -1;
        } else if (mIsFromLeaderBoard || mIsFromMultiEntry) {
            mLineUpId = getActivity().getIntent().getIntExtra("lineup_id", -1);
        } else if (ids != null && ids.size() > 0) {
            mLineUpId = ids.get(0);
        }
    }

    /**
     * Binds the fragment's own views. The overlay comes from the activity, and if no activity is
     * attached animContent stays null when handed to LoadAnimation.
     */
    private void initView(View view) {
        mPlayersRv = (RecyclerView) view.findViewById(R.id.pitch_rv);
        mRandomBtn = (ImageButton) view.findViewById(R.id.random_btn);
        mInfoBtn = (ImageButton) view.findViewById(R.id.contest_info_btn);
        mRevertBtn = (ImageButton) view.findViewById(R.id.revert_btn);
        mTeamNameEdit = (EditText) view.findViewById(R.id.team_name_value);
        mNameTxt = (TextView) view.findViewById(R.id.team_name_txt);
        mLeaderBoardBtn = (ImageButton) view.findViewById(R.id.leader_board_btn);
        mTeamPoint = (TextView) view.findViewById(R.id.team_point_txt);
        if (getActivity() != null) {
            animContent = getActivity().findViewById(R.id.load_lineup_content);
        }
        // The instance is not kept; later code calls LoadAnimation.endAnimation statically when
        // the overlay finishes fading out.
        new LoadAnimation(animContent);
        setLeaderBoardVisibility();
    }

    /**
     * Opened from the leaderboard, the leaderboard button and team points are hidden. Otherwise
     * they show only for LIVE or FINISHED contests, and a null contest hides them.
     */
    private void setLeaderBoardVisibility() {
        if (mIsFromLeaderBoard) {
            mLeaderBoardBtn.setVisibility(View.GONE);
            mTeamPoint.setVisibility(View.GONE);
        } else {
            Contest contest = DataController.getInstance().getCurrentContest();
            boolean canSee = false;
            if (contest != null) {
                canSee = contest.getContestStatus() == ContestStatus.LIVE || contest.getContestStatus() == ContestStatus.FINISHED;
            }
            mLeaderBoardBtn.setVisibility(canSee ? View.VISIBLE : View.GONE);
            mTeamPoint.setVisibility(canSee ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Clears the in-team flag on every player in the controller's ALL list so none stays marked as
     * picked. A null list means nothing has been loaded, so there is nothing to clear.
     */
    private void resetPlayers() {
        List<LineupPlayer> players = DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.ALL);
        if (players == null) {
            return;
        }
        for (int i = 0; i < players.size(); i++) {
            players.get(i).setIsInUserTeam(false);
        }
    }

    /**
     * Wires the fragment's buttons and the activity's edit button. Random and revert close the
     * keyboard before changing the slots.
     */
    private void initListeners() {
        mRandomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.closeKeyBoard(v, getContext());
                try {
                    Thread.sleep(200);
                    getRandomPlayers();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        mInfoBtn.setFocusableInTouchMode(true);
        mInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ContestDetailsActivity.class);
                intent.putExtra("contest_id", mContestId);
                intent.putExtra("is_from_pitch", true);
                startActivity(intent);
            }
        });
        mRevertBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.closeKeyBoard(v, getContext());
                try {
                    Thread.sleep(200);
                    // Revert clears the flags, resolves an unset lineup id and rebuilds empty slots.
                    // It does not reload the saved lineup from the server.
                    resetPlayers();
                    initObjects();
                    initRv();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        mLeaderBoardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LeaderBoardActivity.class);
                startActivity(intent);
            }
        });
        // The edit button belongs to the activity layout. Its handler unlocks editing only while
        // hasNotEditableStatus is false.
        if (getActivity() != null) {
            getActivity().findViewById(R.id.edit_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!hasNotEditableStatus()) {
                        enableEditing();
                    }
                }
            });
        }
    }

    /**
     * Empties every slot and clears the matching in-team flags in the controller lists first, then
     * requests a random lineup from the v2 service. If the request fails at the network level, the
     * slots stay cleared.
     */
    private void getRandomPlayers() {
        for (LineupPlayer item : mAllPlayers) {
            removeFromSelectedList(item);
            item.setIsInUserTeam(false);
            item.setIsEmpty(true);
        }
        JsonObject params = CallModels.getRandomParams(mContestId, mGameStyle, -1);
        Call<ResponseBody> call = RestAdapter.getServiceV2Class(getContext()).getRandomPlayers("application/json",
                DataController.getInstance().getSelectedLanguage(),
                "Bearer " + DataController.getInstance().getAccessToken(), params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody body = response.body();
                        if (body == null) {
                            return;
                        }
                        JSONObject jsonResult = new JSONObject(body.string());
                        if (jsonResult.isNull("errorMessage")) {
                            JSONObject resultObject = jsonResult.getJSONObject("result");
                            JSONObject playersObject = resultObject.getJSONObject("players");
                            // Random lineups, like backups, list their players under
                            // playerPositionIds.
                            JSONArray playerPositionIdsArray = playersObject.getJSONArray("playerPositionIds");
                            List<LineupPlayer> playerList = ResponseParser.getInstance().getParsedPlayerInfo(playerPositionIdsArray.toString());
                            mTeamNameEdit.setText(resultObject.getString("lineupName"));
                            mNameTxt.setText(resultObject.getString("lineupName"));
                            initPlayersListFromContest(playerList);
                        } else {
                            System.out.println("Get Random LineupById  fails error:" + jsonResult.optString("errorMessage"));
                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    System.out.println("Get Random LineupById Failure error:  " + response.errorBody());
                }
                // Reached for both success and error statuses, including caught parse errors, but
                // not on an empty body or a network failure.
                showContentOrLoadingIndicator(true);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                System.out.println("Get Random LineupById Failure error:  " + t.getMessage());
            }
        });

    }

    /**
     * Rebuilds empty slots and binds a new adapter to them on each call.
     * initPlayersListFromContest also calls it before refilling the list.
     */
    private void initRv() {
        initEmptyList();
        mPlayersRv.setAdapter(new PickEmAdapter(mAllPlayers, this, getContext()));
        mPlayersRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mPlayersRv.setHasFixedSize(true);
        setRvBackground();
    }

    private void setRvBackground() {
        // Sport ids outside 1 to 5 leave the current background unchanged.
        switch (DataController.getInstance().getSelectedSportId()) {
            case 1: // soccer
                mPlayersRv.setBackgroundResource(R.drawable.soccer_pitch);
                break;
            case 2: // american football
                mPlayersRv.setBackgroundResource(R.drawable.american_football);
                break;
            case 3:
                mPlayersRv.setBackgroundResource(R.drawable.basketball_pitch);
                break;
            case 4:
                mPlayersRv.setBackgroundResource(R.drawable.baseball_pitch);
                break;
            case 5:
                mPlayersRv.setBackgroundResource(R.drawable.hockey_pitch);
                break;
        }

    }

    /**
     * Creates one placeholder per slot, each constructed with its slot index, and registers the
     * list with the controller so it tracks the same instance.
     */
    private void initEmptyList() {
        clearOldList();
        mAllPlayers.add(new LineupPlayer(0));
        mAllPlayers.add(new LineupPlayer(1));
        mAllPlayers.add(new LineupPlayer(2));
        mAllPlayers.add(new LineupPlayer(3));
        mAllPlayers.add(new LineupPlayer(4));
        if (mGameStyle == GameStyles.PickEm.getId()) {
            mAllPlayers.add(new LineupPlayer(5));
            mAllPlayers.add(new LineupPlayer(6));
        }
        mLineupController.setSelectedAllPlayerList(mAllPlayers);
    }

    /**
     * Unflags the old players before dropping them, because the same objects can also sit in the
     * controller's pool lists.
     */
    private void clearOldList() {
        if (mAllPlayers != null) {
            for (LineupPlayer lineupPlayer : mAllPlayers) {
                lineupPlayer.setIsInUserTeam(false);
            }
            mAllPlayers.clear();
        } else {
            mAllPlayers = new ArrayList<>();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps focus, and the keyboard, off the team name field each time the fragment comes to
        // the front.
        removeFocus();
    }

    /**
     * Moves focus to the random button and closes the keyboard. disableEditing also calls it
     * before hiding the name field.
     */
    public void removeFocus() {
        mRandomBtn.requestFocus();
        Utils.closeKeyBoard(mRandomBtn, getContext());
    }

    /**
     * Exposes isEnableEditing to callers outside this fragment.
     */
    public boolean canEdit() {
        return isEnableEditing;
    }

    /**
     * True for LIVE, CANCELED and FINISHED contests. A missing current contest counts as editable.
     */
    public boolean hasNotEditableStatus() {
        Contest currentContest = DataController.getInstance().getCurrentContest();
        if (currentContest == null) {
            return false;
        }
        int contestStatus = DataController.getInstance().getCurrentContest().getContestStatus();
        return contestStatus == ContestStatus.LIVE || contestStatus == ContestStatus.CANCELED || contestStatus == ContestStatus.FINISHED;
    }

    /**
     * Finds the player by id in the controller's ALL and FLEX lists and clears its in-team flag in
     * each. When a list is null, the flag is cleared on the given item instead.
     */
    public void removeFromSelectedList(LineupPlayer item) {
        List<LineupPlayer> selectedPlayers = DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.ALL);
        LineupPlayer selectedPlayer = getLineupPlayerByID(item, selectedPlayers);
        if (selectedPlayer != null) {
            selectedPlayer.setIsInUserTeam(false);
        }
        List<LineupPlayer> flexPlayers = DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.FLEX);
        LineupPlayer flexPlayer = getLineupPlayerByID(item, flexPlayers);
        if (flexPlayer != null) {
            flexPlayer.setIsInUserTeam(false);
        }
    }

    /**
     * Returns the first entry with the same player id, or null when there is no match. A null list
     * returns the item itself, so callers still get an object to update.
     */
    private LineupPlayer getLineupPlayerByID(LineupPlayer item, List<LineupPlayer> selectedAllPlayerList) {
        if (selectedAllPlayerList == null) {
            return item;
        }
        for (LineupPlayer lineupPlayer : selectedAllPlayerList) {
            if (lineupPlayer.getPlayerId() == item.getPlayerId()) {
                return lineupPlayer;
            }
        }
        return null;
    }

    /**
     * Like getLineupPlayerByID, but also marks the match as picked, not empty and carrying the
     * incoming point. Example: an incoming player with id 42 and point 12.5 makes pool player 42
     * picked with point 12.5, and that pool object is returned.
     */
    private LineupPlayer addLineupPlayerByID(LineupPlayer item, List<LineupPlayer> selectedAllPlayerList) {
        if (selectedAllPlayerList == null) {
            return item;
        }
        for (LineupPlayer lineupPlayer : selectedAllPlayerList) {
            if (lineupPlayer.getPlayerId() == item.getPlayerId()) {
                lineupPlayer.setIsInUserTeam(true);
                lineupPlayer.setPoint(item.getPoint());
                lineupPlayer.setIsEmpty(false);
                return lineupPlayer;
            }
        }
        return null;
    }

    /**
     * Shows the overlay, fetches this contest's player pool, hands playersWithTiers to
     * ResponseParser and stores the salary and point ranges for player filters. In edit mode it
     * then loads the lineup, and the backup as well when there is no saved lineup outside the
     * ticket flow.
     */
    private void getPlayers() {
        showContentOrLoadingIndicator(false);
        String bearerToken = "Bearer " + DataController.getInstance().getAccessToken();
        Call<ResponseBody> call = RestAdapter.getServiceClass(getContext()).getPlayers("application/json", DataController.getInstance().getSelectedLanguage(), bearerToken, mContestId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody body = response.body();
                        if (body == null) {
                            return;
                        }
                        JSONObject jsonResult = new JSONObject(body.string());
                        if (jsonResult.isNull("errorMessage")) {
                            JSONObject resultObject = jsonResult.getJSONObject("result");
                            JSONObject teamListObject = resultObject.getJSONObject("teamList");
                            JSONArray playerArray = teamListObject.getJSONArray("playersWithTiers");
                            ResponseParser.getInstance().parsePlayerInfo(playerArray.toString());
                            DataController.getInstance().setPlayerFilterMaxSalary(resultObject.getDouble("maxSalary"));
                            DataController.getInstance().setPlayerFilterMinSalary(resultObject.getDouble("minSalary"));
                            DataController.getInstance().setPlayerFilterMaxPoint(resultObject.getDouble("maxPoint"));
                            DataController.getInstance().setPlayerFilterMinPoint(resultObject.getDouble("minPoint"));
                            if (mIsFromEditContest) {
                                getLineupById();
                                // Same condition as onPause: a backup exists only for unsaved,
                                // non-ticket lineups.
                                if (mLineUpId <= 0 && !mIsFromTicket) {
                                    getBackupData();
                                }
                            }
                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    System.out.println("Get Players Failure error:  " + response.errorBody());
                }
                // Also runs after error statuses and caught parse errors, so edit mode still tries
                // to load the lineup. An empty body returns before reaching it.
                if (mIsFromEditContest) {
                    getLineupById();
                }
                showContentOrLoadingIndicator(true);
                removeFocus();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                System.out.println("Get Players Failure error:  " + t.getMessage());
                showContentOrLoadingIndicator(true);
                removeFocus();
            }
        });


    }

    /**
     * With no lineup id it just hides the overlay and stops. Otherwise it fetches the lineup and
     * hides the overlay as soon as any response or failure arrives, before parsing.
     */
    private void getLineupById() {
        showContentOrLoadingIndicator(false);
        if (mLineUpId == -1) {
            showContentOrLoadingIndicator(true);
            return;
        }
        String bearerToken = "Bearer " + DataController.getInstance().getAccessToken();
        Call<ResponseBody> call = RestAdapter.getServiceClass(getContext()).getLineupById("application/json", DataController.getInstance().getSelectedLanguage(), bearerToken, mLineUpId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                showContentOrLoadingIndicator(true);
                if (response.isSuccessful()) {
                    try {
                        ResponseBody body = response.body();
                        if (body != null) {
                            JSONObject jsonResult = new JSONObject(body.string());
                            if (jsonResult.isNull("errorMessage")) {
                                JSONObject resultObject = jsonResult.getJSONObject("result");
                                JSONObject playersObject = resultObject.getJSONObject("players");
                                // Saved lineups list their players under lineupMembers and also
                                // carry teamPoint, which the backup and random responses do not
                                // use here.
                                JSONArray lineupMembersArray = playersObject.getJSONArray("lineupMembers");
                                List<LineupPlayer> playerList = ResponseParser.getInstance().getParsedPlayerInfo(lineupMembersArray.toString());
                                mTeamPoint.setText(resultObject.getString("teamPoint"));
                                mTeamNameEdit.setText(resultObject.getString("lineupName"));
                                mNameTxt.setText(resultObject.getString("lineupName"));
                                initPlayersListFromContest(playerList);
                            } else {
                                System.out.println("Get LineupById  fails error:" + jsonResult.optString("errorMessage"));
                            }
                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    System.out.println("Get LineupById Failure error:  " + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showContentOrLoadingIndicator(true);
                System.out.println("Get LineupById Failure error:  " + t.getMessage());
            }
        });
    }

    /**
     * Replaces the slots with the given players. When a matching pool object exists in the
     * controller's ALL list, that object is used, marked picked and given the incoming point;
     * otherwise the incoming object is used. Example: seven incoming players of which six are in
     * the pool give six pool objects plus one incoming object, sorted and then registered with the
     * controller.
     */
    private void initPlayersListFromContest(List<LineupPlayer> playerList) {
        // Unflags the outgoing slots first, since they may be pool objects still referenced by the
        // controller.
        for (LineupPlayer item : mAllPlayers) {
            item.setIsInUserTeam(false);
        }
        // initRv binds a fresh adapter to mAllPlayers. The placeholders it adds are cleared on the
        // next line, so the adapter shows the refilled list once addSelectedPlayers notifies it.
        initRv();
        mAllPlayers.clear();
        List<LineupPlayer> selectedPlayers = DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.ALL);
        for (LineupPlayer item : playerList) {
            if (selectedPlayers != null) {
                LineupPlayer selectedPlayer = addLineupPlayerByID(item, selectedPlayers);
                if (selectedPlayer != null) {
                    addToProperList(selectedPlayer);
                } else {
                    addToProperList(item);
                }
            } else {
                addToProperList(item);
            }
        }
        PlayerUtils.sort(4, mAllPlayers);
        // Requires at least maxPlayersCount players in the incoming list; fewer makes
        // addSelectedPlayers throw.
        addSelectedPlayers(mAllPlayers);
        mLineupController.setSelectedAllPlayerList(mAllPlayers);
    }

    /**
     * Only a positive player id marks the slot filled. An id of 0 or below keeps its empty flag,
     * so isAllPlayerSelected can still reject the lineup.
     */
    private void addToProperList(LineupPlayer lineupPlayer) {
        if (lineupPlayer.getPlayerId() > 0) {
            lineupPlayer.setIsEmpty(false);
        }
        mAllPlayers.add(lineupPlayer);
    }


    /**
     * Invoked by CreateLineupActivity when the user applies the lineup.
     */
    @Override
    public void onApplySelected() {
        createLineup();
    }

    /**
     * Restores the lineup a guest saved in createLineup, but only when the saved contest id is set
     * (not -1) and equals this contest. An empty saved list leaves the slots and names unchanged.
     */
    private void getSavedInGuestLineup() {
        int contestId = DataController.getInstance().getSavedInGuestContestId();
        if (contestId != -1 && contestId == mContestId) {
            List<LineupPlayer> playerList = DataController.getInstance().getGuestPlayers();
            if (playerList.size() == 0) {
                return;
            }
            mTeamNameEdit.setText(DataController.getInstance().getGuestName());
            mNameTxt.setText(DataController.getInstance().getGuestName());
            initPlayersListFromContest(playerList);
        }
    }

    /**
     * Guests only have the contest id, name and slots saved in DataController and are asked to log
     * in. Everyone else needs a non-empty name and no empty slot. The ticket flow always uses the
     * ticket path. A new lineup in a contest whose access type allows tickets lets the payment
     * dialog choose: true pays by balance and false takes the ticket path. Anything else pays by
     * balance.
     */
    private void createLineup() {
        if (DataController.getInstance().isGuest()) {
            DataController.getInstance().saveContestIdInGuest(mContestId);
            DataController.getInstance().setGuestName(mTeamNameEdit.getText().toString());
            DataController.getInstance().setGuestPlayers(mAllPlayers);
            if (getActivity() != null) {
                DialogUtils.showInfoDialog(getActivity().getSupportFragmentManager(), getString(R.string.lineups_info_please_login),
                        getString(R.string.note_btn_login), getString(R.string.note_btn_cancel), true);
            }
            return;
        }
        if (!isTeamNameEmpty()) {
            if (isAllPlayerSelected()) {
                if (mIsFromTicket) {
                    createLineupCall(false);
                } else {
                    if (mLineUpId == -1 && canPayWithTicket()) {
                        // The fee comes from the contest being created unless editing, and is
                        // shown as the fee, a space and the currency.
                        String entryFee = (!mIsFromEditContest ? DataController.getInstance().getCreatedContestInfo().getEntryFee()
                                : DataController.getInstance().getCurrentContest().getEntryFee()) + " " + DataController.getInstance().getCurrency();
                        DialogUtils.showCheckPaymentTypeDialog(getContext(), entryFee, new OnRequestCompleteListener() {
                            @Override
                            public void onRequestDone(boolean success, Contest result) {
                                createLineupCall(success);
                            }
                        });
                    } else {
                        createLineupCall(true);
                    }
                }
            } else {
                ViewController.getViewController().showErrorMessage(getString(R.string.please_select_players));
            }
        } else {
            ViewController.getViewController().showErrorMessage(getString(R.string.please_fill_team_name));

        }
    }

    private boolean isTeamNameEmpty() {
        return mTeamNameEdit.getText().toString().isEmpty();
    }

    /**
     * A single empty slot fails the check; an empty list passes vacuously.
     */
    private boolean isAllPlayerSelected() {
        for (LineupPlayer item : mAllPlayers) {
            if (item.isEmpty()) return false;
        }
        return true;
    }

    /**
     * Locks the screen into read-only mode. The typed name is copied into the label before the
     * field is hidden, so the label shows the latest text.
     */
    private void disableEditing() {
        removeFocus();
        mRandomBtn.setVisibility(View.INVISIBLE);
        mInfoBtn.setVisibility(View.VISIBLE);
        mRevertBtn.setVisibility(View.INVISIBLE);
        mTeamNameEdit.setVisibility(View.INVISIBLE);
        mNameTxt.setText(mTeamNameEdit.getText());
        mNameTxt.setVisibility(View.VISIBLE);
        isEnableEditing = false;
        if (getActivity() != null) {
            getActivity().findViewById(R.id.apply_button).setVisibility(View.GONE);
        }
    }

    /**
     * Reverses disableEditing and also hides the activity's edit button, since the apply button
     * takes its place.
     */
    private void enableEditing() {
        mRandomBtn.setVisibility(View.VISIBLE);
        mRevertBtn.setVisibility(View.VISIBLE);
        mInfoBtn.setVisibility(View.GONE);
        mTeamNameEdit.setVisibility(View.VISIBLE);
        mNameTxt.setVisibility(View.GONE);
        mNameTxt.setText(mTeamNameEdit.getText());
        isEnableEditing = true;
        if (getActivity() != null) {
            getActivity().findViewById(R.id.apply_button).setVisibility(View.VISIBLE);
        }
        if (getActivity() != null) {
            getActivity().findViewById(R.id.edit_button).setVisibility(View.GONE);
        }
    }

    /**
     * The ticket screen relies on the pending contest, request model and update flag that
     * createLineupCall stores in DataController before calling this.
     */
    private void goToTickets() {
        Intent intent = new Intent(getActivity(), TicketActivity.class);
        intent.putExtra("is_from_pitch", true);
        startActivity(intent);
    }

    /**
     * Ticket payment is offered only when the current contest's access type is above 1; a missing
     * contest gives false.
     */
    private boolean canPayWithTicket() {
        Contest contest = DataController.getInstance().getCurrentContest();
        if (contest == null) {
            return false;
        }
        int accessTypes = DataController.getInstance().getCurrentContest().getAccessType();
        return accessTypes > 1;
    }

    /**
     * Re-reads the edit flag, then takes the fee, access type, password and team limit from the
     * contest being created or, in edit mode, from the current contest. It builds the request
     * model, plus a bare Contest carrying only those three values for RequestUtils. Every branch
     * treats the request as an update when mLineUpId is not -1.
     */
    private void createLineupCall(boolean withBalance) {
        showContentOrLoadingIndicator(false);
        mIsFromEditContest = getActivity().getIntent().getBooleanExtra("is_from_edit", false);
        float entryFeePrice;
        int accessType;
        ArrayList<TicketPartModel> tickets;
        String password;
        int userMaxTeams;
        if (!mIsFromEditContest) {
            CreatedContestModel createdContestInfo = DataController.getInstance().getCreatedContestInfo();
            entryFeePrice = createdContestInfo.getEntryFee();
            accessType = createdContestInfo.getContestEntryAccess().getAccessType();
            tickets = new ArrayList<>();
            password = createdContestInfo.getContestEntryAccess().getPassword();
            userMaxTeams = createdContestInfo.getMaxUserTeams();
        } else {
            Contest currentContest = DataController.getInstance().getCurrentContest();
            entryFeePrice = currentContest.getEntryFee();
            accessType = currentContest.getAccessType();
            tickets = new ArrayList<>();
            // As in backupData, an empty password becomes null; the created-contest branch passes
            // its password through unchanged.
            password = currentContest.getPassword().isEmpty() ? null : currentContest.getPassword();
            userMaxTeams = currentContest.getUserMaxTeamsCount();
        }
        String lineupName = mTeamNameEdit.getText().toString();
        ArrayList<LineupPlayer> selectedPlayers = new ArrayList<>(mAllPlayers);
        System.out.println("SelectedPLayers: " + mAllPlayers.size());
        int schemeId = mGameStyle == GameStyles.PickEm.getId() ? 11 : 1;
        // The current contest must be set, because it is read here without a null check even when
        // a new contest is being created.
        int competitionId = DataController.getInstance().getCurrentContest().getCompetitionId();
        if (competitionId == 0 && DataController.getInstance().getCreatedContestInfo() != null) {
            competitionId = DataController.getInstance().getCreatedContestInfo().getCompetition().getId();
        }
        CreateLineupRestModel lineupObject = CallModels.getLineupObject(competitionId, lineupName, mContestId, mLineUpId,
                schemeId, password, mGameStyle, (int) entryFeePrice, tickets, selectedPlayers, null);
        Contest contest = new Contest();
        contest.setEntryFee(entryFeePrice);
        contest.setAccessType(accessType);
        contest.setUserMaxTeamsCount(userMaxTeams);
        if (withBalance) {
            if (DataController.getInstance().isGuest()) {
                showContentOrLoadingIndicator(true);
                if (getActivity() != null) {
                    DialogUtils.showInfoDialog(getActivity().getSupportFragmentManager(), getString(R.string.lineups_info_please_login),
                            getString(R.string.note_btn_login), getString(R.string.note_btn_cancel), true);
                }
            } else {
                RequestUtils.createTeamCall(getContext(), lineupObject, contest, mLineUpId != -1, new OnRequestCompleteListener() {
                    @Override
                    public void onRequestDone(boolean success, Contest result) {
                        if (success) {
                            disableEditing();
                            // Storing the first returned client lineup id makes later applies
                            // updates and stops onPause from backing up.
                            mLineUpId = result.getClientLineUpIdes().get(0);
                            if (getActivity() != null) {
                                getActivity().findViewById(R.id.edit_button).setVisibility(View.VISIBLE);
                            }
                        }

                        showContentOrLoadingIndicator(true);
                    }
                });
            }
        } else {
            if (mIsFromTicket) {
                disableEditing();
                if (getActivity() != null) {
                    getActivity().findViewById(R.id.edit_button).setVisibility(View.VISIBLE);
                }
                // The pending request is stored and then read back from DataController, merged
                // with the selected ticket and submitted directly. The same entries are what the
                // ticket screen consumes in the other path.
                DataController.getInstance().setContestReadyToSave(contest);
                DataController.getInstance().setStringEntityReadyToSave(lineupObject);
                DataController.getInstance().setReadyToUpdate(mLineUpId != -1);
                Contest contestReadyToSave = DataController.getInstance().getContestReadyToSave();
                ArrayList<Ticket> tickets1 = new ArrayList<>();
                tickets1.add(DataController.getInstance().getSelectedTicket());
                CreateLineupRestModel withTickets = CallModels.getContestWithTickets(DataController.getInstance().getStringEntityReadyToSave(), tickets1);
                boolean readyToUpdate = DataController.getInstance().isReadyToUpdate();
                RequestUtils.createTeamCall(getContext(), withTickets, contestReadyToSave, readyToUpdate, new OnRequestCompleteListener() {
                    @Override
                    public void onRequestDone(boolean success, Contest result) {
                        if (success) {
                            mLineUpId = result.getClientLineUpIdes().get(0);
                        }
                        showContentOrLoadingIndicator(true);
                    }
                });
            } else {
                // Without balance outside the ticket flow nothing is submitted here: the screen
                // locks, the pending request is stored, and the ticket screen is opened to finish
                // payment.
                showContentOrLoadingIndicator(true);
                disableEditing();
                if (getActivity() != null) {
                    getActivity().findViewById(R.id.edit_button).setVisibility(View.VISIBLE);
                }
                DataController.getInstance().setContestReadyToSave(contest);
                DataController.getInstance().setStringEntityReadyToSave(lineupObject);
                DataController.getInstance().setReadyToUpdate(mLineUpId != -1);
                goToTickets();
            }
        }
    }

    @Override
    public void onItemSelected(LineupPlayer player) {
        if (getActivity() != null) {
            if (isEnableEditing) {
                ((CreateLineupActivity) getActivity()).goSelectPlayerPickEm(mAllPlayers, player, mGameStyle);
            } else {
                Intent intent = new Intent(getActivity(), PlayerInfoActivityTabs.class);
                intent.putExtra("player_id", player.getPlayerId());
                intent.putExtra("contest_id", mContestId);
                intent.putExtra("player", player);
                startActivity(intent);
            }
        }
    }
}
