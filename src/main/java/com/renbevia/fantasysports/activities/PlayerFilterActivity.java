/*
 * Lets the user narrow a player list by team, by point range and by salary range, and returns the
 * choices to the calling activity as result extras. onCreate binds the views, attaches the text
 * watcher, builds the toolbar and buttons, loads defaults from DataController, then lays any
 * filter passed in the launching intent over those defaults. The team dialog edits the scratch
 * list mCurrentSelected, which is copied into mSelectedTeams only on Save. The Reset button's
 * enabled state is recomputed on every field edit, on resume and after a team save, by comparing
 * the field texts with the formatted default strings. Apply checks that each min is not above its
 * max, then returns the raw field texts with RESULT_OK.
 */
package com.renbevia.fantasysports.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.utils.DialogUtils;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class PlayerFilterActivity extends AppCompatActivity {

    // variable's default values
    /**
     * Value of Maximum or Minimum Price's value
     */
    private String mMaxSalary;
    /**
     * Both salary fields, like the point fields below, hold the defaults as formatted by
     * initDefaultValues, not user input; checkResetBtnState compares field text with them as
     * strings, so "10.0" typed over a default of "10" still counts as changed.
     */
    private String mMinSalary;

    /**
     * Value of Maximum or Minimum Player's point value
     */
    private String mMaxPoint;
    private String mMinPoint;

    // Views
    private LinearLayout mFilterTeamsBtn;
    private TextView mFilterTeamsTxt;
    private EditText mMaxPointsEdit;
    private EditText mMinPointsEdit;
    private EditText mMaxPriceEdit;
    private EditText mMinPriceEdit;

    /**
     * All names of available Teams
     */
    private String[] mTeams;
    /**
     * currently selected Teams's array which will be shown in the View
     */
    private ArrayList<String> mSelectedTeams;
    /**
     * list of selected teams while changing states
     */
    private ArrayList<String> mCurrentSelected;
    /**
     * value for default 'All teams'
     */
    private static String ALL_TEAMS;

    /**
     * Reset button
     */
    private Button mResetBtn;

    /**
     * the fields' names that will be used to return results
     */
    public static String FILTERED_TEAMS = "FILTERED_TEAMS";
    /**
     * Each key is used both to read a previous filter from the launching intent and to write the
     * result, so the caller must use the same names in both directions.
     */
    public static String MAX_POINT = "MAX_POINT";
    public static String MIN_POINT = "MIN_POINT";
    public static String MAX_PRICE = "MAX_PRICE";
    public static String MIN_PRICE = "MIN_PRICE";

    public PlayerFilterActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.players_filter_layout);
        // Set before the init calls because getTeamsName, showSelectedTeams and checkResetBtnState
        // all compare against it; being static, it is reassigned on every create.
        ALL_TEAMS = getString(R.string.all_teams);

        // Order matters: the watcher needs the edit fields, and initButtons must assign mResetBtn
        // before initDefaultValues calls setText, because each setText fires the watcher, which
        // calls mResetBtn.setEnabled. The intent's values are applied last so they override the
        // defaults.
        initViews();
        initListeners();
        initToolbar();
        initButtons();
        initDefaultValues();
        showAlreadyExistingFilter(getIntent());

    }


    /**
     * checks fields if they were modified to decide if the Reset button should be enabled
     */
    private void initListeners() {
        // One watcher serves all four fields; only onTextChanged acts. It also fires on
        // programmatic setText, so the Reset state follows defaults and restored values as well as
        // typing.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkResetBtnState();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        mMaxPriceEdit.addTextChangedListener(textWatcher);
        mMinPriceEdit.addTextChangedListener(textWatcher);
        mMaxPointsEdit.addTextChangedListener(textWatcher);
        mMinPointsEdit.addTextChangedListener(textWatcher);

    }

    /**
     * get all default values that might be needed for current filter state
     */
    private void initDefaultValues() {
        double maxSalary = DataController.getInstance().getPlayersMaxSalary();
        double minSalary = DataController.getInstance().getPlayersMinSalary();
        double maxPoint = DataController.getInstance().getPlayersMaxPoint();
        double minPoint = DataController.getInstance().getPlayersMinPoint();

        // "#0.##" with US symbols gives at least one integer digit, at most two decimals, no
        // trailing zeros and a dot separator whatever the device locale: 12.5 becomes "12.5", 7.0
        // becomes "7", 3.456 becomes "3.46". Double.valueOf in isValidFields can parse these
        // strings.
        DecimalFormat df = new DecimalFormat("#0.##", DecimalFormatSymbols.getInstance(Locale.US));

        mMaxSalary = df.format(maxSalary);
        mMinSalary = df.format(minSalary);
        mMaxPoint = df.format(maxPoint);
        mMinPoint = df.format(minPoint);

        // getTeamsName inserts ALL_TEAMS at index 0, so the dialog treats row 0 as the "all teams"
        // row. A null team list yields an empty array.
        mTeams = getTeamsName(DataController.getInstance().getLineupController().getAllTeams());
        mSelectedTeams = new ArrayList<>();
        // By default every entry, ALL_TEAMS included, is selected, so showSelectedTeams shows just
        // the ALL_TEAMS label.
        mSelectedTeams.addAll(Arrays.asList(mTeams));
        mCurrentSelected = new ArrayList<>();
        showSelectedTeams(mSelectedTeams);

        // After these four calls each field equals its default string, so the watcher leaves Reset
        // disabled unless the team text differs from ALL_TEAMS. When called from Reset, this also
        // undoes user edits.
        mMaxPriceEdit.setText(mMaxSalary);
        mMinPriceEdit.setText(mMinSalary);
        mMaxPointsEdit.setText(mMaxPoint);
        mMinPointsEdit.setText(mMinPoint);

    }

    /**
     * shows currently saved filter values from previous state
     *
     * @param intent intent given by the filtered activity
     */
    private void showAlreadyExistingFilter(Intent intent) {
        if (intent == null) {
            return;
        }
        // Missing extras come back null. A missing or empty value keeps the default already in its
        // field.
        ArrayList<String> savedTeams = intent.getStringArrayListExtra(FILTERED_TEAMS);
        String savedMaxPoint = intent.getStringExtra(MAX_POINT);
        String savedMinPoint = intent.getStringExtra(MIN_POINT);
        String savedMaxPrice = intent.getStringExtra(MAX_PRICE);
        String savedMinPrice = intent.getStringExtra(MIN_PRICE);

        if (savedTeams != null) {
            // mSelectedTeams now refers to the intent's list; an empty list is accepted and shows
            // as empty team text.
            mSelectedTeams = savedTeams;
            showSelectedTeams(mSelectedTeams);
        }

        if (savedMaxPoint != null && !savedMaxPoint.isEmpty()) {
            mMaxPointsEdit.setText(savedMaxPoint);
        }
        if (savedMinPoint != null && !savedMinPoint.isEmpty()) {
            mMinPointsEdit.setText(savedMinPoint);
        }
        if (savedMaxPrice != null && !savedMaxPrice.isEmpty()) {
            mMaxPriceEdit.setText(savedMaxPrice);
        }
        if (savedMinPrice != null && !savedMinPrice.isEmpty()) {
            mMinPriceEdit.setText(savedMinPrice);
        }
    }

    /**
     * Inserts ALL_TEAMS into the list passed in, at index 0, unless the list already holds it, so
     * the entry appears only once.
     */
    private String[] getTeamsName(List<String> teams) {
        if (teams == null) {
            return new String[0];
        }
        // add default team name as first element
        if (!teams.contains(ALL_TEAMS))
            teams.add(0, ALL_TEAMS);

        return teams.toArray(new String[0]);
    }


    private void initViews() {
        mFilterTeamsBtn = findViewById(R.id.filter_teams_lay);
        mFilterTeamsTxt = findViewById(R.id.filter_teams_txt);
        mMaxPointsEdit = findViewById(R.id.max_points_edit);
        mMinPointsEdit = findViewById(R.id.min_points_edit);
        mMinPriceEdit = findViewById(R.id.min_price_edit);
        mMaxPriceEdit = findViewById(R.id.max_price_edit);

    }

    private void initButtons() {
        // Apply and Reset are made visible here; onPause and onResume then hide and re-show Reset.
        Button mApplyBtn = findViewById(R.id.apply_button);
        mResetBtn = findViewById(R.id.reset_button);
        mApplyBtn.setVisibility(View.VISIBLE);
        mResetBtn.setVisibility(View.VISIBLE);

        mApplyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When validation fails, isValidFields has already shown a warning and the screen
                // stays open.
                if (isValidFields()) {
                    Intent data = new Intent();
                    // If every team is chosen, the list includes the ALL_TEAMS entry, which lets a
                    // receiver spot the unfiltered case by that name. Field texts are sent as
                    // typed and may be empty.
                    data.putStringArrayListExtra(FILTERED_TEAMS, mSelectedTeams);
                    data.putExtra(MAX_POINT, mMaxPointsEdit.getText().toString());
                    data.putExtra(MIN_POINT, mMinPointsEdit.getText().toString());
                    data.putExtra(MAX_PRICE, mMaxPriceEdit.getText().toString());
                    data.putExtra(MIN_PRICE, mMinPriceEdit.getText().toString());
                    setResult(RESULT_OK, data);
                    finish();
                }

            }
        });
        mResetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads defaults, replaces the team selection with all teams and rewrites the
                // four fields; the watcher then updates Reset.
                revertToDefault();
            }
        });

        mFilterTeamsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCheckTeamsDialog();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Undoes the hiding done in onPause, then recomputes whether Reset should be enabled.
        findViewById(R.id.reset_button).setVisibility(View.VISIBLE);
        checkResetBtnState();
    }

    private void revertToDefault() {
        initDefaultValues();
    }

    /**
     * if any of the fields is different from the default values or any name of teams is selected except 'all teams'
     * the Reset button is enabled otherwise disabled
     */
    private void checkResetBtnState() {
        // The team text is checked first: any comma-joined list, or an empty text, differs from
        // ALL_TEAMS and enables Reset whatever the fields hold.
        if (!mFilterTeamsTxt.getText().toString().equals(ALL_TEAMS)) {
            mResetBtn.setEnabled(true);

        } else if (!mMaxPriceEdit.getText().toString().equals(String.valueOf(mMaxSalary))
                || !mMinPriceEdit.getText().toString().equals(String.valueOf(mMinSalary))
                || !mMaxPointsEdit.getText().toString().equals(String.valueOf(mMaxPoint))
                || !mMinPointsEdit.getText().toString().equals(String.valueOf(mMinPoint))) {
            mResetBtn.setEnabled(true);

        } else {
            mResetBtn.setEnabled(false);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Hidden while paused; onResume shows it again.
        findViewById(R.id.reset_button).setVisibility(View.GONE);
    }

    /**
     * Each min/max pair is compared only when both of its fields are non-empty. For example, min
     * price "20" with max "10" shows the warning and returns false, while equal values pass. Text
     * that Double.valueOf cannot parse throws NumberFormatException, which ends the method with
     * true.
     */
    private boolean isValidFields() {


        try {
            // The empty branch skips the comparison when either price field is blank.
            if (TextUtils.isEmpty(mMinPriceEdit.getText().toString())
                    || TextUtils.isEmpty(mMaxPriceEdit.getText().toString())) {
            } else {
                double minPrice = Double.valueOf(mMinPriceEdit.getText().toString());
                double maxPrice = Double.valueOf(mMaxPriceEdit.getText().toString());
                if (minPrice > maxPrice) {
                    DialogUtils.showWarningDialog(getSupportFragmentManager(), getResources().getString(R.string.error_msg_max_min), true);
                    return false;
                }
            }
            if (TextUtils.isEmpty(mMinPointsEdit.getText().toString())
                    || TextUtils.isEmpty(mMaxPointsEdit.getText().toString())) {
            } else {
                double minPoint = Double.valueOf(mMinPointsEdit.getText().toString());
                double maxPoint = Double.valueOf(mMaxPointsEdit.getText().toString());
                if (minPoint > maxPoint) {
                    DialogUtils.showWarningDialog(getSupportFragmentManager(), getResources().getString(R.string.error_msg_max_min), true);
                    return false;
                }
            }

        } catch (NumberFormatException ex) {
            return true;
        }

        return true;
    }

    /**
     * according to the all selected teams make the string field that will be shown to the user
     *
     * @param result currently selected teams' names
     */
    private void showSelectedTeams(ArrayList<String> result) {
        // ALL_TEAMS anywhere in the list collapses the display to that label. Otherwise names are
        // joined with commas and the trailing comma is cut: ["A","B"] builds "A,B," and becomes
        // "A,B". An empty list gives "", and the length check keeps charAt from running on it.
        StringBuilder res = new StringBuilder();
        if (result.contains(ALL_TEAMS)) {
            mFilterTeamsTxt.setText(ALL_TEAMS);
            return;
        }
        for (String team : result) {
            res.append(team).append(",");
        }
        String resStr = res.toString();
        if (resStr.length() > 0 && resStr.charAt(resStr.length() - 1) == ',') {
            resStr = resStr.substring(0, resStr.length() - 1);
        }
        mFilterTeamsTxt.setText(resStr);
    }

    /**
     * a multi choice dialog for selecting teams
     */
    private void showCheckTeamsDialog() {
        // Rows start checked when ALL_TEAMS is selected, or else when their team is in
        // mSelectedTeams. isForAll is a one-element array so the anonymous listener can change it.
        // The scratch list starts as a copy, so Cancel leaves mSelectedTeams untouched.
        final boolean[] checkedReceivers = new boolean[mTeams.length];
        final boolean[] isForAll = {true};
        mCurrentSelected.clear();
        mCurrentSelected.addAll(mSelectedTeams);

        for (int i = 0; i < mTeams.length; i++) {
            // check if there are 'all teams' option or already selected teams

            checkedReceivers[i] = mSelectedTeams.contains(ALL_TEAMS) || mSelectedTeams.contains(mTeams[i]);
        }
        DialogInterface.OnMultiChoiceClickListener dialogOnClick = new DialogInterface.OnMultiChoiceClickListener() {
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                ListView lv = ((AlertDialog) dialog).getListView();
                // if the 'all teams' option is selected other teams' will have the same state
                if (which == 0) {
                    // Toggling row 0 mirrors its state onto rows 1 to length-1, both in the
                    // ListView and in checkedReceivers.
                    for (int i = 1; i < mTeams.length; i++) {
                        lv.setItemChecked(i, isChecked);
                        checkedReceivers[i] = isChecked;
                    }
                    // Unchecking row 0 clears the scratch list only while isForAll is true; when
                    // the flag is false, it is just set back to true.
                    if (!isForAll[0] || isChecked) {
                        if (!isForAll[0]) {
                            isForAll[0] = true;
                        }

                    } else {
                        // if 'all teams' option is unchecked clear current set
                        mCurrentSelected.clear();
                    }
                    // Checking row 0 rebuilds the scratch list from all of mTeams, ALL_TEAMS
                    // included.
                    if (isChecked) {
                        // select every team
                        mCurrentSelected.clear();
                        mCurrentSelected.addAll(Arrays.asList(mTeams));
                    }

                } else {
                    // Unchecking any team also unticks row 0 and sets isForAll to false.
                    checkedReceivers[which] = isChecked;
                    if (!isChecked) {
                        // this means there are no 'all teams' option selected
                        checkedReceivers[0] = false;
                        lv.setItemChecked(0, false);
                        isForAll[0] = false;
                    }

                    if (isChecked) {
                        // add team if it is not already exists
                        if (!mCurrentSelected.contains(mTeams[which])) {
                            mCurrentSelected.add(mTeams[which]);
                        }

                        // if every team is selected, the 'all teams' option is selected too
                        if (mCurrentSelected.size() == mTeams.length - 1 &&
                                !mCurrentSelected.contains(ALL_TEAMS)) {
                            // Reached when the scratch list holds length-1 names without
                            // ALL_TEAMS, meaning every real team. With mTeams [ALL, A, B, C],
                            // checking C after A and B gives size 3, so ALL_TEAMS is appended and
                            // row 0 is ticked.
                            mCurrentSelected.add(ALL_TEAMS);
                            checkedReceivers[0] = true;
                            lv.setItemChecked(0, true);
                        }

                    } else {
                        // simply remove the name of selected team
                        mCurrentSelected.remove(ALL_TEAMS);
                        // ALL_TEAMS is dropped too, so showSelectedTeams lists the remaining names
                        // instead of the label.
                        mCurrentSelected.remove(mTeams[which]);
                    }
                }
            }
        };

        // The dialog is not cancelable, so it closes only through Save or Cancel; Cancel discards
        // the scratch list.
        AlertDialog.Builder adb = new AlertDialog.Builder(PlayerFilterActivity.this, R.style.TeamsDialogTheme);
        adb.setTitle(R.string.teams)
                .setMultiChoiceItems(mTeams, checkedReceivers, dialogOnClick)
                .setCancelable(false)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSelectedTeams.clear();
                        mSelectedTeams.addAll(mCurrentSelected);
                        // if everything was unchecked, every team is selected again, as at the start
                        if (mSelectedTeams.isEmpty()) {
                            mSelectedTeams.addAll(Arrays.asList(mTeams));
                        }
                        showSelectedTeams(mSelectedTeams);
                        dialog.dismiss();
                        // The team text is a TextView with no watcher, so the Reset state is
                        // recomputed here.
                        checkResetBtnState();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        final AlertDialog dialog = adb.create();
        // Applied after create and before show; rows that getChildAt returns as null are skipped.
        customizeDialog(dialog);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The button is reached in onShow, once the dialog is displayed.
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.textDark));
            }

        });

        dialog.show();
    }

    /**
     * for changing colors of teams' ListView
     *
     * @param dialog dialog whose list items are tinted
     */
    private void customizeDialog(AlertDialog dialog) {
        // Below Lollipop, the check marks keep their default tint.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        ListView list = dialog.getListView();
        // The first matching state spec wins: rows not in the checked state get textDark, checked
        // rows get accent2.
        int[][] listcolorStates = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        };

        int[] listColorStateValues = new int[]{
                ContextCompat.getColor(this, R.color.textDark),
                ContextCompat.getColor(this, R.color.accent2)
        };
        final ColorStateList colorStateList = new ColorStateList(listcolorStates, listColorStateValues);
        AppCompatCheckedTextView t;
        for (int i = 0; i < mTeams.length; ++i) {
            // The cast expects each row of the dialog list to be an AppCompatCheckedTextView.
            t = (AppCompatCheckedTextView) list.getChildAt(i);
            if (t != null) {
                t.setCheckMarkTintList(colorStateList);
            }
        }
    }


    /**
     * initialize player's filter activity's actionbar
     */
    private void initToolbar() {
        final Toolbar toolbar = findViewById(R.id.custom_toolbar);
        TextView mCustomTitle = toolbar.findViewById(R.id.title);
        mCustomTitle.setText(R.string.filters);

        final ToolbarManager mToolbarManager = new ToolbarManager(getDelegate(), toolbar, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), toolbar, null) {
            @Override
            public void onNavigationClick() {
                // The back arrow finishes with RESULT_CANCELED and no extras, unlike Apply.
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public boolean isBackState() {
                // Also treated as a back state whenever the manager's current group is not
                // tb_group_main.
                return super.isBackState() || mToolbarManager.getCurrentGroup() != R.id.tb_group_main;
            }

            @Override
            protected boolean shouldSyncDrawerSlidingProgress() {
                return super.shouldSyncDrawerSlidingProgress() && mToolbarManager.getCurrentGroup() == R.id.tb_group_main;
            }
        });
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);

    }


}
