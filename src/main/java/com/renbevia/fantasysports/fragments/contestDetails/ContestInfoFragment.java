/*
 * Fills the contest information screen's text fields from DataController's contest details and
 * current contest, and can open a login info dialog when asked. initInfo runs from onCreateView
 * and can be called again later, once the details have been loaded. Through the ViewUpdater
 * interface, performAction maps an action code to a dialog; the other callbacks do nothing.
 * getContext is overridden to return the hosting activity.
 */
package com.renbevia.fantasysports.fragments.contestDetails;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.activities.GuestContestActivity;
import com.renbevia.fantasysports.constants.ContestTypes;
import com.renbevia.fantasysports.constants.PrizeFundTypes;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.ViewUpdater;
import com.renbevia.fantasysports.entities.GameStyles;
import com.renbevia.fantasysports.entities.contest.ContestDetails;
import com.renbevia.fantasysports.entities.lobby.Contest;
import com.renbevia.fantasysports.utils.DialogUtils;

import java.text.DecimalFormat;

public class ContestInfoFragment extends Fragment implements ViewUpdater, View.OnClickListener {

    /**
     * Action code that performAction maps to the login dialog.
     */
    private static final int OPEN_DIALOG_LOGIN = 2;
    /**
     * Root view kept for the lookups in initInfo; it stays null until onCreateView, so an earlier
     * initInfo call returns at once.
     */
    private View view;

    public static ContestInfoFragment newInstance() {
        return new ContestInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_contest_info, container, false);
        initInfo();
        return view;
    }

    /**
     * Skips everything until contest details are loaded. When they are, a current contest is
     * assumed to be set too. A fragment without a view yet draws itself in onCreateView.
     */
    public void initInfo() {
        if (view == null) return;
        ContestDetails details = DataController.getInstance().getContestDetails();
        if (details != null) {
            Contest contest = DataController.getInstance().getCurrentContest();
            TextView contestType = view.findViewById(R.id.contest_type_value);
            // The contest type id and the prize fund type id are turned into display text by
            // ContestTypes and PrizeFundTypes. The game style lookup also takes a context.
            contestType.setText(ContestTypes.getContestTypeByIndex(contest.getContestTypeId()));
            TextView gameStyle = view.findViewById(R.id.game_style_txt);
            gameStyle.setText(GameStyles.getGameStyleById(contest.getGameStyles(), getContext()));
            TextView prizeFundType = view.findViewById(R.id.prize_fund_type_value);
            prizeFundType.setText(PrizeFundTypes.getFullTypeByIndex(details.getPrizeFundTypeId()));
            TextView entriesSize = view.findViewById(R.id.entries_size_value);
            // Entry size and minimum joined count are plain integers shown as text.
            entriesSize.setText(String.valueOf(details.getEntrySize()));
            TextView minimumEntries = view.findViewById(R.id.minimum_entries_value);
            minimumEntries.setText(String.valueOf(details.getMinJoinedCount()));

            // Prints at most two decimals and drops trailing zeros, with the default locale's
            // separator: 10.0 gives "10", 5.5 gives "5.5", 3.456 gives "3.46", 0.5 gives "0.5".
            DecimalFormat df = new DecimalFormat("#0.##");
            TextView entryFee = view.findViewById(R.id.entry_fee_value);
            // Both amounts are followed by a space and DataController's currency, so an entry fee
            // of 10.0 shows as "10" plus that currency.
            entryFee.setText(df.format(details.getEntryFee()) + " " + DataController.getInstance().getCurrency());
            TextView prizeFund = view.findViewById(R.id.prize_fund_value);
            prizeFund.setText(df.format(details.getPrizeFund()) + " " + DataController.getInstance().getCurrency());
        }
    }

    @Override
    public Context getContext() {
        // Hands back the hosting activity, which is null while the fragment is detached.
        return getActivity();
    }

    @Override
    public void notifyViewUpdate() {

    }

    @Override
    public void performAction(int action, String result) {

        switch (action) {


            // Codes other than OPEN_DIALOG_LOGIN are ignored.
            case OPEN_DIALOG_LOGIN:
                openDialogForLogin();
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }

    private void openDialogForLogin() {
        // Needs an attached activity and the static GuestContestActivity.resources already set;
        // otherwise it throws NullPointerException.
        DialogUtils.showInfoDialog(getActivity().getSupportFragmentManager(), GuestContestActivity.resources.getString(R.string.lineups_info_please_login),
                GuestContestActivity.resources.getString(R.string.note_btn_login), GuestContestActivity.resources.getString(R.string.note_btn_cancel), true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reports every menu item as handled without doing anything.
        return true;
    }

    @Override
    public void showError(String text) {

    }

    @Override
    public void showToast(String msg) {

    }
}
