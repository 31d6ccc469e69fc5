/*
 * Hosts the lineup-building screen for one contest and relays player picks between a lineup
 * fragment and SelectPlayerActivity. onCreate reads the contest id, name and source flag from the
 * Intent, sets up the toolbar and back navigation, then picks a fragment by game style or sport
 * and pushes it into frame_container as mContent. The fragment calls the public goSelectPlayer
 * methods, which pack its current lists into Intent extras under fixed keys and start
 * SelectPlayerActivity for a result. onActivityResult reads the same keys back and hands the lists
 * to mContent, chosen by its runtime type. Leaving the screen refreshes contest data through
 * ViewController and RequestUtils before finishing.
 */
package com.renbevia.fantasysports.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.controllers.ViewUpdater;
import com.renbevia.fantasysports.entities.GameStyles;
import com.renbevia.fantasysports.entities.LineupPlayer;
import com.renbevia.fantasysports.games.classic.CreateSoccerTeamFragment;
import com.renbevia.fantasysports.games.classic.CreateSportTeamFragment;
import com.renbevia.fantasysports.games.expressClassic.ExpressClassicFieldFragment;
import com.renbevia.fantasysports.games.fantasyHeroes.FantasyHeroesFieldFragment;
import com.renbevia.fantasysports.games.pickEm.PickEmFieldFragment;
import com.renbevia.fantasysports.utils.DialogUtils;
import com.renbevia.fantasysports.utils.RequestUtils;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.Button;

import java.util.ArrayList;

public class CreateLineupActivity extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener, SearchView.OnQueryTextListener, ViewUpdater {
    /**
     * Extra key for a boolean read in onCreate; when true, goToNewTeamFragment takes the game
     * style from the current contest instead of the created-contest info.
     */
    public final static String IS_FROM_CONTESTS_LIST = "is_from_edit";
    public static final String IS_FROM_MULTI_ENTRY = "is_from_multi_entry";
    public static final String IS_FROM_EXISTING_TICKET = "is_from_ticket";
    /**
     * Extra key for the contest name, which becomes the toolbar title.
     */
    static public String EXTRA_CONTEST_NAME = "contest_name";

