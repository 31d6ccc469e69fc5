/*
 * Hosts a contest-creation wizard made of fragments stacked in frame_container: sport, then
 * league, then fixtures, then details. Each step is added on top of the back stack by
 * pushFragment. Fragments move the flow on through the public goTo methods and the
 * OnActivityInteractionListener callbacks, and they read shared input through getContestModel. A
 * fresh start clears earlier selections held in DataController and SelectedRoundMap. Back pops one
 * step at a time; from the first step it refreshes the contest lists and closes. The flow ends by
 * opening CreateLineupActivity and finishing this activity.
 */
package com.renbevia.fantasysports.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.controllers.ViewUpdater;
import com.renbevia.fantasysports.entities.CreateContestModel;
import com.renbevia.fantasysports.entities.FixtureByRound;
import com.renbevia.fantasysports.entities.createdContest.SelectedRoundMap;
import com.renbevia.fantasysports.entities.lobby.Contest;
import com.renbevia.fantasysports.fragments.RoundFixturesDetailsFragment;
import com.renbevia.fantasysports.fragments.createContestFragments.ChooseDetailsFragment;
import com.renbevia.fantasysports.fragments.createContestFragments.ChooseLeagueFragment;
import com.renbevia.fantasysports.fragments.createContestFragments.ChooseSportFragment;
import com.renbevia.fantasysports.fragments.createContestFragments.CreateContestBaseFragment;
import com.renbevia.fantasysports.fragments.createContestFragments.MatchesFragment;
import com.renbevia.fantasysports.fragments.createContestFragments.RoundTypeFragment;
import com.renbevia.fantasysports.utils.DialogUtils;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.Button;

import java.util.ArrayList;

