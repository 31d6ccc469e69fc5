/*
 * Builds and saves a three-slot fantasy lineup drawn on a sport pitch grid, for the contest whose
 * id comes from the fragment arguments. onCreateView reads the intent flags, wires the views and
 * listeners, fills the grid with empty slots and calls getPlayers. In the edit flow that response
 * leads on to getLineupById or getBackupData, and every loaded lineup, random or guest one passes
 * through initPlayersListFromContest into mAllPlayers. mAllPlayers is one list shared by the grid
 * adapter and the lineup controller, so slot changes are made in place and then announced with
 * notifyDataSetChanged. Applying runs createLineup's checks and then createLineupCall, a stored
 * lineup id switches the screen to read-only, and onPause backs up a lineup that has no id yet.
 */
package com.renbevia.fantasysports.games.fantasyHeroes;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.activities.ContestDetailsActivity;
import com.renbevia.fantasysports.activities.CreateLineupActivity;
import com.renbevia.fantasysports.activities.LeaderBoardActivity;
import com.renbevia.fantasysports.activities.PlayerInfoActivityTabs;
import com.renbevia.fantasysports.activities.TicketActivity;
import com.renbevia.fantasysports.adapters.ArrangeTeamAdapter;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.LineupController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.entities.GameStyles;
import com.renbevia.fantasysports.entities.LineupPlayer;
import com.renbevia.fantasysports.entities.Ticket;
import com.renbevia.fantasysports.entities.createdContest.CreatedContestModel;
import com.renbevia.fantasysports.entities.lobby.Contest;
import com.renbevia.fantasysports.entities.lobby.ContestStatus;
import com.renbevia.fantasysports.games.classic.CreateSoccerTeamFragment;
import com.renbevia.fantasysports.interfaces.OnRequestCompleteListener;
import com.renbevia.fantasysports.network.rest.CallModels;
import com.renbevia.fantasysports.rest.RestAdapter;
import com.renbevia.fantasysports.rest.models.CreateLineupRestModel;
import com.renbevia.fantasysports.rest.models.TicketPartModel;
import com.renbevia.fantasysports.utils.DialogUtils;
import com.renbevia.fantasysports.utils.LoadAnimation;
import com.renbevia.fantasysports.utils.RequestUtils;
import com.renbevia.fantasysports.utils.ResponseParser;
import com.renbevia.fantasysports.utils.Utils;
import com.renbevia.fantasysports.utils.widgets.ViewHighlighter;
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
 * The overrides below are the callbacks of the two implemented interfaces. The activity reaches
 * this fragment through them, for example onApplySelected and removeFocus, and so do the grid's
 * cells, for example onPlayerClickListener and openPlayerInfo.
 */
