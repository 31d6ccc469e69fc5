/*
 * Shows the point rules of one sport as tabs, with one tab and one page per player position. The
 * host PointsActivityRoot hands over the chosen PointSystemItem through onSendDataToDetails.
 * onCreateView then sets the toolbar to the sport name and builds one PointSystemPositionsFragment
 * per position, each given that position's events. It attaches the pages to the pager and names
 * the tabs after the position abbreviations. Tab taps and page swipes are linked, so either one
 * moves the other.
 */
package com.renbevia.fantasysports.fragments.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.activities.PointsActivityRoot;
import com.renbevia.fantasysports.adapters.PointSystemViewPagerAdapter;
import com.renbevia.fantasysports.entities.help.EventsItem;
import com.renbevia.fantasysports.entities.help.PointSystemItem;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class PointSystemDetailsFragment extends Fragment implements PointsActivityRoot.sendDataToDetails {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PointsActivityRoot context;
    private PointSystemItem pointSystemItem;
    /**
     * Holds the page most recently created in getViewPagerFragments; it is used only to hand each
     * page its events.
     */
    private sendEventListToFragment sendEventListToFragment;
    


    public static PointSystemDetailsFragment newInstance() {
        return new PointSystemDetailsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.point_system_details_framgnet, container, false);
        context = (PointsActivityRoot) getContext();
        tabLayout = view.findViewById(R.id.details_tab_layout);
        viewPager = view.findViewById(R.id.details_vp);
        // onSendDataToDetails must have run before the view is created. Otherwise pointSystemItem
        // is null here and the view is left empty.
        if (pointSystemItem == null) {
            return view;
        }
        context.onToolBarTitleSet(pointSystemItem.getSportName());

        drawTabViewPager(tabLayout, viewPager);
        setListeners();


        return view;
    }

    /**
     * Only stores the item; the tabs are built from it on the next onCreateView.
     */
    @Override
    public void onSendDataToDetails(PointSystemItem pointSystemItem) {
        this.pointSystemItem = pointSystemItem;
    }

    private void setListeners() {
        // Swipes move the tab indicator, and the tab listener below moves the pager when a tab is
        // tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectTab(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void drawTabViewPager(TabLayout tabLayout, ViewPager viewPager) {
        // Keeps up to four pages on each side of the current one alive. With five or fewer
        // positions, every page therefore stays alive wherever the user is.
        viewPager.setOffscreenPageLimit(4);
        drawViewPagerAdapter(getViewPagerFragments());
        // setupWithViewPager builds the tabs from the adapter, so titles can only be set after it.
        // setTabTitles relies on one tab per position, which holds because the pages come from the
        // same positions list.
        tabLayout.setupWithViewPager(viewPager);
        setTabTitles(tabLayout);
    }

    private void drawViewPagerAdapter(List<Fragment> getViewPagerFragments) {
        PointSystemViewPagerAdapter pointSystemViewPagerAdapter = new PointSystemViewPagerAdapter(context.getSupportFragmentManager(), getViewPagerFragments);
        viewPager.setAdapter(pointSystemViewPagerAdapter);
    }

    private void setTabTitles(TabLayout tabLayout) {
        // Tab i gets the abbreviation of position i, in the order of getPositions.
        String[] tokens = new String[pointSystemItem.getPositions().size()];

        for (int i = 0; i < pointSystemItem.getPositions().size(); i++) {
            tokens[i] = pointSystemItem.getPositions().get(i).getAbbrevation();
        }
        for (int i = 0; i < tokens.length; i++) {
            tabLayout.getTabAt(i).setText(tokens[i]);
        }
    }

    private List<Fragment> getViewPagerFragments() {
        // Each page receives its event list before it is added and before its view exists, because
        // PointSystemPositionsFragment reads the list in onCreateView.
        return new ArrayList<Fragment>() {
            {
                // One page per position, each fed with that position's events
                for (int i = 0; i < pointSystemItem.getPositions().size(); i++) {
                    PointSystemPositionsFragment pointSystemPositionsFragment = PointSystemPositionsFragment.newInstance();
                    sendEventListToFragment = pointSystemPositionsFragment;
                    sendEventListToFragment.onSendEventListToFragment(pointSystemItem.getPositions().get(i).getEvents());
                    add(pointSystemPositionsFragment);
                }
            }
        };
    }

    private void selectTab(TabLayout.Tab tab) {
        // Moves the pager to the page at the tapped tab's index. The indices match because tabs
        // and pages both follow the positions order.
        int currentPosition = tab.getPosition();
        viewPager.setCurrentItem(currentPosition);
    }

    /**
     * Lets this fragment push a position's event list into a page fragment.
     */
    public interface sendEventListToFragment {
        void onSendEventListToFragment(List<EventsItem> eventsItemList);
    }
}
