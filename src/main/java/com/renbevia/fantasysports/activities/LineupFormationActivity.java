/*
 * Shows the available formations as selectable rows of dots and saves the one the user picks.
 * onCreate reads the formation list and the active formation from the DataController singleton. It
 * builds one inflated row per formation across two radio groups and checks the row that matches
 * the active formation. Tapping a row clears every row in both groups, checks the tapped one,
 * records its index and item, saves them through saveChangedFormation and leaves the screen. The
 * two groups share the isChecking flag so that a selection in one clears the other.
 */
package com.renbevia.fantasysports.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.LineupController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.entities.lineupSchemes.FormationsItem;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.Button;

import java.util.List;

public class LineupFormationActivity extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener {

    private ToolbarManager mToolbarManager;
    public static int REQUEST_CODE = 0x0002;
    private RadioGroup rgChooseFormation1;
    private RadioGroup rgChooseFormation2;
    private RadioButton[] radioButtons;
    private FormationsItem activeFormation;
    /**
     * Re-entry guard shared by both groups' check listeners: it drops to false while one group
     * clears the other, and each listener sets it back to true before returning.
     */
    private boolean isChecking = true;
    /**
     * Taken from the DataController singleton when the activity is constructed, before onCreate
     * runs.
     */
    private LineupController lineupController = DataController.getInstance().getLineupController();
    /**
     * Index of the chosen formation in the list given to drawFormationsItemsList; it is also that
     * row's radio button id, and it is what saveChangedFormation stores.
     */
    private int formationIndex;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lineup_settings_fragment);

        List<FormationsItem> itemsList = DataController.getInstance().getAllFormations().getItemsList();
        rgChooseFormation1 = (RadioGroup) findViewById(R.id.rg_choose_formation_1);
        rgChooseFormation2 = (RadioGroup) findViewById(R.id.rg_choose_formation_2);
        activeFormation = DataController.getInstance().getActiveFormation();
        // With a null or empty list no rows are built and radioButtons stays null.
        if(itemsList != null && itemsList.size() > 0 )
            drawFormationsItemsList(itemsList);

        // Starts from the controller's stored index, so applying without tapping a row saves the
        // same index back.
        formationIndex = lineupController.getCurrentFormation();

        Toolbar toolbar = (Toolbar) findViewById(R.id.custom_toolbar);

        Button applyButton = (Button) toolbar.findViewById(R.id.apply_button);
        // The apply button is hidden, so a choice is saved by tapping a row; the button's listener
        // is still wired to onApplySelected.
        applyButton.setVisibility(View.GONE);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onApplySelected();
            }
        });

        mToolbarManager = new ToolbarManager(getDelegate(), toolbar, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);

        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), toolbar, null){
            @Override
            public void onNavigationClick() {
                onBackPressed();
            }

            @Override
            public boolean isBackState() {
                // The navigation icon acts as back whenever a group other than the main one is
                // shown.
                return super.isBackState()
                        || (mToolbarManager.getCurrentGroup() != R.id.tb_group_main);
            }

            @Override
            protected boolean shouldSyncDrawerSlidingProgress() {
                return super.shouldSyncDrawerSlidingProgress()
                        && (mToolbarManager.getCurrentGroup() == R.id.tb_group_main);
            }
        });
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        TextView title = (TextView) toolbar.findViewById(R.id.title);
        title.setText(getResources().getString(R.string.formation));

    }

    @Override
    public void onToolbarGroupChanged(int fromGroup, int toGroup) {

    }

    /**
     * Fills one inflated formation row: it sets the title and adds one dot per player in each
     * line. A formation with 4 defenders, 3 midfielders and 3 forwards gets 4, 3 and 3 dot images.
     */
    private void drawIconsList(RelativeLayout v, FormationsItem item){
        ((TextView) v.findViewById(R.id.item_title)).setText(item.getName());
        LinearLayout llDefenderRow = (LinearLayout)v.findViewById(R.id.defender_row);
        LinearLayout llMidefielderRow = (LinearLayout)v.findViewById(R.id.midfielder_row);
        LinearLayout llForwardRow = (LinearLayout)v.findViewById(R.id.forward_row);
        int mfCount = item.getMFCount();
        int dfCount = item.getDFCount();
        int fwCount = item.getFWCount();
        llMidefielderRow.removeAllViews();
        for(int i = 0 ; i < dfCount ; i++) {
            llDefenderRow.addView(createImage());
        }
        for(int i = 0 ; i < mfCount ; i++) {
            llMidefielderRow.addView(createImage());
        }
        for(int i = 0 ; i < fwCount ; i++) {
            llForwardRow.addView(createImage());
        }
    }

    /**
     * Each dot is a new ImageView with 1 pixel of padding on the left and right, so neighbouring
     * dots sit 2 pixels apart.
     */
    private ImageView createImage() {
        ImageView image = new ImageView(getApplicationContext());
        image.setImageResource(R.drawable.dot);
        image.setPadding(1,0,1,0);
        return image;
    }

    /**
     * Inflates one formations_item_view per formation, draws its dots and stores its radio button
     * in radioButtons at the same index. The button's id is set to that index and its tag holds
     * the FormationsItem, which both the click listener and the initial check read back.
     */
    private void drawFormationsItemsList(List<FormationsItem> formationsItemsList){
        LayoutInflater inflater =
                (LayoutInflater)getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        radioButtons = new RadioButton[formationsItemsList.size()];
        LinearLayout[] ll_midfielder_row = new LinearLayout[formationsItemsList.size()];
        LinearLayout[] ll_defender_row = new LinearLayout[formationsItemsList.size()];
        LinearLayout[] ll_forward_row = new LinearLayout[formationsItemsList.size()];

        for (int i = 0; i < formationsItemsList.size(); i++){

            RelativeLayout v = (RelativeLayout)inflater.inflate(R.layout.formations_item_view, null);
            drawIconsList(v, formationsItemsList.get(i));
            ll_midfielder_row[i] = (LinearLayout)v.findViewById(R.id.midfielder_row);
            ll_defender_row[i] = (LinearLayout)v.findViewById(R.id.defender_row);
            ll_forward_row[i] = (LinearLayout)v.findViewById(R.id.forward_row);
            radioButtons[i] = (RadioButton)v.findViewById(R.id.radio_button);
            radioButtons[i].setId(i);
            radioButtons[i].setTag(formationsItemsList.get(i));
            final int finalI = i;
            radioButtons[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Both groups are cleared first because the tapped row can sit in either
                    // group, and the previous choice may be in the other one.
                    setAllChildUnchecked();
                    setAllChildUncheckedSecond();
                    radioButtons[finalI].setChecked(true);
                    formationIndex = finalI;
                    activeFormation =(FormationsItem) v.getTag();
                    saveChangedFormation();
                    // Saving happens before leaving, so the choice is stored as soon as a row is
                    // tapped.
                    onBackPressed();
                }
            });
            // Items 0 to 3 fill the first group and items from 4 onward fill the second; with 6
            // formations the groups hold 4 and 2 rows.
            if(i < 4) {
                rgChooseFormation1.addView(v);
            } else {
                rgChooseFormation2.addView(v);
            }
        }
        // Rows are matched by id, not by object identity, so a separately loaded copy of the
        // active formation still selects its row.
        if(activeFormation != null) {
            for (int j = 0; j <radioButtons.length; j++) {
                if(((FormationsItem) radioButtons[j].getTag()).getId() == activeFormation.getId()) {
                    radioButtons[j].setChecked(true);
                }
            }
        } else {
            // Without an active formation the controller's stored index picks the row, so that
            // index must be below the number of formations.
            radioButtons[lineupController.getCurrentFormation()].setChecked(true);
        }
        rgChooseFormation1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(RadioGroup group, int checkedId) {
               // An id of -1 means a group was cleared. Only a real selection clears the other
               // group, and the flag stops the resulting callback from clearing back.
               if (checkedId != -1 && isChecking) {
                   isChecking = false;
                   rgChooseFormation2.clearCheck();
               }
               isChecking = true;
           }
       });
        rgChooseFormation2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId != -1 && isChecking) {
                    isChecking = false;
                    rgChooseFormation1.clearCheck();
                }
                isChecking = true;
            }
        });

    }

    /**
     * Unchecks the radio button of every row in the first group, hides each row's first child and
     * resets every dot to the plain dot image. It depends on the row layout: child 1 of the row is
     * a RelativeLayout that holds the radio button at child 0 and the icons list at child 1. A
     * different layout makes these casts fail.
     */
    private void setAllChildUnchecked() {
        for (int i = 0; i < rgChooseFormation1.getChildCount(); i++) {
            ((RadioButton)((RelativeLayout)((RelativeLayout)rgChooseFormation1.getChildAt(i))
                    .getChildAt(1)).getChildAt(0)).setChecked(false);
            ((RelativeLayout)rgChooseFormation1.getChildAt(i)).getChildAt(0).setVisibility(View.INVISIBLE);

            LinearLayout ll_IconsList = (LinearLayout)((RelativeLayout)((RelativeLayout)rgChooseFormation1
                    .getChildAt(i)).getChildAt(1)).getChildAt(1);
            LinearLayout ll_midfielder_row = (LinearLayout)ll_IconsList.findViewById(R.id.midfielder_row);
            LinearLayout ll_defender_row = (LinearLayout)ll_IconsList.findViewById(R.id.defender_row);
            LinearLayout ll_forward_row = (LinearLayout)ll_IconsList.findViewById(R.id.forward_row);
            for (int j = 0; j < ll_midfielder_row.getChildCount(); j++) {
                ((ImageView)ll_midfielder_row.getChildAt(j)).setImageResource(R.drawable.dot);
            }
            for (int j = 0; j < ll_defender_row.getChildCount(); j++) {
                ((ImageView)ll_defender_row.getChildAt(j)).setImageResource(R.drawable.dot);
            }
            for (int j = 0; j < ll_forward_row.getChildCount(); j++) {
                ((ImageView)ll_forward_row.getChildAt(j)).setImageResource(R.drawable.dot);
            }
        }
    }

    /**
     * Performs the same reset as setAllChildUnchecked on the rows of the second group.
     */
    private void setAllChildUncheckedSecond() {
        for (int i = 0; i < rgChooseFormation2.getChildCount(); i++) {
            ((RadioButton)((RelativeLayout)((RelativeLayout)rgChooseFormation2.getChildAt(i))
                    .getChildAt(1)).getChildAt(0)).setChecked(false);
            ((RelativeLayout)rgChooseFormation2.getChildAt(i)).getChildAt(0).setVisibility(View.INVISIBLE);

            LinearLayout ll_IconsList = (LinearLayout)((RelativeLayout)((RelativeLayout)rgChooseFormation2
                    .getChildAt(i)).getChildAt(1)).getChildAt(1);
            LinearLayout ll_midfielder_row = (LinearLayout)ll_IconsList.findViewById(R.id.midfielder_row);
            LinearLayout ll_defender_row = (LinearLayout)ll_IconsList.findViewById(R.id.defender_row);
            LinearLayout ll_forward_row = (LinearLayout)ll_IconsList.findViewById(R.id.forward_row);
            for (int j = 0; j < ll_midfielder_row.getChildCount(); j++) {
                ((ImageView)ll_midfielder_row.getChildAt(j)).setImageResource(R.drawable.dot);
            }
            for (int j = 0; j < ll_defender_row.getChildCount(); j++) {
                ((ImageView)ll_defender_row.getChildAt(j)).setImageResource(R.drawable.dot);
            }
            for (int j = 0; j < ll_forward_row.getChildCount(); j++) {
                ((ImageView)ll_forward_row.getChildAt(j)).setImageResource(R.drawable.dot);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Saves before finish so the choice is stored before the activity closes.
     */
    private void onApplySelected() {
        saveChangedFormation();
        finish();
    }

    /**
     * Writes the index to the lineup controller and the item to the DataController, then calls the
     * ViewController's formatMyTeam.
     */
    private void saveChangedFormation() {
        lineupController.setCurrentFormation(formationIndex);
        DataController.getInstance().setActiveFormation(activeFormation);
        ViewController.getViewController().formatMyTeam();
    }
}
