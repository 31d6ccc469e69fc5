/*
 * Lists the languages from the app config by full name and, on a tap, applies the chosen
 * language's locale and starts WelcomeViewActivity. It reuses the help screen layout and the same
 * toolbar setup, where the navigation button finishes the activity. Titles and config entries are
 * kept in two lists with matching indexes, so a tapped row position selects the config entry
 * directly. If the app config is missing, the list stays empty.
 */
package com.renbevia.fantasysports.activities;

import android.content.Context;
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
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.ViewUpdater;
import com.renbevia.fantasysports.entities.AppConfig;
import com.renbevia.fantasysports.utils.LocaleHelper;
import com.rey.material.app.ToolbarManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LanguageActivity extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener,
        ViewUpdater,
        SimpleRecyclerViewAdapter.OnItemClickListener {

    private ToolbarManager mToolbarManager;

    private List<String> mOptionsList;

    /**
     * Parallel to mOptionsList: index i holds the config entry whose full name is title i, which
     * onItemClick uses to get the short name.
     */
    private List<AppConfig.MainConfig.AvailableLanguagesConfig> mAvailablelanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reuses the help screen layout, which provides the toolbar, drawer and options_rv list
        // this screen needs.
        setContentView(R.layout.activity_help_main);

        Resources resources = getResources();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.main_dl);
        // The drawer is locked closed; it is still handed to the navigation manager below, which
        // needs it.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(resources.getString(R.string.language));

        mToolbarManager = new ToolbarManager(getDelegate(), toolbar, 0,
                R.style.ToolbarRippleStyle,
                R.anim.abc_fade_in,
                R.anim.abc_fade_out);

        // The navigation button finishes this screen instead of opening the drawer.
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), toolbar, drawer) {
            @Override
            public void onNavigationClick() {

                finish();

            }

            @Override
            public boolean isBackState() {
                // Shown as back while outside tb_group_main, which holds after onCreateOptionsMenu
                // selects tb_group_contextual.
                return super.isBackState() || LanguageActivity.this.mToolbarManager.getCurrentGroup() != R.id.tb_group_main;
            }

            @Override
            protected boolean shouldSyncDrawerSlidingProgress() {
                return super.shouldSyncDrawerSlidingProgress() && mToolbarManager.getCurrentGroup() == R.id.tb_group_main;
            }
        });

        mToolbarManager.registerOnToolbarGroupChangedListener(this);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        initOptionsRecyclerView();
    }

    private void initOptionsRecyclerView() {

        intiLanguageList();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.options_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        SimpleRecyclerViewAdapter adapter = new SimpleRecyclerViewAdapter(mOptionsList, this);
        recyclerView.setAdapter(adapter);

    }

    private void intiLanguageList() {

        // The titles list is created before the null check, so the adapter always gets a list,
        // even an empty one.
        mOptionsList = new ArrayList<>();
        AppConfig appConfig = DataController.getInstance().getAppConfig();
        // Without a config, mOptionsList stays empty and mAvailablelanguage stays null.
        if(appConfig == null){
            return;
        }

        // Arrays.asList keeps the config array's order, which fixes the row order of the titles
        // added below.
        mAvailablelanguage =
                Arrays.asList(appConfig.getMain().getAvailableLanguages());

        for (AppConfig.MainConfig.AvailableLanguagesConfig language : mAvailablelanguage) {
            mOptionsList.add(language.getFullName());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        mToolbarManager.createMenu(R.menu.menu_main);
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

        // The row position indexes the parallel config list; for example, the second row applies
        // the second entry's short name.
        LocaleHelper.setLocale(this , mAvailablelanguage.get(position).getShortName());

        // Copies DataController's selected language into the constants after the locale is set.
        DataController.getInstance().getConstants().setLanguage(DataController.getInstance().getSelectedLanguage());

        // Starts WelcomeViewActivity with both flags true.
        WelcomeViewActivity.startActivity(this, true, true);
    }

    @Override
    public Context getContext() {
        return LanguageActivity.this;
    }
}
