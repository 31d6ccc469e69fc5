/*
 * Android fragment where a user builds or views an eleven-player soccer lineup, plus four bench
 * slots, for one contest. Slots are laid out from the active formation held in the DataController
 * singleton. They are filled from a saved lineup, a server backup, guest data or a random pick,
 * and players can be swapped between pitch and bench with highlight and translate animations.
 * mAllPlayers and mSubPlayers are the slot lists the two adapters draw, while
 * mSelectedGk/Df/Mf/Fw/Sub group the filled players by position and feed validation and the save
 * request. onCreateView reads the entry flags, builds empty slots, then fires the scheme and
 * player-pool requests. Their callbacks, and the lineup or backup loads that the player callback
 * starts, rebuild the slots whenever they return.
 */
package com.renbevia.fantasysports.games.classic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.renbevia.fantasysports.adapters.SubPlayerAdapter;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.LineupController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.controllers.ViewUpdater;
import com.renbevia.fantasysports.entities.AppConfig;
import com.renbevia.fantasysports.entities.GameStyles;
import com.renbevia.fantasysports.entities.LineupPlayer;
import com.renbevia.fantasysports.entities.Ticket;
import com.renbevia.fantasysports.entities.createdContest.CreatedContestModel;
import com.renbevia.fantasysports.entities.lineupSchemes.FormationsItem;
import com.renbevia.fantasysports.entities.lineupSchemes.SchemeModel;
import com.renbevia.fantasysports.entities.lobby.Contest;
import com.renbevia.fantasysports.entities.lobby.ContestStatus;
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
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives player clicks and highlight geometry from the two adapters, the apply callback from the
 * host activity, and formation-change actions through performAction. It registers itself with the
 * ViewController in initObjects.
 */
public class CreateSoccerTeamFragment extends Fragment implements ViewUpdater, CreateLineupActivity.OnHeadlineSelectedListener, ArrangeTeamAdapter.OnSelectedItemCoordinates {

    /**
     * Action code handled by performAction. It rebuilds the pitch for the now-active formation and
     * rebalances the selected players into it.
     */
    public static final int UPDATE_FORMATION = 3;
    /**
     * Intent extra key read by initObjects to pick the lineup id in the leaderboard and
     * multi-entry flows.
     */
    public static final String LINEUP_ID = "lineup_id";
    public static final String IS_FROM_LEADER_BOARD = "is_from_leaderBoard";
    /**
     * Size of mAllPlayers. isAllPlayerSelected also requires the four position lists to add up to
     * exactly this number.
     */
    private static final int MAX_PLAYERS_IN_THE_PITCH = 11;
    /**
     * Number of bench slots always created. The completeness check compares against the
     * formation's substitutes count instead, so the two can differ.
     */
    private static final int MAX_SUBSTITUTES = 4;
    private RecyclerView mPlayersRv;
    private RecyclerView mSubPlayersRv;
    private RelativeLayout mBottomLayout;
    private ImageButton mSwapPlayersBtn;
    private ImageButton mRandomBtn;
    private ImageButton mInfoBtn;
    private ImageButton mFormationBtn;
    private ImageButton mRevertBtn;
    private FrameLayout mMainLayout;
    /**
     * Grid manager with mMaxSpanCount spans and vertical scrolling turned off. initObjects
     * replaces it, and initRecyclerView gives it a fresh span lookup for each formation.
     */
    private CustomGridLayoutManager mManager;
    /**
     * Stays -1 until the player-pool request returns a salary cap. getRandomPlayers stops after
     * clearing the pitch while it is still -1.
     */
    private int mSalaryCap = -1;
    /**
     * Every pitch row divides this span count among its players, and 60 splits evenly for rows of
     * 1 to 6. For example, 4 defenders get 15 spans each and 3 midfielders get 20 each, so each
     * line fills one grid row.
     */
    private int mMaxSpanCount = 60;
    /**
     * Eleven pitch slots ordered GK, DF, MF, FW. Unfilled slots are placeholder LineupPlayer
     * objects flagged empty. initEmptyPlayersList reuses this same list instance, and it is handed
     * to the lineup controller.
     */
    private List<LineupPlayer> mAllPlayers;
    /**
     * Four bench slots drawn by SubPlayerAdapter. initEmptySubPlayersList replaces the list
     * object, so any adapter bound to the old one has to be recreated.
     */
    private List<LineupPlayer> mSubPlayers;
    /**
     * Detached copies of the player item layout. swapAnimation adds both to mMainLayout only for
     * the duration of one swap flight.
     */
    private View mFirstItemForAnimation;
    private View mSecondItemForAnimation;
    /**
     * True from the start to the end of the swap flight. Nearly every click and focus handler
     * returns early while it is set, so the slot lists are not changed mid-animation.
     */
    private boolean hasActiveAnimation = false;
    /**
     * Overlay drawn over the pitch to dim everything but the highlighted item or row.
     * mSubstituteBlurBg does the same for the bench.
     */
    private ViewHighlighter mBlurBgView;
    private ViewHighlighter mSubstituteBlurBg;
    private Button mCancelSwapBtn;
    private Button mAcceptSwapBtn;
    private LineupController mLineupController;
    private RelativeLayout mTopLayout;
    /**
     * Players that the current swap selection can trade with. It holds either the single clicked
     * player or the pitch row added by animatePlayerForSwap, and it is cleared whenever a swap
     * completes or swap mode is left.
     */
    private ArrayList<LineupPlayer> mHighlightedPlayers;
    /**
     * Snapshots of both slot lists taken when swap mode opens. Cancel copies them back, which
     * restores the slot order but not any flags changed on the player objects themselves.
     */
    private List<LineupPlayer> mPlayersOldForCancelSwap;
    private List<LineupPlayer> mSubPlayersOldForCancelSwap;
    /**
     * Last player clicked in swap mode. Together with mActiveItemView it forms one side of the
     * next swap.
     */
    private LineupPlayer mActiveItem;
    private EditText mTeamNameEdit;
    private TextView mNameTxt;
    /**
     * Set by the player-pool callback. The random button does nothing until it is true.
     */
    private boolean isPlayersRequestSucceeded = false;
    /**
     * -1 means a new lineup. A positive id makes the screen start read-only, turns saves into
     * updates and stops onPause backups. It is replaced with the server's id after a successful
     * save.
     */
    private int mLineUpId = -1;
    /**
     * Reported inverted through canNotEdit. disableEditing and enableEditing are the only writers.
     */
    private boolean isEnableEditing = true;
    private TextView mTeamPoint;
    private ImageButton mLeaderBoardBtn;
    /**
     * Set once a save succeeds, so onPause stops sending backups of a lineup that now exists on
     * the server.
     */
    private boolean mIsAfterSavedLineup;
    private boolean mIsFromEditContest;
    private boolean mIsFromMultiEntry;
    private boolean mIsFromTicket;
    /**
     * Kept by onAttach and onDetach. setSelectedFormationIcon checks it together with isDetached
     * before touching resources.
     */
    private boolean misDetached = false;
    private boolean mIsFromLeaderBoard;
    private int mContestId;
    /**
     * Filled players grouped by position. These references are replaced by whatever lists are
     * passed to addSelectedPlayers, and they are handed to the activity's player picker, so the
     * same list objects can be shared between screens.
     */
    private ArrayList<LineupPlayer> mSelectedGk;
    private ArrayList<LineupPlayer> mSelectedDf;
    private ArrayList<LineupPlayer> mSelectedMf;
    private ArrayList<LineupPlayer> mSelectedFw;
    private ArrayList<LineupPlayer> mSelectedSub;
    private View mActiveItemView;
    private LinearLayout animContent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters. The intent flags must be read before initViews, because
        // setLeaderBoardVisibility uses mIsFromLeaderBoard. initObjects must run before the two
        // requests, because it sets mContestId and creates the lists their callbacks fill.
        View view = inflater.inflate(R.layout.create_soccer_fr, container, false);

        // Entry flags come from the host activity's intent. mIsFromEditContest is read again in
        // onResume and createLineupCall, so a changed intent is picked up later.
        mIsFromEditContest = getActivity().getIntent().getBooleanExtra("is_from_edit", false);
        mIsFromMultiEntry = getActivity().getIntent().getBooleanExtra("is_from_multi_entry", false);
        mIsFromTicket = getActivity().getIntent().getBooleanExtra("is_from_ticket", false);
        mIsFromLeaderBoard = getActivity().getIntent().getBooleanExtra(IS_FROM_LEADER_BOARD, false);

        initViews(view);
        initObjects();
        getLineupSchemes();
        getPlayers();

        initListeners();
        // mLineUpId is only known after initObjects. An existing lineup opens read-only, and if
        // the contest can still change, the activity's apply button is replaced by its edit
        // button.
        if (mLineUpId != -1) {
            disableEditing();
            if (hasEditableStatus()) {
                getActivity().findViewById(R.id.apply_button).setVisibility(View.GONE);
                getActivity().findViewById(R.id.edit_button).setVisibility(View.VISIBLE);

            }
        }

        // The activity title shows the current contest's name, and it is left unchanged when no
        // contest is set.
        Contest currentContest = DataController.getInstance().getCurrentContest();

        if (currentContest != null) {
            ((TextView) getActivity().findViewById(R.id.title)).setText(currentContest.getContestName());
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A backup is sent each time the screen pauses, but only for an unsaved lineup outside the
        // ticket flow. The <= 0 test treats both -1 and 0 as unsaved.
        if (!mIsFromTicket && !mIsAfterSavedLineup && mLineUpId <= 0) {
            backupData();
        }
    }

