/*
 * Lists contests in the lobby and lets the user search them by name and open one. getView draws
 * each row's sport icon, badges, counts, fee and prize fund, and status. A tap on a row routes the
 * contest: guests get a login prompt for password contests, a password contest the user hasn't
 * drafted yet is checked against the server, and any other contest is stored in DataController and
 * opened either in the lobby contest view or, in ticket mode, in the lineup screen. setContestList
 * and getFilteredList share the two list fields, and search results replace the list that getView
 * reads.
 */
package com.renbevia.fantasysports.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.activities.ContestDetailsActivity;
import com.renbevia.fantasysports.activities.CreateLineupActivity;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.ViewController;
import com.renbevia.fantasysports.entities.Competition;
import com.renbevia.fantasysports.entities.lobby.Contest;
import com.renbevia.fantasysports.entities.lobby.ContestStatus;
import com.renbevia.fantasysports.interfaces.OnDialogButtonsListener;
import com.renbevia.fantasysports.rest.RestAdapter;
import com.renbevia.fantasysports.utils.DialogUtils;
import com.renbevia.fantasysports.utils.Utils;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContestListAdapter extends ArrayAdapter<Contest> implements View.OnClickListener {
    private DataController dataController;
    /**
     * The list actually shown. getCount, getItem and getView read only this list, and it holds
     * either the full source list or the current search results.
     */
    private List<Contest> valuesOr;
    /**
     * The full, unsearched source list that search runs over; setContestList replaces it.
     */
    private List<Contest> filteredList;
    /**
     * The last search text, stored lower-cased. An empty value means no search is active.
     */
    private String filterText = "";
    private boolean isFromMyContest;
    private boolean mIsFromTicket;
    private ViewController viewController;
    private AppCompatActivity context;

    public ContestListAdapter(List<Contest> values, Activity context, boolean isFromMyContest, boolean isFromTicket) {
        // ArrayAdapter receives the list as well, but the overrides read valuesOr, so they decide
        // what the list shows.
        super(context, R.layout.fragment_lobby, values);
        // The cast requires the host to be an AppCompatActivity; the dialogs below need its
        // support fragment manager.
        this.context = (AppCompatActivity) context;
        this.isFromMyContest = isFromMyContest;
        this.valuesOr = values;
        filteredList = values;
        this.dataController = DataController.getInstance();
        viewController = ViewController.getViewController();
        this.mIsFromTicket = isFromTicket;
    }

    @Override
    public int getCount() {
        return valuesOr.size();
    }

    @Override
    public Contest getItem(int pos) {
        return valuesOr.get(pos);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final Contest item = valuesOr.get(position);

        // Rows are reused here, so every badge and icon below is set in both branches; a branch
        // that didn't reset it would leave the previous contest's state on the recycled row.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.contest_list_item_view, null);
        }

        TextView tvName = convertView.findViewById(R.id.contest_name);
        tvName.setText(item.getContestName());

        // Only sport ids 1 to 5 set an icon. Any other id clears the image.
        if (item.getSportId() == 1) {
            ((ImageView) convertView.findViewById(R.id.sport_icon_img)).setImageResource(R.drawable.ic_soccer);
        } else if (item.getSportId() == 2) {
            ((ImageView) convertView.findViewById(R.id.sport_icon_img)).setImageResource(R.drawable.ic_american_football);
        } else if (item.getSportId() == 3) {
            ((ImageView) convertView.findViewById(R.id.sport_icon_img)).setImageResource(R.drawable.ic_basketball);
        } else if (item.getSportId() == 4) {
            ((ImageView) convertView.findViewById(R.id.sport_icon_img)).setImageResource(R.drawable.ic_baseball);
        } else if (item.getSportId() == 5) {
            ((ImageView) convertView.findViewById(R.id.sport_icon_img)).setImageResource(R.drawable.ic_hockey);
        } else {
            ((ImageView) convertView.findViewById(R.id.sport_icon_img)).setImageDrawable(null);
        }

        //check if is ticket
        if (item.getAccessType() > 1) {
            // Access types above 1 show the ticket icon; 0 and 1 hide it.
            convertView.findViewById(R.id.is_ticket_icon).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.is_ticket_icon).setVisibility(View.GONE);
        }

        //check if is multiEntry
        if (item.getIsMultiEntry() || item.getMaxUserTeams() > 0) {
            // The badge shows when the contest is flagged multi-entry or when any positive maximum
            // number of user teams is set, even if the flag is false.
            convertView.findViewById(R.id.multi_entry_btn).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.multi_entry_btn).setVisibility(View.GONE);
        }
        // check if is guaranteed
        if (item.getContestGarantionType() > 0) {
            // Any positive guarantee type counts as guaranteed.
            convertView.findViewById(R.id.guaranteed_btn).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.guaranteed_btn).setVisibility(View.GONE);
        }

        TextView clickView = convertView.findViewById(R.id.contest_item_click_view);
        // The click handler reads the contest back from this tag, and the tag is reset on every
        // bind, so a reused row opens the contest it shows now.
        clickView.setTag(item);
        clickView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The keyboard closes on touch, and returning false leaves the event unconsumed so
                // the click listener still fires.
                Utils.closeKeyBoard(parent, context);
                return false;
            }
        });
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Contest currentCont = (Contest) v.getTag();
                // A guest is only offered login for a password contest, whatever screen the list
                // is on; this test comes first, so guests never reach the password dialog.
                if (currentCont.isHasPassword() && DataController.getInstance().isGuest()) {
                    DialogUtils.showInfoDialog(context.getSupportFragmentManager(), context.getResources().getString(R.string.lineups_info_please_login),
                            context.getResources().getString(R.string.note_btn_login), context.getResources().getString(R.string.note_btn_cancel), true);
                } else if (!isFromMyContest && currentCont.isHasPassword() && !currentCont.getDrafted()) {
                    DialogUtils.showEnterPasswordDialog(getContext(), new OnDialogButtonsListener() {
                        @Override
                        public void onApplySelected(String value) {
                            final String inputtedPassword = value;
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("password", inputtedPassword);
                            jsonObject.addProperty("id", currentCont.getContestId());
                            // The contest id goes both in the path, as a string, and in the JSON
                            // body with the typed password.
                            Call<ResponseBody> call = RestAdapter.getServiceClass(getContext())
                                    .checkIfCanJoin("application/json", dataController.getSelectedLanguage(),
                                            "Bearer " + dataController.getAccessToken(), currentCont.getContestId() + "", jsonObject);
                            call.enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    if (response.isSuccessful()) {
                                        try {
                                            ResponseBody body = response.body();
                                            // A successful response with no body ends here without
                                            // navigating and without showing any message.
                                            if (body == null) {
                                                return;
                                            }
                                            JSONObject jsonObject = new JSONObject(body.string());
                                            // Only a reply with no errorMessage field, or a null
                                            // one, counts as a valid password. A reply that
                                            // carries an errorMessage does nothing, so the user
                                            // stays on the list.
                                            if (jsonObject.isNull("errorMessage")) {
                                                // The accepted password is kept on the contest
                                                // object so later screens for this contest can use
                                                // it.
                                                currentCont.setPassword(inputtedPassword);
                                                dataController.setCurrentContest(currentCont);
                                                dataController.setSelectedSportId(currentCont.getSportId());
                                                // Ticket mode skips the contest screen and goes
                                                // straight to the lineup screen, subject to the
                                                // status check in goToLineupPage.
                                                if (!mIsFromTicket) {
                                                    viewController.lobbyFragmentToContest();
                                                } else {
                                                    goToLineupPage();
                                                }
                                                // This static flag tells the contest details screen
                                                // which list opened it, and it is set here after
                                                // navigation has started.
                                                ContestDetailsActivity.isFromMyContest = isFromMyContest;
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // Any non-success HTTP response is shown as an invalid
                                        // password, whatever the actual cause.
                                        DialogUtils.showErrorDialog(context.getSupportFragmentManager(), context.getString(R.string.invalid_password), false);
                                        System.out.println("checkIfCanJoin Failure error:  " + response.errorBody());
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    // A network failure is only logged, so the dialog closes with
                                    // no message to the user.
                                    System.out.println("checkIfCanJoin Failure error:  " + t.getMessage());
                                }
                            });
                        }
                    });
                } else {
                    // The path for contests without a password, or already drafted ones, skips the
                    // server check and stores the contest just as a password success does.
                    dataController.setCurrentContest(currentCont);
                    dataController.setSelectedSportId(currentCont.getSportId());
                    if (!mIsFromTicket) {
                        viewController.lobbyFragmentToContest();
                    } else {
                        goToLineupPage();
                    }
                    ContestDetailsActivity.isFromMyContest = isFromMyContest;
                }
            }
        });

        TextView tvDateTime = convertView.findViewById(R.id.contest_date_time);
        tvDateTime.setText(item.getContestFormattedDate());

        TextView tvEntriesCount = convertView.findViewById(R.id.entries_count);
        // Shows joined entries over total places, e.g. 12 of 50 shows "12/50".
        tvEntriesCount.setText(item.getEntries() + "/" + item.getEntrySize());


        TextView tvEntryFeeAndPrizeFond = convertView.findViewById(R.id.entry_fee_and_prizes);
        // Shows the fee over the prize fund with the currency after it, e.g. fee 5 and prize fund
        // 100 show "5/100" followed by the currency code.
        tvEntryFeeAndPrizeFond.setText(item.getEntryFee() + "/" + item.getPrizeFund() + " " + DataController.getInstance().getCurrency());

        TextView tvStatus = convertView.findViewById(R.id.status_txt);
        ImageView status_color = convertView.findViewById(R.id.status_color_img);
        setStatus(item, tvStatus, status_color);

        ImageView imgContestPass = convertView.findViewById(R.id.is_pass_icon);
        if (item.isHasPassword()) {
            imgContestPass.setVisibility(View.VISIBLE);
        } else {
            imgContestPass.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * Opens the lineup screen for the contest stored in DataController, but only when
     * checkStatusForApplyButton allows it; otherwise the tap has no visible effect.
     */
    private void goToLineupPage() {
        if (checkStatusForApplyButton()) {
            // A sport id of 0 is replaced by the competition's sport id when a competition is
            // present, so the lineup screen gets a real sport; without a competition the 0 stays.
            if (DataController.getInstance().getCurrentContest().getSportId() == 0) {
                Competition competition = DataController.getInstance().getCurrentContest().getCompetition();
                if (competition != null) {
                    DataController.getInstance().getCurrentContest().setSportId(competition.getSportId());
                    DataController.getInstance().setSelectedSportId(competition.getSportId());
                }
            }
            Intent intent = new Intent(getContext(), CreateLineupActivity.class);
            // The lineup screen is opened in edit and ticket mode, keyed by the contest id.
            intent.putExtra("is_from_edit", true);
            intent.putExtra("is_from_ticket", true);
            intent.putExtra("contest_id", DataController.getInstance().getCurrentContest().getContestId());
            context.startActivity(intent);
        }
    }

    /**
     * Decides whether the current contest may open the lineup screen. The starting value is true,
     * and any status not handled below leaves it true.
     */
    private boolean checkStatusForApplyButton() {
        boolean canApply = true;
        Contest contest = DataController.getInstance().getCurrentContest();

        // This guest rule matches the one in setStatus: an upcoming contest that isn't full is
        // open to guests, which is why it shows as draft there.
        if (DataController.getInstance().isGuest() && contest.getContestStatus() == ContestStatus.UPCOMING && !contest.isFull()) {
            canApply = true;
        } else if (contest != null) {
            switch (contest.getContestStatus()) {
                case ContestStatus.LIVE:
                case ContestStatus.FINISHED:
                    // Live and finished contests open only if the user already has a team in them.
                    canApply = contest.getDrafted();
                    break;

                case ContestStatus.UPCOMING:
                    // An upcoming contest is blocked only when the user has no team and the server
                    // says it cannot be joined. Drafted, or not drafted with canJoin true, stays
                    // allowed.
                    if (!contest.getDrafted() && !contest.getCanJoin()) {
                        canApply = false;
                    }
                    break;

                case ContestStatus.CANCELED:
                case ContestStatus.FINISHED_AND_NOT_VISIBLE:
                case ContestStatus.INVISIBLE:
                case ContestStatus.OPEN:
                case ContestStatus.VERIFICATION:
                    canApply = false;
                    break;

                case ContestStatus.INACTIVE:
                    canApply = true;
                    break;
            }
        }
        return canApply;
    }

    /**
     * Sets the status text and coloured dot for a row. The guest rule mirrors
     * checkStatusForApplyButton, so a guest sees "draft" in green exactly when the contest would
     * open for them.
     */
    private void setStatus(Contest item, TextView tvStatus, ImageView status_color) {
        if (DataController.getInstance().isGuest() && item.getContestStatus() == ContestStatus.UPCOMING && !item.isFull()) {
            tvStatus.setText(R.string.status_draft);
            status_color.setImageResource(R.drawable.ic_status_green);
        } else {
            switch (item.getContestStatus()) {
                // Status 0 leaves both views untouched, so a reused row keeps its previous text
                // and dot. Because this is a case label next to the ContestStatus constants, none
                // of those constants can equal 0.
                case 0:
                    break;
                case ContestStatus.LIVE:
                    if (item.getDrafted()) {
                        tvStatus.setText(R.string.status_my_live);
                    } else {
                        tvStatus.setText(R.string.status_live);
                    }
                    status_color.setImageResource(R.drawable.ic_status_red);
                    break;
                // Upcoming splits three ways: the user's own team shows yellow, joinable shows
                // draft in green, and otherwise it shows red.
                case ContestStatus.UPCOMING:
                    if (item.getDrafted()) {
                        tvStatus.setText(R.string.status_my_upcoming);
                        status_color.setImageResource(R.drawable.ic_status_yellow);
                    } else if (item.getCanJoin()) {
                        tvStatus.setText(R.string.status_draft);
                        status_color.setImageResource(R.drawable.ic_status_green);
                    } else {
                        tvStatus.setText(R.string.status_upcoming);
                        status_color.setImageResource(R.drawable.ic_status_red);
                    }
                    break;
                case ContestStatus.FINISHED:
                    if (item.getDrafted()) {
                        tvStatus.setText(R.string.status_my_finished);
                    } else {
                        tvStatus.setText(R.string.status_finished);
                    }
                    status_color.setImageResource(R.drawable.ic_status_grey);
                    break;
                case ContestStatus.CANCELED:
                    if (item.getDrafted()) {
                        tvStatus.setText(R.string.status_my_canceled);
                    } else {
                        tvStatus.setText(R.string.status_canceled);
                    }
                    status_color.setImageResource(R.drawable.ic_status_grey);
                    break;
                case ContestStatus.INACTIVE:
                    tvStatus.setText(R.string.status_draft);
                    status_color.setImageResource(R.drawable.ic_status_green);
                    break;
                case ContestStatus.FINISHED_AND_NOT_VISIBLE:
                case ContestStatus.INVISIBLE:
                case ContestStatus.OPEN:
                    // These statuses show no text, only a grey dot.
                    status_color.setImageResource(R.drawable.ic_status_grey);
                    tvStatus.setText("");
                    break;
                case ContestStatus.VERIFICATION:
                    tvStatus.setText(R.string.status_verification);
                    status_color.setImageResource(R.drawable.ic_status_yellow);
                    break;
            }
        }
    }

    /**
     * Stores a new source list. While no search is active it is also shown at once; during a
     * search the shown results stay until getFilteredList runs again.
     */
    public void setContestList(List<Contest> filteredList) {
        this.filteredList = filteredList;
        if (filterText.length() == 0) {
            this.valuesOr = filteredList;
        }
    }

    /**
     * Runs a case-insensitive substring search over contest names, makes the result the shown
     * list, returns it, and switches the no-result view on or off.
     */
    public List<Contest> getFilteredList(CharSequence constraint) {
        List<Contest> filteredList;
        filterText = constraint.toString().toLowerCase();
        // An empty search shows the whole source list, the same object and not a copy.
        if (filterText.length() == 0) {
            synchronized (this) {
                filteredList = this.filteredList;
            }
        } else {
            final ArrayList<Contest> list = new ArrayList<>();
            filteredList = list;
            // The search runs over a snapshot taken under the lock, so a new source list stored
            // during the loop does not change this pass.
            ArrayList<Contest> contestsCopy = new ArrayList<>();
            synchronized (this) {
                contestsCopy.addAll(this.filteredList);
            }
            for (int i = 0, l = contestsCopy.size(); i < l; i++) {
                Contest contest = contestsCopy.get(i);
                String contestName = contest.getContestName().toLowerCase();
                // Matching is plain substring on lower-cased text, e.g. search "CUP" becomes "cup"
                // and matches "World Cup Final" but not "Copa".
                if (contestName.contains(filterText)) {
                    list.add(contest);
                }
            }
        }
        valuesOr = filteredList;
        System.out.println("VAluesOR: " + valuesOr);
        // The no-result view is shown when the result is empty, including when the source list
        // itself is empty and no search is active.
        if (valuesOr.isEmpty()) {
            viewController.showHideNoResult(true, isFromMyContest);
        } else {
            viewController.showHideNoResult(false, isFromMyContest);
        }
        return valuesOr;
    }

    @Override
    public void onClick(View v) {
    }
}