public class CreateContestActivity extends AppCompatActivity implements
        ToolbarManager.OnToolbarGroupChangedListener,
        ViewUpdater,
        CreateContestBaseFragment.OnActivityInteractionListener {

    /**
     * The only option performAction handles. Any other value is ignored.
     */
    private static final int REMOVE_VIEW = 3;

    /**
     * The fragment most recently pushed by a goTo method.
     */
    private Fragment mContent;
    private Toolbar mToolbar;

    private ToolbarManager mToolbarManager;
    private Button applyButton;
    /**
     * Created anew in every onCreate, including after recreation. Fragments read it through
     * getContestModel.
     */
    private CreateContestModel contestModel;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_contest);


        contestModel = new CreateContestModel();


        // Selections are reset only on a fresh start, so a recreated activity keeps its state.
        if (savedInstanceState == null) {
            removeSelectedIds();
        }


        // Only on a fresh start is the sport step pushed first; after recreation the restored
        // stack is kept. That makes it back stack entry 1.
        if (savedInstanceState == null) {
            goToSportsFragment();
            // The round selections are cleared right after the first step is scheduled.
            SelectedRoundMap.getInstance().removeAllValues();
        }


        // Registering lets ViewController route updates, errors and actions here. onResume repeats
        // the registration.
        ViewController.getViewController().setActivity(this);
        mToolbar = (Toolbar) findViewById(R.id.custom_toolbar);
        setSupportActionBar(mToolbar);
        ((TextView) mToolbar.findViewById(R.id.title)).setText(getResources().getString(R.string.create_contest));

        // The apply button sits inside the custom toolbar. showHideApplyButton toggles its
        // visibility, and a click opens the details step.
        applyButton = (Button) mToolbar.findViewById(R.id.apply_button);

        mToolbarManager = new ToolbarManager(getDelegate(), mToolbar, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);

        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), mToolbar, ((DrawerLayout) findViewById(R.id.main_dl))) {

            @Override
            public void onNavigationClick() {
                // Both the toolbar arrow and the system back button go through onBackPressed, so
                // they pop steps the same way.
                onBackPressed();

            }

            @Override
            public boolean isBackState() {
                return super.isBackState() || mToolbarManager.getCurrentGroup() != R.id.tb_group_main;
            }

            @Override
            protected boolean shouldSyncDrawerSlidingProgress() {
                return super.shouldSyncDrawerSlidingProgress() && mToolbarManager.getCurrentGroup() == R.id.tb_group_main;
            }
        });
        mToolbarManager.registerOnToolbarGroupChangedListener(this);


        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CreateContestActivity)getContext()).goToDetailsFragment();
            }
        });

    }

    /**
     * Here -1 stands for no selected sport or league. The full player list is replaced with an
     * empty one, the selected player list is emptied, and the current contest becomes a new empty
     * Contest.
     */
    private void removeSelectedIds() {
        DataController.getInstance().setSelectedSportId(-1);
        DataController.getInstance().setSelectedLeagueId(-1);
        DataController.getInstance().getLineupController().setAllPlayers(new ArrayList<>());
        DataController.getInstance().getLineupController().getSelectedAllPlayerList().clear();
        DataController.getInstance().setCurrentContest(new Contest());

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mToolbarManager.createMenu(R.menu.menu_main);
        // The contextual group makes isBackState true, so the arrow acts as back from the first
        // screen onward.
        mToolbarManager.setCurrentGroup(R.id.tb_group_contextual);

        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        mToolbarManager.onPrepareMenu();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onToolbarGroupChanged(int groupId, int toGroupId) {
        mToolbarManager.notifyNavigationStateChanged();
    }


    @Override
    public void notifyViewUpdate() {
        // Only the fragment currently showing in the container is asked to refresh. Steps other
        // than MatchesFragment and RoundTypeFragment are left alone.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (fragment instanceof MatchesFragment) {
            ((MatchesFragment) fragment).notifyData();
        }
        else if(fragment instanceof RoundTypeFragment){
            ((RoundTypeFragment) fragment).notifyData();
        }

    }
    @Override
    public void showError(final String errorMessage) {
        // Posted to the UI thread so the dialog can be requested from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showErrorDialog(getSupportFragmentManager(),
                        errorMessage, true);

            }
        });
    }

    @Override
    public void showToast(String messageFromService) {

    }



    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void performAction(int option, final String message) {

        switch (option) {
            case REMOVE_VIEW:
                // Closes the wizard without the list refresh that onBackPressed does on its first
                // step.
                finish();
                break;

        }
    }


    /**
     * When canBackToEnd is true, the fragment is added over the previous step, which stays in the
     * container beneath it, and the back stack entry is named after its class. When false, the
     * container is replaced and no back stack entry is recorded. Every caller shown passes true.
     */
    private void pushFragment(Fragment fragment, boolean canBackToEnd) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (canBackToEnd) {
            fragmentTransaction.add(R.id.frame_container, fragment);
            fragmentTransaction.addToBackStack(fragment.getClass().getName());
        } else {
            fragmentTransaction.replace(R.id.frame_container, fragment);

        }
        // commit only schedules the transaction, so the back stack count changes after this call
        // returns.
        fragmentTransaction.commit();
    }

    private void goToSportsFragment() {
        mContent = ChooseSportFragment.newInstance();
        pushFragment(mContent, true);
    }

    public void goToLeaguesFragment() {

        mContent = ChooseLeagueFragment.newInstance();
        pushFragment(mContent, true);
    }

    public void goToFixturesFragment() {
        mContent = RoundTypeFragment.newInstance();
        pushFragment(mContent, true);
    }

    private void goToDetailsFragment() {
        mContent = new ChooseDetailsFragment();
        pushFragment(mContent, true);
    }


    @Override
    protected void onResume() {
        super.onResume();

        ViewController.getViewController().setActivity(this);

    }

    @Override
    public void onBackPressed() {

        // A count of 1 means only the sport step is left. For example, sport, league and fixtures
        // give 3; two presses pop to 1, and the third press refreshes both contest lists and
        // finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            ViewController.getViewController().updateMyContestList();
            ViewController.getViewController().updateAllContestList();
            finish();

        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                // The immediate pop updates the container before notifyViewUpdate runs, so the
                // revealed step is the one refreshed.
                getSupportFragmentManager().popBackStackImmediate();
            } else {
                // A count of 0, as before the first commit has run, falls back to the default back
                // handling.
                super.onBackPressed();
            }
            notifyViewUpdate();
        }

    }

    public CreateContestModel getContestModel() {
        return contestModel;
    }

    public void showHideApplyButton(boolean isShow) {
        applyButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Passes the contest id, the name and the edit flag to CreateLineupActivity, then finishes so
     * back from the lineup screen does not return to the wizard.
     */
    public void goToDraftActivity(int contestId, String contestName, boolean isFromEdit) {

        Intent myIntent = new Intent(CreateContestActivity.this, CreateLineupActivity.class);
        myIntent.putExtra("contest_id", contestId);
        myIntent.putExtra(CreateLineupActivity.EXTRA_CONTEST_NAME, contestName);
        myIntent.putExtra("is_from_edit", isFromEdit);
        startActivity(myIntent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    @Override
    public void changeToolbarTitle(String text) {
        // A null title is ignored, and the current text is kept.
        if (text != null) {
            ((TextView) findViewById(R.id.title)).setText(text);
        }
    }

    @Override
    public void changeNavigationIcon(int newIcon) {
        mToolbar.setNavigationIcon(newIcon);
    }

    /**
     * The fixture details open as one more back-stack step, so back returns to the fixtures list.
     */
    @Override
    public void goToFixturesDetailsFragment(FixtureByRound model) {
        mContent = RoundFixturesDetailsFragment.newInstance(model);
        pushFragment(mContent, true);
    }

    /**
     * Fragments reach the same details step as the toolbar apply button.
     */
    @Override
    public void applyAndGoToNext() {
        goToDetailsFragment();
    }
}