    /**
     * Fragment holding the lineup. It is cast to OnHeadlineSelectedListener in onCreate, and
     * onActivityResult picks how to deliver results by testing its class.
     */
    private Fragment mContent;
    private ToolbarManager mToolbarManager;
    /**
     * Toolbar button whose clicks are forwarded to mCallback.
     */
    private Button applyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_lineup);

        // DataController gets this activity as its context before any other step here reads from
        // it.
        DataController.getInstance().setContext(this);

        DrawerLayout mDrawerLayout = findViewById(R.id.main_dl);
        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        applyButton = toolbar.findViewById(R.id.apply_button);
        // Must run after applyButton is assigned, or setVisibility would be called on null.
        showHideApplyButton(true);
        // The lambda reads mCallback when clicked, not now. mCallback is only assigned at the end
        // of onCreate, after the fragment has been chosen.
        applyButton.setOnClickListener(v -> mCallback.onApplySelected());

        // With no extras, contestId keeps 0, contestName stays null and mIsFromContestsList stays
        // false. Bundle.getInt also returns 0 when the key is absent.
        if (getIntent().getExtras() != null) {
            contestId = getIntent().getExtras().getInt("contest_id");
            contestName = getIntent().getExtras().getString(EXTRA_CONTEST_NAME);
            mIsFromContestsList = getIntent().getExtras().getBoolean(IS_FROM_CONTESTS_LIST);
        }

        TextView toolbarTitle = toolbar.findViewById(R.id.title);
        toolbarTitle.setText(contestName);

        // setup ToolbarManager
        mToolbarManager = new ToolbarManager(getDelegate(), toolbar, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);
        // Both the navigation icon and the system back button end in onBackPressed, so they share
        // the refresh-and-finish path.
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), toolbar, mDrawerLayout) {
            @Override
            public void onNavigationClick() {
                CreateLineupActivity.this.onBackPressed();
            }

            @Override
            public boolean isBackState() {
                // The toolbar counts as being in back state whenever a group other than the main
                // one is shown, so the icon acts as back there.
                return super.isBackState() || mToolbarManager.getCurrentGroup() != R.id.tb_group_main;
            }

            @Override
            protected boolean shouldSyncDrawerSlidingProgress() {
                // Drawer slide progress is mirrored on the icon only while the main toolbar group
                // is showing.
                return super.shouldSyncDrawerSlidingProgress() && mToolbarManager.getCurrentGroup() == R.id.tb_group_main;
            }
        });

        // Group changes call onToolbarGroupChanged, which makes the navigation manager re-evaluate
        // isBackState and the icon.
        mToolbarManager.registerOnToolbarGroupChangedListener(this);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        // ViewController keeps a reference to this activity as the one to update. onResume sets it
        // again, so it points back here after another activity has been in front.
        ViewController.getViewController().setActivity(this);

        // On a recreated instance the restored fragment is taken from the container. Otherwise
        // mContent is null here and the lineup fragment is chosen and pushed at this point.
        if (savedInstanceState != null) {
            mContent = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        }
        if (mContent == null) {
            goToNewTeamFragment();
        }

        // A null mContent casts without error and leaves mCallback null. A fragment that does not
        // implement the interface is rethrown with its own name in the message.
        try {
            mCallback = (OnHeadlineSelectedListener) mContent;
        } catch (ClassCastException e) {
            throw new ClassCastException(mContent.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onToolbarGroupChanged(@IdRes int oldGroupId, @IdRes int newGroupId) {
        // Re-runs the navigation checks above so the icon follows the newly shown group.
        mToolbarManager.notifyNavigationStateChanged();
    }

    @Override
    public void onBackPressed() {
        // Refreshes both contest lists through ViewController. Entries are requested only when
        // DataController has a current contest, which avoids a null dereference.
        ViewController.getViewController().updateMyContestList();
        ViewController.getViewController().updateAllContestList();
        if (DataController.getInstance().getCurrentContest() != null) {
            RequestUtils.getContestEntries(DataController.getInstance().getCurrentContest().getContestId(), this);
        }
        // finish() closes the activity directly without calling super. Fragments added to the back
        // stack by pushFragment are therefore never popped one at a time.
        finish();
    }

    @Override
    public void notifyViewUpdate() {

    }

    @Override
    public void showError(final String error) {
        // The dialog is posted to the UI thread, so callers may report errors from any thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showErrorDialog(getSupportFragmentManager(), error, false);
            }
        });
    }

    @Override
    public void showToast(final String message) {
        // Despite the method name, the message is shown in a success dialog, not a toast.
        openMessageDialog(message);
    }

    @Override
    public void performAction(int viewID, String data) {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        ViewController.getViewController().setActivity(this);
    }

    private void openMessageDialog(String message) {
        DialogUtils.showSuccessDialog(getSupportFragmentManager(), message, true, false);
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        // Returning false leaves submit handling to SearchView's default behaviour.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each text change is forwarded as a player search. Returning false lets the default
        // handling continue too.
        ViewController.getViewController().playersSearch(newText);
        return false;
    }

    /**
     * With add_to_backstack true the fragment is added on top of whatever the container holds, and
     * the back stack entry is named by its class name. Otherwise it replaces the container's
     * content with no back stack entry.
     */
    private void pushFragment(Fragment f_new, boolean add_to_backstack) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        if (add_to_backstack) {
            fragmentTransaction.add(R.id.frame_container, f_new);
            fragmentTransaction.addToBackStack(f_new.getClass().getName());
        } else {
            fragmentTransaction.replace(R.id.frame_container, f_new);
        }

        // commit() only schedules the transaction, so the fragment is not yet attached when this
        // method returns.
        fragmentTransaction.commit();
    }

    /**
     * Implemented by the lineup fragment so the toolbar's apply button can trigger its apply
     * action.
     */
    public interface OnHeadlineSelectedListener {
        void onApplySelected();
    }

    /**
     * Holds mContent viewed as the apply listener. Assigned in onCreate.
     */
    private OnHeadlineSelectedListener mCallback;

    /**
     * Set from the IS_FROM_CONTESTS_LIST extra. It chooses which DataController record supplies
     * the game style.
     */
    private boolean mIsFromContestsList = false;

    private String contestName;

    /**
     * Read from the "contest_id" extra. It is passed to every fragment and to every
     * SelectPlayerActivity launch.
     */
    private int contestId;

    /**
     * Chooses the lineup fragment. The four special game styles are checked first; any other style
     * falls through to the sport id. For example, a style equal to ExpressPickEm's id gives a
     * PickEmFieldFragment built with that id, so one fragment class serves both pick-em variants.
     */
    private void goToNewTeamFragment() {
        int gameStyle;
        // The record this branch reads must be non-null in DataController, or this throws.
        if (mIsFromContestsList == true) {
            gameStyle = DataController.getInstance().getCurrentContest().getGameStyles();
        } else {
            gameStyle = DataController.getInstance().getCreatedContestInfo().getGameStyle();
        }
        if (gameStyle == GameStyles.FantasyHeroes.getId()) {
            mContent = FantasyHeroesFieldFragment.newInstance(contestId);
        } else if (gameStyle == GameStyles.PickEm.getId()) {
            mContent = PickEmFieldFragment.newInstance(contestId, GameStyles.PickEm.getId());
        } else if (gameStyle == GameStyles.ExpressPickEm.getId()) {
            mContent = PickEmFieldFragment.newInstance(contestId, GameStyles.ExpressPickEm.getId());
        } else if (gameStyle == GameStyles.ExpressClassic.getId()) {
            mContent = ExpressClassicFieldFragment.newInstance(contestId);
        } else if (DataController.getInstance().getSelectedSportId() == 1) {
            // sport id 1: soccer
            mContent = CreateSoccerTeamFragment.newInstance(contestId);
        } else {
            mContent = CreateSportTeamFragment.newInstance(contestId);
        }

        // Added with a back stack entry, on top of the container's current content.
        pushFragment(mContent, true);
    }

    /**
     * Starts player selection for pick-em. The player type comes from the tapped player, and the
     * list travels under "pickEmList", the key onActivityResult reads back.
     */
    public void goSelectPlayerPickEm(ArrayList<LineupPlayer> pickEmList, LineupPlayer selectedPickEmPlayer, int gameStyle) {
        Intent intent = new Intent(this, SelectPlayerActivity.class);
        intent.putExtra(SelectPlayerActivity.EXTRA_CONTEST_ID, contestId);
        intent.putExtra(SelectPlayerActivity.EXTRA_GAME_STYLE, gameStyle);
        intent.putExtra(SelectPlayerActivity.EXTRA_PLAYER_TYPE, selectedPickEmPlayer.getCurrentType());
        intent.putParcelableArrayListExtra("pickEmList", pickEmList);
        startActivityForResult(intent, SelectPlayerActivity.REQUEST_CODE);
    }

    /**
     * Fantasy heroes selection always asks for PositionTypes.ALL and passes the tapped slot index
     * as "player_position".
     */
    public void goSelectPlayerFantasyHeroes(ArrayList<LineupPlayer> fantasyHeroesList, int selectedPosition) {
        Intent intent = new Intent(this, SelectPlayerActivity.class);
        intent.putExtra(SelectPlayerActivity.EXTRA_CONTEST_ID, contestId);
        intent.putExtra(SelectPlayerActivity.EXTRA_GAME_STYLE, GameStyles.FantasyHeroes.getId());
        intent.putExtra(SelectPlayerActivity.EXTRA_PLAYER_TYPE, LineupPlayer.PositionTypes.ALL);
        intent.putExtra("player_position", selectedPosition);
        intent.putParcelableArrayListExtra("fantasyHeroesList", fantasyHeroesList);
        startActivityForResult(intent, SelectPlayerActivity.REQUEST_CODE);
    }

    /**
     * Express classic selection passes the tapped player's type and slot index along with the list
     * under "expressClassicList".
     */
    public void goSelectPlayerExpressClassic(ArrayList<LineupPlayer> expressClassicList,
                                             LineupPlayer selectedExpressClassicPlayer, int selectedPosition) {
        Intent intent = new Intent(this, SelectPlayerActivity.class);
        intent.putExtra(SelectPlayerActivity.EXTRA_CONTEST_ID, contestId);
        intent.putExtra(SelectPlayerActivity.EXTRA_GAME_STYLE, GameStyles.ExpressClassic.getId());
        intent.putExtra(SelectPlayerActivity.EXTRA_PLAYER_TYPE, selectedExpressClassicPlayer.getCurrentType());
        intent.putExtra("player_position", selectedPosition);
        intent.putParcelableArrayListExtra("expressClassicList", expressClassicList);
        startActivityForResult(intent, SelectPlayerActivity.REQUEST_CODE);
    }

    /**
     * Soccer selection sends no game-style extra. Only the position type and the five position
     * lists, keyed as onActivityResult expects for CreateSoccerTeamFragment.
     */
    public void goSelectPlayerFragmentSoccer(LineupPlayer.PositionTypes positionType,
                                             ArrayList<LineupPlayer> gkList,
                                             ArrayList<LineupPlayer> dfList,
                                             ArrayList<LineupPlayer> mfList,
                                             ArrayList<LineupPlayer> fwList,
                                             ArrayList<LineupPlayer> subList) {
        Intent intent = new Intent(this, SelectPlayerActivity.class);
        intent.putExtra(SelectPlayerActivity.EXTRA_CONTEST_ID, contestId);
        intent.putExtra(SelectPlayerActivity.EXTRA_PLAYER_TYPE, positionType);
        intent.putParcelableArrayListExtra("gkList", gkList);
        intent.putParcelableArrayListExtra("dfList", dfList);
        intent.putParcelableArrayListExtra("mfList", mfList);
        intent.putParcelableArrayListExtra("fwList", fwList);
        intent.putParcelableArrayListExtra("subList", subList);
        startActivityForResult(intent, SelectPlayerActivity.REQUEST_CODE);
    }

    /**
     * Basketball lists go under the keys that onActivityResult reads when the selected sport id is
     * 3.
     */
    public void goSelectPlayerFragmentBasketball(LineupPlayer.PositionTypes positionType,
                                                 ArrayList<LineupPlayer> pgList,
                                                 ArrayList<LineupPlayer> sgList,
                                                 ArrayList<LineupPlayer> cList,
                                                 ArrayList<LineupPlayer> pfList,
                                                 ArrayList<LineupPlayer> sfList) {
        Intent intent = new Intent(this, SelectPlayerActivity.class);
        intent.putExtra(SelectPlayerActivity.EXTRA_CONTEST_ID, contestId);
        intent.putExtra(SelectPlayerActivity.EXTRA_PLAYER_TYPE, positionType);
        intent.putParcelableArrayListExtra("pgList", pgList);
        intent.putParcelableArrayListExtra("sgList", sgList);
        intent.putParcelableArrayListExtra("cList", cList);
        intent.putParcelableArrayListExtra("pfList", pfList);
        intent.putParcelableArrayListExtra("sfList", sfList);
        startActivityForResult(intent, SelectPlayerActivity.REQUEST_CODE);
    }

    /**
     * The "_pList" and "_cList" keys must match exactly the keys read back for sport id 4 in
     * onActivityResult.
     */
    public void goSelectPlayerFragmentBaseball(LineupPlayer.PositionTypes positionType,
                                               ArrayList<LineupPlayer> ofList,
                                               ArrayList<LineupPlayer> ssList,
                                               ArrayList<LineupPlayer> b2List,
                                               ArrayList<LineupPlayer> b3List,
                                               ArrayList<LineupPlayer> pList,
                                               ArrayList<LineupPlayer> b1List,
                                               ArrayList<LineupPlayer> cList) {
        Intent intent = new Intent(this, SelectPlayerActivity.class);
        intent.putExtra(SelectPlayerActivity.EXTRA_CONTEST_ID, contestId);
        intent.putExtra(SelectPlayerActivity.EXTRA_PLAYER_TYPE, positionType);
        intent.putParcelableArrayListExtra("ofList", ofList);
        intent.putParcelableArrayListExtra("ssList", ssList);
        intent.putParcelableArrayListExtra("b2List", b2List);
        intent.putParcelableArrayListExtra("b3List", b3List);
        intent.putParcelableArrayListExtra("_pList", pList);
        intent.putParcelableArrayListExtra("b1List", b1List);
        intent.putParcelableArrayListExtra("_cList", cList);
        startActivityForResult(intent, SelectPlayerActivity.REQUEST_CODE);
    }

    /**
     * American football lists go under the keys read back for sport id 2.
     */
    public void goSelectPlayerFragmentAmericanFootball(LineupPlayer.PositionTypes positionType,
                                                       ArrayList<LineupPlayer> dfstmList,
                                                       ArrayList<LineupPlayer> teList,
                                                       ArrayList<LineupPlayer> flexList,
                                                       ArrayList<LineupPlayer> wrList,
                                                       ArrayList<LineupPlayer> qbList,
                                                       ArrayList<LineupPlayer> rbList) {
        Intent intent = new Intent(this, SelectPlayerActivity.class);
        intent.putExtra(SelectPlayerActivity.EXTRA_CONTEST_ID, contestId);
        intent.putExtra(SelectPlayerActivity.EXTRA_PLAYER_TYPE, positionType);
        intent.putParcelableArrayListExtra("dfstmList", dfstmList);
        intent.putParcelableArrayListExtra("teList", teList);
        intent.putParcelableArrayListExtra("flexList", flexList);
        intent.putParcelableArrayListExtra("wrList", wrList);
        intent.putParcelableArrayListExtra("qbList", qbList);
        intent.putParcelableArrayListExtra("rbList", rbList);
        startActivityForResult(intent, SelectPlayerActivity.REQUEST_CODE);
    }

    /**
     * Hockey centers go under "__cList", the key read back for sport id 5, alongside the wing,
     * defence and goalie lists.
     */
    public void goSelectPlayerFragmentHockey(LineupPlayer.PositionTypes positionType,
                                             ArrayList<LineupPlayer> cList,
                                             ArrayList<LineupPlayer> wList,
                                             ArrayList<LineupPlayer> dList,
                                             ArrayList<LineupPlayer> gList) {
        Intent intent = new Intent(this, SelectPlayerActivity.class);
        intent.putExtra(SelectPlayerActivity.EXTRA_CONTEST_ID, contestId);
        intent.putExtra(SelectPlayerActivity.EXTRA_PLAYER_TYPE, positionType);
        intent.putParcelableArrayListExtra("__cList", cList);
        intent.putParcelableArrayListExtra("wList", wList);
        intent.putParcelableArrayListExtra("dList", dList);
        intent.putParcelableArrayListExtra("gList", gList);
        startActivityForResult(intent, SelectPlayerActivity.REQUEST_CODE);
    }

    /**
     * Results are routed by mContent's class, not by requestCode. super is not called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A result without an Intent is dropped entirely, including the LineupFormationActivity
        // branch below.
        if (data == null) {
            return;
        }


        if (resultCode == RESULT_OK) {
            // Written to standard output.
            System.out.println("RESULT_OK");
            if (mContent instanceof PickEmFieldFragment) {
                ArrayList<LineupPlayer> pickEmPlayers = data.getParcelableArrayListExtra("pickEmList");
                ((PickEmFieldFragment) mContent).addSelectedPlayers(pickEmPlayers);
            } else if (mContent instanceof FantasyHeroesFieldFragment) {
                ArrayList<LineupPlayer> pickEmPlayers = data.getParcelableArrayListExtra("fantasyHeroesList");
                ((FantasyHeroesFieldFragment) mContent).addSelectedPlayers(pickEmPlayers);
            } else if (mContent instanceof ExpressClassicFieldFragment) {
                ArrayList<LineupPlayer> pickEmPlayers = data.getParcelableArrayListExtra("expressClassicList");
                ((ExpressClassicFieldFragment) mContent).addSelectedPlayers(pickEmPlayers);
            } else if (mContent instanceof CreateSoccerTeamFragment) {
                // Any key missing from the result comes back null. Each null is replaced by an
                // empty list, so the fragment always receives non-null lists.
                ArrayList<LineupPlayer> gkPlayers = data.getParcelableArrayListExtra("gkList");
                ArrayList<LineupPlayer> dfPlayers = data.getParcelableArrayListExtra("dfList");
                ArrayList<LineupPlayer> mfPlayers = data.getParcelableArrayListExtra("mfList");
                ArrayList<LineupPlayer> fwPlayers = data.getParcelableArrayListExtra("fwList");
                ArrayList<LineupPlayer> subPlayers = data.getParcelableArrayListExtra("subList");

                ((CreateSoccerTeamFragment) mContent).addSelectedPlayers((gkPlayers == null ? new ArrayList<>() : gkPlayers),
                                                                         (dfPlayers == null ? new ArrayList<>() : dfPlayers),
                                                                         (mfPlayers == null ? new ArrayList<>() : mfPlayers),
                                                                         (fwPlayers == null ? new ArrayList<>() : fwPlayers));

                // Substitutes are delivered through a separate call, after the four position
                // lists.
                subPlayers = (subPlayers == null ? new ArrayList<>() : subPlayers);
                ((CreateSoccerTeamFragment) mContent).addSelectedSubPlayers(subPlayers);
            } else if (mContent instanceof CreateSportTeamFragment) {
                // sport ids: 2 American football, 3 basketball, 4 baseball, 5 ice hockey
                if (DataController.getInstance().getSelectedSportId() == 2) {
                    // For CreateSportTeamFragment the sport id picks the key set. Any id other
                    // than 2 to 5 leaves the result undelivered.
                    ArrayList<LineupPlayer> dfstmPlayers = data.getParcelableArrayListExtra("dfstmList");
                    ArrayList<LineupPlayer> tePlayers = data.getParcelableArrayListExtra("teList");
                    ArrayList<LineupPlayer> flexPlayers = data.getParcelableArrayListExtra("flexList");
                    ArrayList<LineupPlayer> wrPlayers = data.getParcelableArrayListExtra("wrList");
                    ArrayList<LineupPlayer> qbPlayers = data.getParcelableArrayListExtra("qbList");
                    ArrayList<LineupPlayer> rbPlayers = data.getParcelableArrayListExtra("rbList");

                    ((CreateSportTeamFragment) mContent).addSelectedPlayersAmericanFootball((dfstmPlayers == null ? new ArrayList<>() : dfstmPlayers),
                                                                                            (tePlayers == null ? new ArrayList<>() : tePlayers),
                                                                                            (flexPlayers == null ? new ArrayList<>() : flexPlayers),
                                                                                            (wrPlayers == null ? new ArrayList<>() : wrPlayers),
                                                                                            (qbPlayers == null ? new ArrayList<>() : qbPlayers),
                                                                                            (rbPlayers == null ? new ArrayList<>() : rbPlayers));
                } else if (DataController.getInstance().getSelectedSportId() == 3) {

                    ArrayList<LineupPlayer> pgPlayers = data.getParcelableArrayListExtra("pgList");
                    ArrayList<LineupPlayer> sgPlayers = data.getParcelableArrayListExtra("sgList");
                    ArrayList<LineupPlayer> cPlayers = data.getParcelableArrayListExtra("cList");
                    ArrayList<LineupPlayer> pfPlayers = data.getParcelableArrayListExtra("pfList");
                    ArrayList<LineupPlayer> sfPlayers = data.getParcelableArrayListExtra("sfList");

                    ((CreateSportTeamFragment) mContent).addSelectedPlayersBasketball((pgPlayers == null ? new ArrayList<>() : pgPlayers),
                                                                                      (sgPlayers == null ? new ArrayList<>() : sgPlayers),
                                                                                      (cPlayers == null ? new ArrayList<>() : cPlayers),
                                                                                      (pfPlayers == null ? new ArrayList<>() : pfPlayers),
                                                                                      (sfPlayers == null ? new ArrayList<>() : sfPlayers));

                } else if (DataController.getInstance().getSelectedSportId() == 4) {
                    // In the call below, b1Players is passed fourth and b3Players fifth, following
                    // addSelectedPlayersBaseball's parameters rather than the order read here.
                    ArrayList<LineupPlayer> ofPlayers = data.getParcelableArrayListExtra("ofList");
                    ArrayList<LineupPlayer> ssPlayers = data.getParcelableArrayListExtra("ssList");
                    ArrayList<LineupPlayer> b2Players = data.getParcelableArrayListExtra("b2List");
                    ArrayList<LineupPlayer> b3Players = data.getParcelableArrayListExtra("b3List");
                    ArrayList<LineupPlayer> pPlayers = data.getParcelableArrayListExtra("_pList");
                    ArrayList<LineupPlayer> b1Players = data.getParcelableArrayListExtra("b1List");
                    ArrayList<LineupPlayer> cPlayers = data.getParcelableArrayListExtra("_cList");

                    ((CreateSportTeamFragment) mContent).addSelectedPlayersBaseball((ofPlayers == null ? new ArrayList<>() : ofPlayers),
                                                                                    (ssPlayers == null ? new ArrayList<>() : ssPlayers),
                                                                                    (b2Players == null ? new ArrayList<>() : b2Players),
                                                                                    (b1Players == null ? new ArrayList<>() : b1Players),
                                                                                    (b3Players == null ? new ArrayList<>() : b3Players),
                                                                                    (pPlayers == null ? new ArrayList<>() : pPlayers),
                                                                                    (cPlayers == null ? new ArrayList<>() : cPlayers));
                } else if (DataController.getInstance().getSelectedSportId() == 5) {
                    ArrayList<LineupPlayer> cPlayers = data.getParcelableArrayListExtra("__cList");
                    ArrayList<LineupPlayer> wPlayers = data.getParcelableArrayListExtra("wList");
                    ArrayList<LineupPlayer> dPlayers = data.getParcelableArrayListExtra("dList");
                    ArrayList<LineupPlayer> gPlayers = data.getParcelableArrayListExtra("gList");

                    ((CreateSportTeamFragment) mContent).addSelectedPlayersHockey((cPlayers == null ? new ArrayList<>() : cPlayers),
                                                                                  (wPlayers == null ? new ArrayList<>() : wPlayers),
                                                                                  (dPlayers == null ? new ArrayList<>() : dPlayers),
                                                                                  (gPlayers == null ? new ArrayList<>() : gPlayers));
                }
            }

        } else if (requestCode == LineupFormationActivity.REQUEST_CODE) {
            // A non-OK result with LineupFormationActivity's request code leaves this screen
            // through the same refresh-and-finish path as back.
            onBackPressed();
        }
    }

    /**
     * Opens LineupFormationActivity with no extras, using startActivity, so no result comes back
     * from it.
     */
    public void goToLineupFormationFragment() {
        Intent intent = new Intent(this, LineupFormationActivity.class);
        startActivity(intent);
    }

    /**
     * Exposes the contest id read from the launching Intent; 0 when it was absent.
     */
    public int getContestId() {
        return contestId;
    }

    private void showHideApplyButton(boolean isVisible) {
        // GONE also removes the button from the toolbar layout, not just from view.
        applyButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
