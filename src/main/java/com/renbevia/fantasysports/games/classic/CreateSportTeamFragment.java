/*
 * Builds, loads and saves a classic-style fantasy lineup on a slot grid for sport ids 2 (American
 * football), 3 (basketball), 4 (baseball) and 5 (hockey). onCreateView reads the intent flags,
 * binds the views, creates the per-position selection lists, lays out empty slots in mAllPlayers
 * and starts the scheme and player-pool requests; in edit mode the pool response then loads a
 * saved lineup or a backup. Picks made in the hosting activity return through the
 * addSelectedPlayers* methods, which copy the position lists into the flat slot list the adapter
 * draws. createLineup validates the lineup and then submits it, asks for a payment type, or parks
 * it in DataController and opens the ticket screen, while onPause backs up lineups that have no
 * saved id.
 */
package com.renbevia.fantasysports.games.classic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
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

import androidx.annotation.NonNull;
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
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.LineupController;
import com.renbevia.fantasysports.controllers.ViewController;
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
import com.renbevia.fantasysports.utils.PlayerUtils;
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

/**
 * Grid fragment that the slot adapter calls back for taps, player info, removals and edit checks,
 * and that the hosting activity calls when the apply button is pressed.
 */
public class CreateSportTeamFragment extends Fragment implements CreateLineupActivity.OnHeadlineSelectedListener,
		ArrangeTeamAdapter.OnSelectedItemCoordinates {

	/**
	 * Copied from DataController in initObjects and used only by initRv to choose row sizes; the
	 * other methods read the sport id from DataController each time.
	 */
	private int mSportId;

	private int mContestId;

	/**
	 * Grid of lineup slots; its adapter, layout manager and background are replaced on every
	 * initRv call.
	 */
	private RecyclerView mPlayersRv;

	private EditText mTeamNameEdit;

	/**
	 * Flat slot list where index equals grid position; it is cleared and refilled by the
	 * init*EmptyList methods and overwritten slot by slot by the addSelectedPlayers* methods.
	 */
	private ArrayList<LineupPlayer> mAllPlayers;

	/**
	 * Set by initRv to 10 for sport 4 and to 9 otherwise; it bounds every slot loop and is the
	 * total that isAllPlayerSelected requires.
	 */
	private int maxPlayersCount;

	private ImageButton mRandomBtn;

	private ImageButton mInfoBtn;

	private ImageButton mRevertBtn;

	/**
	 * Overlay that setSelectedItemCoordinates places over the tapped slot and shows or hides.
	 */
	private ViewHighlighter mBlurView;

	/**
	 * Grid manager whose span lookup is installed in initRv; initObjects creates a new one each
	 * time it runs.
	 */
	private CreateSoccerTeamFragment.CustomGridLayoutManager mManager;

	/**
	 * With 60 spans a row of 3 slots gets 20 spans per slot and a row of 4 gets 15.
	 */
	private int mMaxSpanCount = 60; // divisible by every row size used in the span lookup

	private LineupController mLineupController;

	// basketball
	private ArrayList<LineupPlayer> mSelectedPG;

	private ArrayList<LineupPlayer> mSelectedSG;

	/**
	 * Shared by basketball C, baseball _C and hockey __C players, because addToProperList routes
	 * all three position types into this one list.
	 */
	private ArrayList<LineupPlayer> mSelectedC;

	private ArrayList<LineupPlayer> mSelectedPF;

	private ArrayList<LineupPlayer> mSelectedSF;

	// baseball
	private ArrayList<LineupPlayer> mSelectedOf;

	private ArrayList<LineupPlayer> mSelectedSs;

	private ArrayList<LineupPlayer> mSelected2B;

	private ArrayList<LineupPlayer> mSelected1B;

	private ArrayList<LineupPlayer> mSelected3B;

	private ArrayList<LineupPlayer> mSelectedP;

	// hockey
	private ArrayList<LineupPlayer> mSelectedW;

	private ArrayList<LineupPlayer> mSelectedD;

	private ArrayList<LineupPlayer> mSelectedG;

	// american football
	private ArrayList<LineupPlayer> mSelectedDfstm;

	private ArrayList<LineupPlayer> mSelectedTe;

	private ArrayList<LineupPlayer> mSelectedFlex;

	private ArrayList<LineupPlayer> mSelectedWr;

	private ArrayList<LineupPlayer> mSelectedQb;

	private ArrayList<LineupPlayer> mSelectedRb;


	private TextView mNameTxt;

	private TextView mTeamPoint;

	private ImageButton mLeaderBoardBtn;

	private LinearLayout animContent;

	/**
	 * The four flags below are read from the activity intent in onCreateView, before initView
	 * needs them.
	 */
	private boolean mIsFromEditContest;

	private boolean mIsFromMultiEntry;

	private boolean mIsFromTicket;

	private boolean mIsFromLeaderBoard;

	/**
	 * Stays -1 until the player-pool response supplies the contest's salary cap.
	 */
	private int mSalaryCap = -1;

	/**
	 * -1 means the lineup has no server id yet; initObjects picks the starting value and a
	 * successful save replaces it with the first returned id.
	 */
	private int mLineUpId = -1;

	/**
	 * Exposed inverted through canNotEdit; disableEditing clears it and enableEditing sets it.
	 */
	private boolean isEnableEditing = true;

	/**
	 * The contest id stored in the arguments is read back by initObjects.
	 */
	public static CreateSportTeamFragment newInstance(int contestId) {
		Bundle args = new Bundle();
		args.putInt("contest_id", contestId);
		CreateSportTeamFragment fragment = new CreateSportTeamFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Backs up the lineup only outside the ticket flow and only while it has no saved id, because
	 * a lineup with an id already exists on the server.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (!mIsFromTicket && mLineUpId <= 0) {
			backupData();
		}
	}

	/**
	 * Posts the current picks to the backup endpoint using the current contest's fee and password;
	 * the response is only logged and changes no state here.
	 */
	private void backupData() {
		Contest requestedContest = DataController.getInstance().getCurrentContest();
		float entryFee = requestedContest.getEntryFee();
		int entryFeeType = requestedContest.getAccessType();
		ArrayList<TicketPartModel> listTicketPartModels = new ArrayList<>();
		// An empty contest password is sent as null rather than as an empty string.
		String password =
						requestedContest.getPassword().isEmpty() ? null : requestedContest.getPassword();
		String teamName = mTeamNameEdit.getText().toString();
		int schemeId = DataController.getInstance().getActiveFormation().getId();
		ArrayList<LineupPlayer> players = new ArrayList<>();
		// Players go into the request in the order of these addAll calls, grouped by position
		// list, not in grid order.
		if (DataController.getInstance().getSelectedSportId() == 2) {
			players.addAll(mSelectedDfstm);
			players.addAll(mSelectedTe);
			players.addAll(mSelectedFlex);
			players.addAll(mSelectedWr);
			players.addAll(mSelectedQb);
			players.addAll(mSelectedRb);
		} else if (DataController.getInstance().getSelectedSportId() == 3) {
			players.addAll(mSelectedPG);
			players.addAll(mSelectedSG);
			players.addAll(mSelectedC);
			players.addAll(mSelectedPF);
			players.addAll(mSelectedSF);
		} else if (DataController.getInstance().getSelectedSportId() == 4) {
			players.addAll(mSelectedOf);
			players.addAll(mSelected1B);
			players.addAll(mSelected2B);
			players.addAll(mSelected3B);
			players.addAll(mSelectedC);
			players.addAll(mSelectedSs);
			players.addAll(mSelectedP);
		} else if (DataController.getInstance().getSelectedSportId() == 5) {
			players.addAll(mSelectedC);
			players.addAll(mSelectedW);
			players.addAll(mSelectedD);
			players.addAll(mSelectedG);
		}

		// A competition id of 0 on the current contest is replaced by the created contest's
		// competition id when that info exists; for example, 0 with a created competition of 7
		// sends 7, while 12 is sent unchanged.
		int competitionId = DataController.getInstance().getCurrentContest().getCompetitionId();
		// The ticket-part list is empty and the entry fee is truncated to an int by the cast, so a
		// fee of 2.75 is sent as 2.
		CreateLineupRestModel restModel = CallModels.getLineupObject(
						competitionId == 0 && DataController.getInstance().getCreatedContestInfo() != null ? DataController
										.getInstance()
										.getCreatedContestInfo().getCompetition().getId() : competitionId, teamName, mContestId,
						mLineUpId, schemeId, password, GameStyles.Classic.getId(), (int) entryFee, listTicketPartModels, players,
						null);
		RestAdapter.getServiceClass(getContext())
						.backupLineup("application/json", DataController.getInstance().getSelectedLanguage(),
										"Bearer " + DataController.getInstance().getAccessToken(), restModel)
						.enqueue(new Callback<ResponseBody>() {
							@Override
							public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
								if (response.isSuccessful()) {

									try {
										if (response.body() == null) {
											return;
										}
										JSONObject object = new JSONObject(response.body().string());
										// A null errorMessage field is how every response in this
										// class signals success.
										if (object.isNull("errorMessage")) {
											System.out.println("create  lineup Success " + object);
										} else {
											System.out.println("Get getBackupedData  fails error:" + object.optString("errorMessage"));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}

								} else {
									System.out.println("getBackupedData Failure error:  " + response.errorBody());
								}
							}

							@Override
							public void onFailure(Call<ResponseBody> call, Throwable t) {
								System.out.println("Glossary Failure  error:" + t.getMessage());
							}
						});
	}

	/**
	 * Fetches the server-side backup for this contest, applies its scheme, name and players, and
	 * falls back to the guest-saved lineup when the backup holds no players or cannot be parsed.
	 */
	private void getBackupedData() {
		RestAdapter.getServiceClass(getContext())
						.getBackupLineup("application/json", DataController.getInstance().getSelectedLanguage(),
										"Bearer " + DataController.getInstance().getAccessToken(), mContestId)
						.enqueue(new Callback<ResponseBody>() {
							@Override
							public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
								if (response.isSuccessful()) {

									try {
										if (response.body() == null) {
											return;
										}
										JSONObject object = new JSONObject(response.body().string());
										if (object.isNull("errorMessage")) {
											JSONObject item = object.getJSONObject("result");
											List<LineupPlayer> lineupPlayerList = ResponseParser.getInstance()
															.getParsedPlayerInfo(item.getJSONObject("players")
																			.getJSONArray("playerPositionIds").toString());

											// Activates the formation whose id equals the backup's
											// schemeId; if no scheme model exists or no formation
											// matches, the previous active formation stays.
											SchemeModel schemeModel = DataController.getInstance().getSchemeModel();
											if (schemeModel != null) {
												for (FormationsItem formation : schemeModel.getFormations()) {
													if (formation.getId() == item.getInt("schemeId")) {
														DataController.getInstance().setActiveFormation(formation);
														break;
													}
												}
											}
											mTeamNameEdit.setText(item.getString("lineupName"));
											mNameTxt.setText(item.getString("lineupName"));
											// An empty backup lets a lineup saved while browsing
											// as a guest fill the grid instead.
											if (lineupPlayerList.size() == 0) {
												getSavedInGuestLineup();
											} else {
												initPlayersListFromContest(lineupPlayerList);
											}
										} else {
											System.out.println("Get getBackupedData  fails error:" + object.optString("errorMessage"));
										}
									} catch (JSONException e) {
										e.printStackTrace();
										// A JSON error also falls back to the guest lineup, but an
										// IOException only logs.
										getSavedInGuestLineup();
									} catch (IOException e) {
										e.printStackTrace();
									}

								} else {
									System.out.println("getBackupedData Failure error:  " + response.errorBody());
								}
							}

							@Override
							public void onFailure(Call<ResponseBody> call, Throwable t) {
								System.out.println("Glossary Failure  error:" + t.getMessage());
							}
						});
	}

	/**
	 * Call order matters: the flags must be set before initView (leaderboard visibility reads
	 * them), views before initListeners and initObjects, and initObjects before initRv, which
	 * needs the manager, the controller and mLineUpId. The two requests at the end are
	 * asynchronous and finish after this method returns.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
													 @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.create_sport_team_fr, container, false);
		mIsFromEditContest = getActivity().getIntent().getBooleanExtra("is_from_edit", false);
		mIsFromMultiEntry = getActivity().getIntent().getBooleanExtra("is_from_multi_entry", false);
		mIsFromTicket = getActivity().getIntent().getBooleanExtra("is_from_ticket", false);
		mIsFromLeaderBoard = getActivity().getIntent().getBooleanExtra("is_from_leaderBoard", false);
		initView(view);
		initListeners();
		initObjects();
		initRv();
		getLineupSchemes();
		getPlayers();
		// A lineup that already has an id opens read-only; the edit button replaces the apply
		// button only when the contest status still allows edits.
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

		// Sets the activity title to the contest name when a current contest is set.
		Contest currentContest = DataController.getInstance().getCurrentContest();
		if (currentContest != null) {
			if (getActivity() != null) {
				((TextView) getActivity().findViewById(R.id.title)).setText(currentContest.getContestName());
			}
		}

		return view;
	}

	/**
	 * Despite the parameter name, true fades the loading overlay out over one second and then
	 * hides it and stops LoadAnimation, while false makes it visible at alpha 0 and fades it in.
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
			animContent.animate().alpha(1f).setDuration(1000).setListener(null);
		}
	}


	/**
	 * Stores the four lists, then fills slots in contiguous blocks sized by the active formation:
	 * C, then W, then D, then G. For example, with counts 2, 4, 2 and 1, slot 3 takes W index 1
	 * and slot 8 takes G index 0. A slot whose block has fewer picks than slots becomes a fresh
	 * empty player of the slot's type. The casts need ArrayList arguments, otherwise Java throws
	 * ClassCastException.
	 */
	public void addSelectedPlayersHockey(List<LineupPlayer> selectedC, List<LineupPlayer> selectedW,
																			 List<LineupPlayer> selectedD, List<LineupPlayer> selectedG) {
		mSelectedC = (ArrayList<LineupPlayer>) selectedC;
		mSelectedW = (ArrayList<LineupPlayer>) selectedW;
		mSelectedD = (ArrayList<LineupPlayer>) selectedD;
		mSelectedG = (ArrayList<LineupPlayer>) selectedG;

		FormationsItem formation = DataController.getInstance().getActiveFormation();

		int cCount = formation.getCCountHockey();
		int wCount = formation.getWCount();
		int dCount = formation.getDCount();
		int gCount = formation.getGCount();

		for (int i = 0; i < maxPlayersCount; i++) {
			// Each block test also checks that the offset is not negative and is inside the list,
			// so a short list leaves the rest of its block empty.
			if (i < cCount && i < selectedC.size()) {
				mAllPlayers.set(i, selectedC.get(i));
				mAllPlayers.get(i).setIsEmpty(false);
				mAllPlayers.get(i).setIsInUserTeam(true);
				continue;
			}
			if (i < cCount + wCount && i - cCount < selectedW.size() && i - cCount >= 0) {
				mAllPlayers.set(i, selectedW.get(i - cCount));
				mAllPlayers.get(i).setIsEmpty(false);
				mAllPlayers.get(i).setIsInUserTeam(true);
				continue;
			}
			if (i < cCount + wCount + dCount && i - cCount - wCount < selectedD.size() && i - cCount - wCount >= 0) {
				mAllPlayers.set(i, selectedD.get(i - cCount - wCount));
				mAllPlayers.get(i).setIsEmpty(false);
				mAllPlayers.get(i).setIsInUserTeam(true);
				continue;
			}
			if (i < cCount + wCount + dCount + gCount && i - cCount - wCount - dCount < selectedG.size()
							&& i - cCount - wCount - dCount >= 0) {
				mAllPlayers.set(i, selectedG.get(i - cCount - wCount - dCount));
				mAllPlayers.get(i).setIsEmpty(false);
				mAllPlayers.get(i).setIsInUserTeam(true);
				continue;
			}
			// no selected player for this slot: reset it to an empty one of the same type
			mAllPlayers.set(i, new LineupPlayer(mAllPlayers.get(i).getCurrentType()));
			mAllPlayers.get(i).setIsEmpty(true);
			mAllPlayers.get(i).setIsInUserTeam(false);

		}


		// The adapter holds mAllPlayers itself, so replacing elements in place and notifying is
		// enough to redraw.
		mPlayersRv.getAdapter().notifyDataSetChanged();


	}

	/**
	 * Maps the five basketball lists onto slots: PG first, then a single SG slot, then C, then the
	 * remaining SG picks from SG index 1 onward, then PF, then SF. With a formation of 2 PG, 2 SG,
	 * 1 C, 2 PF and 2 SF, slots 0 to 1 are PG, 2 is SG[0], 3 is C[0], 4 is SG[1], 5 to 6 are PF
	 * and 7 to 8 are SF, which matches the order built by initBasketballEmptyList.
	 */
	public void addSelectedPlayersBasketball(List<LineupPlayer> selectedPG, List<LineupPlayer> selectedSG,
																					 List<LineupPlayer> selectedC, List<LineupPlayer> selectedPF,
																					 List<LineupPlayer> selectedSF) {
		mSelectedPG = (ArrayList<LineupPlayer>) selectedPG;
		mSelectedSG = (ArrayList<LineupPlayer>) selectedSG;
		mSelectedC = (ArrayList<LineupPlayer>) selectedC;
		mSelectedPF = (ArrayList<LineupPlayer>) selectedPF;
		mSelectedSF = (ArrayList<LineupPlayer>) selectedSF;

		FormationsItem formation = DataController.getInstance().getActiveFormation();

		int pgCount = formation.getPGCount();
		int sgCount = formation.getSGCount();
		int cCount = formation.getCCount();
		int pfCount = formation.getPFCount();
		int sfCount = formation.getSFCount();

		for (int i = 0; i < maxPlayersCount; i++) {
			if (i < pgCount && i < selectedPG.size()) {
				mAllPlayers.set(i, selectedPG.get(i));
				mAllPlayers.get(i).setIsEmpty(false);
				mAllPlayers.get(i).setIsInUserTeam(true);
				continue;
			}
			// This block is one slot wide (pgCount + 1) whatever the formation's SG count, so only
			// the first SG pick is placed before the center.
			if (i < pgCount + 1 && i - pgCount < selectedSG.size() && i - pgCount >= 0) {
				mAllPlayers.set(i, selectedSG.get(i - pgCount));
				mAllPlayers.get(i).setIsEmpty(false);
				mAllPlayers.get(i).setIsInUserTeam(true);
				continue;
			}
			if (i < pgCount + cCount + 1 && i - pgCount - 1 < selectedC.size() && i - pgCount - 1 >= 0) {
				mAllPlayers.set(i, selectedC.get(i - pgCount - 1));
				mAllPlayers.get(i).setIsEmpty(false);
				mAllPlayers.get(i).setIsInUserTeam(true);
				continue;
			}
			// The offset i - pgCount - cCount continues the SG list; in the example above slot 4
			// gives 4 - 2 - 1 = 1, which is SG[1].
			if (i < pgCount + cCount + sgCount && i - pgCount - cCount < selectedSG.size() && i - pgCount - cCount >= 0) {
				mAllPlayers.set(i, selectedSG.get(i - pgCount - cCount));
				mAllPlayers.get(i).setIsEmpty(false);
				mAllPlayers.get(i).setIsInUserTeam(true);
				continue;
			}
			if (i < pgCount + sgCount + cCount + pfCount && i - pgCount - cCount - sgCount < selectedPF.size()
							&& i - pgCount - cCount - sgCount >= 0) {
				mAllPlayers.set(i, selectedPF.get(i - pgCount - cCount - sgCount));
				mAllPlayers.get(i).setIsEmpty(false);
				mAllPlayers.get(i).setIsInUserTeam(true);
				continue;
			}
			if (i < pgCount + sgCount + cCount + pfCount + sfCount && i - pgCount - sgCount - cCount - pfCount < selectedSF.size()
							&& i - pgCount - sgCount - cCount - pfCount >= 0) {
				mAllPlayers.set(i, selectedSF.get(i - pgCount - sgCount - cCount - pfCount));
				mAllPlayers.get(i).setIsEmpty(false);
				mAllPlayers.get(i).setIsInUserTeam(true);
				continue;
			}
			mAllPlayers.set(i, new LineupPlayer(mAllPlayers.get(i).getCurrentType()));
			mAllPlayers.get(i).setIsEmpty(true);
			mAllPlayers.get(i).setIsInUserTeam(false);

		}


		mPlayersRv.getAdapter().notifyDataSetChanged();


	}

	/**
	 * Fills slots in contiguous blocks in the order DFSTM, TE, FLEX, WR, QB, RB, each sized by the
	 * active formation. With counts 1, 1, 1, 3, 1 and 2, slot 4 takes WR index 4 - 1 - 1 - 1 = 1
	 * and slot 8 takes RB index 1, matching the empty grid built for sport 2.
	 */
	public void addSelectedPlayersAmericanFootball(List<LineupPlayer> selectedDfstm, List<LineupPlayer> selectedTe,
																								 List<LineupPlayer> selectedFlex, List<LineupPlayer>
																												 selectedWr,
																								 List<LineupPlayer> selectedQb, List<LineupPlayer> selectedRb) {
		mSelectedDfstm = (ArrayList<LineupPlayer>) selectedDfstm;
		mSelectedTe = (ArrayList<LineupPlayer>) selectedTe;
		mSelectedFlex = (ArrayList<LineupPlayer>) selectedFlex;
		mSelectedWr = (ArrayList<LineupPlayer>) selectedWr;
		mSelectedQb = (ArrayList<LineupPlayer>) selectedQb;
		mSelectedRb = (ArrayList<LineupPlayer>) selectedRb;

		FormationsItem formation = DataController.getInstance().getActiveFormation();

		int dfstmCount = formation.getDfstmCount();
		int teCount = formation.getTeCount();
		int flexCount = formation.getFlexCount();
		int wrCount = formation.getWrCount();
		int qbCount = formation.getQbCount();
		int rbCount = formation.getRbCount();


		for (int i = 0; i < maxPlayersCount; i++) {
			if (i < dfstmCount && i < selectedDfstm.size()) {
				mAllPlayers.set(i, selectedDfstm.get(i));
				mAllPlayers.get(i).setIsEmpty(false);
				mAllPlayers.get(i).setIsInUserTeam(true);
				continue;
			}
			if (i < dfstmCount + teCount && i - dfstmCount < selectedTe.size() && i - dfstmCount >= 0) {
				mAllPlayers.set(i, selectedTe.get(i - dfstmCount));
				mAllPlayers.get(i).setIsEmpty(false);
				mAllPlayers.get(i).setIsInUserTeam(true);
				continue;
			}
			if (i < dfstmCount + teCount + flexCount && i - dfstmCount - teCount < selectedFlex.size()
							&& i - dfstmCount - teCount >= 0) {
				mAllPlayers.set(i, selectedFlex.get(i - dfstmCount - teCount));
				mAllPlayers.get(i).setIsEmpty(false);
				mAllPlayers.get(i).setIsInUserTeam(true);
				continue;
			}
			if (i < dfstmCount + teCount + flexCount + wrCount && i - dfstmCount - teCount - flexCount < selectedWr.size()
							&& i - dfstmCount - teCount - flexCount >= 0) {
				mAllPlayers.set(i, selectedWr.get(i - dfstmCount - teCount - flexCount));
				mAllPlayers.get(i).setIsEmpty(false);
				mAllPlayers.get(i).setIsInUserTeam(true);
				continue;
			}
			if (i < dfstmCount + teCount + flexCount + wrCount + qbCount && i - dfstmCount - teCount - flexCount - wrCount
							< selectedQb.size() && i - dfstmCount - teCount -
							flexCount -
							wrCount >= 0) {
				mAllPlayers.set(i, selectedQb.get(i - dfstmCount - teCount - flexCount - wrCount));
				mAllPlayers.get(i).setIsEmpty(false);
				mAllPlayers.get(i).setIsInUserTeam(true);
				continue;
			}
			if (i < dfstmCount + teCount + flexCount + wrCount + qbCount + rbCount && i - dfstmCount - teCount - flexCount
							- wrCount - qbCount < selectedRb.size() && i - dfstmCount -
							teCount -
							flexCount - wrCount - qbCount >= 0) {
				mAllPlayers.set(i, selectedRb.get(i - dfstmCount - teCount - flexCount - wrCount - qbCount));
				mAllPlayers.get(i).setIsEmpty(false);
				mAllPlayers.get(i).setIsInUserTeam(true);
				continue;
			}
			mAllPlayers.set(i, new LineupPlayer(mAllPlayers.get(i).getCurrentType()));
			mAllPlayers.get(i).setIsEmpty(true);
			mAllPlayers.get(i).setIsInUserTeam(false);

		}


		mPlayersRv.getAdapter().notifyDataSetChanged();


	}

	/**
	 * Fills baseball slots in grid order OF, SS, 2B, 3B, P, 1B, C. SS, 3B and 1B each get exactly
	 * one slot through equality tests, while OF, 2B, P and C use ranges. With 3 OF, 1 SS, 1 2B, 1
	 * 3B, 2 P, 1 1B and 1 C, slot 3 is SS[0], 5 is 3B[0], 6 to 7 are P, 8 is 1B[0] and 9 is C[0],
	 * matching initBaseballEmptyList. The argument order here differs from the order in which the
	 * loop places positions.
	 */
	public void addSelectedPlayersBaseball(List<LineupPlayer> selectedOf, List<LineupPlayer> selectedSs,
																				 List<LineupPlayer> selected2B, List<LineupPlayer> selected1B,
																				 List<LineupPlayer> selected3B, List<LineupPlayer> selectedP, List<LineupPlayer> selectedC) {

		mSelectedOf = (ArrayList<LineupPlayer>) selectedOf;
		mSelectedSs = (ArrayList<LineupPlayer>) selectedSs;
		mSelected2B = (ArrayList<LineupPlayer>) selected2B;
		mSelected1B = (ArrayList<LineupPlayer>) selected1B;
		mSelected3B = (ArrayList<LineupPlayer>) selected3B;
		mSelectedP = (ArrayList<LineupPlayer>) selectedP;
		mSelectedC = (ArrayList<LineupPlayer>) selectedC;

		FormationsItem formation = DataController.getInstance().getActiveFormation();

		int oFCount = formation.getOFCount();
		int sSCount = formation.getSSCount();
		int b2Count = formation.getB2Count();
		int b1Count = formation.getB1Count();
		int b3Count = formation.getB3Count();
		int pCount = formation.getPCount();
		int _cCount = formation.get_CCount();


		for (int i = 0; i < maxPlayersCount; i++) {
			if (i < oFCount && i < selectedOf.size()) {
				mAllPlayers.set(i, selectedOf.get(i));
				mAllPlayers.get(i).setIsEmpty(false);
				mAllPlayers.get(i).setIsInUserTeam(true);
				continue;
			}
			if (i == oFCount && i - oFCount >= 0 && i - oFCount < selectedSs.size()) {
				mAllPlayers.set(i, selectedSs.get(i - oFCount));
				mAllPlayers.get(i).setIsEmpty(false);
				mAllPlayers.get(i).setIsInUserTeam(true);
				continue;
			}
			if (i < oFCount + sSCount + b2Count && i - oFCount - sSCount >= 0 && i - oFCount - sSCount < selected2B.size()) {
				mAllPlayers.set(i, selected2B.get(i - oFCount - sSCount));
				mAllPlayers.get(i).setIsEmpty(false);
				mAllPlayers.get(i).setIsInUserTeam(true);
				continue;
			}
			if (i == oFCount + sSCount + b2Count && i - oFCount - sSCount - b2Count >= 0
							&& i - oFCount - sSCount - b2Count < selected3B.size()) {
				mAllPlayers.set(i, selected3B.get(i - oFCount - sSCount - b2Count));
				mAllPlayers.get(i).setIsEmpty(false);
				mAllPlayers.get(i).setIsInUserTeam(true);
				continue;
			}
			if (i < oFCount + sSCount + b2Count + b3Count + pCount && i - oFCount - sSCount - b2Count - b3Count >= 0
							&& i - oFCount - sSCount - b2Count - b3Count < selectedP.size()) {
				mAllPlayers.set(i, selectedP.get(i - oFCount - sSCount - b2Count - b3Count));
				mAllPlayers.get(i).setIsEmpty(false);
				mAllPlayers.get(i).setIsInUserTeam(true);
				continue;
			}
			if (i == oFCount + sSCount + b2Count + b3Count + pCount && i - oFCount - sSCount - b2Count - b3Count - pCount >= 0
							&& i - oFCount - sSCount - b2Count - b3Count - pCount < selected1B.size()) {
				mAllPlayers.set(i, selected1B.get(i - oFCount - sSCount - b2Count - b3Count - pCount));
				mAllPlayers.get(i).setIsEmpty(false);
				mAllPlayers.get(i).setIsInUserTeam(true);
				continue;
			}
			// The C block starts after the single 1B slot, so its offset subtracts b1Count; in the
			// example slot 9 gives 9 - 3 - 1 - 1 - 1 - 2 - 1 = 0.
			if (i < oFCount + sSCount + b2Count + b3Count + pCount + b1Count + _cCount
							&& i - oFCount - sSCount - b2Count - b3Count - pCount - b1Count >= 0
							&& i - oFCount - sSCount - b2Count - b3Count - pCount - b1Count < selectedC.size()) {
				mAllPlayers.set(i, selectedC.get(i - oFCount - sSCount - b2Count - b3Count - pCount - b1Count));
				mAllPlayers.get(i).setIsEmpty(false);
				mAllPlayers.get(i).setIsInUserTeam(true);
				continue;
			}
			mAllPlayers.set(i, new LineupPlayer(mAllPlayers.get(i).getCurrentType()));
			mAllPlayers.get(i).setIsEmpty(true);
			mAllPlayers.get(i).setIsInUserTeam(false);

		}


		mPlayersRv.getAdapter().notifyDataSetChanged();

	}

	/**
	 * Reads the contest id, controller and sport id, then replaces every position list with a new
	 * empty one. Because the revert button calls this again, every pick is discarded on revert.
	 * The item animator is turned off so that in-place slot replacements redraw without change
	 * animations.
	 */
	private void initObjects() {
		mContestId = getArguments().getInt("contest_id");
		mLineupController = DataController.getInstance().getLineupController();
		mSportId = DataController.getInstance().getSelectedSportId();
		mBlurView.bringToFront();
		mPlayersRv.setItemAnimator(null);
		// A new manager is created on every call; initRv installs the span lookup on whichever
		// instance is current.
		mManager = new CreateSoccerTeamFragment.CustomGridLayoutManager(getContext(), mMaxSpanCount);
//basketball
		mSelectedPG = new ArrayList<>();
		mSelectedSG = new ArrayList<>();
		mSelectedC = new ArrayList<>();
		mSelectedPF = new ArrayList<>();
		mSelectedSF = new ArrayList<>();

//baseball
		mSelectedOf = new ArrayList<>();
		mSelectedSs = new ArrayList<>();
		mSelected2B = new ArrayList<>();
		mSelected1B = new ArrayList<>();
		mSelected3B = new ArrayList<>();
		mSelectedP = new ArrayList<>();
//hockey
		mSelectedW = new ArrayList<>();
		mSelectedD = new ArrayList<>();
		mSelectedG = new ArrayList<>();

//american football
		mSelectedDfstm = new ArrayList<>();
		mSelectedTe = new ArrayList<>();
		mSelectedFlex = new ArrayList<>();
		mSelectedWr = new ArrayList<>();
		mSelectedQb = new ArrayList<>();
		mSelectedRb = new ArrayList<>();

		// Lineup id precedence: the ticket flow always starts a new lineup (-1), and leaderboard
		// and multi-entry take the id from the intent. Otherwise the contest's first lineup id is
		// used; with none, the previous value stays. An id that is already set is kept as it is.
		List<Integer> ClientLineUpIdes = DataController.getInstance().getCurrentContest().getClientLineUpIdes();
		if (mLineUpId != -1) {
			// keep the saved lineup id
		} else if (mIsFromTicket) {
			mLineUpId = -1;
		} else if (mIsFromLeaderBoard) {
			mLineUpId = getActivity().getIntent().getIntExtra("lineup_id", -1);

		} else if (mIsFromMultiEntry) {

			mLineUpId = getActivity().getIntent().getIntExtra("lineup_id", -1);
		} else if (ClientLineUpIdes != null && ClientLineUpIdes.size() > 0) {
			mLineUpId = ClientLineUpIdes.get(0);
		}

	}

	/**
	 * Binds the fragment views; the loading overlay comes from the activity layout, so it is
	 * looked up through the activity.
	 */
	private void initView(View v) {
		mPlayersRv = (RecyclerView) v.findViewById(R.id.pitch_rv);
		mBlurView = (ViewHighlighter) v.findViewById(R.id.blur_view);
		mRandomBtn = (ImageButton) v.findViewById(R.id.random_btn);
		mInfoBtn = (ImageButton) v.findViewById(R.id.contest_info_btn);
		mRevertBtn = (ImageButton) v.findViewById(R.id.revert_btn);
		mTeamNameEdit = (EditText) v.findViewById(R.id.team_name_value);
		mNameTxt = (TextView) v.findViewById(R.id.team_name_txt);
		mLeaderBoardBtn = (ImageButton) v.findViewById(R.id.leader_board_btn);
		mTeamPoint = (TextView) v.findViewById(R.id.team_point_txt);
		if (getActivity() != null) {
			animContent = (LinearLayout) getActivity().findViewById(R.id.load_lineup_content);
		}
		new LoadAnimation(animContent);
		// Needs mIsFromLeaderBoard, which onCreateView has already read from the intent.
		setLeaderBoardVisibility();
	}

	/**
	 * Coming from the leaderboard hides the leaderboard button and the points label; otherwise
	 * both are shown only while the contest is LIVE or FINISHED, and hidden when there is no
	 * contest.
	 */
	private void setLeaderBoardVisibility() {
		if (mIsFromLeaderBoard) {
			mLeaderBoardBtn.setVisibility(View.GONE);
			mTeamPoint.setVisibility(View.GONE);
			return;
		}
		Contest currentContest = DataController.getInstance().getCurrentContest();
		boolean show = false;
		if (currentContest != null) {
			show =
							currentContest.getContestStatus() == ContestStatus.LIVE || currentContest.getContestStatus() == ContestStatus.FINISHED;
		}
		mLeaderBoardBtn.setVisibility(show ? View.VISIBLE : View.GONE);
		mTeamPoint.setVisibility(show ? View.VISIBLE : View.GONE);
	}


	/**
	 * Clears the in-team mark on every player in the controller's ALL and FLEX lists, so the pool
	 * no longer shows any player as picked; used by the revert button before the lists are
	 * rebuilt.
	 */
	private void resetPlayers() {
		List<LineupPlayer> selectedAllPlayers =
						DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.ALL);
		List<LineupPlayer> flexcount =
						DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.FLEX);

		for (LineupPlayer mSelectedPlayer : selectedAllPlayers) {
			mSelectedPlayer.setIsInUserTeam(false);
		}
		for (LineupPlayer mSelectedPlayer : flexcount) {
			mSelectedPlayer.setIsInUserTeam(false);
		}
	}

	/**
	 * Random and revert close the keyboard and pause the calling thread for 200 ms before acting.
	 * Revert runs resetPlayers, initObjects and initRv in that order, so the pool marks, the lists
	 * and the grid are all reset together.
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
			public void onClick(View view) {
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


		if (getActivity() != null) {
			// The edit button lives in the activity layout and unlocks the grid only while the
			// contest status is editable.
			getActivity().findViewById(R.id.edit_button).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (hasEditableStatus()) {
						enableEditing();
					}
				}
			});
		}


	}

	/**
	 * Empties every slot and its position-list entry, then asks the server for a random lineup for
	 * this contest, game style and active scheme. A successful result fills the name and slots
	 * through initPlayersListFromContest. The overlay is hidden after any response, but onFailure
	 * does not touch it.
	 */
	private void getRandomPlayers() {

		for (LineupPlayer mAllPlayer : mAllPlayers) {
			removeFromSelectedList(mAllPlayer, false);
			mAllPlayer.setIsInUserTeam(false);
			mAllPlayer.setIsEmpty(true);
		}

		int schemeId = DataController.getInstance().getActiveFormation().getId();
		JsonObject params = CallModels.getRandomParams(mContestId, GameStyles.Classic.getId(), schemeId);
		RestAdapter.getServiceV2Class(getContext())
						.getRandomPlayers("application/json", DataController.getInstance().getSelectedLanguage(),
										"Bearer " + DataController.getInstance().getAccessToken(), params)
						.enqueue(new Callback<ResponseBody>() {
							@Override
							public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
								if (response.isSuccessful()) {
									try {
										if (response.body() == null) {
											return;
										}
										JSONObject object = new JSONObject(response.body().string());
										if (object.isNull("errorMessage")) {
											JSONObject item = object.getJSONObject("result");
											List<LineupPlayer> lineupPlayerList = ResponseParser.getInstance()
															.getParsedPlayerInfo(item.getJSONObject("players")
																			.getJSONArray("playerPositionIds").toString());

											mTeamNameEdit.setText(item.getString("lineupName"));
											mNameTxt.setText(item.getString("lineupName"));
											initPlayersListFromContest(lineupPlayerList);


										} else {
											System.out.println("Get Random LineupById  fails error:" + object.optString("errorMessage"));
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
	 * Chooses four row sizes and the slot count from the sport id: sport 4 uses 3, 2, 4, 1 with 10
	 * slots; sport 5 uses 2, 4, 2, 1; sport 2 uses 3, 3, 1, 2; any other id uses 2, 3, 4 with no
	 * fourth row; all except sport 4 have 9 slots. It then rebuilds mAllPlayers, sets the span
	 * lookup and attaches a new adapter.
	 */
	private void initRv() {
		int firstLineCount = 1;
		int secondLineCount = 1;
		int thirdLineCount = 1;
		// -1 marks the absence of a fourth row; it is kept only for sport 3, and the span lookup
		// tests for it before dividing.
		int forthLineCount = -1;

		if (mSportId == 4) {
			firstLineCount = 3;
		} else if (mSportId == 5) {
			firstLineCount = 2;
		} else if (mSportId == 2) {
			firstLineCount = 3;
		} else {
			firstLineCount = 2;
		}

		if (mSportId == 4) {
			secondLineCount = 2;
		} else if (mSportId == 5) {
			secondLineCount = 4;
		} else {
			secondLineCount = 3;
		}

		if (mSportId == 4) {
			thirdLineCount = 4;
		} else if (mSportId == 5) {
			thirdLineCount = 2;
		} else if (mSportId == 2) {
			thirdLineCount = 1;
		} else {
			thirdLineCount = 4;
		}

		if (mSportId == 4 || mSportId == 5) {
			forthLineCount = 1;
		} else if (mSportId == 2) {
			forthLineCount = 2;
		}
		if (mSportId == 4) {

			maxPlayersCount = 10;
		} else {
			maxPlayersCount = 9;
		}

		if (DataController.getInstance().getSelectedSportId() == 2) {
			initAmericanFootballEmptyList(firstLineCount, secondLineCount, thirdLineCount, forthLineCount);
		} else if (DataController.getInstance().getSelectedSportId() == 3) {
			initBasketballEmptyList(firstLineCount, secondLineCount, thirdLineCount);
		} else if (DataController.getInstance().getSelectedSportId() == 4) {
			initBaseballEmptyList(firstLineCount, secondLineCount, thirdLineCount, forthLineCount);
		} else if (DataController.getInstance().getSelectedSportId() == 5) {
			initHockeyEmptyList(firstLineCount, secondLineCount, thirdLineCount, forthLineCount);
		}

		// Final copies are needed because the anonymous span lookup captures these values.
		final int finalFirstLineCount = firstLineCount;
		final int finalSecondLineCount = secondLineCount;
		final int finalThirdLineCount = thirdLineCount;
		final int finalForthLineCount = forthLineCount;
		mManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// Each slot takes 60 divided by its row size, so the row fills one grid line; for
				// sport 5 the second row has 4 slots of 15 spans each. Positions past the last row
				// take the full width.
				if (position < finalFirstLineCount) {
					return mMaxSpanCount / finalFirstLineCount;
				} else if (position < finalFirstLineCount + finalSecondLineCount) {
					return mMaxSpanCount / finalSecondLineCount;
				} else if (position < finalFirstLineCount + finalSecondLineCount + finalThirdLineCount) {
					return mMaxSpanCount / finalThirdLineCount;
				} else if (finalForthLineCount != -1 && position < finalFirstLineCount + finalSecondLineCount +
								finalThirdLineCount +
								finalForthLineCount) {
					return mMaxSpanCount / finalForthLineCount;
				}
				return mMaxSpanCount;
			}
		});
		// A new adapter is created on each call, wrapping the current mAllPlayers and using this
		// fragment as its callback.
		mPlayersRv.setAdapter(
						new ArrangeTeamAdapter(mAllPlayers, CreateSportTeamFragment.this, getContext(), false,
										GameStyles.Classic.getId()));
		mPlayersRv.setLayoutManager(mManager);
		mPlayersRv.setHasFixedSize(true);


		setRvBackground();

	}

	/**
	 * Sport ids other than 2 to 5 leave the current background in place.
	 */
	private void setRvBackground() {
		int selectedSportId = DataController.getInstance().getSelectedSportId();
		switch (selectedSportId) {
			case 3:
				mPlayersRv.setBackgroundResource(R.drawable.basketball_pitch);

				break;
			case 4:
				mPlayersRv.setBackgroundResource(R.drawable.baseball_pitch);

				break;
			case 5:


				mPlayersRv.setBackgroundResource(R.drawable.hockey_pitch);
				break;
			case 2:

				mPlayersRv.setBackgroundResource(R.drawable.american_football);
				break;
		}

	}

	/**
	 * Slot 0 is DFSTM and slot 1 is TE, the rest of the first row is FLEX, then the WR, QB and RB
	 * rows follow; with rows 3, 3, 1, 2 that gives one FLEX, three WR, one QB and two RB. Slots
	 * past all rows would keep type ALL.
	 */
	private void initAmericanFootballEmptyList(int firstLineCount, int secondLineCount, int thirdLineCount,
																						 int forthLineCount) {
		clearOldList();

		for (int i = 0; i < maxPlayersCount; i++) {
			LineupPlayer.PositionTypes currentType = LineupPlayer.PositionTypes.ALL;
			if (i == 0) {
				currentType = LineupPlayer.PositionTypes.DFSTM;
			} else if (i == 1) {
				currentType = LineupPlayer.PositionTypes.TE;
			} else if (i < firstLineCount) {
				currentType = LineupPlayer.PositionTypes.FLEX;
			} else if (i < firstLineCount + secondLineCount) {
				currentType = LineupPlayer.PositionTypes.WR;
			} else if (i < firstLineCount + secondLineCount + thirdLineCount) {
				currentType = LineupPlayer.PositionTypes.QB;
			} else if (i < firstLineCount + secondLineCount + thirdLineCount + forthLineCount) {
				currentType = LineupPlayer.PositionTypes.RB;
			}
			mAllPlayers.add(new LineupPlayer(currentType));
		}

		// The controller is given the same list instance, so later in-place changes are visible to
		// it.
		mLineupController.setSelectedAllPlayerList(mAllPlayers);
	}

	/**
	 * Unmarks the old slot players and empties the existing list instead of replacing it, so
	 * holders of the list see the cleared contents; only the first call creates the list.
	 */
	private void clearOldList() {
		if (mAllPlayers != null) {
			for (LineupPlayer mPlayer : mAllPlayers) {
				mPlayer.setIsInUserTeam(false);
			}
			mAllPlayers.clear();
		} else {
			mAllPlayers = new ArrayList<>();
		}
	}

	/**
	 * With rows 2, 3, 4 this yields PG, PG, SG, C, SG, PF, PF, SF, SF: the middle row puts a C
	 * between two SG slots, and the first two slots of the third row are PF.
	 */
	private void initBasketballEmptyList(int firstLineCount, int secondLineCount, int thirdLineCount) {
		clearOldList();
		for (int i = 0; i < maxPlayersCount; i++) {
			LineupPlayer.PositionTypes currentType = LineupPlayer.PositionTypes.ALL;
			if (i < firstLineCount) {
				currentType = LineupPlayer.PositionTypes.PG;
			} else if (i == firstLineCount) {
				currentType = LineupPlayer.PositionTypes.SG;
			} else if (i == firstLineCount + 1) {
				currentType = LineupPlayer.PositionTypes.C;
			} else if (i < firstLineCount + secondLineCount) {
				currentType = LineupPlayer.PositionTypes.SG;
			} else if (i == firstLineCount + secondLineCount) {
				currentType = LineupPlayer.PositionTypes.PF;
			} else if (i == firstLineCount + secondLineCount + 1) {
				currentType = LineupPlayer.PositionTypes.PF;
			} else if (i < firstLineCount + secondLineCount + thirdLineCount) {
				currentType = LineupPlayer.PositionTypes.SF;
			}
			mAllPlayers.add(new LineupPlayer(currentType));
		}
		mLineupController.setSelectedAllPlayerList(mAllPlayers);

	}

	/**
	 * With rows 3, 2, 4, 1 this yields OF, OF, OF, SS, 2B, 3B, P, P, 1B, C: the third row begins
	 * with 3B and ends with 1B, leaving the P slots between them.
	 */
	private void initBaseballEmptyList(int firstLineCount, int secondLineCount, int thirdLineCount,
																		 int forthLineCount) {
		clearOldList();
		for (int i = 0; i < maxPlayersCount; i++) {

			LineupPlayer.PositionTypes currentType = LineupPlayer.PositionTypes.ALL;
			if (i < firstLineCount) {
				currentType = LineupPlayer.PositionTypes.OF;
			} else if (i == firstLineCount) {
				currentType = LineupPlayer.PositionTypes.SS;
			} else if (i < firstLineCount + secondLineCount) {
				currentType = LineupPlayer.PositionTypes._2B;
			} else if (i == firstLineCount + secondLineCount) {
				currentType = LineupPlayer.PositionTypes._3B;
			} else if (i < firstLineCount + secondLineCount + thirdLineCount - 1) {
				currentType = LineupPlayer.PositionTypes.P;
			} else if (i == firstLineCount + secondLineCount + thirdLineCount - 1) {
				currentType = LineupPlayer.PositionTypes._1B;
			} else if (i < firstLineCount + secondLineCount + thirdLineCount + forthLineCount) {
				currentType = LineupPlayer.PositionTypes._C;
			}
			mAllPlayers.add(new LineupPlayer(currentType));
		}
		mLineupController.setSelectedAllPlayerList(mAllPlayers);

	}

	/**
	 * With rows 2, 4, 2, 1 this yields two C slots, four W, two D and one G.
	 */
	private void initHockeyEmptyList(int firstLineCount, int secondLineCount, int thirdLineCount,
																	 int forthLineCount) {
		clearOldList();
		for (int i = 0; i < maxPlayersCount; i++) {
			LineupPlayer.PositionTypes currentType = LineupPlayer.PositionTypes.ALL;
			if (i < firstLineCount) {
				currentType = LineupPlayer.PositionTypes.__C;
			} else if (i < firstLineCount + secondLineCount) {
				currentType = LineupPlayer.PositionTypes.W;
			} else if (i < firstLineCount + secondLineCount + thirdLineCount) {
				currentType = LineupPlayer.PositionTypes.D;
			} else if (i < firstLineCount + secondLineCount + thirdLineCount + forthLineCount) {
				currentType = LineupPlayer.PositionTypes.G;
			}
			mAllPlayers.add(new LineupPlayer(currentType));
		}
		mLineupController.setSelectedAllPlayerList(mAllPlayers);
	}

	/**
	 * Slots on this screen are not swapped with one another, and no animation is reported as
	 * running.
	 */
	@Override
	public boolean isSwapMode() {
		return false;
	}

	@Override
	public boolean hasActiveAnimation() {
		return false;
	}

	/**
	 * When either flag shows a filled slot, only the highlight animation runs; when both say the
	 * slot is empty, the activity opens player selection for the slot's position and receives the
	 * current position lists, which it can hand back through addSelectedPlayers*. For sport 2,
	 * position 2 always opens FLEX selection, whatever type the slot has.
	 */
	@Override
	public void onPlayerClickListener(View view, LineupPlayer lineupPlayer, boolean playerIsEmpty,
																		boolean animate, int position) {


		if (!playerIsEmpty || !lineupPlayer.isEmpty()) {
			animateSelectedPlayer(view, playerIsEmpty);
		}

//by Position
		else {
			if (DataController.getInstance().getSelectedSportId() == 2) {
				if (position == 2) {
					if (getActivity() != null) {
						((CreateLineupActivity) getActivity()).goSelectPlayerFragmentAmericanFootball(LineupPlayer.PositionTypes.FLEX,
										mSelectedDfstm, mSelectedTe,
										mSelectedFlex,
										mSelectedWr, mSelectedQb, mSelectedRb);
					}
				} else {
					if (getActivity() != null) {
						((CreateLineupActivity) getActivity()).goSelectPlayerFragmentAmericanFootball(lineupPlayer.getCurrentType(),
										mSelectedDfstm, mSelectedTe, mSelectedFlex,
										mSelectedWr, mSelectedQb, mSelectedRb);
					}
				}
			} else if (DataController.getInstance().getSelectedSportId() == 3) {
				if (getActivity() != null) {
					((CreateLineupActivity) getActivity()).goSelectPlayerFragmentBasketball(lineupPlayer.getCurrentType(),
									mSelectedPG, mSelectedSG,
									mSelectedC, mSelectedPF, mSelectedSF);
				}
			} else if (DataController.getInstance().getSelectedSportId() == 4) {
				if (getActivity() != null) {
					((CreateLineupActivity) getActivity()).goSelectPlayerFragmentBaseball(lineupPlayer.getCurrentType(),
									mSelectedOf, mSelectedSs, mSelected2B,
									mSelected3B, mSelectedP, mSelected1B, mSelectedC);
				}
			} else if (DataController.getInstance().getSelectedSportId() == 5) {
				if (getActivity() != null) {
					((CreateLineupActivity) getActivity()).goSelectPlayerFragmentHockey(lineupPlayer.getCurrentType(),
									mSelectedC, mSelectedW, mSelectedD, mSelectedG);
				}
			}
		}


	}

	/**
	 * playerIsEmpty true enlarges the slot's parent view and keeps the enlarged state
	 * (fill-after), then shows the overlay; false shrinks it without keeping the end state and
	 * hides the overlay.
	 */
	private void animateSelectedPlayer(View view, boolean playerIsEmpty) {
		Animation anim;
		if (playerIsEmpty)
			anim = AnimationUtils.loadAnimation(getActivity().getApplication(), R.anim.enlarge);
		else
			anim = AnimationUtils.loadAnimation(getActivity().getApplication(), R.anim.decrease);

		anim.setBackgroundColor(Color.TRANSPARENT);
		anim.setFillAfter(playerIsEmpty);

		((View) view.getParent()).startAnimation(anim);
		((View) view.getParent()).bringToFront();
		setSelectedItemCoordinates(view, playerIsEmpty);
	}


	/**
	 * Converts the view's drawing rectangle into the coordinates of its grandparent and moves the
	 * overlay there; a null view or grandparent leaves the overlay unchanged.
	 */
	private void setSelectedItemCoordinates(View selectedView, boolean playerIsEmpty) {
		if (selectedView == null) {
			return;
		}
		Rect view = new Rect();
		selectedView.getDrawingRect(view);
		ViewGroup root = ((ViewGroup) selectedView.getParent().getParent());
		if (root == null) {
			return;
		}
		root.offsetDescendantRectToMyCoords(selectedView, view);
		mBlurView.needHighlightAllRow(false);
		mBlurView.isSecondViewBg(false);
		mBlurView.setCoordinates(view.left, view.top, view.right, view.bottom);
		mBlurView.setVisibility(playerIsEmpty ? View.VISIBLE : View.GONE);

	}

	/**
	 * Opens the player info screen with the player id, the contest id and the player object as
	 * extras.
	 */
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

	/**
	 * Moving focus to the random button takes it off the team-name field, and the keyboard is then
	 * closed.
	 */
	@Override
	public void removeFocus() {
		mRandomBtn.requestFocus();
		Utils.closeKeyBoard(mRandomBtn, getContext());
	}


	@Override
	public boolean canNotEdit() {
		return !isEnableEditing;
	}

	/**
	 * With no current contest the lineup counts as editable; otherwise LIVE, CANCELED and FINISHED
	 * contests block edits.
	 */
	@Override
	public boolean hasEditableStatus() {
		Contest currentContest = DataController.getInstance().getCurrentContest();
		if (currentContest == null) {
			return true;
		}
		int status = DataController.getInstance().getCurrentContest().getContestStatus();
		return status != ContestStatus.LIVE && status != ContestStatus.CANCELED &&
						status != ContestStatus.FINISHED;
	}

	/**
	 * Unmarks the matching pool entries in the controller's ALL and FLEX lists, then removes data
	 * from the position list chosen by its server position id. Ids 20, 21 and 22 all map to the
	 * shared C list, and an id not listed here removes nothing. remove(Object) takes out the first
	 * element that LineupPlayer.equals matches.
	 */
	@Override
	public void removeFromSelectedList(LineupPlayer data, boolean shouldNotify) {

		List<LineupPlayer> selectedAllPlayers =
						DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.ALL);
		// getLineupPlayerByID first marks the match as in-team, so the unmarking has to happen
		// after the lookup.
		LineupPlayer mSelectedPlayer = getLineupPlayerByID(data, selectedAllPlayers);
		if (mSelectedPlayer != null) {
			mSelectedPlayer.setIsInUserTeam(false);
		}

		selectedAllPlayers =
						DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.FLEX);
		mSelectedPlayer = getLineupPlayerByID(data, selectedAllPlayers);
		if (mSelectedPlayer != null) {
			mSelectedPlayer.setIsInUserTeam(false);
		}

		// position ids as sent by the server
		switch (data.getPositionId()) {
			case 2:
				mSelectedSF.remove(data);
				break;
			case 3:
				mSelectedSs.remove(data);
				break;
			case 4:
				mSelectedSG.remove(data);
				break;
			case 5:
				mSelected2B.remove(data);
				break;
			case 6:
				mSelectedQb.remove(data);
				break;
			case 7:
				mSelectedPF.remove(data);
				break;
			case 8:
				mSelectedPG.remove(data);
				break;
			case 9:
				mSelectedP.remove(data);
				break;
			case 10:
				mSelectedOf.remove(data);
				break;
			case 12:
				mSelectedG.remove(data);
				break;
			case 15:
				mSelectedFlex.remove(data);
				break;
			case 16:
				mSelected1B.remove(data);
				break;
			case 17:
				mSelectedD.remove(data);
				break;
			case 19:
				mSelectedDfstm.remove(data);
				break;
			case 20:
				mSelectedC.remove(data);
				break;
			case 21:
				mSelectedC.remove(data);
				break;
			case 22:
				mSelectedC.remove(data);
				break;
			case 23:
				mSelected3B.remove(data);
				break;
			case 24:
				mSelectedW.remove(data);
				break;
			case 25:
				mSelectedRb.remove(data);
				break;
			case 26:
				mSelectedTe.remove(data);
				break;
			case 27:
				mSelectedWr.remove(data);
				break;
			default:
				break;
		}

	}

	/**
	 * Finds the pool entry with the same player id, marks it in-team, copies the point value onto
	 * it and returns it. With no match it returns null, but a null list returns the argument
	 * itself, so callers get back the original object in that case.
	 */
	private LineupPlayer getLineupPlayerByID(LineupPlayer lineupPlayer,
																					 List<LineupPlayer> players) {
		if (players == null) {
			return lineupPlayer;
		}
		for (LineupPlayer player : players) {
			if (player.getPlayerId() == lineupPlayer.getPlayerId()) {
				player.setIsInUserTeam(true);
				player.setPoint(lineupPlayer.getPoint());
				return player;
			}
		}
		return null;
	}

	/**
	 * Shows the loading overlay, then fetches the contest's player pool. A success stores the pool
	 * in ResponseParser, passes the salary cap to the controller and sets the salary and point
	 * filter bounds. Only in edit mode does it go on to load the saved lineup and, when needed,
	 * the backup. Both the response path and the failure path hide the overlay and clear focus
	 * afterwards.
	 */
	private void getPlayers() {
		showContentOrLoadingIndicator(false);

		RestAdapter.getServiceClass(getContext())
						.getPlayers("application/json", DataController.getInstance().getSelectedLanguage(),
										"Bearer " + DataController.getInstance().getAccessToken(), mContestId)
						.enqueue(new Callback<ResponseBody>() {
							@Override
							public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
								if (response.isSuccessful()) {
									try {
										if (response.body() == null) {
											return;
										}
										JSONObject object = new JSONObject(response.body().string());
										if (object.isNull("errorMessage")) {
											JSONObject item = object.getJSONObject("result");
											ResponseParser.getInstance()
															.parsePlayerInfo(item.getJSONObject("teamList").getJSONArray("teamPlayers")
																			.toString());
											mSalaryCap = item.getInt("salaryCap");
											mLineupController.setSalaryCap(mSalaryCap);
											DataController.getInstance().setPlayerFilterMaxSalary(item.getDouble("maxSalary"));
											DataController.getInstance().setPlayerFilterMinSalary(item.getDouble("minSalary"));
											DataController.getInstance().setPlayerFilterMaxPoint(item.getDouble("maxPoint"));
											DataController.getInstance().setPlayerFilterMinPoint(item.getDouble("minPoint"));

											if (mIsFromEditContest) {
												getLineupById();
												// getLineupById returns at once when the id is -1,
												// so a lineup with no id (and not from a ticket) is
												// filled from the backup instead.
												if (mLineUpId <= 0 && !mIsFromTicket) {
													getBackupedData();
												}
											}

										}
									} catch (JSONException e) {
										e.printStackTrace();
										// A parse error still tries the saved lineup in edit mode,
										// but skips the backup.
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
	 * Loads a saved lineup by id and applies its scheme, team points, name and members; an id of
	 * -1 only hides the overlay again. Members are read from "lineupMembers", whereas the backup
	 * and random responses use "playerPositionIds".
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
							public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
								if (response.isSuccessful()) {

									try {
										if (response.body() == null) {
											return;
										}
										JSONObject object = new JSONObject(response.body().string());
										if (object.isNull("errorMessage")) {
											JSONObject item = object.getJSONObject("result");
											List<LineupPlayer> lineupPlayerList = ResponseParser.getInstance()
															.getParsedPlayerInfo(item.getJSONObject("players")
																			.getJSONArray("lineupMembers").toString());

											// Same formation lookup as in the backup path; without
											// a match the active formation is unchanged.
											SchemeModel schemeModel = DataController.getInstance().getSchemeModel();
											if (schemeModel != null) {
												for (FormationsItem formation : schemeModel.getFormations()) {
													if (formation.getId() == item.getInt("schemeId")) {
														DataController.getInstance().setActiveFormation(formation);
														break;
													}
												}
											}
											mTeamPoint.setText(item.getString("teamPoint"));
											mTeamNameEdit.setText(item.getString("lineupName"));
											mNameTxt.setText(item.getString("lineupName"));
											initPlayersListFromContest(lineupPlayerList);
										} else {
											System.out.println("Get LineupById  fails error:" + object.optString("errorMessage"));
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
	 * Replaces every selection with the given players. Each player's type is first updated from
	 * its position id, and when the pool already holds that player, the pool's instance is used so
	 * slots and pool share objects and in-team marks. Afterwards the grid is rebuilt and the lists
	 * are placed into slots for the current sport.
	 */
	private void initPlayersListFromContest(List<LineupPlayer> players) {

		for (LineupPlayer mAllPlayer : mAllPlayers) {
			mAllPlayer.setIsInUserTeam(false);
		}
		// All twenty lists are emptied, so players left over from another sport's lists cannot be
		// counted.
		mSelectedPG.clear();
		mSelectedSG.clear();
		mSelectedC.clear();
		mSelectedPF.clear();
		mSelectedSF.clear();
		mSelectedOf.clear();
		mSelectedSs.clear();
		mSelected2B.clear();
		mSelected1B.clear();
		mSelected3B.clear();
		mSelectedP.clear();
		mSelectedW.clear();
		mSelectedD.clear();
		mSelectedG.clear();
		mSelectedDfstm.clear();
		mSelectedTe.clear();
		mSelectedFlex.clear();
		mSelectedWr.clear();
		mSelectedQb.clear();
		mSelectedRb.clear();

		List<LineupPlayer> allDataInMemmory =
						DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.ALL);
		List<LineupPlayer> flexPositionsInMemmory =
						DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.FLEX);
		for (LineupPlayer restPlayer : players) {
			restPlayer.updateCurrType(restPlayer.getPositionId());
			if (allDataInMemmory != null) {
				LineupPlayer knownPlayer = getLineupPlayerByID(restPlayer, allDataInMemmory);
				if (knownPlayer != null) {
					addToProperList(knownPlayer);
				} else {
					addToProperList(restPlayer);
				}
			} else {
				addToProperList(restPlayer);
			}

			// A player also found among the FLEX pool entries with a FLEX position id is added a
			// second time; addToProperList's FLEX branch then overwrites the first FLEX element
			// instead of adding a duplicate when it finds the player already present.
			if (flexPositionsInMemmory != null) {
				LineupPlayer knownPlayer = getLineupPlayerByID(restPlayer, flexPositionsInMemmory);
				if (knownPlayer != null && knownPlayer.getPositionId() == LineupPlayer.PositionTypes.FLEX.getPositionId()) {
					addToProperList(knownPlayer);
				}
			}


		}


		// initRv clears mAllPlayers, so it has to run before the addSelectedPlayers* call refills
		// the slots.
		initRv();
		if (DataController.getInstance().getSelectedSportId() == 2) {
			addSelectedPlayersAmericanFootball(mSelectedDfstm, mSelectedTe, mSelectedFlex,
							mSelectedWr, mSelectedQb, mSelectedRb);
		} else if (DataController.getInstance().getSelectedSportId() == 3) {
			addSelectedPlayersBasketball(mSelectedPG, mSelectedSG, mSelectedC, mSelectedPF, mSelectedSF);
		} else if (DataController.getInstance().getSelectedSportId() == 4) {
			addSelectedPlayersBaseball(mSelectedOf, mSelectedSs, mSelected2B, mSelected1B, mSelected3B,
							mSelectedP, mSelectedC);
		} else if (DataController.getInstance().getSelectedSportId() == 5) {
			addSelectedPlayersHockey(mSelectedC, mSelectedW, mSelectedD, mSelectedG);
		}
		mLineupController.setSelectedAllPlayerList(mAllPlayers);

	}

	/**
	 * Appends the player to the list for its position id; C, _C and __C all go to the shared C
	 * list, and a position id that matches none of these types is dropped. For FLEX, a player that
	 * PlayerUtils.contains reports as present replaces element 0 instead of being appended.
	 */
	private void addToProperList(LineupPlayer lineupPlayer) {
		int positionType = lineupPlayer.getPositionId();
		if (positionType == LineupPlayer.PositionTypes.PG.getPositionId()) {
			mSelectedPG.add(lineupPlayer);
		} else if (positionType == LineupPlayer.PositionTypes.SG.getPositionId()) {
			mSelectedSG.add(lineupPlayer);
		} else if (positionType == LineupPlayer.PositionTypes.C.getPositionId() || positionType == LineupPlayer.PositionTypes._C.getPositionId()
						|| positionType == LineupPlayer.PositionTypes.__C.getPositionId()) {
			mSelectedC.add(lineupPlayer);
		} else if (positionType == LineupPlayer.PositionTypes.PF.getPositionId()) {
			mSelectedPF.add(lineupPlayer);
		} else if (positionType == LineupPlayer.PositionTypes.SF.getPositionId()) {
			mSelectedSF.add(lineupPlayer);
		} else if (positionType == LineupPlayer.PositionTypes.OF.getPositionId()) {
			mSelectedOf.add(lineupPlayer);
		} else if (positionType == LineupPlayer.PositionTypes.SS.getPositionId()) {
			mSelectedSs.add(lineupPlayer);
		} else if (positionType == LineupPlayer.PositionTypes._1B.getPositionId()) {
			mSelected1B.add(lineupPlayer);
		} else if (positionType == LineupPlayer.PositionTypes._2B.getPositionId()) {
			mSelected2B.add(lineupPlayer);
		} else if (positionType == LineupPlayer.PositionTypes._3B.getPositionId()) {
			mSelected3B.add(lineupPlayer);
		} else if (positionType == LineupPlayer.PositionTypes.P.getPositionId()) {
			mSelectedP.add(lineupPlayer);
		} else if (positionType == LineupPlayer.PositionTypes.W.getPositionId()) {
			mSelectedW.add(lineupPlayer);
		} else if (positionType == LineupPlayer.PositionTypes.D.getPositionId()) {
			mSelectedD.add(lineupPlayer);
		} else if (positionType == LineupPlayer.PositionTypes.G.getPositionId()) {
			mSelectedG.add(lineupPlayer);
		} else if (positionType == LineupPlayer.PositionTypes.DFSTM.getPositionId()) {
			mSelectedDfstm.add(lineupPlayer);
		} else if (positionType == LineupPlayer.PositionTypes.TE.getPositionId()) {
			mSelectedTe.add(lineupPlayer);
		} else if (positionType == LineupPlayer.PositionTypes.FLEX.getPositionId()) {
			if (!PlayerUtils.contains(mSelectedFlex, lineupPlayer)) {
				mSelectedFlex.add(lineupPlayer);
			} else {
				mSelectedFlex.set(0, lineupPlayer);
			}
		} else if (positionType == LineupPlayer.PositionTypes.WR.getPositionId()) {
			mSelectedWr.add(lineupPlayer);
		} else if (positionType == LineupPlayer.PositionTypes.QB.getPositionId()) {
			mSelectedQb.add(lineupPlayer);
		} else if (positionType == LineupPlayer.PositionTypes.RB.getPositionId()) {
			mSelectedRb.add(lineupPlayer);
		}
	}


	/**
	 * Requests the formation schemes for the selected sport and hands the "result" text, or null
	 * when it is missing, to ResponseParser. Errors are only logged, leaving the grid built by the
	 * first initRv.
	 */
	private void getLineupSchemes() {
		int selectedSportId = DataController.getInstance().getSelectedSportId();
		RestAdapter.getServiceClass(getContext())
						.getLineupSchemes("application/json", DataController.getInstance().getSelectedLanguage(),
										"Bearer " + DataController.getInstance().getAccessToken(), selectedSportId)
						.enqueue(new Callback<ResponseBody>() {
							@Override
							public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
								if (response.isSuccessful()) {
									try {
										if (response.body() == null) {
											return;
										}
										JSONObject object = new JSONObject(response.body().string());
										if (object.isNull("errorMessage")) {
											String jsonString = object.optString("result", null);
											ResponseParser.getInstance().parseLineupSchemes(jsonString);
											// Rebuilds the slots once the schemes are parsed,
											// since the first initRv in onCreateView ran before
											// they arrived, then puts back any picks already made.
											initRv();
											placeSelectedPlayers();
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
	 * Places the current position lists into the rebuilt slots using the sport-specific mapping;
	 * unknown sport ids change nothing.
	 */
	private void placeSelectedPlayers() {
		int sportId = DataController.getInstance().getSelectedSportId();
		if (sportId == 2) {
			addSelectedPlayersAmericanFootball(mSelectedDfstm, mSelectedTe, mSelectedFlex,
							mSelectedWr, mSelectedQb, mSelectedRb);
		} else if (sportId == 3) {
			addSelectedPlayersBasketball(mSelectedPG, mSelectedSG, mSelectedC, mSelectedPF, mSelectedSF);
		} else if (sportId == 4) {
			addSelectedPlayersBaseball(mSelectedOf, mSelectedSs, mSelected2B, mSelected1B, mSelected3B,
							mSelectedP, mSelectedC);
		} else if (sportId == 5) {
			addSelectedPlayersHockey(mSelectedC, mSelectedW, mSelectedD, mSelectedG);
		}
	}

	/**
	 * Called by the activity's apply button.
	 */
	@Override
	public void onApplySelected() {
		createLineup();
	}

	/**
	 * Restores the lineup a guest saved, but only for this same contest (-1 means none was saved)
	 * and only when it has players. It applies the saved scheme when a matching formation exists,
	 * then the saved name and players.
	 */
	private void getSavedInGuestLineup() {
		int mySavedContestId = DataController.getInstance().getSavedInGuestContestId();
		if (mySavedContestId == -1 || mySavedContestId != mContestId) {
			return;
		}
		List<LineupPlayer> guestPlayers = DataController.getInstance().getGuestPlayers();
		if (guestPlayers.size() == 0) {
			return;
		}
		SchemeModel schemeModel = DataController.getInstance().getSchemeModel();
		if (schemeModel != null) {
			int scheme = DataController.getInstance().getGuestSchemeid();
			for (FormationsItem formation : schemeModel.getFormations()) {
				if (formation.getId() == scheme) {
					DataController.getInstance().setActiveFormation(formation);
					break;
				}
			}
		}

		mTeamNameEdit.setText(DataController.getInstance().getGuestName());
		mNameTxt.setText(DataController.getInstance().getGuestName());
		initPlayersListFromContest(guestPlayers);

	}

	/**
	 * Guests only snapshot the contest id, scheme, name and slot list into DataController and get
	 * a login prompt; nothing is sent. For other users a non-empty name and a full lineup are
	 * required, then the ticket flow takes the ticket path, a new lineup in a contest with access
	 * type above 1 asks for a payment type, and everything else pays now.
	 */
	private void createLineup() {
		if (DataController.getInstance().isGuest()) {
			DataController.getInstance().saveContestIdInGuest(mContestId);
			DataController.getInstance().setGuestSchemeid(DataController.getInstance().getActiveFormation().getId());
			DataController.getInstance().setGuestName(mTeamNameEdit.getText().toString());
			DataController.getInstance().setGuestPlayers(mAllPlayers);
			if (getActivity() != null) {
				DialogUtils.showInfoDialog(getActivity().getSupportFragmentManager(),
								getString(R.string.lineups_info_please_login), getString(R.string.note_btn_login),
								getString(R.string.note_btn_cancel), true);
			}
			return;
		}

		if (!isTeamNameEmpty()) {
			if (!isAllPlayerSelected()) {
				ViewController.getViewController().showErrorMessage(getString(R.string.please_select_players));
			} else {

				if (mIsFromTicket) {
					createLineupCall(false);
				} else if (mLineUpId == -1 && canPayWithTicket()) {
					// The amount comes from the created contest for new contests and from the
					// current contest in edit mode; a float 5 is shown as "5.0" followed by a
					// space and the currency.
					float amount =
									!mIsFromEditContest ? DataController.getInstance().getCreatedContestInfo().getEntryFee() :
													DataController.getInstance().getCurrentContest().getEntryFee();
					String entryFee = amount + " " + DataController.getInstance().getCurrency();

					Context context = getContext();
					DialogUtils.showCheckPaymentTypeDialog(context, entryFee, new OnRequestCompleteListener() {
						@Override
						public void onRequestDone(boolean isSuccess, Contest contest) {
							// The dialog's success flag decides the path: true submits and pays
							// now, false takes the ticket path.
							createLineupCall(isSuccess);
						}
					});
				} else {
					createLineupCall(true);
				}

			}
		} else {
			ViewController.getViewController().showErrorMessage(getString(R.string.please_fill_team_name));
		}

	}

	/**
	 * Only a zero-length name counts as empty; a name of spaces passes.
	 */
	private boolean isTeamNameEmpty() {
		return mTeamNameEdit.getText().toString().isEmpty();
	}

	/**
	 * Compares the total picks in the current sport's lists with the slot count; for example, 8
	 * hockey picks against 9 slots fail. Sport ids other than 2 to 5 always pass.
	 */
	private boolean isAllPlayerSelected() {
		if (DataController.getInstance().getSelectedSportId() == 2) {
			return mSelectedDfstm.size() + mSelectedTe.size() + mSelectedFlex.size() + mSelectedWr.size()
							+ mSelectedQb.size()
							+ mSelectedRb.size() == maxPlayersCount;
		} else if (DataController.getInstance().getSelectedSportId() == 3) {
			return mSelectedPG.size() + mSelectedSG.size() + mSelectedC.size() + mSelectedPF.size()
							+ mSelectedSF.size() ==
							maxPlayersCount;
		} else if (DataController.getInstance().getSelectedSportId() == 4) {
			return mSelectedOf.size() + mSelectedSs.size() + mSelectedC.size() + mSelected1B.size()
							+ mSelected2B.size() + mSelected3B.size() + mSelectedP.size() == maxPlayersCount;
		} else if (DataController.getInstance().getSelectedSportId() == 5) {
			return mSelectedC.size() + mSelectedW.size() + mSelectedD.size() + mSelectedG.size() ==
							maxPlayersCount;
		}
		return true;
	}

	/**
	 * Locks the grid: random, revert and the name field are hidden, the typed name moves to the
	 * label, and the apply button is removed.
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
	 * Reverses disableEditing, swapping the edit button for the apply button and showing the
	 * random, revert and name controls again.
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
	 * Ticket payment is offered only when a current contest exists and its access type is above 1.
	 */
	private boolean canPayWithTicket() {
		Contest currentContest = DataController.getInstance().getCurrentContest();
		if (currentContest == null) {
			return false;
		}
		return DataController.getInstance().getCurrentContest().getAccessType() > 1;
	}

	/**
	 * Builds the same lineup request as backupData, taking fee, access type, password and team
	 * limit from the created-contest info for new contests or from the current contest when
	 * editing. A Contest holding the fee, access type and team limit goes along with the request.
	 * needPayNow chooses between submitting now and the ticket paths.
	 */
	private void createLineupCall(boolean needPayNow) {
		showContentOrLoadingIndicator(false);
		// The edit flag is read from the intent again, so it reflects the activity's current
		// intent.
		mIsFromEditContest = getActivity().getIntent().getBooleanExtra("is_from_edit", false);
		float entryFee = 0;
		int entryFeeType = 0;
		int maxUserTeams = 0;
		ArrayList<TicketPartModel> listTicketPartModels = null;
		String password = null;
		if (!mIsFromEditContest) {
			CreatedContestModel contestModel = DataController.getInstance().getCreatedContestInfo();
			listTicketPartModels = new ArrayList<>();
			// Unlike the edit branch, this password is passed as it comes from the created
			// contest, without mapping empty to null.
			password = contestModel.getContestEntryAccess().getPassword();
			entryFeeType = contestModel.getContestEntryAccess().getAccessType();
			entryFee = contestModel.getEntryFee();
			maxUserTeams = contestModel.getMaxUserTeams();
		} else {
			Contest requestedContest = DataController.getInstance().getCurrentContest();
			entryFee = requestedContest.getEntryFee();
			entryFeeType = requestedContest.getAccessType();
			listTicketPartModels = new ArrayList<>();
			password =
							requestedContest.getPassword().isEmpty() ? null : requestedContest.getPassword();
			maxUserTeams = requestedContest.getUserMaxTeamsCount();
		}
		String teamName = mTeamNameEdit.getText().toString();
		int schemeId = DataController.getInstance().getActiveFormation().getId();
		ArrayList<LineupPlayer> players = new ArrayList<>();
		if (DataController.getInstance().getSelectedSportId() == 2) {
			players.addAll(mSelectedDfstm);
			players.addAll(mSelectedTe);
			players.addAll(mSelectedFlex);
			players.addAll(mSelectedWr);
			players.addAll(mSelectedQb);
			players.addAll(mSelectedRb);
		} else if (DataController.getInstance().getSelectedSportId() == 3) {
			players.addAll(mSelectedPG);
			players.addAll(mSelectedSG);
			players.addAll(mSelectedC);
			players.addAll(mSelectedPF);
			players.addAll(mSelectedSF);
		} else if (DataController.getInstance().getSelectedSportId() == 4) {
			players.addAll(mSelectedOf);
			players.addAll(mSelected1B);
			players.addAll(mSelected2B);
			players.addAll(mSelected3B);
			players.addAll(mSelectedC);
			players.addAll(mSelectedSs);
			players.addAll(mSelectedP);
		} else if (DataController.getInstance().getSelectedSportId() == 5) {
			players.addAll(mSelectedC);
			players.addAll(mSelectedW);
			players.addAll(mSelectedD);
			players.addAll(mSelectedG);
		}
		System.out.println("SelectedPLayers: " + mAllPlayers.size());
		int competitionId = DataController.getInstance().getCurrentContest().getCompetitionId();
		CreateLineupRestModel restModel = CallModels.getLineupObject(
						competitionId == 0 && DataController.getInstance().getCreatedContestInfo() != null ? DataController
										.getInstance()
										.getCreatedContestInfo().getCompetition().getId() : competitionId, teamName, mContestId,
						mLineUpId, schemeId, password, GameStyles.Classic.getId(), (int) entryFee, listTicketPartModels, players,
						null);

		Contest contest = new Contest();
		contest.setEntryFee(entryFee);
		contest.setAccessType(entryFeeType);
		contest.setUserMaxTeamsCount(maxUserTeams);
		// The update flag sent with the request is true whenever the lineup already has an id.
		if (needPayNow) {
			if (DataController.getInstance().isGuest()) {
				showContentOrLoadingIndicator(true);
				if (getActivity() != null) {
					DialogUtils.showInfoDialog(getActivity().getSupportFragmentManager(),
									getString(R.string.lineups_info_please_login), getString(R.string.note_btn_login),
									getString(R.string.note_btn_cancel), true);
				}
			} else {
				RequestUtils.createTeamCall(getContext(), restModel, contest, mLineUpId != -1, new OnRequestCompleteListener() {
					@Override
					public void onRequestDone(boolean isSuccess, Contest contest) {
						if (isSuccess) {
							// Keeping the first returned id makes later saves updates and stops
							// onPause from backing up this lineup.
							mLineUpId = contest.getClientLineUpIdes().get(0);
							disableEditing();
							if (getActivity() != null) {
								getActivity().findViewById(R.id.edit_button).setVisibility(View.VISIBLE);
							}
						}
						showContentOrLoadingIndicator(true);
					}
				});
			}
		} else {

			// The ticket flow stores the pending lineup, reads it back, wraps it with the selected
			// ticket and submits it at once; editing is locked before the response arrives.
			if (mIsFromTicket) {
				disableEditing();
				if (getActivity() != null) {
					getActivity().findViewById(R.id.edit_button).setVisibility(View.VISIBLE);
				}
				DataController.getInstance().setContestReadyToSave(contest);
				DataController.getInstance().setStringEntityReadyToSave(restModel);
				DataController.getInstance().setReadyToUpdate(mLineUpId != -1);
				Contest contestReadyToSave = DataController.getInstance().getContestReadyToSave();
				ArrayList<Ticket> tickets = new ArrayList<>();
				tickets.add(DataController.getInstance().getSelectedTicket());
				CreateLineupRestModel restEntity = CallModels.getContestWithTickets(
								DataController.getInstance().getStringEntityReadyToSave(), tickets);
				boolean isUpdate = DataController.getInstance().isReadyToUpdate();
				RequestUtils.createTeamCall(getContext(), restEntity, contestReadyToSave, isUpdate,
								new OnRequestCompleteListener() {
									@Override
									public void onRequestDone(boolean isSuccess, Contest contest) {
										if (isSuccess) {
											mLineUpId = contest.getClientLineUpIdes().get(0);
										}
										showContentOrLoadingIndicator(true);
									}
								});


			} else {
				// Outside the ticket flow the lineup is only stored as pending in DataController
				// and the ticket screen is opened; no request is sent on this path.
				showContentOrLoadingIndicator(true);
				disableEditing();
				if (getActivity() != null) {
					getActivity().findViewById(R.id.edit_button).setVisibility(View.VISIBLE);
				}
				DataController.getInstance().setContestReadyToSave(contest);
				DataController.getInstance().setStringEntityReadyToSave(restModel);
				DataController.getInstance().setReadyToUpdate(mLineUpId != -1);
				goToTickets();
			}

		}

	}

}
