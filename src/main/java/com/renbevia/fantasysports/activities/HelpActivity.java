/*
 * Shows a help menu of four localized option titles and opens a separate screen for the one the
 * user taps. onCreate locks the drawer closed and sets up the toolbar, including a ToolbarManager
 * whose navigation button finishes the activity. It then builds the list; this must come after
 * resources is assigned, because the list strings are read from it. A tap is routed only by its
 * index, so the order in intiHelpOptionsList and the cases in onItemClick must stay in step. All
 * ViewUpdater callbacks except getContext have empty bodies.
 */
package com.renbevia.fantasysports.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.adapters.SimpleRecyclerViewAdapter;
import com.renbevia.fantasysports.controllers.ViewUpdater;
import com.rey.material.app.ToolbarManager;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener,
        ViewUpdater,
        SimpleRecyclerViewAdapter.OnItemClickListener {

    /**
     * Cached in onCreate before initOptionsRecyclerView runs; intiHelpOptionsList reads every
     * title from it.
     */
    private Resources resources;

    private ToolbarManager mToolbarManager;

    private List<String> mOptionsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help_main);

        resources = getResources();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.main_dl);
        // The layout contains a drawer, but it is locked closed so it cannot be swiped open on
        // this screen. It is still passed to the navigation manager below.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);

        setSupportActionBar(toolbar);
        // getSupportActionBar only returns the toolbar-backed bar after setSupportActionBar, so
        // these two calls must stay in this order.
        getSupportActionBar().setTitle(resources.getString(R.string.help_main_title));


        mToolbarManager = new ToolbarManager(getDelegate(), toolbar, 0,
                R.style.ToolbarRippleStyle,
                R.anim.abc_fade_in,
                R.anim.abc_fade_out);

        // The navigation manager decides how the toolbar's navigation button looks and acts; here
        // a click leaves the screen instead of toggling the drawer.
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), toolbar, drawer) {
            @Override
            public void onNavigationClick() {

                finish();

            }

            @Override
            public boolean isBackState() {
                // The button shows as back whenever the toolbar is outside tb_group_main, which is
                // the case once onCreateOptionsMenu switches to tb_group_contextual.
                return super.isBackState() || HelpActivity.this.mToolbarManager.getCurrentGroup() != R.id.tb_group_main;
            }

            @Override
            protected boolean shouldSyncDrawerSlidingProgress() {
                // Drawer slide progress is mirrored only while in the main group, so in the
                // contextual group the back arrow is not animated by the locked drawer.
                return super.shouldSyncDrawerSlidingProgress() && mToolbarManager.getCurrentGroup() == R.id.tb_group_main;
            }
        });


        mToolbarManager.registerOnToolbarGroupChangedListener(this);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        initOptionsRecyclerView();
    }

    private void initOptionsRecyclerView() {

        intiHelpOptionsList();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.options_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The activity is both the data owner and the click listener, so onItemClick receives
        // positions into mOptionsList.
        SimpleRecyclerViewAdapter adapter = new SimpleRecyclerViewAdapter(mOptionsList, this);
        recyclerView.setAdapter(adapter);

    }

    private void intiHelpOptionsList() {

        // A fresh list on each call, so calling it again does not duplicate titles.
        mOptionsList = new ArrayList<>();

        mOptionsList.add(resources.getString(R.string.point_system));

        mOptionsList.add(resources.getString(R.string.rules));

        mOptionsList.add(resources.getString(R.string.glossary));

        mOptionsList.add(resources.getString(R.string.faq_title));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        mToolbarManager.createMenu(R.menu.menu_main);
        // Moves the toolbar into the contextual group; the listener registered in onCreate then
        // refreshes the navigation state on group changes.
        mToolbarManager.setCurrentGroup(R.id.tb_group_contextual);

        return true;
    }

    @Override
    public void onToolbarGroupChanged(int oldGroupId, int newGroupId) {
        mToolbarManager.notifyNavigationStateChanged();
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void notifyViewUpdate() {

    }

    @Override
    public void performAction(int action, String message) {

    }

    @Override
    public void onItemClick(int position) {

        // Positions match the insertion order in intiHelpOptionsList, for example position 3 is
        // the FAQ title and opens FAQActivity; any other position is ignored.
        switch (position) {
            case 0:
                startActivity(new Intent(this, PointsActivityRoot.class));
                break;

            case 1:
                startActivity(new Intent(this, RulesActivityRoot.class));
                break;

            case 2:
                startActivity(new Intent(this, GlossariesActivityRoot.class));
                break;

            case 3:
                startActivity(new Intent(this, FAQActivity.class));
                break;
        }

    }

    @Override
    public Context getContext() {
        return HelpActivity.this;
    }
}
