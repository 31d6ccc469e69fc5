/*
 * Hosts the glossary list and its entry details in one container, with the toolbar driving
 * navigation. When GlossariesListAdapter reports a tapped entry through onDataPass, a details
 * fragment holding that entry's title and text is added above the list and recorded on the back
 * stack. The toolbar arrow and the device back key both go through onBackPressed, which pops a
 * details page or closes the screen. Titles reported by fragments are written straight into the
 * toolbar's own title view.
 */
package com.renbevia.fantasysports.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.adapters.GlossariesListAdapter;
import com.renbevia.fantasysports.entities.help.GlossariesItem;
import com.renbevia.fantasysports.fragments.help.GlossariesFragment;
import com.renbevia.fantasysports.fragments.help.GlossariesItemDetailsFragment;
import com.renbevia.fantasysports.interfaces.OnToolBarTitleSet;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.Button;

/**
 * Glossary screen. It starts with a GlossariesFragment and stacks the details of a chosen entry on
 * top of it. It also receives toolbar title changes from its fragments.
 */
public class GlossariesActivityRoot extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener, GlossariesListAdapter.onDataPass, OnToolBarTitleSet {

    /**
     * Holds the fragment most recently created here; after the activity is recreated it stays
     * null, because the fragment manager restores the fragments itself.
     */
    private Fragment mContent;
    private ToolbarManager mToolbarManager;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_child_list_activity);

        // Only on first creation; after recreation the list and any details pages come back with
        // the back stack, so adding the list again would stack a second copy.
        if (savedInstanceState == null) {
            mContent = GlossariesFragment.newInstance();
            pushFragment(mContent, false);
        }

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.main_dl);
        // BaseNavigationManager needs the drawer, but it is locked closed so it can't be swiped
        // open on this screen.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mToolbar = (Toolbar) findViewById(R.id.custom_toolbar);
        setSupportActionBar(mToolbar);
        // The private String overload below writes the toolbar's own title view.
        setTitle(getResources().getString(R.string.glossary));

        Button applyButton = (Button) mToolbar.findViewById(R.id.apply_button);
        applyButton.setVisibility(View.GONE);
        mToolbarManager = new ToolbarManager(getDelegate(), mToolbar, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), mToolbar, drawerLayout) {
            @Override
            public void onNavigationClick() {
                // Routing the arrow through onBackPressed makes it behave like the back key: it
                // pops one details page, or finishes when only the list shows.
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
    }

    /**
     * A push adds above the current page and records a back stack entry named after the class, so
     * the list stays beneath and back returns to it. Otherwise the container is replaced with no
     * entry, which keeps the back stack empty while the root list is showing.
     */
    private void pushFragment(Fragment v, boolean isPush) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (isPush) {
            ft.add(R.id.frame_container, v);
            ft.addToBackStack(v.getClass().getName());
        } else {
            ft.replace(R.id.frame_container, v);
        }
        ft.commit();
    }

    private void goToGlossaryDetailsPage(GlossariesItem glossariesItem) {
        // Each tap makes a new details page, so two quick taps stack two pages and take two backs
        // to undo.
        mContent = GlossariesItemDetailsFragment.newInstance();
        Bundle b = new Bundle();
        // GlossariesItemDetailsFragment reads exactly these keys.
        b.putString("Description", glossariesItem.getDescription());
        b.putString("Title", glossariesItem.getName());
        mContent.setArguments(b);
        pushFragment(mContent, true);
    }

    @Override
    public void onBackPressed() {
        // An empty back stack means only the list is showing, so back closes the screen.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onToolbarGroupChanged(int i, int i1) {
        // Lets the navigation manager recompute the back state after a toolbar group switch.
        mToolbarManager.notifyNavigationStateChanged();
    }

    @Override
    public void onDataPass(GlossariesItem glossariesItem) {
        goToGlossaryDetailsPage(glossariesItem);
    }

    @Override
    public void onToolBarTitleSet(String title) {
        setTitle(title);
    }

    private void setTitle(String title) {
        // Needs mToolbar, which onCreate assigns after committing the first fragment; that commit
        // is carried out later, so the list fragment's callbacks find the toolbar set.
        TextView titleView = ((TextView) mToolbar.findViewById(R.id.title));
        titleView.setText(title);
    }
}