    /**
     * Builds the same request model that createLineupCall sends, but from the current contest
     * only, and posts it to the backup endpoint. The response is only logged. The current contest
     * and the active formation are dereferenced without checks, so both must be set.
     */
    private void backupData() {
        Contest currentContest = DataController.getInstance().getCurrentContest();
        float mEntryFee = currentContest.getEntryFee();
        int mContestAccessType = currentContest.getAccessType();
        ArrayList<TicketPartModel> ticketPartModels = new ArrayList<>();
        // An empty contest password is sent as null rather than as an empty string.
        String mPassword = currentContest.getPassword().isEmpty() ? null : currentContest.getPassword();
        String teamName = mTeamNameEdit.getText().toString();
        int formationId = DataController.getInstance().getActiveFormation().getId();
        // Selected players are sent in GK, DF, MF, FW order, and the bench players go as a
        // separate list.
        ArrayList<LineupPlayer> selectedPlayers = new ArrayList<>();
        selectedPlayers.addAll(mSelectedGk);
        selectedPlayers.addAll(mSelectedDf);
        selectedPlayers.addAll(mSelectedMf);
        selectedPlayers.addAll(mSelectedFw);
        ArrayList<LineupPlayer> substitutesIds = new ArrayList<>(mSelectedSub);
        System.out.println("SelectedPLayers: " + mAllPlayers.size());
        // A competition id of 0 on the current contest falls back to the competition of the
        // created-contest info, when that info exists.
        int tempCompetitionId = DataController.getInstance().getCurrentContest().getCompetitionId();
        if (tempCompetitionId == 0 && DataController.getInstance().getCreatedContestInfo() != null) {
            tempCompetitionId = DataController.getInstance().getCreatedContestInfo().getCompetition().getId();
        }

        // The ticket list is always empty here. The entry fee is truncated by the int cast, so
        // 2.75 becomes 2.
        final CreateLineupRestModel lineup = CallModels.getLineupObject(tempCompetitionId, teamName,
                mContestId, mLineUpId, formationId, mPassword,
                GameStyles.Classic.getId(), (int) mEntryFee, ticketPartModels, selectedPlayers, substitutesIds);
        RestAdapter.getServiceClass(getContext()).backupLineup("application/json", DataController.getInstance().getSelectedLanguage(),
                "Bearer " + DataController.getInstance().getAccessToken(), lineup).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Success requires both an HTTP success status and a null or absent errorMessage
                // in the JSON body. Any other outcome is only logged.
                if (response.isSuccessful()) {
                    try {
                        ResponseBody body = response.body();
                        if (body == null) return;
                        JSONObject jsonObject = new JSONObject(body.string());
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
     * Fetches the server-side backup for this contest and restores it into the slots. It sets the
     * active formation to the stored scheme, fills both name fields and refills the slot lists. An
     * empty pitch list or unparsable JSON falls back to the guest lineup stored on the device.
     */
    private void getBackupData() {
        RestAdapter.getServiceClass(getContext()).getBackupLineup("application/json", DataController.getInstance().getSelectedLanguage(),
                "Bearer " + DataController.getInstance().getAccessToken(), mContestId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody body = response.body();
                        if (body == null) return;
                        JSONObject jsonObject = new JSONObject(body.string());
                        if (jsonObject.isNull("errorMessage")) {
                            JSONObject result = jsonObject.getJSONObject("result");
                            // The backup stores players under playerPositionIds and
                            // substitutePlayerPositionIds. These keys differ from the ones
                            // getLineupById reads.
                            List<LineupPlayer> soccerPlayers = ResponseParser.getInstance().getParsedPlayerInfo(result.getJSONObject("players").getJSONArray("playerPositionIds").toString());
                            List<LineupPlayer> soccerSubPlayers = ResponseParser.getInstance().getParsedPlayerInfo(result.getJSONObject("players").getJSONArray("substitutePlayerPositionIds").toString());
                            SchemeModel schemeModel = DataController.getInstance().getSchemeModel();
                            if (schemeModel != null) {
                                // The scheme is found by a linear search on id. If no formation
                                // matches, or no scheme model is loaded, the active formation
                                // stays as it was and the players are fitted into that instead.
                                for (FormationsItem item : schemeModel.getFormations()) {
                                    if (item.getId() == result.getInt("schemeId")) {
                                        DataController.getInstance().setActiveFormation(item);
                                        break;
                                    }
                                }

                            }

                            mTeamNameEdit.setText(result.getString("lineupName"));
                            mNameTxt.setText(result.getString("lineupName"));

                            // A backup with no pitch players counts as missing, so the guest
                            // lineup gets a chance. An empty bench alone does not trigger this.
                            if (soccerPlayers.size() == 0) {
                                getSavedInGuestLineup();
                            } else {
                                initPlayersListFromContest(soccerPlayers, soccerSubPlayers);
                            }
                        } else {
                            System.out.println("Get getBackupData  fails error:" + jsonObject.optString("errorMessage"));
                        }
                    } catch (JSONException e) {
                        // JSONException also covers missing keys such as result, players or
                        // schemeId. Those cases fall back to the guest lineup, while an
                        // IOException does not.
                        e.printStackTrace();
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
     * Restores the lineup that createLineup stored for a guest user. It only applies when the
     * stored contest id is set (not -1) and equals this fragment's contest.
     */
    private void getSavedInGuestLineup() {
        int contestId = DataController.getInstance().getSavedInGuestContestId();
        if (contestId != -1 && contestId == mContestId) {
            List<LineupPlayer> soccerPlayers = DataController.getInstance().getGuestPlayers();
            List<LineupPlayer> soccerSubPlayers = DataController.getInstance().getGuestSubPlayers();

            // Nothing stored for either the pitch or the bench leaves the current slots untouched.
            if (soccerPlayers.size() == 0 && soccerSubPlayers.size() == 0) return;

            SchemeModel schemeModel = DataController.getInstance().getSchemeModel();
            if (schemeModel != null) {
                for (FormationsItem item : schemeModel.getFormations()) {
                    // The formation is matched by the guest scheme id. When no formation matches,
                    // the current active formation is used to lay out the stored players.
                    if (item.getId() == DataController.getInstance().getGuestSchemeid()) {
                        DataController.getInstance().setActiveFormation(item);
                        break;
                    }
                }
            }

            mTeamNameEdit.setText(DataController.getInstance().getGuestName());
            mNameTxt.setText(DataController.getInstance().getGuestName());

            initPlayersListFromContest(soccerPlayers, soccerSubPlayers);
        }
    }

    /**
     * Without a current contest the lineup counts as editable. Otherwise, only the live, canceled
     * and finished statuses block editing, and every other status allows it.
     */
    @Override
    public boolean hasEditableStatus() {
        Contest contest = DataController.getInstance().getCurrentContest();
        if (contest == null) return true;
        int contestStatus = DataController.getInstance().getCurrentContest().getContestStatus();

        return !(contestStatus == ContestStatus.LIVE ||
                contestStatus == ContestStatus.CANCELED ||
                contestStatus == ContestStatus.FINISHED);
    }

    /**
     * Also called by the revert button. It replaces the layout manager and all selection lists and
     * rebuilds empty slots, so every pick is dropped, while a lineup id that is already set
     * survives.
     */
    private void initObjects() {
        // The contest id comes from the arguments set in newInstance. A missing key reads as 0.
        mContestId = getArguments().getInt("contest_id");
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        // Registers this instance with the ViewController singleton. The ViewUpdater methods, such
        // as performAction, are then how it is reached from outside.
        ViewController.getViewController().setMyTeamFragment(this);
        // A new manager is created on every call. initRecyclerView then attaches a span lookup
        // built for the current formation.
        mManager = new CustomGridLayoutManager(getContext(), mMaxSpanCount);
        mLineupController = DataController.getInstance().getLineupController();
        mHighlightedPlayers = new ArrayList<>();
        mPlayersOldForCancelSwap = new ArrayList<>();
        mSubPlayersOldForCancelSwap = new ArrayList<>();
        mSelectedGk = new ArrayList<>();
        mSelectedDf = new ArrayList<>();
        mSelectedMf = new ArrayList<>();
        mSelectedFw = new ArrayList<>();
        mSelectedSub = new ArrayList<>();
        initRecyclerView(DataController.getInstance().getActiveFormation());
        // The current contest is dereferenced here without a check, so it must be set before this
        // screen is created.
        List<Integer> clientLineUpIdes = DataController.getInstance().getCurrentContest().getClientLineUpIdes();
        // Lineup id order: a ticket flow always starts a new lineup (-1). Leaderboard and
        // multi-entry take the id from the intent. Otherwise the first of the client's lineups for
        // this contest is used. When none applies, the previous value is kept. An id that is
        // already set is kept as it is.
        if (mLineUpId != -1) {
            // keep the saved lineup id
        } else if (mIsFromTicket) {
            mLineUpId = -1;
        } else if (mIsFromLeaderBoard) {
            mLineUpId = getActivity().getIntent().getIntExtra(LINEUP_ID, -1);
        } else if (mIsFromMultiEntry) {
            mLineUpId = getActivity().getIntent().getIntExtra(LINEUP_ID, -1);
        } else if (clientLineUpIdes != null && clientLineUpIdes.size() > 0) {
            mLineUpId = clientLineUpIdes.get(0);
        }
    }

    private void initListeners() {

        // Focusable in touch mode so removeFocus can park focus on this button. The cancel and
        // accept buttons react when they gain focus, so moving focus away re-arms them for the
        // next tap.
        mSwapPlayersBtn.setFocusableInTouchMode(true);
        mSwapPlayersBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasActiveAnimation) return;
                // The snapshot copies references to the current LineupPlayer objects, and is used
                // only to put them back in their old slots on cancel.
                mPlayersOldForCancelSwap.clear();
                mSubPlayersOldForCancelSwap.clear();
                mPlayersOldForCancelSwap.addAll(mAllPlayers);
                mSubPlayersOldForCancelSwap.addAll(mSubPlayers);
                mTopLayout.setVisibility(View.GONE);
                mBottomLayout.setVisibility(View.VISIBLE);
            }
        });

        // Cancel runs when the button gains focus, not on click. It restores both slot lists,
        // regroups the selections, and rebinds new adapters before leaving swap mode.
        mCancelSwapBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) return;
                if (hasActiveAnimation) return;
                mAllPlayers.clear();
                mSubPlayers.clear();
                mAllPlayers.addAll(mPlayersOldForCancelSwap);
                mSubPlayers.addAll(mSubPlayersOldForCancelSwap);
                // The selection lists must be regrouped from the restored slots, because completed
                // swaps already changed them.
                syncSelectedLists();
                mPlayersRv.setAdapter(new ArrangeTeamAdapter(mAllPlayers, CreateSoccerTeamFragment.this, getContext(), true, GameStyles.Classic.getId()));
                mSubPlayersRv.setAdapter(new SubPlayerAdapter(mSubPlayers, CreateSoccerTeamFragment.this, getContext()));
                mPlayersRv.getAdapter().notifyDataSetChanged();
                mSubPlayersRv.getAdapter().notifyDataSetChanged();
                mTopLayout.setVisibility(View.VISIBLE);
                mBottomLayout.setVisibility(View.GONE);
                mHighlightedPlayers.clear();
            }
        });

        // Accept keeps every swap already made and only leaves swap mode. The swaps were applied
        // to the lists as they happened.
        mAcceptSwapBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) return;
                if (hasActiveAnimation) return;
                mTopLayout.setVisibility(View.VISIBLE);
                mBottomLayout.setVisibility(View.GONE);
                mHighlightedPlayers.clear();
            }
        });

        // Revert clears the in-team flag on every pool player, then initObjects rebuilds an empty
        // pitch and bench for the active formation.
        mRevertBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasActiveAnimation) return;

                Utils.closeKeyBoard(view, getContext());
                try {
                    // The 200 ms pause runs on the calling thread after the keyboard close is
                    // requested, and before the slots are reset.
                    Thread.sleep(200);
                    resetPlayers();
                    initObjects();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

        mInfoBtn.setFocusableInTouchMode(true);
        mInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasActiveAnimation) return;
                Intent intent = new Intent(getActivity(), ContestDetailsActivity.class);
                intent.putExtra("contest_id", mContestId);
                intent.putExtra("is_from_pitch", true);
                startActivity(intent);
            }
        });

        // Random fill is ignored until the player pool has loaded, because the request needs the
        // pool and salary cap that load provides.
        mRandomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasActiveAnimation) return;
                if (!isPlayersRequestSucceeded) {
                    return;
                }
                Utils.closeKeyBoard(view, getContext());
                try {
                    Thread.sleep(200);
                    getRandomPlayers();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });


        // The context is cast to CreateLineupActivity, so this button only works when the fragment
        // is hosted there.
        mFormationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasActiveAnimation) return;
                CreateLineupActivity activity = (CreateLineupActivity) getContext();
                activity.goToLineupFormationFragment();
            }
        });

        mLeaderBoardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasActiveAnimation) return;

                Intent intent = new Intent(getActivity(), LeaderBoardActivity.class);
                startActivity(intent);
            }
        });

        // The edit button belongs to the activity layout. Editing is re-enabled only while
        // hasEditableStatus still allows it.
        if (getActivity() != null) {
            getActivity().findViewById(R.id.edit_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (hasEditableStatus()) enableEditing();
                }
            });
        }

    }

    /**
     * Clears the in-team flag on every player the lineup controller holds for the ALL position, so
     * the pool shows none of them as picked.
     */
    private void resetPlayers() {
        List<LineupPlayer> playerList = DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.ALL);
        for (int i = 0; i < playerList.size(); i++) {
            playerList.get(i).setIsInUserTeam(false);
        }
    }

    /**
     * First empties every pitch slot and removes those players from the position lists, leaving
     * the bench as it is. Then it asks the server for a random lineup in the active formation and
     * passes the result to initPlayersListFromContest.
     */
    private void getRandomPlayers() {
        for (LineupPlayer item : mAllPlayers) {
            // Passing false routes removal by position id to mSelectedGk/Df/Mf/Fw, and the in-team
            // flag is also cleared on the pool copy.
            removeFromSelectedList(item, false);
            item.setIsInUserTeam(false);
            item.setIsEmpty(true);
        }

        // With no salary cap loaded, or no active formation, the method stops here and the pitch
        // stays cleared.
        if (mSalaryCap == -1) return;

        FormationsItem formation = DataController.getInstance().getActiveFormation();
        if (formation == null) return;

        // The random request is keyed by contest id, the classic game style id and the active
        // formation id.
        JsonObject call = CallModels.getRandomParams(mContestId, GameStyles.Classic.getId(), formation.getId());

        RestAdapter.getServiceV2Class(getContext())
                .getRandomPlayers("application/json", DataController.getInstance().getSelectedLanguage(),
                        "Bearer " + DataController.getInstance().getAccessToken(), call)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                ResponseBody body = response.body();
                                if (body == null) return;
                                JSONObject jsonObject = new JSONObject(body.string());
                                if (jsonObject.isNull("errorMessage")) {
                                    JSONObject result = jsonObject.getJSONObject("result");
                                    ResponseParser parser = ResponseParser.getInstance();
                                    // Random results use the same JSON keys as the backup
                                    // endpoint, playerPositionIds and substitutePlayerPositionIds.
                                    List<LineupPlayer> players = parser.getParsedPlayerInfo(result
                                            .getJSONObject("players").getJSONArray("playerPositionIds")
                                            .toString());
                                    List<LineupPlayer> subPlayers = parser.getParsedPlayerInfo(result
                                            .getJSONObject("players").getJSONArray("substitutePlayerPositionIds")
                                            .toString());

                                    mTeamNameEdit.setText(result.getString("lineupName"));
                                    mNameTxt.setText(result.getString("lineupName"));

                                    initPlayersListFromContest(players, subPlayers);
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
                        // The loading overlay is dismissed after both the success and the
                        // error-status branches of the response.
                        showContentOrLoadingIndicator(true);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        System.out.println("Get Random LineupById Failure error:  " + t.getMessage());
                    }
                });
    }

    /**
     * Factory that stores the contest id in the arguments bundle, where initObjects reads it.
     */
    public static CreateSoccerTeamFragment newInstance(int contestId) {
        Bundle args = new Bundle();
        args.putInt("contest_id", contestId);

        CreateSoccerTeamFragment fragment = new CreateSoccerTeamFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Looks up the views, raises both highlight overlays above the lists, and prepares the two
     * flying item views used by swapAnimation.
     */
    private void initViews(View view) {
        mPlayersRv = (RecyclerView) view.findViewById(R.id.pitch_rv);
        mSubPlayersRv = (RecyclerView) view.findViewById(R.id.sub_player_rv);
        mBottomLayout = (RelativeLayout) view.findViewById(R.id.swap_bottom_buttons_layout);
        mTopLayout = (RelativeLayout) view.findViewById(R.id.title_layout);
        mMainLayout = (FrameLayout) view.findViewById(R.id.main_lay);
        mSwapPlayersBtn = (ImageButton) view.findViewById(R.id.replace_btn);
        mRevertBtn = (ImageButton) view.findViewById(R.id.revert_btn);
        mRandomBtn = (ImageButton) view.findViewById(R.id.random_btn);
        mInfoBtn = (ImageButton) view.findViewById(R.id.contest_info_btn);
        mFormationBtn = (ImageButton) view.findViewById(R.id.formation_btn);
        mLeaderBoardBtn = (ImageButton) view.findViewById(R.id.leader_board_btn);
        mTeamPoint = (TextView) view.findViewById(R.id.team_point_txt);
        mBlurBgView = (ViewHighlighter) view.findViewById(R.id.blur_view);
        mSubstituteBlurBg = (ViewHighlighter) view.findViewById(R.id.sub_blur_lay);
        mCancelSwapBtn = (Button) view.findViewById(R.id.cancel_swap_btn);
        mAcceptSwapBtn = (Button) view.findViewById(R.id.accept_swap_btn);
        mTeamNameEdit = (EditText) view.findViewById(R.id.team_name_value);
        mNameTxt = (TextView) view.findViewById(R.id.team_name_txt);

        mCancelSwapBtn.setFocusableInTouchMode(true);
        mAcceptSwapBtn.setFocusableInTouchMode(true);
        mSubstituteBlurBg.bringToFront();
        mBlurBgView.bringToFront();
        // With the item animator removed, notifyItemChanged after a swap redraws the slot at once
        // instead of running the default change animation next to the swap flight.
        mPlayersRv.setItemAnimator(null);

        // Inflated without a parent. swapAnimation attaches them to mMainLayout with its own
        // layout params and removes them afterwards.
        mFirstItemForAnimation = getActivity().getLayoutInflater().inflate(R.layout.player_item_new, null, false);
        mSecondItemForAnimation = getActivity().getLayoutInflater().inflate(R.layout.player_item_new, null, false);
        // The loading overlay lives in the activity layout, so it is found through the activity
        // and not through this fragment's view.
        animContent = (LinearLayout) getActivity().findViewById(R.id.load_lineup_content);
        new LoadAnimation(animContent);
        setLeaderBoardVisibility();
    }

    /**
     * The leaderboard button and team points show only when the contest is live or finished and
     * the screen was not opened from the leaderboard. A missing contest counts as not started.
     */
    private void setLeaderBoardVisibility() {
        if (mIsFromLeaderBoard) {
            mLeaderBoardBtn.setVisibility(View.GONE);
            mTeamPoint.setVisibility(View.GONE);
        } else {
            Contest currentContest = DataController.getInstance().getCurrentContest();
            boolean isStarted = false;
            if (currentContest != null) {
                isStarted = currentContest.getContestStatus() == ContestStatus.LIVE || currentContest.getContestStatus() == ContestStatus.FINISHED;
            }

            mLeaderBoardBtn.setVisibility(isStarted ? View.VISIBLE : View.GONE);
            mTeamPoint.setVisibility(isStarted ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The argument is the content flag. True fades the loading overlay out over one second, then
     * hides it and stops LoadAnimation. False fades it in from transparent.
     */
    private void showContentOrLoadingIndicator(boolean show) {

        if (show) {
            animContent.animate().alpha(0f).setDuration(1000).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animContent.setVisibility(View.GONE);
                    LoadAnimation.endAnimation();
                }
            });
        } else {
            animContent.setAlpha(0f);
            animContent.setVisibility(View.VISIBLE);
            // Clearing the listener stops a pending fade-out listener from hiding the overlay when
            // this fade-in ends.
            animContent.animate().alpha(1f).setDuration(1000).setListener(null);
        }
    }

    /**
     * Without a formation it falls back to 1 GK, 4 DF, 4 MF and 2 FW. The span lookup gives each
     * position one grid row. For 4-3-3, slot 0 takes all 60 spans, slots 1-4 take 15, slots 5-7
     * take 20 and slots 8-10 take 20.
     */
    private void initRecyclerView(FormationsItem formation) {
        int gkCount = formation == null ? 1 : formation.getGkCount();
        int dfCount = formation == null ? 4 : formation.getDFCount();
        int mfCount = formation == null ? 4 : formation.getMFCount();
        int fwCount = formation == null ? 2 : formation.getFWCount();

        initEmptyPlayersList(gkCount, dfCount, mfCount, fwCount);
        initEmptySubPlayersList();
        if (formation != null) setSelectedFormationIcon(formation.getName());

        // The lookup captures the counts for this call. Positions beyond the formation total get a
        // full row.
        mManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position < gkCount) {
                    return mMaxSpanCount;
                } else if (position < dfCount + gkCount) {
                    return mMaxSpanCount / dfCount;
                } else if (position < dfCount + gkCount + mfCount) {
                    return mMaxSpanCount / mfCount;
                } else if (position < dfCount + gkCount + mfCount + fwCount) {
                    return mMaxSpanCount / fwCount;
                } else {
                    return mMaxSpanCount;
                }
            }
        });

        // New adapters are required because the slot lists may have been rebuilt. mSubPlayers, in
        // particular, is a new list object after initEmptySubPlayersList.
        mPlayersRv.setAdapter(new ArrangeTeamAdapter(mAllPlayers, CreateSoccerTeamFragment.this, getContext(), true, GameStyles.Classic.getId()));
        mPlayersRv.setLayoutManager(mManager);
        mSubPlayersRv.setAdapter(new SubPlayerAdapter(mSubPlayers, CreateSoccerTeamFragment.this, getContext()));
        // This LinearLayoutManager is the inner subclass below, so the bench row cannot scroll
        // horizontally.
        mSubPlayersRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        mSubPlayersRv.setHasFixedSize(true);
        mPlayersRv.setHasFixedSize(true);
    }

    /**
     * Clears the in-team flag on the old bench players, then creates four placeholders typed from
     * the formation's bench counts, defaulting to 1 each. Counts 1,1,1,1 give GK, DF, MF, FW. If
     * the counts add up to fewer than four, the rest are typed ALL.
     */
    private void initEmptySubPlayersList() {
        FormationsItem formation = DataController.getInstance().getActiveFormation();
        int gkCount = formation == null ? 1 : formation.getGkSubCount();
        int dfCount = formation == null ? 1 : formation.getDFSubCount();
        int mfCount = formation == null ? 1 : formation.getMFSubCount();
        int fwCount = formation == null ? 1 : formation.getFWSubCount();
        if (mSubPlayers != null) {
            for (LineupPlayer item : mSubPlayers) {
                item.setIsInUserTeam(false);
            }
        }
        mSubPlayers = new ArrayList<>();
        for (int i = 0; i < MAX_SUBSTITUTES; i++) {
            LineupPlayer.PositionTypes type = LineupPlayer.PositionTypes.ALL;
            if (i < gkCount) {
                type = LineupPlayer.PositionTypes.GK;
            } else if (i < gkCount + dfCount) {
                type = LineupPlayer.PositionTypes.DF;
            } else if (i < gkCount + dfCount + mfCount) {
                type = LineupPlayer.PositionTypes.MF;
            } else if (i < gkCount + dfCount + mfCount + fwCount) {
                type = LineupPlayer.PositionTypes.FW;
            }

            mSubPlayers.add(new LineupPlayer(type));
        }
    }

    /**
     * Clears the in-team flag on the old pitch players, then refills the same list with eleven
     * typed placeholders. For 1-4-4-2, slot 0 is GK, 1-4 are DF, 5-8 are MF and 9-10 are FW. Slots
     * past the formation total are typed ALL.
     */
    private void initEmptyPlayersList(int gkCount, int dfCount, int mfCount, int fwCount) {
        if (mAllPlayers != null) {
            for (LineupPlayer item : mAllPlayers) {
                item.setIsInUserTeam(false);
            }
            mAllPlayers.clear();
        } else {
            mAllPlayers = new ArrayList<>();
        }
        for (int i = 0; i < MAX_PLAYERS_IN_THE_PITCH; i++) {
            LineupPlayer.PositionTypes type = LineupPlayer.PositionTypes.ALL;

            if (i < gkCount) {
                type = LineupPlayer.PositionTypes.GK;
            } else if (i < gkCount + dfCount) {
                type = LineupPlayer.PositionTypes.DF;
            } else if (i < gkCount + dfCount + mfCount) {
                type = LineupPlayer.PositionTypes.MF;
            } else if (i < gkCount + dfCount + mfCount + fwCount) {
                type = LineupPlayer.PositionTypes.FW;
            }

            mAllPlayers.add(new LineupPlayer(type));
        }
        // The controller receives the list instance itself, so later in-place changes to the pitch
        // slots are visible to it.
        mLineupController.setSelectedAllPlayerList(mAllPlayers);
    }

    /**
     * Adopts the given list as mSelectedSub, types each player from its position id, groups them,
     * then fills each bench slot from its group in order. With counts 1,1,1,1 and bench [DF a, FW
     * b], the slots become GK placeholder, a, MF placeholder, b.
     */
    public void addSelectedSubPlayers(List<LineupPlayer> playerIds) {
        for (LineupPlayer item : playerIds) {
            item.updateCurrType(item.getPositionId());
        }
        // This unchecked cast requires the caller to pass an ArrayList. Any other list type fails
        // here at runtime.
        this.mSelectedSub = (ArrayList) playerIds;
        ArrayList<LineupPlayer> gkList = new ArrayList<>();
        ArrayList<LineupPlayer> dfList = new ArrayList<>();
        ArrayList<LineupPlayer> mfList = new ArrayList<>();
        ArrayList<LineupPlayer> fwList = new ArrayList<>();

        for (LineupPlayer item : playerIds) {
            if (item.getPositionId() == LineupPlayer.PositionTypes.GK.getPositionId()) {
                gkList.add(item);
            } else if (item.getPositionId() == LineupPlayer.PositionTypes.DF.getPositionId()) {
                dfList.add(item);
            } else if (item.getPositionId() == LineupPlayer.PositionTypes.MF.getPositionId()) {
                mfList.add(item);
            } else if (item.getPositionId() == LineupPlayer.PositionTypes.FW.getPositionId()) {
                fwList.add(item);
            }
        }

        FormationsItem formation = DataController.getInstance().getActiveFormation();
        int gkCount = formation == null ? 1 : formation.getGkSubCount();
        int dfCount = formation == null ? 1 : formation.getDFSubCount();
        int mfCount = formation == null ? 1 : formation.getMFSubCount();
        int fwCount = formation == null ? 1 : formation.getFWSubCount();

        for (int i = 0; i < MAX_SUBSTITUTES; i++) {


            // When the GK group is short, this branch is skipped and the slot falls into the DF
            // branch with a negative position, which produces a placeholder.
            if (i < gkCount && i < gkList.size()) {
                mSubPlayers.set(i, gkList.get(i));
                mSubPlayers.get(i).setIsEmpty(false);
                mSubPlayers.get(i).setIsInUserTeam(true);
            } else if (i < gkCount + dfCount) {
                int position = i - gkCount;
                if (position < dfList.size() && position >= 0) {
                    mSubPlayers.set(i, dfList.get(position));
                    mSubPlayers.get(i).setIsEmpty(false);
                    mSubPlayers.get(i).setIsInUserTeam(true);
                } else {
                    // A new placeholder keeps the type of the slot it replaces. Players beyond a
                    // group's slot count stay in mSelectedSub but get no bench slot.
                    mSubPlayers.set(i, new LineupPlayer(mSubPlayers.get(i).getCurrentType()));
                    mSubPlayers.get(i).setIsEmpty(true);
                    mSubPlayers.get(i).setIsInUserTeam(false);
                }
            } else if (i < gkCount + dfCount + mfCount) {
                int position = i - gkCount - dfCount;
                if (position < mfList.size() && position >= 0) {
                    mSubPlayers.set(i, mfList.get(i - gkCount - dfCount));
                    mSubPlayers.get(i).setIsEmpty(false);
                    mSubPlayers.get(i).setIsInUserTeam(true);
                } else {
                    mSubPlayers.set(i, new LineupPlayer(mSubPlayers.get(i).getCurrentType()));
                    mSubPlayers.get(i).setIsEmpty(true);
                    mSubPlayers.get(i).setIsInUserTeam(false);
                }
            } else if (i < gkCount + dfCount + mfCount + fwCount) {
                int position = i - gkCount - dfCount - mfCount;
                if (position < fwList.size() && position >= 0) {
                    mSubPlayers.set(i, fwList.get(i - gkCount - dfCount - mfCount));
                    mSubPlayers.get(i).setIsEmpty(false);
                    mSubPlayers.get(i).setIsInUserTeam(true);
                } else {
                    mSubPlayers.set(i, new LineupPlayer(mSubPlayers.get(i).getCurrentType()));
                    mSubPlayers.get(i).setIsEmpty(true);
                    mSubPlayers.get(i).setIsInUserTeam(false);
                }
            } else {
                mSubPlayers.set(i, new LineupPlayer(mSubPlayers.get(i).getCurrentType()));
                mSubPlayers.get(i).setIsEmpty(true);
                mSubPlayers.get(i).setIsInUserTeam(false);
            }

            mSubPlayersRv.setAdapter(new SubPlayerAdapter(mSubPlayers, CreateSoccerTeamFragment.this, getContext()));
        }
    }

    /**
     * The first argument must be on the bench and the second on the pitch. The pitch slot then
     * receives the first and the bench slot the second. Players of different current types are
     * never swapped.
     */
    private void swapPlayers(LineupPlayer mainPlayer, LineupPlayer subPlayer) {
        if (mainPlayer.getCurrentType() != subPlayer.getCurrentType()) {
            return;
        }
        int mainPlayerPosition = mAllPlayers.indexOf(subPlayer);
        int subPlayerPosition = mSubPlayers.indexOf(mainPlayer);
        // indexOf returns -1 when a player is not in the expected list, and in that case nothing
        // is changed.
        if (mainPlayerPosition < 0 || mainPlayerPosition > mAllPlayers.size() ||
                subPlayerPosition < 0 || subPlayerPosition > mSubPlayers.size()) return;

        mAllPlayers.set(mainPlayerPosition, mainPlayer);
        mSubPlayers.set(subPlayerPosition, subPlayer);
        // The selection lists are regrouped from the new slot contents, so validation and saving
        // see the swap.
        syncSelectedLists();
        // Only one pitch slot changed. The bench adapter is refreshed completely.
        mPlayersRv.getAdapter().notifyItemChanged(mainPlayerPosition);
        mSubPlayersRv.getAdapter().notifyDataSetChanged();
        removeFocus();
    }

    /**
     * Refills the selection lists in place from the filled pitch and bench slots.
     */
    private void syncSelectedLists() {
        // Pitch players are routed by position id through addToProperList. A pitch player with any
        // other position id therefore ends up in none of the lists.
        mSelectedGk.clear();
        mSelectedDf.clear();
        mSelectedMf.clear();
        mSelectedFw.clear();
        mSelectedSub.clear();
        for (LineupPlayer item : mAllPlayers) {
            if (!item.isEmpty()) addToProperList(item);
        }
        for (LineupPlayer item : mSubPlayers) {
            if (!item.isEmpty()) mSelectedSub.add(item);
        }
    }

    /**
     * Adopts the four lists as the selection fields and places each group into its formation rows,
     * defaulting to 1-4-4-2. With 4-3-3 and two defenders, slots 1-2 get them and slots 3-4 become
     * DF placeholders.
     */
    public void addSelectedPlayers(List<LineupPlayer> gkList, List<LineupPlayer> dfList,
                                   List<LineupPlayer> mfList, List<LineupPlayer> fwList) {
        this.mSelectedGk = (ArrayList) gkList;
        this.mSelectedDf = (ArrayList) dfList;
        this.mSelectedMf = (ArrayList) mfList;
        this.mSelectedFw = (ArrayList) fwList;

        FormationsItem formation = DataController.getInstance().getActiveFormation();
        int gkCount = formation == null ? 1 : formation.getGkCount();
        int dfCount = formation == null ? 4 : formation.getDFCount();
        int mfCount = formation == null ? 4 : formation.getMFCount();
        int fwCount = formation == null ? 2 : formation.getFWCount();

        for (int i = 0; i < MAX_PLAYERS_IN_THE_PITCH; i++) {

            // With one GK slot and no goalkeeper, slot 0 falls into the DF branch with position
            // -1, so it is given a placeholder.
            if (i < gkCount && i < gkList.size()) {

                mAllPlayers.set(i, gkList.get(i));
                // Each placed player's current type is reset from its position id. swapPlayers
                // compares this type, not the slot.
                mAllPlayers.get(i).updateCurrType(gkList.get(i).getPositionId());
                mAllPlayers.get(i).setIsEmpty(false);
                mAllPlayers.get(i).setIsInUserTeam(true);
            } else if (i < gkCount + dfCount) {
                int position = i - gkCount;
                if (position < dfList.size() && position >= 0) {
                    LineupPlayer player = dfList.get(position);
                    mAllPlayers.set(i, player);
                    mAllPlayers.get(i).updateCurrType(player.getPositionId());
                    mAllPlayers.get(i).setIsEmpty(false);
                    mAllPlayers.get(i).setIsInUserTeam(true);
                } else {
                    mAllPlayers.set(i, new LineupPlayer(mAllPlayers.get(i).getCurrentType()));
                    mAllPlayers.get(i).setIsEmpty(true);
                    mAllPlayers.get(i).setIsInUserTeam(false);
                }
            } else if (i < gkCount + dfCount + mfCount) {
                int position = i - gkCount - dfCount;
                if (position < mfList.size() && position >= 0) {
                    LineupPlayer player = mfList.get(i - gkCount - dfCount);
                    mAllPlayers.set(i, player);
                    mAllPlayers.get(i).updateCurrType(player.getPositionId());
                    mAllPlayers.get(i).setIsEmpty(false);
                    mAllPlayers.get(i).setIsInUserTeam(true);
                } else {
                    mAllPlayers.set(i, new LineupPlayer(mAllPlayers.get(i).getCurrentType()));
                    mAllPlayers.get(i).setIsEmpty(true);
                    mAllPlayers.get(i).setIsInUserTeam(false);
                }
            } else if (i < gkCount + dfCount + mfCount + fwCount) {
                int position = i - gkCount - dfCount - mfCount;
                if (position < fwList.size() && position >= 0) {
                    LineupPlayer player = fwList.get(i - gkCount - dfCount - mfCount);
                    mAllPlayers.set(i, player);
                    mAllPlayers.get(i).updateCurrType(player.getPositionId());
                    mAllPlayers.get(i).setIsEmpty(false);
                    mAllPlayers.get(i).setIsInUserTeam(true);
                } else {
                    mAllPlayers.set(i, new LineupPlayer(mAllPlayers.get(i).getCurrentType()));
                    mAllPlayers.get(i).setIsEmpty(true);
                    mAllPlayers.get(i).setIsInUserTeam(false);
                }
            } else {
                mAllPlayers.set(i, new LineupPlayer(mAllPlayers.get(i).getCurrentType()));
                mAllPlayers.get(i).setIsEmpty(true);
                mAllPlayers.get(i).setIsInUserTeam(false);
            }
        }

        mPlayersRv.getAdapter().notifyDataSetChanged();
    }

    /**
     * Called by the host activity's apply button. Focus is parked first so no swap button holds it
     * during saving.
     */
    @Override
    public void onApplySelected() {
        System.out.println("OnApply _ newTeamFragment : ");
        removeFocus();
        createLineup();
    }

    /**
     * Guests never reach the server. Their lineup, scheme and name are stored in DataController
     * for getSavedInGuestLineup, and a login dialog is shown. Other users go through the name,
     * full-lineup and captain checks in that order, and the first failure shows its message and
     * stops.
     */
    private void createLineup() {
        if (DataController.getInstance().isGuest()) {
            DataController.getInstance().saveContestIdInGuest(mContestId);
            DataController.getInstance().setGuestSchemeid(DataController.getInstance().getActiveFormation().getId());
            DataController.getInstance().setGuestName(mTeamNameEdit.getText().toString());
            DataController.getInstance().setGuestPlayers(mAllPlayers);
            DataController.getInstance().setGuestSubPlayers(mSubPlayers);

            if (getActivity() != null) {
                DialogUtils.showInfoDialog(getActivity().getSupportFragmentManager(),
                        getString(R.string.lineups_info_please_login),
                        getString(R.string.note_btn_login),
                        getString(R.string.note_btn_cancel),
                        true);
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
        if (!isCaptainSelected()) {
            ViewController.getViewController().showErrorMessage(getString(R.string.please_select_captain));
            return;
        }
        // Payment choice: the ticket flow always takes the ticket path. A new lineup in a contest
        // with access type above 1 asks the user through a dialog. Everything else takes the cash
        // path.
        if (mIsFromTicket) {
            createLineupCall(false);
        } else if (mLineUpId == -1 && canPayWithTicket()) {

            // The entry fee shown in the dialog comes from the created-contest info, unless the
            // screen was opened for editing.
            float entryFee = !mIsFromEditContest ?
                    DataController.getInstance().getCreatedContestInfo().getEntryFee() :
                    DataController.getInstance().getCurrentContest().getEntryFee();

            String message = entryFee + " " + DataController.getInstance().getCurrency();

            DialogUtils.showCheckPaymentTypeDialog(getContext(), message, new OnRequestCompleteListener() {
                @Override
                public void onRequestDone(boolean isPayWithCash, final Contest mContest) {
                    createLineupCall(isPayWithCash);
                }
            });
        } else {
            createLineupCall(true);
        }
    }

    /**
     * Ticket payment is offered only when a current contest exists and its access type is greater
     * than 1.
     */
    private boolean canPayWithTicket() {
        Contest contest = DataController.getInstance().getCurrentContest();
        if (contest == null) return false;
        return DataController.getInstance().getCurrentContest().getAccessType() > 1;
    }

    /**
     * Opens the ticket screen. createLineupCall has already stored the pending request, contest
     * and update flag in DataController.
     */
    private void goToTickets() {
        Intent intent = new Intent(getActivity(), TicketActivity.class);
        intent.putExtra("is_from_pitch", true);
        startActivity(intent);
    }

    private boolean isTeamNameEmpty() {
        return mTeamNameEdit.getText().toString().isEmpty();
    }

    /**
     * Complete means exactly eleven pitch players and exactly the formation's substitutes count on
     * the bench. For example, a formation with three substitutes rejects a fourth. The active
     * formation must be set.
     */
    private boolean isAllPlayerSelected() {
        return mSelectedGk.size() + mSelectedDf.size() + mSelectedMf.size() + mSelectedFw.size() == MAX_PLAYERS_IN_THE_PITCH &&
                mSelectedSub.size() == DataController.getInstance().getActiveFormation().getSubstitutesCount();
    }

    /**
     * Only pitch slots are checked. A captain flag on a bench player does not count.
     */
    private boolean isCaptainSelected() {
        for (LineupPlayer lineupPlayerInfo : mAllPlayers) {
            if (lineupPlayerInfo.isCaptain()) return true;
        }
        return false;
    }

    /**
     * Shows the loading overlay, builds the request, then takes one of three paths. Cash sends it
     * now. The ticket flow sends it now with the selected ticket. The ticket choice from the
     * dialog stores it and opens the ticket screen without sending. In each path, a lineup id
     * other than -1 marks the request as an update.
     */
    private void createLineupCall(final boolean isPayWithCash) {
        showContentOrLoadingIndicator(false);
        mIsFromEditContest = getActivity().getIntent().getBooleanExtra("is_from_edit", false);
        String mPassword;
        float mEntryFee;
        int mAccessType;
        int maxUsers;

        ArrayList<TicketPartModel> ticketPartModels;

        // A new contest takes its password, access type, fee and team limit from the
        // created-contest info. Editing takes them from the current contest.
        if (!mIsFromEditContest) {
            CreatedContestModel createdContestInfo = DataController.getInstance().getCreatedContestInfo();
            ticketPartModels = new ArrayList<>();
            mPassword = createdContestInfo.getContestEntryAccess().getPassword();
            mAccessType = createdContestInfo.getContestEntryAccess().getAccessType();
            mEntryFee = createdContestInfo.getEntryFee();
            maxUsers = createdContestInfo.getMaxUserTeams();
        } else {
            Contest currentContest = DataController.getInstance().getCurrentContest();
            mEntryFee = currentContest.getEntryFee();
            mAccessType = currentContest.getAccessType();
            ticketPartModels = new ArrayList<>();
            // Only the editing path turns an empty password into null. The created-contest
            // password is passed on unchanged.
            mPassword = currentContest.getPassword().isEmpty() ? null : currentContest.getPassword();
            maxUsers = currentContest.getUserMaxTeamsCount();
        }

        String teamName = mTeamNameEdit.getText().toString();
        int formationId = DataController.getInstance().getActiveFormation().getId();
        ArrayList<LineupPlayer> mSelectedPlayers = new ArrayList<>();
        mSelectedPlayers.addAll(mSelectedGk);
        mSelectedPlayers.addAll(mSelectedDf);
        mSelectedPlayers.addAll(mSelectedMf);
        mSelectedPlayers.addAll(mSelectedFw);
        ArrayList<LineupPlayer> substitutesIds = new ArrayList<>(mSelectedSub);
        System.out.println("SelectedPLayers: " + mAllPlayers.size());
        int tempCompetitionId = DataController.getInstance().getCurrentContest().getCompetitionId();
        if (tempCompetitionId == 0 && DataController.getInstance().getCreatedContestInfo() != null) {
            tempCompetitionId = DataController.getInstance().getCreatedContestInfo().getCompetition().getId();
        }

        final CreateLineupRestModel call = CallModels.getLineupObject(tempCompetitionId, teamName, mContestId,
                mLineUpId, formationId, mPassword, GameStyles.Classic.getId(), (int) mEntryFee,
                ticketPartModels, mSelectedPlayers, substitutesIds);

        // This Contest is a fresh carrier for fee, access type and team limit. It is not the
        // current contest.
        Contest contest = new Contest();
        contest.setEntryFee(mEntryFee);
        contest.setAccessType(mAccessType);
        contest.setUserMaxTeamsCount(maxUsers);

        if (isPayWithCash) {
            RequestUtils.createTeamCall(getContext(), call, contest, mLineUpId != -1, new OnRequestCompleteListener() {
                @Override
                public void onRequestDone(boolean isSuccessful, Contest contest) {
                    if (isSuccessful) {
                        mIsAfterSavedLineup = true;
                        // The first client lineup id of the returned contest becomes this lineup's
                        // id. That makes the next save an update and stops onPause backups.
                        mLineUpId = contest.getClientLineUpIdes().get(0);
                        disableEditing();
                        if (getActivity() != null) {
                            getActivity().findViewById(R.id.edit_button).setVisibility(View.VISIBLE);
                        }
                    }
                    showContentOrLoadingIndicator(true);
                }
            });
        } else if (mIsFromTicket) {
            disableEditing();
            if (getActivity() != null) {
                getActivity().findViewById(R.id.edit_button).setVisibility(View.VISIBLE);
            }

            if (getActivity() != null) {
                getActivity().findViewById(R.id.edit_button).setVisibility(View.VISIBLE);
            }

            // The stored request, contest and update flag are read back from DataController. The
            // ticket request is then built with one ticket, the selected one.
            DataController.getInstance().setContestReadyToSave(contest);
            DataController.getInstance().setStringEntityReadyToSave(call);
            DataController.getInstance().setReadyToUpdate(mLineUpId != -1);
            Contest contestReadyToSave = DataController.getInstance().getContestReadyToSave();
            ArrayList<Ticket> tickets = new ArrayList<>();
            tickets.add(DataController.getInstance().getSelectedTicket());
            CreateLineupRestModel contestWithTickets = CallModels.getContestWithTickets(DataController.getInstance().getStringEntityReadyToSave(), tickets);
            boolean updateTeam = DataController.getInstance().isReadyToUpdate();
            RequestUtils.createTeamCall(getContext(), contestWithTickets, contestReadyToSave, updateTeam, new OnRequestCompleteListener() {
                @Override
                public void onRequestDone(boolean isSuccessful, Contest contest) {
                    if (isSuccessful) {
                        mIsAfterSavedLineup = true;
                        mLineUpId = contest.getClientLineUpIdes().get(0);
                    }
                    showContentOrLoadingIndicator(true);
                }
            });
        } else {
            // No request is sent in this path. Editing is locked and the pending save is left in
            // DataController for the ticket screen opened next.
            disableEditing();
            if (getActivity() != null) {
                getActivity().findViewById(R.id.edit_button).setVisibility(View.VISIBLE);
            }
            DataController.getInstance().setContestReadyToSave(contest);
            DataController.getInstance().setStringEntityReadyToSave(call);
            DataController.getInstance().setReadyToUpdate(mLineUpId != -1);
            goToTickets();
            showContentOrLoadingIndicator(true);
        }
    }

    /**
     * Switches to read-only. Editing buttons become invisible but keep their layout space, the
     * typed name is copied to the label, and swap mode and the activity's apply button are hidden.
     * removeFocus runs first while the swap button is still visible.
     */
    private void disableEditing() {
        removeFocus();
        mFormationBtn.setVisibility(View.INVISIBLE);
        mSwapPlayersBtn.setVisibility(View.INVISIBLE);
        mRandomBtn.setVisibility(View.INVISIBLE);
        mRevertBtn.setVisibility(View.INVISIBLE);
        mInfoBtn.setVisibility(View.VISIBLE);
        mTeamNameEdit.setVisibility(View.INVISIBLE);
        mNameTxt.setText(mTeamNameEdit.getText());
        mNameTxt.setVisibility(View.VISIBLE);
        mBottomLayout.setVisibility(View.GONE);
        isEnableEditing = false;
        if (getActivity() != null) {
            getActivity().findViewById(R.id.apply_button).setVisibility(View.GONE);
        }
    }

    /**
     * Reverses disableEditing and also hides the activity's edit button. Swap mode is left as it
     * is.
     */
    private void enableEditing() {
        mFormationBtn.setVisibility(View.VISIBLE);
        mSwapPlayersBtn.setVisibility(View.VISIBLE);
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
     * Re-reads the edit flag because the intent may have changed while the screen was away.
     * Parking focus re-arms the focus-driven cancel and accept buttons.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null)
            mIsFromEditContest = getActivity().getIntent().getBooleanExtra("is_from_edit", false);

        removeFocus();
    }

    /**
     * The second parameter is an exclusive end index, not a count. For DF with one goalkeeper and
     * four defenders, slots 1 to 4 animate. When selecting, each pitch slot with a laid-out view
     * is added to mHighlightedPlayers, and then the whole row is highlighted from the view at
     * index count-1.
     */
    private void animatePlayerForSwap(int startIndex, int count, boolean isSelect) {
        int id = isSelect ? R.anim.enlarge : R.anim.decrease;
        Animation animation = AnimationUtils.loadAnimation(getActivity().getApplication(), id);
        animation.setBackgroundColor(0);
        // Fill-after only on enlarge, so selected items stay enlarged and the shrink animation
        // ends at normal size.
        animation.setFillAfter(isSelect);

        for (int i = startIndex; i < count; i++) {
            View v = mPlayersRv.getLayoutManager().findViewByPosition(i);
            if (v != null) {
                if (isSelect) {
                    mHighlightedPlayers.add(mAllPlayers.get(i));
                }
                v.startAnimation(animation);
                v.bringToFront();
            }
        }
        ArrayList<View> views = new ArrayList<>();
        views.add(mPlayersRv.getLayoutManager().findViewByPosition(count - 1));
        setSelectedItemCoordinates(views, isSelect, false, true, false);
    }

    /**
     * Runs the enlarge or shrink animation on each view. Several bench views are treated as one
     * highlight that spans from the first to the last.
     */
    private void animateSelectedPlayer(ArrayList<View> views, boolean isSelect, boolean isSubArea) {
        int id = isSelect ? R.anim.enlarge : R.anim.decrease;
        Animation animation = AnimationUtils.loadAnimation(getActivity().getApplication(), id);
        animation.setBackgroundColor(0);
        animation.setFillAfter(isSelect);

        for (View v : views) {
            v.startAnimation(animation);
            v.bringToFront();
        }
        setSelectedItemCoordinates(views, isSelect, isSubArea, false, views.size() > 1);
    }

    /**
     * Converts the first view's drawing rect into its container's coordinates and places the
     * matching overlay there. Bench items use the grandparent as the container. Outside swap mode
     * the other overlay is shown or hidden too, as a plain secondary background without
     * coordinates.
     */
    @SuppressWarnings("ConstantConditions")
    private void setSelectedItemCoordinates(ArrayList<View> view, boolean visible, boolean isSubArea, boolean isRowSelected, boolean isMulti) {
        View v = view.get(0);
        // A view that is not laid out yields null, and then no overlay is changed.
        if (v == null) return;
        Rect viewRect = new Rect();
        v.getDrawingRect(viewRect);
        ViewParent parent = v.getParent();
        ViewGroup parentView = (ViewGroup) (isSubArea ? parent.getParent() : parent);
        if (parentView == null) return;
        parentView.offsetDescendantRectToMyCoords(v, viewRect);
        if (isSubArea) {
            int right = viewRect.right;

            if (isMulti) {
                Rect rect2 = new Rect();
                view.get(view.size() - 1).getDrawingRect(rect2);
                parentView.offsetDescendantRectToMyCoords(view.get(view.size() - 1), rect2);
                // For several bench views, the right edge comes from the last view, so the
                // highlight covers the whole run.
                right = rect2.right;
            }
            mSubstituteBlurBg.needHighlightAllRow(false);
            mSubstituteBlurBg.isSecondViewBg(false);
            mSubstituteBlurBg.setCoordinates(viewRect.left - 1, viewRect.top, right, viewRect.bottom);
            mSubstituteBlurBg.setVisibility(visible ? View.VISIBLE : View.GONE);
            // In swap mode the pitch overlay is left as it is, so a pitch-row highlight survives a
            // bench selection.
            if (isSwapMode()) return;

            mBlurBgView.needHighlightAllRow(false);
            mBlurBgView.isSecondViewBg(true);
            mBlurBgView.setVisibility(!visible ? View.GONE : View.VISIBLE);
            return;
        }

        mBlurBgView.needHighlightAllRow(isRowSelected);
        mBlurBgView.isSecondViewBg(false);
        mBlurBgView.setCoordinates(viewRect.left, viewRect.top, viewRect.right, viewRect.bottom);
        mBlurBgView.setVisibility(visible ? View.VISIBLE : View.GONE);

        if (isSwapMode()) return;

        mSubstituteBlurBg.needHighlightAllRow(false);
        mSubstituteBlurBg.isSecondViewBg(true);
        mSubstituteBlurBg.setVisibility(!visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Flies two shirt views in opposite directions between the two items over 350 ms, both in
     * mMainLayout coordinates. hasActiveAnimation blocks input during the flight.
     */
    private void swapAnimation(View prevItem, View nextItem, LineupPlayer aInfo, LineupPlayer bInfo) {
        setUniformsToAnimatedViews(aInfo, bInfo);

        Rect prev = new Rect();
        prevItem.getDrawingRect(prev);
        Rect next = new Rect();

        mMainLayout.offsetDescendantRectToMyCoords(prevItem, prev);
        nextItem.getDrawingRect(next);
        mMainLayout.offsetDescendantRectToMyCoords(nextItem, next);
        // Both flying views take the first item's height, with width wrapped to content.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.WRAP_CONTENT, prevItem.getHeight());

        // The views are added at the frame's top-left with no offset, so the absolute translation
        // values are the item positions themselves.
        TranslateAnimation transAnim1 = new TranslateAnimation(Animation.ABSOLUTE, prev.left, Animation.ABSOLUTE, next.left, Animation.ABSOLUTE, prev.top, Animation.ABSOLUTE, next.top);
        TranslateAnimation transAnim2 = new TranslateAnimation(Animation.ABSOLUTE, next.left, Animation.ABSOLUTE, prev.left, Animation.ABSOLUTE, next.top, Animation.ABSOLUTE, prev.top);
        transAnim1.setDuration(350);
        transAnim2.setDuration(350);

        mMainLayout.addView(mFirstItemForAnimation, layoutParams);
        mMainLayout.addView(mSecondItemForAnimation, layoutParams);
        mFirstItemForAnimation.setAnimation(transAnim1);
        mSecondItemForAnimation.setAnimation(transAnim2);
        transAnim1.startNow();
        transAnim2.startNow();
        transAnim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                hasActiveAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Both flying views are removed when the first animation ends. The two share the
                // same duration, so they finish together.
                mMainLayout.removeView(mFirstItemForAnimation);
                mMainLayout.removeView(mSecondItemForAnimation);
                hasActiveAnimation = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Each shirt URL is the configured uniforms base URL plus the player's uniform path, with a
     * placeholder shirt while it loads. Without an app config the views keep whatever shirts they
     * showed before.
     */
    private void setUniformsToAnimatedViews(LineupPlayer aInfo, LineupPlayer bInfo) {
        AppConfig appConfig = DataController.getInstance().getAppConfig();
        if (appConfig != null) {
            String playerImage1 = appConfig.getImageUrls().getUniformsUrl() + aInfo.getUniformUrl();
            String playerImage2 = appConfig.getImageUrls().getUniformsUrl() + bInfo.getUniformUrl();
            Picasso.with(getContext()).load(playerImage1).placeholder(R.drawable.empty_player_shirt).into((ImageView) mFirstItemForAnimation.findViewById(R.id.player_shirt));
            Picasso.with(getContext()).load(playerImage2).placeholder(R.drawable.empty_player_shirt).into((ImageView) mSecondItemForAnimation.findViewById(R.id.player_shirt));
        }
    }

    /**
     * Clears the in-team flag on the pool copy with the same player id, then removes the player
     * from the bench list when isSub is true, or else from the list matching its position id.
     */
    @Override
    public void removeFromSelectedList(LineupPlayer playerInfo, boolean isSub) {

        LineupPlayer controllerPlayer = getLineupPlayerByID(playerInfo, DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.ALL));
        if (controllerPlayer != null) controllerPlayer.setIsInUserTeam(false);
        if (isSub) {
            mSelectedSub.remove(playerInfo);
        } else if (playerInfo.getPositionId() == LineupPlayer.PositionTypes.GK.getPositionId()) {
            mSelectedGk.remove(playerInfo);
        } else if (playerInfo.getPositionId() == LineupPlayer.PositionTypes.DF.getPositionId()) {
            mSelectedDf.remove(playerInfo);
        } else if (playerInfo.getPositionId() == LineupPlayer.PositionTypes.MF.getPositionId()) {
            mSelectedMf.remove(playerInfo);
        } else if (playerInfo.getPositionId() == LineupPlayer.PositionTypes.FW.getPositionId()) {
            mSelectedFw.remove(playerInfo);
        }
    }

    /**
     * Click dispatcher for pitch and bench items. Selecting an empty slot opens the player picker
     * for that slot's type. Outside swap mode a filled slot is only highlighted. In swap mode a
     * first click marks one side and highlights what it can trade with, and a matching second
     * click performs the swap.
     */
    @Override
    public void onPlayerClickListener(View container, LineupPlayer clickedItem, boolean isSelect, boolean isSubArea, int position) {

        // The click target is a child of the item view, so the animations use its parent to move
        // the whole item.
        View itemView = (View) container.getParent();
        if (hasActiveAnimation) return;

        int positionId = clickedItem.getPositionId();

        if (clickedItem.isEmpty() && isSelect) {
            mHighlightedPlayers.clear();
            ((CreateLineupActivity) getActivity()).goSelectPlayerFragmentSoccer(clickedItem.getCurrentType(), mSelectedGk, mSelectedDf, mSelectedMf, mSelectedFw, mSelectedSub);
            removeFocus();
        } else if (!clickedItem.isEmpty() && mBottomLayout.getVisibility() == View.VISIBLE) {
            if (isSelect) {
                // The clicked pitch player is in the highlighted row left by an earlier bench
                // click, so mActiveItem is the bench side of the swap.
                if (mHighlightedPlayers.contains(clickedItem)) {
                    // If the earlier active item was an empty placeholder, nothing can be swapped,
                    // so the picker opens for the clicked player's type instead.
                    if (mActiveItem.isEmpty()) {
                        removeFocus();
                        mHighlightedPlayers.clear();
                        ((CreateLineupActivity) getActivity()).goSelectPlayerFragmentSoccer(clickedItem.getCurrentType(), mSelectedGk, mSelectedDf, mSelectedMf, mSelectedFw, mSelectedSub);
                        return;
                    }
                    // The active container's second child is the starting point of the second
                    // flying view.
                    swapAnimation(container, ((ViewGroup) mActiveItemView).getChildAt(1), clickedItem, mActiveItem);
                    swapPlayers(mActiveItem, clickedItem);
                    if (clickedItem.isCaptain()) clickedItem.setIsCaptain(false);

                    mHighlightedPlayers.clear();
                    return;
                } else if (!mHighlightedPlayers.isEmpty() && isSubArea && mHighlightedPlayers.get(0).getPositionId() == clickedItem.getPositionId()) {
                    LineupPlayer highlightedPlayer = mHighlightedPlayers.get(0);
                    if (highlightedPlayer.isEmpty()) {
                        removeFocus();
                        mHighlightedPlayers.clear();
                        ((CreateLineupActivity) getActivity()).goSelectPlayerFragmentSoccer(clickedItem.getCurrentType(), mSelectedGk, mSelectedDf, mSelectedMf, mSelectedFw, mSelectedSub);
                        return;
                    }
                    if (!mSubPlayers.contains(highlightedPlayer)) {
                        swapAnimation(container, ((ViewGroup) mActiveItemView).getChildAt(1), clickedItem, highlightedPlayer);
                        swapPlayers(clickedItem, highlightedPlayer);

                        mHighlightedPlayers.clear();
                        if (clickedItem.isCaptain()) {
                            clickedItem.setIsCaptain(false);
                        }
                        return;
                    } else {
                        mHighlightedPlayers.clear();
                        mHighlightedPlayers.add(clickedItem);
                    }
                } else {
                    mHighlightedPlayers.clear();
                    mHighlightedPlayers.add(clickedItem);
                }
            }
            // Deselect clicks also reach here. They update the active item and run the shrink
            // animations on the same views.
            mActiveItem = clickedItem;
            mActiveItemView = container;
            ArrayList<View> views = new ArrayList<>();
            views.add(itemView);
            animateSelectedPlayer(views, isSelect, isSubArea);
            // The formation is dereferenced without a check here, so swap mode requires an active
            // formation.
            FormationsItem formation = DataController.getInstance().getActiveFormation();
            int gkCount = formation.getGkCount();
            int dfCount = formation.getDFCount();
            int mfCount = formation.getMFCount();
            int fwCount = formation.getFWCount();
            // A bench selection highlights its pitch row. For 1-4-3-3 the ranges are GK [0,1), DF
            // [1,5), MF [5,8) and FW [8,11).
            if (positionId == LineupPlayer.PositionTypes.GK.getPositionId()) {
                if (isSubArea) {
                    animatePlayerForSwap(0, gkCount, isSelect);
                }
            } else if (positionId == LineupPlayer.PositionTypes.DF.getPositionId()) {
                if (isSubArea) {
                    animatePlayerForSwap(gkCount, gkCount + dfCount, isSelect);
                }
            } else if (positionId == LineupPlayer.PositionTypes.MF.getPositionId()) {
                if (isSubArea) {
                    animatePlayerForSwap(gkCount + dfCount, gkCount + dfCount + mfCount, isSelect);
                }
            } else if (positionId == LineupPlayer.PositionTypes.FW.getPositionId()) {
                if (isSubArea) {
                    animatePlayerForSwap(gkCount + dfCount + mfCount, gkCount + dfCount + mfCount + fwCount, isSelect);
                }
            }

            // A pitch selection highlights every bench slot of the same position, because
            // those are the slots it can trade with.
            if (!isSubArea) {
                ArrayList<Integer> subIndex = findSubstituteId(positionId);
                if (!subIndex.isEmpty()) {

                    ArrayList<View> subs = new ArrayList<>();

                    for (int i : subIndex) {
                        subs.add(mSubPlayersRv.getLayoutManager().findViewByPosition(i));
                    }

                    animateSelectedPlayer(subs, isSelect, true);
                }
            }

        } else if (!clickedItem.isEmpty() && mBottomLayout.getVisibility() != View.VISIBLE) {
            ArrayList<View> views = new ArrayList<>();
            views.add(itemView);
            animateSelectedPlayer(views, isSelect, isSubArea);
        }
    }

    /**
     * Returns the bench slot indexes whose player has the given position id, in bench order. The
     * list is empty when none match.
     */
    private ArrayList<Integer> findSubstituteId(int posId) {
        ArrayList<Integer> subIds = new ArrayList<>();
        for (int i = 0; i < mSubPlayers.size(); i++) {
            if (mSubPlayers.get(i).getPositionId() == posId) {
                subIds.add(i);
            }
        }
        return subIds;
    }

    /**
     * Returns the first selected bench player with the given position id, or null when there is
     * none.
     */
    private LineupPlayer containsInSelectedSubs(int posId) {
        for (int i = 0; i < mSelectedSub.size(); i++) {
            if (mSelectedSub.get(i).getPositionId() == posId) {
                return mSelectedSub.get(i);
            }
        }
        return null;
    }


    /**
     * The visibility of the swap button bar is the only record of swap mode.
     */
    @Override
    public boolean isSwapMode() {
        return mBottomLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * The player screen receives the player id, the contest id and the whole player object.
     */
    @Override
    public void openPlayerInfo(LineupPlayer playerInfo) {
        Intent intent = new Intent(getActivity(), PlayerInfoActivityTabs.class);
        intent.putExtra("player_id", playerInfo.getPlayerId());
        intent.putExtra("contest_id", mContestId);
        intent.putExtra("player", playerInfo);
        startActivity(intent);
    }

    /**
     * Parks focus on the swap button. In read-only mode that button is invisible and cannot take
     * focus, so the info button gets it instead.
     */
    @Override
    public void removeFocus() {
        mSwapPlayersBtn.requestFocus();
        if (mSwapPlayersBtn.getVisibility() != View.VISIBLE) {
            mInfoBtn.requestFocus();
        }
    }

    @Override
    public boolean hasActiveAnimation() {
        return hasActiveAnimation;
    }

    @Override
    public boolean canNotEdit() {
        return !isEnableEditing;
    }

    @Override
    public void showToast(String message) {

    }

    /**
     * Only UPDATE_FORMATION is handled, and the work is posted to the UI thread because it
     * rebuilds views. Order matters: the slots are rebuilt first, the selections are rebalanced to
     * the new counts, then pitch and bench are refilled.
     */
    @Override
    public void performAction(int action, String data) {
        switch (action) {
            case UPDATE_FORMATION:
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initRecyclerView(DataController.getInstance().getActiveFormation());
                            swapPlayersIfNeeded();
                            addSelectedPlayers(mSelectedGk, mSelectedDf, mSelectedMf, mSelectedFw);
                            addSelectedSubPlayers(CreateSoccerTeamFragment.this.mSelectedSub);
                        }
                    });
                }

                break;
        }
    }

    /**
     * First moves bench players into any position list that is short of the new count, then moves
     * extra players from the end of over-full lists to the bench. From 4-4-2 with one bench MF to
     * 3-5-2, the bench MF joins midfield and the last defender goes to the bench.
     */
    private void swapPlayersIfNeeded() {
        FormationsItem activeFormation = DataController.getInstance().getActiveFormation();

        //swap from substitutes

        swapFromSubstituteToMain(activeFormation.getGkCount(), LineupPlayer.PositionTypes.GK.getPositionId(), mSelectedGk);
        swapFromSubstituteToMain(activeFormation.getDFCount(), LineupPlayer.PositionTypes.DF.getPositionId(), mSelectedDf);
        swapFromSubstituteToMain(activeFormation.getMFCount(), LineupPlayer.PositionTypes.MF.getPositionId(), mSelectedMf);
        swapFromSubstituteToMain(activeFormation.getFWCount(), LineupPlayer.PositionTypes.FW.getPositionId(), mSelectedFw);

        //swap to substitutes
        swapFromMainToSubstitute(activeFormation.getGkCount(), mSelectedGk);
        swapFromMainToSubstitute(activeFormation.getDFCount(), mSelectedDf);
        swapFromMainToSubstitute(activeFormation.getMFCount(), mSelectedMf);
        swapFromMainToSubstitute(activeFormation.getFWCount(), mSelectedFw);
    }

    /**
     * Keeps pulling the first bench player of that position until the list reaches count or no
     * such bench player is left.
     */
    private void swapFromSubstituteToMain(int count, int posId, ArrayList<LineupPlayer> list) {
        LineupPlayer lineupPlayer = containsInSelectedSubs(posId);
        while (list.size() < count && lineupPlayer != null) {
            list.add(lineupPlayer);
            mSelectedSub.remove(lineupPlayer);
            lineupPlayer = containsInSelectedSubs(posId);
        }
    }

    /**
     * Demoted players lose the captain flag. The bench may then hold more players than it has
     * slots, and addSelectedSubPlayers places only those that fit.
     */
    private void swapFromMainToSubstitute(int count, ArrayList<LineupPlayer> list) {
        while (list.size() > count) {
            LineupPlayer lineupPlayer = list.get(list.size() - 1);
            lineupPlayer.setIsCaptain(false);
            mSelectedSub.add(lineupPlayer);
            list.remove(lineupPlayer);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        misDetached = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        misDetached = true;
    }

    /**
     * Formation name "4-4-2" maps to the drawable name "f_4_4_2". A missing resource gives id 0,
     * the lookup throws NotFoundException, and that is caught so the current icon stays.
     */
    private void setSelectedFormationIcon(String name) {
        Drawable drawable;
        name = name.replace("-", "_");
        // Returns before getResources when the fragment is not attached, because resources are
        // reached through the host context.
        if (isDetached() || misDetached) return;
        int id = getResources().getIdentifier("drawable/f_" + name, null, getContext().getPackageName());

        try {
            drawable = getResources().getDrawable(id);
            mFormationBtn.setImageDrawable(drawable);
        } catch (Resources.NotFoundException ignored) {
            //Do Nothing
        }

    }

    /**
     * Loads a saved lineup by id, with the overlay shown meanwhile. An id of -1 hides the overlay
     * at once. Saved lineups use the lineupMembers and substitutes keys, and they also fill the
     * team points label.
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
                        if (response.isSuccessful()) {
                            try {
                                ResponseBody body = response.body();
                                if (body == null) return;
                                JSONObject jsonObject = new JSONObject(body.string());
                                if (jsonObject.isNull("errorMessage")) {
                                    JSONObject result = jsonObject.getJSONObject("result");
                                    ResponseParser parser = ResponseParser.getInstance();
                                    List<LineupPlayer> players = parser.getParsedPlayerInfo(result
                                            .getJSONObject("players").getJSONArray("lineupMembers")
                                            .toString());
                                    List<LineupPlayer> subPlayers = parser.getParsedPlayerInfo(result
                                            .getJSONObject("players").getJSONArray("substitutes")
                                            .toString());

                                    SchemeModel schemeModel = DataController.getInstance().getSchemeModel();
                                    if (schemeModel != null) {
                                        for (FormationsItem item : schemeModel.getFormations()) {
                                            if (item.getId() == result.getInt("schemeId")) {
                                                DataController.getInstance().setActiveFormation(item);
                                                break;
                                            }
                                        }

                                    }

                                    mTeamPoint.setText(result.getString("teamPoint"));
                                    mTeamNameEdit.setText(result.getString("lineupName"));
                                    mNameTxt.setText(result.getString("lineupName"));

                                    // The active formation was already switched to the saved
                                    // scheme above, so the players are laid out in that formation.
                                    initPlayersListFromContest(players, subPlayers);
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
                        System.out.println("Get LineupById Failure error:  " + t.getMessage());
                        // Unlike the other loaders, a transport failure here also dismisses the
                        // loading overlay.
                        showContentOrLoadingIndicator(true);
                    }
                });
    }

    /**
     * Maps each server player to the pool's own instance with the same player id, when one exists.
     * That marks the pool copy in-team and copies its points and captain flag. Then it rebuilds
     * the empty slots for the active formation and fills bench and pitch. The slot rebuild clears
     * in-team flags, and the two fill calls set them again.
     */
    private void initPlayersListFromContest(List<LineupPlayer> players, List<LineupPlayer> subPlayers) {
        LineupPlayer otherInfo;

        for (LineupPlayer item : mAllPlayers) {
            item.setIsInUserTeam(false);
        }
        mSelectedSub.clear();
        mSelectedGk.clear();
        mSelectedDf.clear();
        mSelectedMf.clear();
        mSelectedFw.clear();
        // When the controller has no pool loaded, the parsed server objects are used as they are.
        List<LineupPlayer> allPosition = DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.ALL);
        for (LineupPlayer item : players) {
            item.updateCurrType(item.getPositionId());
            if (allPosition != null) {
                otherInfo = getLineupPlayerByID(item, allPosition);
                if (otherInfo != null) {
                    // A null match means this player is not in the pool, so the parsed object is
                    // kept instead.
                    addToProperList(otherInfo);
                } else {
                    addToProperList(item);
                }
            } else {
                addToProperList(item);
            }
        }
        for (LineupPlayer item : subPlayers) {
            item.updateCurrType(item.getPositionId());
            if (allPosition != null) {
                otherInfo = getLineupPlayerByID(item, allPosition);
                if (otherInfo != null) {
                    mSelectedSub.add(otherInfo);
                } else {
                    mSelectedSub.add(item);
                }
            } else {
                mSelectedSub.add(item);
            }
        }

        initRecyclerView(DataController.getInstance().getActiveFormation());
        addSelectedSubPlayers(this.mSelectedSub);
        addSelectedPlayers(mSelectedGk, mSelectedDf, mSelectedMf, mSelectedFw);
        mLineupController.setSelectedAllPlayerList(mAllPlayers);
    }

    /**
     * Routes a player to its position list by position id. Any other id is dropped silently.
     */
    private void addToProperList(LineupPlayer item) {
        if (item.getPositionId() == LineupPlayer.PositionTypes.GK.getPositionId()) {
            mSelectedGk.add(item);
        } else if (item.getPositionId() == LineupPlayer.PositionTypes.DF.getPositionId()) {
            mSelectedDf.add(item);
        } else if (item.getPositionId() == LineupPlayer.PositionTypes.MF.getPositionId()) {
            mSelectedMf.add(item);
        } else if (item.getPositionId() == LineupPlayer.PositionTypes.FW.getPositionId()) {
            mSelectedFw.add(item);
        }
    }

    /**
     * With no list, the given player is returned unchanged. Otherwise the first pool player with
     * the same id is marked in-team, takes the given player's points and captain flag, and is
     * returned. Returns null when no id matches.
     */
    private LineupPlayer getLineupPlayerByID(LineupPlayer mainPlayer, List<LineupPlayer> list) {
        if (list == null) {
            return mainPlayer;
        }
        for (LineupPlayer item : list) {
            if (item.getPlayerId() == mainPlayer.getPlayerId()) {
                item.setIsInUserTeam(true);
                item.setPoint(mainPlayer.getPoint());
                item.setIsCaptain(mainPlayer.isCaptain());
                return item;
            }
        }
        return null;
    }

    /**
     * Fetches lineup schemes with argument 1 and hands the result string to the parser. It then
     * rebuilds the slots for whatever formation is active and refills them from the current
     * selections. It runs alongside getPlayers, so either may finish first.
     */
    private void getLineupSchemes() {
        RestAdapter.getServiceClass(getContext())
                .getLineupSchemes("application/json", DataController.getInstance().getSelectedLanguage(),
                        "Bearer " + DataController.getInstance().getAccessToken(), 1).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody body = response.body();
                        if (body == null) return;
                        JSONObject jsonObject = new JSONObject(body.string());
                        if (jsonObject.isNull("errorMessage")) {
                            ResponseParser.getInstance().parseLineupSchemes(jsonObject.optString("result", null));
                            initRecyclerView(DataController.getInstance().getActiveFormation());
                            addSelectedSubPlayers(mSelectedSub);
                            addSelectedPlayers(mSelectedGk, mSelectedDf, mSelectedMf, mSelectedFw);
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


    /**
     * Loads the contest's player pool while the loading overlay shows. Success stores the salary
     * cap in the controller, parses the team players, sets the salary and point filter ranges, and
     * enables random fill. In the edit flow it also starts the saved-lineup load, plus the backup
     * load when no lineup id is set outside the ticket flow.
     */
    private void getPlayers() {
        showContentOrLoadingIndicator(false);
        RestAdapter.getServiceClass(getContext())
                .getPlayers("application/json", DataController.getInstance().getSelectedLanguage(), "Bearer " + DataController.getInstance().getAccessToken(), mContestId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                ResponseBody body = response.body();
                                if (body == null) return;
                                JSONObject jsonObject = new JSONObject(body.string());
                                if (jsonObject.isNull("errorMessage")) {
                                    System.out.println("Get Players  Success " + jsonObject);
                                    if (mIsFromEditContest) {
                                        // The lineup load starts before the pool below is parsed.
                                        // Both are asynchronous, so matching to pool players
                                        // depends on which one finishes first.
                                        getLineupById();
                                        if (mLineUpId <= 0 && !mIsFromTicket) getBackupData();
                                    }


                                    JSONObject result = jsonObject.getJSONObject("result");
                                    mSalaryCap = result.getInt("salaryCap");
                                    mLineupController.setSalaryCap(mSalaryCap);
                                    JSONObject teamListObject = result.getJSONObject("teamList");
                                    ResponseParser.getInstance().parsePlayerInfo(teamListObject.getJSONArray("teamPlayers").toString());
                                    DataController.getInstance().setPlayerFilterMaxSalary(result.getDouble("maxSalary"));
                                    DataController.getInstance().setPlayerFilterMinSalary(result.getDouble("minSalary"));

                                    DataController.getInstance().setPlayerFilterMaxPoint(result.getDouble("maxPoint"));
                                    DataController.getInstance().setPlayerFilterMinPoint(result.getDouble("minPoint"));
                                    isPlayersRequestSucceeded = true;
                                } else {
                                    isPlayersRequestSucceeded = false;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // In the edit flow a parse error still loads the saved lineup, but
                                // random fill stays disabled.
                                if (mIsFromEditContest) {
                                    getLineupById();
                                }
                                isPlayersRequestSucceeded = false;
                            } catch (IOException e) {
                                e.printStackTrace();
                                isPlayersRequestSucceeded = false;
                            }
                        } else {
                            isPlayersRequestSucceeded = false;
                            System.out.println("Get Players Failure error:  " + response.errorBody());
                        }
                        showContentOrLoadingIndicator(true);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        isPlayersRequestSucceeded = false;
                        showContentOrLoadingIndicator(true);
                        System.out.println("Get Players Failure error:  " + t.getMessage());
                    }
                });
    }

    @Override
    public void notifyViewUpdate() {

    }

    @Override
    public void showError(String massage) {

    }


    /**
     * Grid manager that never scrolls vertically, so all eleven pitch slots stay in a fixed
     * layout.
     */
    public static class CustomGridLayoutManager extends GridLayoutManager {

        public CustomGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }


    /**
     * Shadows the androidx class of the same name inside this fragment, which is why
     * initRecyclerView's bench manager resolves here. Horizontal scrolling is off, so the four
     * bench slots stay fixed.
     */
    class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {

        public LinearLayoutManager(Context context) {
            super(context);
        }

        LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public boolean canScrollHorizontally() {
            return false;
        }
    }
}
