/*
 * Builds and submits a five-slot Express Classic lineup on a sport pitch grid, where the user can
 * fill slots, pick a random team, revert and save. onCreateView reads the intent flags, binds the
 * views, works out the lineup id and draws five empty slots, then starts two requests: the lineup
 * schemes for the sport, and the players of the contest. In the edit flow the players response
 * goes on to load the saved lineup and, when there is no lineup id, a server backup. The slot list
 * mAllPlayers is shared with the adapter and the LineupController, while players in the
 * controller's lists carry the isInUserTeam marks. Saving runs createLineup and then
 * createLineupCall, and onPause backs up a lineup that has not been saved.
 */
package com.renbevia.fantasysports.games.expressClassic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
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

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExpressClassicFieldFragment extends Fragment implements CreateLineupActivity.OnHeadlineSelectedListener,
        ArrangeTeamAdapter.OnSelectedItemCoordinates {

    /**
     * Slot list for the grid, holding maxPlayersCount entries once initEmptyList runs. The same
     * instance goes to the adapter and to the LineupController, so changes made to it in place
     * show up in both.
     */
    private ArrayList<LineupPlayer> mAllPlayers;

    private RecyclerView mPlayersRv;
    private ViewHighlighter mBlurView;
    private ImageButton mRandomBtn;
    private ImageButton mInfoBtn;
    private ImageButton mLeaderBoardBtn;
    private ImageButton mRevertBtn;
    private EditText mTeamNameEdit;
    private TextView mNameTxt;
    private LinearLayout animContent;
    private LineupController mLineupController;
    /**
     * Grid manager with mMaxSpanCount spans per row. initObjects creates it and initRv sets its
     * span lookup.
     */
    private CreateSoccerTeamFragment.CustomGridLayoutManager mManager;
    private TextView mTeamPoint;

    /**
     * Number of slots. initEmptyList and addSelectedPlayers loop to it, and getLineupSchemes sets
     * it as the scheme's main count.
     */
    private int maxPlayersCount = 5;
    private int mContestId;
    /**
     * Spans in one grid row. initRv gives each slot either all of them or half of them.
     */
    private int mMaxSpanCount = 60;
    /**
     * -1 means no saved lineup yet. It is set by initObjects and replaced by the first client
     * lineup id after a successful save. onPause backs up only while it is 0 or below.
     */
    private int mLineUpId = -1;
    /**
     * canNotEdit returns its inverse. disableEditing clears it and enableEditing sets it.
     */
    private boolean isEnableEditing = true;
    /**
     * These four flags come from the activity's intent extras in onCreateView, before initView
     * needs mIsFromLeaderBoard. createLineupCall reads is_from_edit again.
     */
    private boolean mIsFromEditContest;
    private boolean mIsFromMultiEntry;
    private boolean mIsFromTicket;
    private boolean mIsFromLeaderBoard;

    /**
     * Stores the contest id under "contest_id". initObjects reads it from getArguments, so the
     * fragment needs these arguments.
     */
    public static ExpressClassicFieldFragment newInstance(int contestId) {

        Bundle args = new Bundle();
        args.putInt("contest_id", contestId);
        ExpressClassicFieldFragment fragment = new ExpressClassicFieldFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Example: with mLineUpId = -1 outside the ticket flow, the current slots are sent as a
        // backup. With mLineUpId = 42 nothing is sent.
        if (!mIsFromTicket && mLineUpId <= 0) {
            backupData();
        }
    }

    /**
     * Builds the same request model as createLineupCall, but always from the current contest, and
     * sends it to the backup endpoint. The response is only logged. The current contest is read
     * without a null check, so it must be set.
     */
    private void backupData() {
        Contest currentContest = DataController.getInstance().getCurrentContest();
        float entryFee = currentContest.getEntryFee();
        currentContest.getAccessType();
        ArrayList<TicketPartModel> tickets = new ArrayList<>();
        // An empty password is sent as null instead of "".
        String password = currentContest.getPassword().isEmpty() ? null : currentContest.getPassword();
        String teamName = mTeamNameEdit.getText().toString();
        int contestId = mContestId;
        int lineupId = mLineUpId;
        // Uses the same fixed scheme id and style id as createLineupCall.
        int schemeId = 11;
        int gameStyleId = GameStyles.ExpressClassic.getId();
        // A new list holding the same player objects, so the request does not hold mAllPlayers
        // itself.
        ArrayList<LineupPlayer> playersList = new ArrayList<>(mAllPlayers);
        // When the current contest has competition id 0 and created contest info exists, the
        // created contest's competition id is used instead.
        int compId = DataController.getInstance().getCurrentContest().getCompetitionId();
        if (compId == 0 && DataController.getInstance().getCreatedContestInfo() != null)
            compId = DataController.getInstance().getCreatedContestInfo().getCompetition().getId();

        CreateLineupRestModel lineupObject = CallModels.getLineupObject(compId, teamName,
                contestId, lineupId, schemeId, password, gameStyleId, (int) entryFee, tickets, playersList, null);

        RestAdapter.getServiceClass(getContext())
                .backupLineup("application/json", DataController.getInstance().getSelectedLanguage(),
                        "Bearer " + DataController.getInstance().getAccessToken(), lineupObject)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Success and failure are only printed, and nothing on screen changes.
                        if (response.isSuccessful()) {
                            try {
                                if (response.body() == null) {
                                    return;
                                }
                                JSONObject jsonObject = new JSONObject(response.body().string());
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
     * Fetches the backup for mContestId. It reads result.players.playerPositionIds into players,
     * writes lineupName into both name views and rebuilds the slots from the players. getPlayers
     * calls it in the edit flow when there is no lineup id and no ticket flow.
     */
    private void getBackupData() {
        RestAdapter.getServiceClass(getContext())
                .getBackupLineup("application/json", DataController.getInstance().getSelectedLanguage(),
                        "Bearer " + DataController.getInstance().getAccessToken(), mContestId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                if (response.body() == null) {
                                    return;
                                }
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                if (jsonObject.isNull("errorMessage")) {
                                    JSONObject jsonResult = jsonObject.getJSONObject("result");

                                    JSONObject playerPositionObject = jsonResult.getJSONObject("players");
                                    String playerIds = playerPositionObject.getJSONArray("playerPositionIds").toString();

                                    List<LineupPlayer> players = ResponseParser.getInstance().getParsedPlayerInfo(playerIds);
                                    mTeamNameEdit.setText(jsonResult.getString("lineupName"));
                                    mNameTxt.setText(jsonResult.getString("lineupName"));

                                    // An empty backup falls back to a lineup saved earlier as a
                                    // guest for this contest.
                                    if (players.size() == 0) {
                                        getSavedInGuestLineup();
                                        return;
                                    }

                                    initPlayersListFromContest(players);
                                } else {
                                    System.out.println("Get getBackupData  fails error:" + jsonObject.optString("errorMessage"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A JSON parse error also falls back to the guest lineup. An
                                // IOException does not.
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
        // The order matters: the flags must be read before initView, whose
        // setLeaderBoardVisibility reads mIsFromLeaderBoard. initView binds mBlurView and
        // mPlayersRv, which initObjects uses. initObjects creates mManager, mAllPlayers and
        // mLineupController, which initRv needs.
        View view = inflater.inflate(R.layout.create_sport_team_fr, container, false);
        mIsFromEditContest = getActivity().getIntent().getBooleanExtra("is_from_edit", false);
        mIsFromMultiEntry = getActivity().getIntent().getBooleanExtra("is_from_multi_entry", false);
        mIsFromTicket = getActivity().getIntent().getBooleanExtra("is_from_ticket", false);
        mIsFromLeaderBoard = getActivity().getIntent().getBooleanExtra("is_from_leaderBoard", false);
        initView(view);
        initListeners();
        initObjects();
        initRv();
        // Both requests are asynchronous, and their responses can arrive in either order, or after
        // the lineup-id check below.
        getLineupSchemes();
        getPlayers();

        // A lineup id found by initObjects opens the screen read-only. If the contest is still
        // editable, the activity's edit button is shown in place of apply.
        if (mLineUpId != -1) {
            disableEditing();
            if (hasEditableStatus()) {
                if (getActivity() != null) {
                    getActivity().findViewById(R.id.apply_button).setVisibility(View.GONE);
                }
                if (getActivity() != null) {
                    getActivity().findViewById(R.id.edit_button).setVisibility(View.VISIBLE);
                }
            }
        }

        // The activity title shows the contest name only when a current contest is set.
        Contest currentContest = DataController.getInstance().getCurrentContest();
        if (currentContest != null) {
            if (getActivity() != null) {
                ((TextView) getActivity().findViewById(R.id.title)).setText(currentContest.getContestName());
            }
        }
        return view;
    }

    /**
     * animContent is the activity's load_lineup_content layout. true fades it to transparent over
     * 1000 ms, then sets it GONE and calls LoadAnimation.endAnimation. false makes it visible and
     * fades it in. Requests call it with false before they start and with true when they end.
     */
    private void showContentOrLoadingIndicator(boolean show) {
        if (show) {
            animContent.animate().alpha(0.0f).setDuration(1000).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animContent.setVisibility(View.GONE);
                    LoadAnimation.endAnimation();
                }

            });
        } else {
            animContent.setAlpha(0.0f);
            animContent.setVisibility(View.VISIBLE);
            // Clearing the listener removes the fade-out's end listener. Without this, the end of
            // the fade-in would set the layer GONE again.
            animContent.animate().alpha(1.0f).setDuration(1000).setListener(null);
        }
    }

    /**
     * Copies the first maxPlayersCount entries into the slots by index and also copies each
     * player's empty and in-team flags. Both lists need at least five entries, because set and get
     * reach index 4. initPlayersListFromContest passes mAllPlayers itself, which leaves the same
     * objects in place.
     */
    public void addSelectedPlayers(List<LineupPlayer> selectedPlayers) {
        for (int i = 0; i < maxPlayersCount; i++) {
            mAllPlayers.set(i, selectedPlayers.get(i));
            mAllPlayers.get(i).setIsEmpty(selectedPlayers.get(i).isEmpty());
            mAllPlayers.get(i).setIsInUserTeam(selectedPlayers.get(i).isInUserTeam());
        }
        // The whole grid is redrawn, because any slot may have changed.
        mPlayersRv.getAdapter().notifyDataSetChanged();
    }

    /**
     * Also runs on revert. It replaces mAllPlayers with a new empty list and creates a new layout
     * manager. It reads the current contest without a null check, so a current contest must be
     * set. The lineup id comes from the first matching rule: the ticket flow always starts a new
     * lineup (-1). The leaderboard and multi-entry flows take "lineup_id" from the intent.
     * Otherwise the first client lineup id is used, if there is one. If none of these apply, the
     * previous value stays. An id that is already set is kept as it is.
     */
    private void initObjects() {
        // Read again on every revert, because the revert listener calls initObjects.
        mContestId = getArguments().getInt("contest_id");
        mLineupController = DataController.getInstance().getLineupController();
        mBlurView.bringToFront();
        // With no item animator, notifyDataSetChanged redraws the slots without change animations.
        mPlayersRv.setItemAnimator(null);
        // A new manager is made each time, and initRv then sets its span lookup.
        mManager = new CreateSoccerTeamFragment.CustomGridLayoutManager(getContext(), mMaxSpanCount);
        mAllPlayers = new ArrayList<>();

        List<Integer> clientLineUpIdes = DataController.getInstance().getCurrentContest().getClientLineUpIdes();
        if (mLineUpId != -1) {
            // keep the saved lineup id
        } else if (mIsFromTicket) mLineUpId = -1;
        else if (mIsFromLeaderBoard || mIsFromMultiEntry)
            mLineUpId = getActivity().getIntent().getIntExtra("lineup_id", -1);
        else if (clientLineUpIdes != null && clientLineUpIdes.size() > 0)
            mLineUpId = clientLineUpIdes.get(0);
    }

    /**
     * Binds the fragment's own views. animContent comes from the activity and stays null when no
     * activity is attached.
     */
    private void initView(View view) {
        mPlayersRv = view.findViewById(R.id.pitch_rv);
        mBlurView = view.findViewById(R.id.blur_view);
        mRandomBtn = view.findViewById(R.id.random_btn);
        mInfoBtn = view.findViewById(R.id.contest_info_btn);
        mRevertBtn = view.findViewById(R.id.revert_btn);
        mTeamNameEdit = view.findViewById(R.id.team_name_value);
        mNameTxt = view.findViewById(R.id.team_name_txt);
        mLeaderBoardBtn = view.findViewById(R.id.leader_board_btn);
        mTeamPoint = view.findViewById(R.id.team_point_txt);
        if (getActivity() != null)
            animContent = ((LinearLayout) getActivity().findViewById(R.id.load_lineup_content));
        // Created before getPlayers first calls showContentOrLoadingIndicator, whose fade-out
        // calls LoadAnimation.endAnimation.
        new LoadAnimation(animContent);
        setLeaderBoardVisibility();
    }

    /**
     * In the leaderboard flow the leaderboard button and the team points are hidden. Otherwise
     * they show only when the contest is LIVE or FINISHED. A null contest hides them.
     */
    private void setLeaderBoardVisibility() {
        if (mIsFromLeaderBoard) {
            mLeaderBoardBtn.setVisibility(View.GONE);
            mTeamPoint.setVisibility(View.GONE);
            return;
        }

        boolean isVisible = false;
        Contest contest = DataController.getInstance().getCurrentContest();
        if (contest != null)
            isVisible = contest.getContestStatus() == ContestStatus.LIVE || contest.getContestStatus() == ContestStatus.FINISHED;
        mLeaderBoardBtn.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mTeamPoint.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Clears the in-team mark on every player in the controller's ALL list, so that after a revert
     * no player still counts as picked. The list returned must not be null.
     */
    private void resetPlayers() {
        List<LineupPlayer> allPlayersList =
                DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.ALL);
        for (int i = 0; i < allPlayersList.size(); i++) {
            allPlayersList.get(i).setIsInUserTeam(false);
        }
    }

    private void initListeners() {
        mRandomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed, then the calling thread waits 200 ms before the random
                // request starts.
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
                //Open contest details
                Intent intent = new Intent(getActivity(), ContestDetailsActivity.class);
                // The contest id and an is_from_pitch flag go to the details screen.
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
                    // Same 200 ms wait as the random button, this time before the revert steps.
                    Thread.sleep(200);
                    resetPlayers();
                    // Revert goes back to five empty slots. initObjects creates a new list and
                    // works out an unset lineup id, and initRv then fills it with placeholders.
                    // No saved players are reloaded.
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

        if (getActivity() != null) {
            // The edit button belongs to the activity. Pressing it unlocks the fields only while
            // hasEditableStatus holds.
            getActivity().findViewById(R.id.edit_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasEditableStatus())
                        enableEditing();
                }
            });
        }
    }

    /**
     * Clears the marks of the current slot players, in the controller lists and on the slots, and
     * redraws five empty slots. It then asks the v2 service for a random lineup for this contest
     * and style, parsed the same way as a backup.
     */
    private void getRandomPlayers() {
        for (LineupPlayer lineupPlayer1 : mAllPlayers) {
            removeFromSelectedList(lineupPlayer1, false);
            lineupPlayer1.setIsInUserTeam(false);
        }
        initRv();
        JsonObject jsonObject1 = CallModels.getRandomParams(mContestId, GameStyles.ExpressClassic.getId(), -1);
        RestAdapter.getServiceV2Class(getContext())
                .getRandomPlayers("application/json", DataController.getInstance().getSelectedLanguage(),
                        "Bearer " + DataController.getInstance().getAccessToken(), jsonObject1)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                if (response.body() == null) {
                                    return;
                                }
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                if (jsonObject.isNull("errorMessage")) {
                                    JSONObject jsonResult = jsonObject.getJSONObject("result");

                                    JSONObject playerPositionObject = jsonResult.getJSONObject("players");
                                    String playerIds = playerPositionObject.getJSONArray("playerPositionIds").toString();

                                    List<LineupPlayer> players = ResponseParser.getInstance().getParsedPlayerInfo(playerIds);
                                    mTeamNameEdit.setText(jsonResult.getString("lineupName"));
                                    mNameTxt.setText(jsonResult.getString("lineupName"));
                                    initPlayersListFromContest(players);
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
                        // Runs after a successful or an HTTP-error response. It is skipped when
                        // the body is null (early return) and in onFailure.
                        showContentOrLoadingIndicator(true);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        System.out.println("Get Random LineupById Failure error:  " + t.getMessage());
                    }
                });

    }

    /**
     * Rebuilds five empty slots and attaches a new adapter on mAllPlayers. Span trace with 60
     * spans: index 0 takes 60 and fills a row alone, indexes 1 and 2 take 30 each, and indexes 3
     * and 4 take 30 each, so the rows hold 1, 2 and 2 slots. Any index from 5 up takes a whole
     * row.
     */
    private void initRv() {
        initEmptyList();
        mManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (i < 1) {
                    return mMaxSpanCount / 1;
                } else if (i < 3) {
                    return mMaxSpanCount / 2;
                } else if (i < 5) {
                    return mMaxSpanCount / 2;
                }
                return mMaxSpanCount;
            }
        });
        mPlayersRv.setAdapter(new ArrangeTeamAdapter(mAllPlayers,
                this,
                getContext(),
                false,
                GameStyles.ExpressClassic.getId()));
        mPlayersRv.setLayoutManager(mManager);
        mPlayersRv.setHasFixedSize(true);
        // Background depends on the selected sport. Ids other than 1 to 5 leave the background
        // unchanged.
        setRvBackground();
    }

    private void setRvBackground() {
        switch (DataController.getInstance().getSelectedSportId()) {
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
     * After this, mAllPlayers holds five placeholder players of type ALL, and the controller holds
     * the same list.
     */
    private void initEmptyList() {
        clearOldList();
        for (int i = 0; i < maxPlayersCount; i++) {
            mAllPlayers.add(new LineupPlayer(LineupPlayer.PositionTypes.ALL));
        }
        mLineupController.setSelectedAllPlayerList(mAllPlayers);
    }

    /**
     * Unmarks the old players before clearing, so players shared with the controller do not stay
     * marked. A null list is created instead.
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

    /**
     * A click on an empty slot with the active-animation flag set opens player selection in
     * CreateLineupActivity, with all slots and the slot index. A filled slot is enlarged or
     * shrunk. An empty slot without the flag does nothing. The activity must be a
     * CreateLineupActivity, because of the cast.
     */
    @Override
    public void onPlayerClickListener(View itemRootView, LineupPlayer lineupPlayer, boolean HasActiveAnimation, boolean isSwapMode, int itemIndex) {
        if (HasActiveAnimation && lineupPlayer.isEmpty()) {
            if (getActivity() != null) {
                ((CreateLineupActivity) getActivity()).goSelectPlayerExpressClassic(
                        mAllPlayers, lineupPlayer, itemIndex);
            }
        } else if (!lineupPlayer.isEmpty()) {
            animateSelectedPlayer(itemRootView, HasActiveAnimation);
        }
    }

    /**
     * true loads R.anim.enlarge and false loads R.anim.decrease. Only enlarge keeps its end state,
     * through fillAfter. The animation runs on the item's parent, which is brought to front so it
     * draws over the nearby slots.
     */
    private void animateSelectedPlayer(View itemRootView, boolean HasActiveAnimation) {
        int animationId;
        if (!HasActiveAnimation) {
            animationId = R.anim.decrease;
        } else {
            animationId = R.anim.enlarge;
        }
        Animation a = AnimationUtils.loadAnimation(getActivity().getApplication(), animationId);
        a.setBackgroundColor(0);
        a.setFillAfter(HasActiveAnimation);
        ((View) itemRootView.getParent()).startAnimation(a);
        ((View) itemRootView.getParent()).bringToFront();

        setSelectedItemCoordinates(itemRootView, HasActiveAnimation);
    }

    /**
     * Converts the item's drawing rect into the coordinates of its grandparent and passes it to
     * mBlurView. The highlight is shown while the animation is active and hidden otherwise. A null
     * view or grandparent returns without any change.
     */
    private void setSelectedItemCoordinates(View itemRootView, boolean HasActiveAnimation) {
        if (itemRootView == null) {
            return;
        }
        Rect bounds = new Rect();
        itemRootView.getDrawingRect(bounds);

        ViewGroup tmp = (ViewGroup) itemRootView.getParent().getParent();
        if (tmp == null) {
            return;
        }
        tmp.offsetDescendantRectToMyCoords(itemRootView, bounds);

        mBlurView.needHighlightAllRow(false);
        mBlurView.isSecondViewBg(false);
        mBlurView.setCoordinates(bounds.left, bounds.top, bounds.right, bounds.bottom);
        mBlurView.setVisibility(!HasActiveAnimation ? View.GONE : View.VISIBLE);
    }

    @Override
    public void openPlayerInfo(LineupPlayer lineupPlayer) {
        Intent intent = new Intent(getActivity(), PlayerInfoActivityTabs.class);
        intent.putExtra("player_id", lineupPlayer.getPlayerId());
        intent.putExtra("contest_id", mContestId);
        intent.putExtra("player", lineupPlayer);

        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        removeFocus();
    }

    @Override
    public void removeFocus() {
        mRandomBtn.requestFocus();
        Utils.closeKeyBoard(mRandomBtn, getContext());
    }

    @Override
    public boolean canNotEdit() {
        return !isEnableEditing;
    }

    @Override
    public boolean hasActiveAnimation() {
        return false;
    }

    @Override
    public boolean hasEditableStatus() {
        Contest mContest = DataController.getInstance().getCurrentContest();
        if (mContest == null)
            return true;
        int contestStatus = DataController.getInstance().getCurrentContest().getContestStatus();
        return !(contestStatus == ContestStatus.LIVE || contestStatus == ContestStatus.CANCELED || contestStatus == ContestStatus.FINISHED);
    }

    @Override
    public void removeFromSelectedList(LineupPlayer lineupPlayer, boolean isByLongClick) {
        LineupPlayer lineupPlayer1 = getLineupPlayerByID(lineupPlayer,
                DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.ALL));
        if (lineupPlayer1 != null)
            lineupPlayer1.setIsInUserTeam(false);
        lineupPlayer1 = getLineupPlayerByID(lineupPlayer,
                DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.FLEX));
        if (lineupPlayer1 != null)
            lineupPlayer1.setIsInUserTeam(false);
    }


    @Override
    public boolean isSwapMode() {
        return false;
    }

    /**
     * Finds the controller's instance with the same player id and marks it in team and not empty,
     * taking the point from the given player. Example: given id 9 with 12 points, the list entry
     * with id 9 gets 12 points and is returned. A null list returns the argument unchanged, and no
     * match returns null.
     */
    private LineupPlayer addLineupPlayerByID(LineupPlayer lineupPlayer, List<LineupPlayer> allPlayersList) {
        if (allPlayersList == null) {
            return lineupPlayer;
        }
        for (LineupPlayer localLineupPlayer : allPlayersList) {
            if (localLineupPlayer.getPlayerId() == lineupPlayer.getPlayerId()) {
                localLineupPlayer.setIsInUserTeam(true);
                localLineupPlayer.setPoint(lineupPlayer.getPoint());
                localLineupPlayer.setIsEmpty(false);
                return localLineupPlayer;
            }
        }
        return null;
    }

    /**
     * Same lookup by player id as addLineupPlayerByID, but nothing is changed.
     */
    private LineupPlayer getLineupPlayerByID(LineupPlayer lineupPlayer, List<LineupPlayer> allPlayersList) {
        if (allPlayersList == null) {
            return lineupPlayer;
        }
        for (LineupPlayer localLineupPlayer : allPlayersList) {
            if (localLineupPlayer.getPlayerId() == lineupPlayer.getPlayerId()) {
                return localLineupPlayer;
            }
        }
        return null;
    }

    /**
     * Loads the contest's players and passes teamPlayers to ResponseParser. It stores the salary
     * and point filter ranges in DataController and the salary cap in the controller. The saved
     * lineup is only loaded in the edit flow, after this response has been parsed.
     */
    private void getPlayers() {
        showContentOrLoadingIndicator(false);
        RestAdapter.getServiceClass(getContext())
                .getPlayers("application/json", DataController.getInstance().getSelectedLanguage(),
                        "Bearer " + DataController.getInstance().getAccessToken(), mContestId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                if (response.body() == null) {
                                    return;
                                }
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                if (jsonObject.isNull("errorMessage")) {
                                    JSONObject jsonResult = jsonObject.getJSONObject("result");

                                    JSONObject teamListObject = jsonResult.getJSONObject("teamList");
                                    String playersJson = teamListObject.getJSONArray("teamPlayers").toString();
                                    ResponseParser.getInstance().parsePlayerInfo(playersJson);

                                    DataController.getInstance().setPlayerFilterMaxSalary(jsonResult.getDouble("maxSalary"));
                                    DataController.getInstance().setPlayerFilterMinSalary(jsonResult.getDouble("minSalary"));
                                    DataController.getInstance().setPlayerFilterMaxPoint(jsonResult.getDouble("maxPoint"));
                                    DataController.getInstance().setPlayerFilterMinPoint(jsonResult.getDouble("minPoint"));

                                    mLineupController.setSalaryCap(jsonResult.getInt("salaryCap"));
                                    if (mIsFromEditContest) {
                                        getLineupById();
                                        // getLineupById returns at once for id -1. The backup is
                                        // fetched only when no lineup is saved and the ticket flow
                                        // is off.
                                        if (mLineUpId <= 0 && !mIsFromTicket) {
                                            getBackupData();
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A parse error still tries to load the saved lineup in the edit
                                // flow.
                                if (mIsFromEditContest) getLineupById();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            System.out.println("Get Players Failure error:  " + response.errorBody());
                        }
                        // Reached after success or an HTTP error, but not when the body is null.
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
     * Loads the saved lineup by mLineUpId and fills the slots from players.lineupMembers, along
     * with the team points and the name. With id -1 the loading layer is faded out at once and no
     * request is sent.
     */
    private void getLineupById() {
        showContentOrLoadingIndicator(false);
        if (mLineUpId == -1) {
            showContentOrLoadingIndicator(true);
            return;
        }
        RestAdapter.getServiceClass(getContext())
                .getLineupById("application/json", DataController.getInstance().getSelectedLanguage(),
                        "Bearer " + DataController.getInstance().getAccessToken(), mLineUpId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // The layer is faded out as soon as any response arrives, before parsing.
                        showContentOrLoadingIndicator(true);
                        if (response.isSuccessful()) {
                            try {
                                if (response.body() == null) {
                                    return;
                                }
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                if (jsonObject.isNull("errorMessage")) {
                                    JSONObject jsonResult = jsonObject.getJSONObject("result");
                                    JSONObject playerPositionObject = jsonResult.getJSONObject("players");
                                    String playerIds = playerPositionObject.getJSONArray("lineupMembers").toString();

                                    List<LineupPlayer> players = ResponseParser.getInstance().getParsedPlayerInfo(playerIds);

                                    mTeamPoint.setText(jsonResult.getString("teamPoint"));
                                    mTeamNameEdit.setText(jsonResult.getString("lineupName"));
                                    mNameTxt.setText(jsonResult.getString("lineupName"));
                                    initPlayersListFromContest(players);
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
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        showContentOrLoadingIndicator(true);
                        System.out.println("Get LineupById Failure error:  " + t.getMessage());
                    }
                });
    }

    /**
     * Unmarks the current slots, calls initRv for a new adapter, then clears the five placeholders
     * and refills mAllPlayers in server order. Each player takes the controller's matching
     * instance when one exists. Example: for ids 7, 9, 12, 3, 4 where 9 is missing from the ALL
     * list, the server's own object for 9 fills the second slot. addSelectedPlayers then needs at
     * least five players.
     */
    private void initPlayersListFromContest(List<LineupPlayer> oldSelectedPlayers) {
        for (LineupPlayer lineupPlayer : mAllPlayers) {
            lineupPlayer.setIsInUserTeam(false);
        }
        initRv();
        mAllPlayers.clear();
        List<LineupPlayer> allPlayersList =
                DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.ALL);
        for (LineupPlayer lineupPlayer : oldSelectedPlayers) {
            // The player's type is set from its position id before it is matched.
            lineupPlayer.updateCurrType(lineupPlayer.getPositionId());
            if (allPlayersList != null) {
                LineupPlayer addedLineupPlayer = addLineupPlayerByID(lineupPlayer, allPlayersList);
                if (addedLineupPlayer != null) {
                    addToProperList(addedLineupPlayer);
                } else {
                    addToProperList(lineupPlayer);
                }
            } else {
                addToProperList(lineupPlayer);
            }

        }
        addSelectedPlayers(mAllPlayers);
        // Sets the same list on the controller again after it has been refilled.
        mLineupController.setSelectedAllPlayerList(mAllPlayers);
    }

    /**
     * Only a positive player id marks the slot as filled. Placeholders with id 0 or below keep
     * their flag.
     */
    private void addToProperList(LineupPlayer lineupPlayer) {
        if (lineupPlayer.getPlayerId() > 0) {
            lineupPlayer.setIsEmpty(false);
        }

        mAllPlayers.add(lineupPlayer);
    }

    @Override
    public void onApplySelected() {
        createLineup();
    }

    /**
     * Used only when the contest saved for the guest is this contest (-1 means none) and at least
     * one guest player is stored.
     */
    private void getSavedInGuestLineup() {
        int contestId = DataController.getInstance().getSavedInGuestContestId();
        if (contestId == -1 || contestId != mContestId) return;
        List<LineupPlayer> players = DataController.getInstance().getGuestPlayers();
        if (players.size() == 0) return;

        mTeamNameEdit.setText(DataController.getInstance().getGuestName());
        mNameTxt.setText(DataController.getInstance().getGuestName());
        initPlayersListFromContest(players);
    }

    /**
     * A guest's contest id, team name and slots are stored in DataController, then a login dialog
     * opens. Otherwise it checks the team name and that all slots are filled. The ticket flow
     * saves without account payment, a new lineup in a contest whose access type is above 1 asks
     * for the payment type, and every other case pays by account.
     */
    private void createLineup() {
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

        if (mIsFromTicket) {
            createLineupCall(false);
            return;
        }

        if (mLineUpId == -1 && canPayWithTicket()) {
            // In the edit flow the fee comes from the current contest, otherwise from the created
            // contest info. Example: fee 5.0 gives the text "5.0 " followed by the currency.
            float entryFee = mIsFromEditContest ? DataController.getInstance().getCurrentContest().getEntryFee() :
                    DataController.getInstance().getCreatedContestInfo().getEntryFee();
            String entryFeeText = entryFee + " " + DataController.getInstance().getCurrency();
            DialogUtils.showCheckPaymentTypeDialog(getContext(), entryFeeText, new OnRequestCompleteListener() {
                @Override
                public void onRequestDone(boolean isCallDone, Contest contest) {
                    // The dialog's boolean decides whether to pay by account (true) or go the
                    // ticket route (false).
                    createLineupCall(isCallDone);
                }
            });
        } else {
            createLineupCall(true);
        }
    }

    private boolean isTeamNameEmpty() {
        return mTeamNameEdit.getText().toString().isEmpty();
    }

    /**
     * Lets getLineupSchemes tell whether a loaded lineup is already on the grid.
     */
    private boolean hasFilledSlot() {
        for (LineupPlayer player : mAllPlayers) {
            if (!player.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any empty slot fails the check. An empty list passes.
     */
    private boolean isAllPlayerSelected() {
        for (LineupPlayer player : mAllPlayers) {
            if (player.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Locks the screen: random, revert and the name field are hidden, the static name copies the
     * field's text, info and the static name show, apply is hidden, and canNotEdit turns true.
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
     * Reverses disableEditing. It also hides the activity's edit button and shows apply.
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

    private void goToTickets() {
        Intent intent = new Intent(getActivity(), TicketActivity.class);
        intent.putExtra("is_from_pitch", true);
        startActivity(intent);
    }

    /**
     * true only when a current contest exists and its access type is above 1.
     */
    private boolean canPayWithTicket() {
        Contest contest = DataController.getInstance().getCurrentContest();
        if (contest == null) return false;
        return DataController.getInstance().getCurrentContest().getAccessType() > 1;
    }

    /**
     * Builds the lineup request from the created contest info (create flow) or the current contest
     * (edit flow), plus a Contest carrying the fee, access type and team limit. It then pays by
     * account, sends a ticket save, or stores everything and opens the ticket screen. The current
     * contest is read without a null check when the competition id is taken.
     */
    private void createLineupCall(boolean hasToPayByAccount) {
        showContentOrLoadingIndicator(false);
        // is_from_edit is read again, since this decides which contest the fee and password come
        // from.
        mIsFromEditContest = getActivity().getIntent().getBooleanExtra("is_from_edit", false);
        float entryFee;
        int accessType;
        ArrayList<TicketPartModel> tickets;
        String password;
        int maxTeams;
        if (!mIsFromEditContest) {
            CreatedContestModel createdContestModel = DataController.getInstance().getCreatedContestInfo();
            tickets = new ArrayList<>();
            password = createdContestModel.getContestEntryAccess().getPassword();
            accessType = createdContestModel.getContestEntryAccess().getAccessType();
            entryFee = createdContestModel.getEntryFee();
            maxTeams = createdContestModel.getMaxUserTeams();
        } else {
            Contest contest = DataController.getInstance().getCurrentContest();
            entryFee = contest.getEntryFee();
            accessType = contest.getAccessType();
            tickets = new ArrayList<>();

            // In the edit flow an empty password becomes null, while the create flow passes the
            // password through unchanged.
            password = contest.getPassword().isEmpty() ? null : contest.getPassword();
            maxTeams = contest.getUserMaxTeamsCount();
        }
        String teamName = mTeamNameEdit.getText().toString();
        int contestId = mContestId;
        int lineupId = mLineUpId;
        int schemeId = 11;
        int gameStyleId = GameStyles.ExpressClassic.getId();
        ArrayList<LineupPlayer> playersList = new ArrayList<>(mAllPlayers);
        System.out.println("SelectedPLayers: " + playersList.size());
        int compId = DataController.getInstance().getCurrentContest().getCompetitionId();
        if (compId == 0 && DataController.getInstance().getCreatedContestInfo() != null)
            compId = DataController.getInstance().getCreatedContestInfo().getCompetition().getId();
        CreateLineupRestModel lineupObject = CallModels.getLineupObject(compId, teamName,
                contestId, lineupId, schemeId, password, gameStyleId, (int) entryFee, tickets, playersList, null);

        Contest contestReadyToSave = new Contest();
        contestReadyToSave.setEntryFee(entryFee);
        contestReadyToSave.setAccessType(accessType);
        contestReadyToSave.setUserMaxTeamsCount(maxTeams);

        if (hasToPayByAccount) {
            // Guests are stopped here as well, with the loading layer faded out first.
            if (DataController.getInstance().isGuest()) {
                showContentOrLoadingIndicator(true);
                if (getActivity() != null) {
                    DialogUtils.showInfoDialog(getActivity().getSupportFragmentManager(),
                            getString(R.string.lineups_info_please_login),
                            getString(R.string.note_btn_login),
                            getString(R.string.note_btn_cancel), true);
                }
                return;
            }
            // The fourth argument is true when an existing lineup is updated. On success the first
            // client lineup id of the returned contest becomes mLineUpId, editing is locked and
            // the edit button appears. The layer is faded out either way.
            RequestUtils.createTeamCall(getContext(), lineupObject, contestReadyToSave, mLineUpId != -1, new OnRequestCompleteListener() {
                @Override
                public void onRequestDone(boolean isCreated, Contest contest) {
                    if (isCreated) {
                        mLineUpId = contest.getClientLineUpIdes().get(0);
                        disableEditing();
                        if (getActivity() != null) {
                            getActivity().findViewById(R.id.edit_button).setVisibility(View.VISIBLE);
                        }
                    }
                    showContentOrLoadingIndicator(true);
                }
            });
        } else {
            if (mIsFromTicket) {
                // Editing is locked before the request ends, whatever its outcome.
                disableEditing();
                if (getActivity() != null) {
                    getActivity().findViewById(R.id.edit_button).setVisibility(View.VISIBLE);
                }
                DataController.getInstance().setContestReadyToSave(contestReadyToSave);
                DataController.getInstance().setStringEntityReadyToSave(lineupObject);
                DataController.getInstance().setReadyToUpdate(mLineUpId != -1);

                // The values just stored are read back from DataController, and the request is
                // rebuilt with the selected ticket attached.
                contestReadyToSave = DataController.getInstance().getContestReadyToSave();
                ArrayList<Ticket> tickets1 = new ArrayList<>();
                tickets1.add(DataController.getInstance().getSelectedTicket());
                lineupObject = CallModels.getContestWithTickets(DataController.getInstance().getStringEntityReadyToSave(),
                        tickets1);
                boolean updateTeam = DataController.getInstance().isReadyToUpdate();
                RequestUtils.createTeamCall(getContext(), lineupObject, contestReadyToSave, updateTeam, new OnRequestCompleteListener() {
                    @Override
                    public void onRequestDone(boolean isCreated, Contest contestReadyToSave) {
                        if (isCreated) {
                            mLineUpId = contestReadyToSave.getClientLineUpIdes().get(0);
                        }
                        showContentOrLoadingIndicator(true);
                    }
                });
            } else {
                // No request is sent here. The contest, the request and the update flag are stored
                // in DataController before the ticket screen opens.
                showContentOrLoadingIndicator(true);
                disableEditing();
                if (getActivity() != null) {
                    getActivity().findViewById(R.id.edit_button).setVisibility(View.VISIBLE);
                }
                DataController.getInstance().setContestReadyToSave(contestReadyToSave);
                DataController.getInstance().setStringEntityReadyToSave(lineupObject);
                DataController.getInstance().setReadyToUpdate(mLineUpId != -1);
                goToTickets();
            }
        }
    }

    /**
     * Parses the lineup schemes for the selected sport and rebuilds the grid as empty slots, unless
     * a slot is already filled, in which case the grid is only redrawn. The
     * scheme's main count is then set to this style's five slots.
     */
    private void getLineupSchemes() {
        int mSportID = DataController.getInstance().getSelectedSportId();
        RestAdapter.getServiceClass(getContext())
                .getLineupSchemes("application/json", DataController.getInstance().getSelectedLanguage(),
                        "Bearer " + DataController.getInstance().getAccessToken(), mSportID)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                if (response.body() == null) {
                                    return;
                                }
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                if (jsonObject.isNull("errorMessage")) {
                                    ResponseParser.getInstance().parseLineupSchemes(jsonObject.optString("result",
                                            null));
                                    // The schemes response can arrive after a lineup has filled
                                    // the slots, so a filled grid is only redrawn and not reset to
                                    // empty.
                                    if (hasFilledSlot()) {
                                        mPlayersRv.getAdapter().notifyDataSetChanged();
                                    } else {
                                        initRv();
                                    }
                                    DataController.getInstance().getSchemeModel().setMainCount(maxPlayersCount);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            System.out.println("Get LineupSchemes Failure error:  " + response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        System.out.println("Get LineupSchemes Failure error:  " + t.getMessage());
                    }
                });
    }
}