public class FantasyHeroesFieldFragment extends Fragment implements CreateLineupActivity.OnHeadlineSelectedListener,
        ArrangeTeamAdapter.OnSelectedItemCoordinates {
    private RecyclerView mPlayersRv;
    private ViewHighlighter mBlurView;
    private ImageButton mRandomBtn, mInfoBtn, mRevertBtn, mLeaderBoardBtn;
    private EditText mTeamNameEdit;
    private TextView mNameTxt, mTeamPoint;

    /**
     * Number of slots on the grid. initRv sets it back to 3 each time, and initEmptyList and
     * addSelectedPlayers loop up to it.
     */
    private int maxPlayersCount = 3;
    private CreateSoccerTeamFragment.CustomGridLayoutManager mManager;
    /**
     * Total span width of the grid. The span lookup in initRv divides it so that one slot fills a
     * row and two slots share a row.
     */
    private int mMaxSpanCount = 60;
    private LineupController mLineupController;
    private ArrayList<LineupPlayer> mAllPlayers;
    private int mContestId;

    private boolean mIsFromMultiEntry, mIsFromEditContest,
        mIsFromTicket, mIsFromLeaderBoard;
    /**
     * -1 means no lineup is stored for this screen. onPause backs up only while the id is 0 or
     * below. createLineup offers ticket payment only when the id is -1. createLineupCall passes id
     * != -1 as the update flag.
     */
    private int mLineUpId = -1;

    private LinearLayout animContent;
    /**
     * Cleared by disableEditing and set by enableEditing. canNotEdit reports its inverse.
     */
    private boolean isEnableEditing = true;

    /**
     * The id is stored under "contest_id". initObjects reads it back into mContestId, so the
     * fragment must be created through this method or given the same argument.
     */
    public static FantasyHeroesFieldFragment newInstance(int contestId) {
        Bundle args = new Bundle();
        args.putInt("contest_id", contestId);
        FantasyHeroesFieldFragment fragment = new FantasyHeroesFieldFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The ticket flow and any lineup that already has an id are not backed up. For example,
        // with mLineUpId -1 and no ticket flag, leaving the screen sends the current slots to
        // backupLineup.
        if (!mIsFromTicket && mLineUpId <= 0) {
            backupData();
        }
    }

    /**
     * Builds the same request object as the edit branch of createLineupCall, with the current
     * contest's fee and password and an empty ticket list, and sends it to the backup endpoint.
     * The reply is only logged, so nothing on screen changes.
     */
    private void backupData() {
        Contest currentContest = DataController.getInstance().getCurrentContest();
        float entryFee = currentContest.getEntryFee();
        int accessType = currentContest.getAccessType();
        ArrayList<TicketPartModel> selectedTickets = new ArrayList<>();
        // An empty contest password is sent as null rather than as an empty string.
        String password = currentContest.getPassword().isEmpty() ? null : currentContest.getPassword();

        String teamName = mTeamNameEdit.getText().toString();

        // A new list of the same player objects, so later add or clear calls on mAllPlayers do not
        // change the list inside the request.
        ArrayList<LineupPlayer> selectedPLayers = new ArrayList<>(mAllPlayers);
        int competitionId = DataController.getInstance().getCurrentContest().getCompetitionId();
        // A competition id of 0 on the current contest falls back to the competition of the
        // contest being created, when that info exists.
        if (competitionId == 0 && DataController.getInstance().getCreatedContestInfo() != null) {
            competitionId = DataController.getInstance().getCreatedContestInfo().getCompetition().getId();
        }
        // The fee is cast to int, which drops any fraction. For example, 2.75 becomes 2.
        CreateLineupRestModel createLineupObj = CallModels.getLineupObject(competitionId,
                teamName, mContestId, mLineUpId, 1, password,
                GameStyles.FantasyHeroes.getId(), (int) entryFee, selectedTickets,
                selectedPLayers, null);

        RestAdapter.getServiceClass(getContext()).backupLineup(
                "application/json", DataController.getInstance().getSelectedLanguage(),
                "Bearer " + DataController.getInstance().getAccessToken(), createLineupObj)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                ResponseBody responseBody = response.body();
                                if (responseBody == null) {
                                    return;
                                }
                                JSONObject jsonObject = new JSONObject(responseBody.string());
                                if (jsonObject.isNull("errorMessage")) {
                                    System.out.println("create  lineup Success " + jsonObject);
                                } else {
                                    System.out.println("Get getBackupData  fails error:" + jsonObject.optString("errorMessage"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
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

    /**
     * Fetches the backup lineup stored for this contest and loads its players from
     * result.players.playerPositionIds, along with its team name. An empty player list, or a reply
     * that fails to parse as JSON, falls back to the guest lineup saved on this device.
     */
    private void getBackupData() {
        RestAdapter.getServiceClass(getContext()).getBackupLineup(
                "application/json", DataController.getInstance().getSelectedLanguage(),
                "Bearer " + DataController.getInstance().getAccessToken(),
                mContestId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                ResponseBody responseBody = response.body();
                                if (responseBody == null) {
                                    return;
                                }
                                JSONObject jsonObject = new JSONObject(responseBody.string());
                                if (jsonObject.isNull("errorMessage")) {
                                    JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
                                    JSONObject players = jsonObjectResult.getJSONObject("players");
                                    JSONArray positions = players.getJSONArray("playerPositionIds");

                                    List<LineupPlayer> lineupPlayers = ResponseParser.getInstance()
                                            .getParsedPlayerInfo(positions.toString());
                                    // The backup's name overwrites both the editable field and the
                                    // read-only label, so the two stay in step whichever one is
                                    // visible.
                                    mTeamNameEdit.setText(jsonObjectResult.getString("lineupName"));
                                    mNameTxt.setText(jsonObjectResult.getString("lineupName"));

                                    // An empty backup still sets the team name above before the
                                    // guest lineup is tried.
                                    if (lineupPlayers.size() == 0) {
                                        getSavedInGuestLineup();
                                    } else {
                                        initPlayersListFromContest(lineupPlayers);
                                    }

                                } else {

                                    System.out.println("Get getBackupData  fails error:" + jsonObject.optString("errorMessage"));

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A malformed backup is treated like an empty one and tries the
                                // guest lineup. A read error (IOException) is only logged.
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

    /**
     * The intent flags are read first because initView's leaderboard visibility and initObjects'
     * choice of lineup id depend on them. initObjects must run before initRv, which uses the grid
     * manager and lineup controller it creates. getPlayers then starts loading asynchronously.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.create_sport_team_fr, container, false);
        // The edit flag set here is read again from the intent inside createLineupCall.
        mIsFromEditContest = getActivity().getIntent().getBooleanExtra("is_from_edit", false);
        mIsFromMultiEntry = getActivity().getIntent().getBooleanExtra("is_from_multi_entry", false);
        mIsFromTicket = getActivity().getIntent().getBooleanExtra("is_from_ticket", false);
        mIsFromLeaderBoard = getActivity().getIntent().getBooleanExtra("is_from_leaderBoard", false);

        initView(view);
        initListeners();
        initObjects();
        initRv();
        getPlayers();
        // A known lineup id opens the screen read-only. If the contest can still be edited, the
        // activity's apply button gives way to its edit button, whose click calls enableEditing.
        if (mLineUpId != -1){
            disableEditing();
            if (hasEditableStatus()){
               if (getActivity() != null){
                   getActivity().findViewById(R.id.apply_button).setVisibility(View.GONE);
               }
               if (getActivity() != null){
                   getActivity().findViewById(R.id.edit_button).setVisibility(View.VISIBLE);
               }
            }
        }
        // The activity's title shows the contest name. It stays unchanged when no current contest
        // is set.
        Contest currentContest = DataController.getInstance().getCurrentContest();
        if (currentContest != null && getActivity() != null) {
            ((TextView) getActivity().findViewById(R.id.title)).setText(currentContest.getContestName());
        }
        return view;
    }

    /**
     * The flag is inverted: false fades the loading overlay in over one second, and true fades it
     * out, hides it and ends LoadAnimation. The listener is set to null on fade-in so that a
     * listener left from an earlier fade-out does not hide the overlay at the end of the fade-in.
     */
    private void showContentOrLoadingIndicator(boolean showContent) {
        if (!showContent) {
            animContent.setAlpha(0.0f);
            animContent.setVisibility(View.VISIBLE);
            //Cross-fade effect
            animContent.animate().alpha(1.0f).setDuration(1000)
                    .setListener(null);
        } else {
            animContent.animate().alpha(0.0f).setDuration(1000)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            animContent.setVisibility(View.GONE);
                            LoadAnimation.endAnimation();
                        }
                    });
        }
    }

    /**
     * Copies the given players into the slots by index, up to three slots and the current slot
     * count. The given list needs at least that many entries for the indexes reached. The adapter
     * is then told to redraw the whole grid.
     */
    public void addSelectedPlayers(List<LineupPlayer> list) {
        for (int i = 0; i < maxPlayersCount; i++) {
            if (i < mAllPlayers.size()) {
                mAllPlayers.set(i, list.get(i));
                mAllPlayers.get(i).setIsEmpty(list.get(i).isEmpty());
                mAllPlayers.get(i).setIsInUserTeam(list.get(i).isInUserTeam());
            }
        }
        mPlayersRv.getAdapter().notifyDataSetChanged();
    }

    private void initObjects() {
        // This also runs on revert. It replaces mAllPlayers with a new list and recomputes
        // mLineUpId from the intent and the contest while no lineup id is set yet.
        mContestId = getArguments().getInt("contest_id");
        // The controller comes from DataController, so other screens see the list registered with
        // it in initEmptyList.
        mLineupController = DataController.getInstance().getLineupController();
        // Raised above the grid so that the highlight drawn by setSelectedItemCoordinates appears
        // over the player cells.
        mBlurView.bringToFront();
        // With no item animator, the full redraws after notifyDataSetChanged happen without change
        // animations.
        mPlayersRv.setItemAnimator(null);

        // A new manager is created on each call, so revert also gets a new span lookup from
        // initRv.
        mManager = new CreateSoccerTeamFragment.CustomGridLayoutManager(getContext(), mMaxSpanCount);
        // Because the list is new here, clearOldList in initRv has nothing to unmark, so on revert
        // resetPlayers does the unmarking before this runs.
        mAllPlayers = new ArrayList<>();
        // The current contest must be set here, since its client lineup ids are read without a
        // null check.
        List<Integer> clientLineUpIdes = DataController.getInstance().
                getCurrentContest().getClientLineUpIdes();
        // The lineup id is chosen in this order: the ticket flow always starts a new lineup (-1);
        // the leaderboard or multi-entry flow takes the id from the intent; otherwise the
        // contest's first client lineup id is used. If none apply, the earlier value is kept.
        // An id that is already set is kept as it is.
        if (mLineUpId != -1) {
            // keep the saved lineup id
        } else if (mIsFromTicket) {
            mLineUpId = -1;
        } else if (mIsFromLeaderBoard || mIsFromMultiEntry) {
            // A missing lineup_id extra yields -1, which leaves the screen in the no-lineup state.
            mLineUpId = getActivity().getIntent().getIntExtra("lineup_id", -1);
        } else if (clientLineUpIdes != null && clientLineUpIdes.size() > 0) {
            // Only the first id is used when the contest lists several client lineups.
            mLineUpId = clientLineUpIdes.get(0);
        }
    }

    private void initView(View view) {
        mPlayersRv = (RecyclerView) view.findViewById(R.id.pitch_rv);
        mBlurView = (ViewHighlighter) view.findViewById(R.id.blur_view);
        mRandomBtn = (ImageButton) view.findViewById(R.id.random_btn);
        mInfoBtn = (ImageButton) view.findViewById(R.id.contest_info_btn);
        mRevertBtn = (ImageButton) view.findViewById(R.id.revert_btn);
        mTeamNameEdit = (EditText) view.findViewById(R.id.team_name_value);
        mNameTxt = (TextView) view.findViewById(R.id.team_name_txt);
        mLeaderBoardBtn = (ImageButton) view.findViewById(R.id.leader_board_btn);
        mTeamPoint = (TextView) view.findViewById(R.id.team_point_txt);

        if (getActivity() != null) {
            // The loading overlay belongs to the host activity's layout, not to this fragment's
            // view.
            animContent = getActivity().findViewById(R.id.load_lineup_content);
        }
        new LoadAnimation(animContent);
        // Depends on mIsFromLeaderBoard having been read in onCreateView before initView runs.
        setLeaderBoardVisibility();
    }

    /**
     * Opened from the leaderboard, the leaderboard button and team points are always hidden.
     * Otherwise they show only while the contest is LIVE or FINISHED, and they stay hidden when no
     * contest is set.
     */
    private void setLeaderBoardVisibility() {
        if (mIsFromLeaderBoard) {
            mLeaderBoardBtn.setVisibility(View.GONE);
            mTeamPoint.setVisibility(View.GONE);
            return;
        }
        Contest currentContest = DataController.getInstance().getCurrentContest();
        boolean statusForLeaderBoard = false;
        if (currentContest != null) {
            statusForLeaderBoard = currentContest.getContestStatus() == ContestStatus.LIVE
                    || currentContest.getContestStatus() == ContestStatus.FINISHED;
        }
        mLeaderBoardBtn.setVisibility(statusForLeaderBoard ? View.VISIBLE : View.GONE);
        mTeamPoint.setVisibility(statusForLeaderBoard ? View.VISIBLE : View.GONE);
    }

    /**
     * Unmarks every player in the controller's ALL list so that none stays flagged as in the
     * user's team after a revert.
     */
    private void resetPlayers() {
        List<LineupPlayer> selectedAllPlayers = DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.ALL);
        for (int i = 0; i < selectedAllPlayers.size(); i++) {
            selectedAllPlayers.get(i).setIsInUserTeam(false);
        }
    }

    private void initListeners() {
        mRandomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is closed and the click thread waits 200 ms before the lineup is
                // cleared and the random request is sent.
                Utils.closeKeyBoard(view, getContext());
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
            public void onClick(View view) {
                // is_from_pitch tells the details screen that it was opened from this pitch view.
                Intent intent = new Intent(getActivity(), ContestDetailsActivity.class);
                intent.putExtra("contest_id", mContestId);
                intent.putExtra("is_from_pitch", true);
                startActivity(intent);
            }
        });
        // Revert unmarks the players, recomputes an unset lineup id and rebuilds the empty grid
        // with a new adapter.
        mRevertBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.closeKeyBoard(view, getContext());
                try {
                    Thread.sleep(200);
                    // Order matters: resetPlayers unmarks the controller's players, initObjects
                    // swaps in a new slot list, and initRv fills it with three empty slots and
                    // installs a new adapter for it.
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
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LeaderBoardActivity.class);
                startActivity(intent);
            }
        });

        // The edit button lives in the activity. Tapping it unlocks editing only while
        // hasEditableStatus holds, so LIVE, CANCELED and FINISHED contests stay read-only.
        if (getActivity() != null) {
            getActivity().findViewById(R.id.edit_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (hasEditableStatus()){
                        enableEditing();
                    }
                }
            });
        }
    }

    /**
     * Empties every slot and unmarks its player in the controller's lists before requesting a
     * random lineup. The reply is read like a backup, from playerPositionIds, and fills the slots
     * through initPlayersListFromContest. The response path ends by fading the loading overlay
     * out.
     */
    private void getRandomPlayers() {
        for (LineupPlayer player : mAllPlayers) {
            removeFromSelectedList(player, false);
            player.setIsInUserTeam(false);
            player.setIsEmpty(true);
        }
        // The grid is redrawn right away, so the slots show empty while the request is pending.
        mPlayersRv.getAdapter().notifyDataSetChanged();
        JsonObject jsonParams = CallModels
                .getRandomParams(mContestId, GameStyles.FantasyHeroes.getId(), -1);

        RestAdapter.getServiceV2Class(getContext()).getRandomPlayers(
                "application/json", DataController.getInstance().getSelectedLanguage(),
                "Bearer " + DataController.getInstance().getAccessToken(), jsonParams)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                ResponseBody responseBody = response.body();
                                if (responseBody == null) {
                                    return;
                                }
                                JSONObject jsonObject = new JSONObject(responseBody.string());
                                if (jsonObject.isNull("errorMessage")) {
                                    JSONObject jsonObjectResult = jsonObject.getJSONObject("result");

                                    JSONObject players = jsonObjectResult.getJSONObject("players");
                                    JSONArray positions = players.getJSONArray("playerPositionIds");
                                    List<LineupPlayer> lineupPlayers = ResponseParser.getInstance()
                                            .getParsedPlayerInfo(positions.toString());
                                    // The random lineup's name replaces whatever team name was
                                    // typed.
                                    mTeamNameEdit.setText(jsonObjectResult.getString("lineupName"));
                                    mNameTxt.setText(jsonObjectResult.getString("lineupName"));

                                    initPlayersListFromContest(lineupPlayers);
                                } else {
                                    System.out.println("Get Random LineupById  fails error:" + jsonObject.optString("errorMessage"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            System.out.println("Get Random LineupById Failure error:  " + response.errorBody());
                        }
                        showContentOrLoadingIndicator(true);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        System.out.println("Get Random LineupById Failure error:  " + t.getMessage());
                    }
                });
    }

    /**
     * Resets the slot count, fills the slots with placeholders and sets the span layout. With 60
     * spans, position 0 takes 60 (a row to itself), positions 1 and 2 take 30 each (sharing the
     * second row), and any later position would take a full row.
     */
    private void initRv() {
        maxPlayersCount = 3;
        initEmptyList();

        mManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position < 1) {
                    return mMaxSpanCount / 1;
                } else if (position < 3) {
                    return mMaxSpanCount / 2;
                } else {
                    return mMaxSpanCount;
                }
            }
        });
        // The adapter holds mAllPlayers itself, so in-place changes to the list show after a
        // notifyDataSetChanged call.
        mPlayersRv.setAdapter(new ArrangeTeamAdapter(mAllPlayers, this,
                getContext(), false, GameStyles.FantasyHeroes.getId()));
        mPlayersRv.setLayoutManager(mManager);
        mPlayersRv.setHasFixedSize(true);
        setRvBackground();
    }

    /**
     * Picks the pitch drawable from the selected sport id 1 to 5. Any other id leaves the grid's
     * current background in place.
     */
    private void setRvBackground() {
        int id = DataController.getInstance().getSelectedSportId();
        switch (id) {
            case 1:
                mPlayersRv.setBackgroundResource(R.drawable.soccer_pitch);
                break;
            case 2:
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
     * Leaves exactly maxPlayersCount placeholder slots of type ALL and registers the same list
     * object with the lineup controller. The fragment, adapter and controller then share one list.
     */
    private void initEmptyList() {
        clearOldList();
        for (int i = 0; i < maxPlayersCount; i++) {
            mAllPlayers.add(new LineupPlayer(LineupPlayer.PositionTypes.ALL));
        }
        mLineupController.setSelectedAllPlayerList(mAllPlayers);
    }

    /**
     * Existing players are unmarked before the list is emptied, so removed players are not left
     * flagged as in the user's team. A null list is replaced by a new empty one.
     */
    private void clearOldList() {
        if (mAllPlayers != null) {
            for (LineupPlayer item : mAllPlayers) {
                item.setIsInUserTeam(false);
            }
            mAllPlayers.clear();
        } else {
            mAllPlayers = new ArrayList<>();
        }
    }

    /**
     * Opening a slot that is empty asks the host activity to pick a player for that position,
     * which requires the host to be a CreateLineupActivity. A filled slot is enlarged or shrunk
     * with its highlight. An empty slot with isAnimate false does nothing.
     */
    @Override
    public void onPlayerClickListener(View view, LineupPlayer lineupPlayer, boolean isAnimate, boolean canOpenPlayerInfo, int position) {
        if (isAnimate && lineupPlayer.isEmpty()) {
            if (getActivity() != null) {
                ((CreateLineupActivity) getActivity()).goSelectPlayerFantasyHeroes(mAllPlayers, position);
            }
        } else if (!lineupPlayer.isEmpty()) {
            animateSelectedPlayer(view, isAnimate);
        }
    }

    /**
     * isAnimate picks the enlarge or shrink animation. Fill-after is on only for enlarge, so an
     * enlarged cell keeps its size and a shrunk one returns to normal. The cell's parent is
     * animated and raised so that it draws above its neighbours.
     */
    private void animateSelectedPlayer(View view, boolean isAnimate) {
        int id = isAnimate ? R.anim.enlarge : R.anim.decrease;
        Animation animation = AnimationUtils.loadAnimation(getActivity().getApplication(), id);
        animation.setBackgroundColor(Color.TRANSPARENT);
        animation.setFillAfter(isAnimate);
        ((View) view.getParent()).startAnimation(animation);
        ((View) view.getParent()).bringToFront();
        setSelectedItemCoordinates(view, isAnimate);
    }

    /**
     * Maps the cell's drawing rectangle into its grandparent's coordinates and passes it to the
     * highlight view. A true flag shows the highlight and false hides it, and a null view or
     * missing grandparent changes nothing.
     */
    private void setSelectedItemCoordinates(View view, boolean cantAnimate) {
        if (view == null) {
            return;
        }
        final Rect bounds = new Rect();
        view.getDrawingRect(bounds);
        ViewGroup owner = (ViewGroup) view.getParent().getParent();
        if (owner == null) {
            return;
        }
        owner.offsetDescendantRectToMyCoords(view, bounds);
        mBlurView.needHighlightAllRow(false);
        mBlurView.isSecondViewBg(false);
        mBlurView.setCoordinates(bounds.left, bounds.top, bounds.right, bounds.bottom);
        mBlurView.setVisibility(cantAnimate ? View.VISIBLE : View.GONE);
    }

    @Override
    public void openPlayerInfo(LineupPlayer lineupPlayer) {
        // Passes the player id, the contest id and the player object itself to the player info
        // screen.
        Intent intent = new Intent(getActivity(), PlayerInfoActivityTabs.class);
        intent.putExtra("player_id", lineupPlayer.getPlayerId());
        intent.putExtra("contest_id", mContestId);
        intent.putExtra("player", lineupPlayer);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, focus moves off the team-name field and the keyboard
        // closes.
        removeFocus();
    }

    @Override
    public void removeFocus() {
        // Moving focus to the random button takes it away from the team-name field before the
        // keyboard is closed.
        mRandomBtn.requestFocus();
        Utils.closeKeyBoard(mRandomBtn, getContext());
    }

    @Override
    public boolean canNotEdit() {
        return !isEnableEditing;
    }

    /**
     * No current contest counts as editable. LIVE, CANCELED and FINISHED are the only statuses
     * that lock the lineup, and any other status allows editing.
     */
    @Override
    public boolean hasEditableStatus() {
        Contest currentContest = DataController.getInstance().getCurrentContest();

        if (currentContest == null) {
            return true;
        }
        int currentStatus = DataController.getInstance().getCurrentContest().getContestStatus();
        return !(currentStatus == ContestStatus.LIVE ||
                currentStatus == ContestStatus.CANCELED
                || currentStatus == ContestStatus.FINISHED);
    }

    @Override
    public boolean isSwapMode() {
        return false;
    }

    @Override
    public boolean hasActiveAnimation() {
        return false;
    }

    /**
     * Looks the player up by id in the controller's ALL and FLEX lists and unmarks each match. If
     * one of those lists is null, the lookup returns the given player, so that object is unmarked
     * instead.
     */
    @Override
    public void removeFromSelectedList(LineupPlayer player, boolean isFromInfo) {
        LineupPlayer mPlayer;
        mPlayer = getLineupPlayerByID(player, DataController.getInstance()
                .getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.ALL));
        if (mPlayer != null) {
            mPlayer.setIsInUserTeam(false);
        }

        mPlayer = getLineupPlayerByID(player, DataController.getInstance()
                .getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.FLEX));
        if (mPlayer != null) {
            mPlayer.setIsInUserTeam(false);
        }
    }

    /**
     * Finds the first entry in the list with the same player id, marks it as in the user's team
     * and filled, copies the incoming points onto it and returns it. A null list returns the input
     * unchanged and unmarked, and no match returns null so that the caller falls back to the
     * input.
     */
    private LineupPlayer addLineupPlayerByID(LineupPlayer player, List<LineupPlayer> mSelectedPlayers) {
        if (mSelectedPlayers == null) {
            return player;
        }
        for (LineupPlayer item : mSelectedPlayers) {
            if (item.getPlayerId() == (player.getPlayerId())) {
                item.setIsInUserTeam(true);
                item.setPoint(player.getPoint());
                item.setIsEmpty(false);
                return item;
            }
        }
        return null;
    }

    /**
     * Same id lookup without changing anything: the first match, the input itself for a null list,
     * or null when nothing matches.
     */
    private LineupPlayer getLineupPlayerByID(LineupPlayer player, List<LineupPlayer> mSelectedPlayers) {
        if (mSelectedPlayers == null) {
            return player;
        }
        for (LineupPlayer item : mSelectedPlayers) {
            if (item.getPlayerId() == player.getPlayerId()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Shows the overlay, loads the contest's player pool into ResponseParser and stores the salary
     * and point bounds used by player filters. Only the edit flow then loads a saved lineup. The
     * overlay fades out after any reply or failure that gets past the body check.
     */
    private void getPlayers() {
        showContentOrLoadingIndicator(false);
        RestAdapter.getServiceClass(getContext()).getPlayers(
                "application/json", DataController.getInstance().getSelectedLanguage(),
                "Bearer " + DataController.getInstance().getAccessToken(), mContestId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                ResponseBody responseBody = response.body();
                                if (responseBody == null) {
                                    return;
                                }
                                JSONObject jsonObject = new JSONObject(responseBody.string());
                                if (jsonObject.isNull("errorMessage")) {
                                    JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
                                    JSONObject jsonObjectTeamList = jsonObjectResult.getJSONObject("teamList");
                                    JSONArray jsonObjectTeamPlayers = jsonObjectTeamList.getJSONArray("teamPlayers");

                                    ResponseParser.getInstance().parsePlayerInfo(jsonObjectTeamPlayers.toString());

                                    double maxSalary = jsonObjectResult.getDouble("maxSalary");
                                    double minSalary = jsonObjectResult.getDouble("minSalary");
                                    double maxPoint = jsonObjectResult.getDouble("maxPoint");
                                    double minPoint = jsonObjectResult.getDouble("minPoint");
                                    DataController.getInstance().setPlayerFilterMaxSalary(maxSalary);
                                    DataController.getInstance().setPlayerFilterMinSalary(minSalary);
                                    DataController.getInstance().setPlayerFilterMaxPoint(maxPoint);
                                    DataController.getInstance().setPlayerFilterMinPoint(minPoint);

                                    // Both loads can run. With mLineUpId -1 and no ticket flag,
                                    // getLineupById only flashes the overlay and returns, and
                                    // getBackupData fetches the backup. With a positive id, only
                                    // the saved lineup is fetched.
                                    if (mIsFromEditContest) {
                                        getLineupById();
                                        if (mLineUpId <= 0 && !mIsFromTicket) {
                                            getBackupData();
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A malformed players reply still lets the edit flow try the saved
                                // lineup. The backup is not tried on this path.
                                if (mIsFromEditContest) {
                                    getLineupById();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            System.out.println("Get Players Failure error:  " + response.errorBody());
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
     * With id -1 the overlay is shown and at once faded out, and no request is made. Otherwise the
     * saved lineup is read from result.players.lineupMembers, unlike backup and random replies,
     * and its team points and name are shown.
     */
    private void getLineupById() {
        showContentOrLoadingIndicator(false);
        if (mLineUpId == -1) {
            showContentOrLoadingIndicator(true);
            return;
        }
        RestAdapter.getServiceClass(getContext()).getLineupById(
                "application/json", DataController.getInstance().getSelectedLanguage(),
                "Bearer " + DataController.getInstance().getAccessToken(), mLineUpId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                ResponseBody responseBody = response.body();
                                if (responseBody == null) {
                                    return;
                                }
                                JSONObject jsonObject = new JSONObject(responseBody.string());
                                if (jsonObject.isNull("errorMessage")) {
                                    JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
                                    JSONObject players = jsonObjectResult.getJSONObject("players");
                                    JSONArray positions = players.getJSONArray("lineupMembers");

                                    List<LineupPlayer> lineupPlayers = ResponseParser.getInstance()
                                            .getParsedPlayerInfo(positions.toString());
                                    mTeamPoint.setText(jsonObjectResult.getString("teamPoint"));
                                    mTeamNameEdit.setText(jsonObjectResult.getString("lineupName"));
                                    mNameTxt.setText(jsonObjectResult.getString("lineupName"));

                                    initPlayersListFromContest(lineupPlayers);

                                } else {
                                    System.out.println("Get LineupById  fails error:" + jsonObject.optString("errorMessage"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            System.out.println("Get LineupById Failure error:  " + response.errorBody());
                        }
                        showContentOrLoadingIndicator(true);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        showContentOrLoadingIndicator(true);
                        System.out.println("Get LineupById Failure error:  " + t.getMessage());
                    }
                });
    }

    /**
     * Rebuilds the slots from a loaded lineup. Old players are unmarked and three empty slots are
     * made. Each incoming player gets its type from its position id and is replaced by the
     * matching entry from the controller's ALL list when one exists. The results fill the slots in
     * order and the list is registered again.
     */
    private void initPlayersListFromContest(List<LineupPlayer> lineupPlayers) {
        for (LineupPlayer player : mAllPlayers) {
            player.setIsInUserTeam(false);
        }
        initEmptyList();
        List<LineupPlayer> mSelectedPlayers = DataController.getInstance().
                getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.ALL);
        ArrayList<LineupPlayer> players = new ArrayList<>();
        for (LineupPlayer player : lineupPlayers) {
            player.updateCurrType(player.getPositionId());
            if (mSelectedPlayers != null) {
                LineupPlayer selectedItem = addLineupPlayerByID(player, mSelectedPlayers);
                if (selectedItem != null) {
                    // The matched entry has already been marked in team, given the incoming points
                    // and flagged filled by addLineupPlayerByID.
                    addToProperList(selectedItem, players);
                } else {
                    addToProperList(player, players);
                }
            } else {
                addToProperList(player, players);
            }
        }
        addSelectedPlayers(players);
        mLineupController.setSelectedAllPlayerList(mAllPlayers);

    }

    /**
     * Only a positive player id marks the entry as filled. With incoming ids 12, 0 and 7, the
     * first and third are flagged filled, and the middle one keeps whatever empty flag it already
     * had.
     */
    private void addToProperList(LineupPlayer player, ArrayList<LineupPlayer> players) {
        if (player.getPlayerId() > 0) {
            player.setIsEmpty(false);
        }
        players.add(player);
    }

    @Override
    public void onApplySelected() {
        // The activity's apply action always goes through createLineup's checks first.
        createLineup();
    }

    /**
     * Restores the lineup a guest saved before logging in, but only when it was saved for this
     * same contest and holds at least one player. It also restores the saved team name.
     */
    private void getSavedInGuestLineup() {
        int contestId = DataController.getInstance().getSavedInGuestContestId();
        if (contestId == -1 || contestId != mContestId) {
            return;
        }
        List<LineupPlayer> players = DataController.getInstance().getGuestPlayers();
        if (players.size() == 0) {
            return;
        }
        mTeamNameEdit.setText(DataController.getInstance().getGuestName());
        mNameTxt.setText(DataController.getInstance().getGuestName());
        initPlayersListFromContest(players);
    }

    /**
     * Checks run in order: a guest saves contest id, name and slots and is asked to log in; then
     * the team name must not be empty; then every slot must be filled. A new lineup outside the
     * ticket flow, in a contest that allows ticket payment, first shows the payment-type dialog.
     * In any other case the call goes ahead with isPaid true unless the ticket flag is set.
     */
    private void createLineup() {
        //check for auth
        if (DataController.getInstance().isGuest()) {
            DataController.getInstance().saveContestIdInGuest(mContestId);
            DataController.getInstance().setGuestName(mTeamNameEdit.getText().toString());
            DataController.getInstance().setGuestPlayers(mAllPlayers);
            if (getActivity() != null) {
                DialogUtils.showInfoDialog(getActivity().getSupportFragmentManager(),
                        getString(R.string.lineups_info_please_login),
                        getString(R.string.note_btn_login),
                        getString(R.string.note_btn_cancel), true);
            }
            return;
        }
        if (isTeamNameEmpty()) {
            ViewController.getViewController().showErrorMessage(getString(R.string.please_fill_team_name));
            return;
        }
        if (!isAllPlayerSelected()) {
            ViewController.getViewController().showErrorMessage(getString(R.string.please_select_players));
            return;
        }

        if (!mIsFromTicket && mLineUpId == -1 && canPayWithTicket()) {
            // The fee comes from the contest being created unless this is the edit flow. The text
            // is the float followed by a space and the currency, for example 5.0 and then the
            // currency string.
            float entryFee = !mIsFromEditContest ?
                    DataController.getInstance().getCreatedContestInfo().getEntryFee() :
                    DataController.getInstance().getCurrentContest().getEntryFee();
            String entryFeeText = entryFee + " " + DataController.getInstance().getCurrency();
            DialogUtils.showCheckPaymentTypeDialog(getContext(), entryFeeText, new OnRequestCompleteListener() {
                @Override
                public void onRequestDone(boolean isSuccess, Contest contest) {
                    // The dialog's choice becomes the isPaid flag, and false leads to the ticket
                    // hand-off branch in createLineupCall.
                    createLineupCall(isSuccess);
                }
            });
            return;
        }

        createLineupCall(!mIsFromTicket);
    }

    /**
     * Only an empty string counts as missing, so a name of only spaces passes.
     */
    private boolean isTeamNameEmpty() {
        return mTeamNameEdit.getText().toString().isEmpty();
    }

    /**
     * Every slot must hold a player: one empty slot among the three returns false.
     */
    private boolean isAllPlayerSelected() {
        for (LineupPlayer item : mAllPlayers) {
            if (item.isEmpty()) {
                return false;
            }
        }
        return true;
    }


    /**
     * Switches to read-only: random and revert hidden, contest info shown, and the typed name
     * copied into the label that replaces the edit field. The activity's apply button is hidden,
     * while showing the edit button is left to callers.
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
        if (getActivity() != null){
            getActivity().findViewById(R.id.apply_button).setVisibility(View.GONE);
        }


    }

    /**
     * Reverses disableEditing and swaps the activity's buttons, showing apply and hiding edit.
     */
    private void enableEditing() {
        mRandomBtn.setVisibility(View.VISIBLE);
        mRevertBtn.setVisibility(View.VISIBLE);
        mInfoBtn.setVisibility(View.GONE);
        mTeamNameEdit.setVisibility(View.VISIBLE);
        mNameTxt.setVisibility(View.GONE);
        mNameTxt.setText(mTeamNameEdit.getText());
        isEnableEditing = true;
        if (getActivity() != null){
            getActivity().findViewById(R.id.apply_button).setVisibility(View.VISIBLE);
        }
        if (getActivity() != null){
            getActivity().findViewById(R.id.edit_button).setVisibility(View.GONE);
        }

    }

    private void goToTickets() {
        Intent intent = new Intent(getActivity(), TicketActivity.class);
        // is_from_pitch tells the ticket screen that it was opened from this pitch view.
        intent.putExtra("is_from_pitch", true);
        startActivity(intent);
    }

    /**
     * No current contest means no ticket payment. Otherwise an access type above 1 allows it: type
     * 2 returns true and type 1 returns false.
     */
    private boolean canPayWithTicket() {
        Contest currentContest = DataController.getInstance().getCurrentContest();
        if (currentContest == null) {
            return false;
        }
        return DataController.getInstance().getCurrentContest().getAccessType() > 1;
    }

    /**
     * Builds the save request from the contest being created, or from the current contest in the
     * edit flow, where an empty password becomes null. The paid path saves straight away. The
     * unpaid ticket flow saves with the selected ticket attached. Any other unpaid case stashes
     * the request and opens the ticket screen.
     */
    private void createLineupCall(boolean isPaid) {
        showContentOrLoadingIndicator(false);
        // Re-reading the flag here picks which contest source fills the request below.
        mIsFromEditContest = getActivity().getIntent().getBooleanExtra("is_from_edit", false);
        ArrayList<TicketPartModel> selectedTickets;
        String password;
        float entryFee;
        int maxUserTeams;
        int accessType;

        if (!mIsFromEditContest) {
            CreatedContestModel contestModel = DataController.getInstance().getCreatedContestInfo();
            selectedTickets = new ArrayList<>();
            password = contestModel.getContestEntryAccess().getPassword();
            accessType = contestModel.getContestEntryAccess().getAccessType();
            entryFee = contestModel.getEntryFee();
            maxUserTeams = contestModel.getMaxUserTeams();
        } else {
            Contest currentContest = DataController.getInstance().getCurrentContest();
            entryFee = currentContest.getEntryFee();
            accessType = currentContest.getAccessType();
            selectedTickets = new ArrayList<>();
            password = currentContest.getPassword().isEmpty() ? null : currentContest.getPassword();
            maxUserTeams = currentContest.getUserMaxTeamsCount();
        }

        String teamName = mTeamNameEdit.getText().toString();

        ArrayList<LineupPlayer> selectedPLayers = new ArrayList<>(mAllPlayers);
        System.out.println("SelectedPLayers: " + mAllPlayers.size());
        int competitionId = DataController.getInstance().getCurrentContest().getCompetitionId();
        if (competitionId == 0 && DataController.getInstance().getCreatedContestInfo() != null) {
            competitionId = DataController.getInstance().getCreatedContestInfo().getCompetition().getId();
        }
        CreateLineupRestModel createLineupObj = CallModels.getLineupObject(competitionId,
                teamName, mContestId, mLineUpId, 1, password,
                GameStyles.FantasyHeroes.getId(), (int) entryFee, selectedTickets,
                selectedPLayers, null);

        // This summary carries only the fee, access type and team limit that the team request is
        // given alongside the lineup.
        final Contest contestPart = new Contest();
        contestPart.setEntryFee(entryFee);
        contestPart.setAccessType(accessType);
        contestPart.setUserMaxTeamsCount(maxUserTeams);

        if (isPaid) {
            // A guest on the paid path only gets the login dialog. The overlay shown at the start
            // is faded out first.
            if (DataController.getInstance().isGuest()) {
                //check for auth
                showContentOrLoadingIndicator(true);
                if (getActivity() != null) {
                    DialogUtils.showInfoDialog(getActivity().getSupportFragmentManager(),
                            getString(R.string.lineups_info_please_login),
                            getString(R.string.note_btn_login),
                            getString(R.string.note_btn_cancel), true);
                }

                return;
            }
            // The update flag is true when a lineup id is already known. On success the first
            // client lineup id from the reply is stored and the screen turns read-only with the
            // edit button shown.
            RequestUtils.createTeamCall(getContext(), createLineupObj, contestPart, mLineUpId != -1, new OnRequestCompleteListener() {
                @Override
                public void onRequestDone(boolean isSuccess, Contest contest) {
                    if (isSuccess) {
                        mLineUpId = contest.getClientLineUpIdes().get(0);
                        disableEditing();
                        if (getActivity() != null){
                            getActivity().findViewById(R.id.edit_button).setVisibility(View.VISIBLE);
                        }
                    }
                    showContentOrLoadingIndicator(true);
                }
            });
        } else {
            if (mIsFromTicket) {

                // Editing is locked before the request finishes, and on failure the screen stays
                // read-only.
                disableEditing();
                if (getActivity() != null){
                    getActivity().findViewById(R.id.edit_button).setVisibility(View.VISIBLE);
                }
                // The contest summary, request and update flag are stashed in DataController and
                // read back from it, and the request is rebuilt with the selected ticket attached.
                DataController.getInstance().setContestReadyToSave(contestPart);
                DataController.getInstance().setStringEntityReadyToSave(createLineupObj);
                DataController.getInstance().setReadyToUpdate(mLineUpId != -1);
                Contest contestReadyToSave = DataController.getInstance().getContestReadyToSave();
                ArrayList<Ticket> tickets = new ArrayList<>();
                tickets.add(DataController.getInstance().getSelectedTicket());
                createLineupObj = CallModels.getContestWithTickets(DataController.getInstance().getStringEntityReadyToSave(), tickets);
                boolean isToUpdate = DataController.getInstance().isReadyToUpdate();

                RequestUtils.createTeamCall(getContext(), createLineupObj, contestReadyToSave, isToUpdate, new OnRequestCompleteListener() {
                    @Override
                    public void onRequestDone(boolean isSuccess, Contest contest) {
                        if (isSuccess) {
                            mLineUpId = contest.getClientLineUpIdes().get(0);
                        }
                        showContentOrLoadingIndicator(true);
                    }
                });
            } else {
                // No request is made on this path, so the overlay is faded out at once before the
                // request and contest summary are stashed for the ticket screen.
                showContentOrLoadingIndicator(true);
                disableEditing();
                if (getActivity() != null){
                    getActivity().findViewById(R.id.edit_button).setVisibility(View.VISIBLE);
                }
                DataController.getInstance().setContestReadyToSave(contestPart);
                DataController.getInstance().setStringEntityReadyToSave(createLineupObj);
                DataController.getInstance().setReadyToUpdate(mLineUpId != -1);
                goToTickets();
            }

        }

    }
}
