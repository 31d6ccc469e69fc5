/*
 * Lists a contest's multi-entry lineups, one row per SimpleObject, where an index of -1 marks a
 * row that offers to add a lineup instead of showing an existing one. Each bind reads whether the
 * hosting activity's apply button is enabled. Only then can the row, its arrow button and its add
 * button open CreateLineupActivity for that entry. The add button first runs a guest check, which
 * may redirect or show a prompt instead. The lineup editor gets the contest id from the
 * DataController singleton's current contest, so that contest must be set before any row is
 * clicked.
 */
package com.renbevia.fantasysports.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.activities.ContestDetailsActivity;
import com.renbevia.fantasysports.activities.CreateLineupActivity;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.entities.createdContest.SimpleObject;
import com.renbevia.fantasysports.entities.lobby.ContestStatus;
import com.renbevia.fantasysports.utils.DialogUtils;

import java.util.ArrayList;

public class MultiEntryAdapter extends RecyclerView.Adapter<MultiEntryAdapter.MultiEntryViewHolder> {
    /**
     * Must be an Activity, since checkStatusForApplyButton casts it to look up the apply button;
     * the guest login dialog further needs a ContestDetailsActivity.
     */
    private Context mContext;
    /**
     * Rows are read by position on each bind; the list is held as given, so changes made by the
     * caller need a notify call to show.
     */
    private ArrayList<SimpleObject> mMultiEntries;

    public MultiEntryAdapter(Context mContext, ArrayList<SimpleObject> mMultiEntries) {
        this.mMultiEntries = mMultiEntries;
        this.mContext = mContext;

    }

    @Override
    public MultiEntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.multi_entry_item, parent, false);
        return new MultiEntryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MultiEntryViewHolder holder, int position) {

        // Read once per bind and captured by the listeners below, so a later change to the apply
        // button's enabled state reaches a row only after it is bound again.
        final boolean canApply = checkStatusForApplyButton();

        final SimpleObject currentObj = mMultiEntries.get(position);
        // An index of -1 marks the add row, which shows only the add button; every other row shows
        // the lineup layout instead.
        if (currentObj.getIndex() == -1) {
            holder.mAddRangeBtn.setVisibility(View.VISIBLE);
            holder.mLineupLay.setVisibility(View.GONE);
        } else {
            holder.mAddRangeBtn.setVisibility(View.GONE);
            holder.mLineupLay.setVisibility(View.VISIBLE);
        }

        holder.mArrowBtn.setVisibility(canApply?View.VISIBLE:View.GONE);
        holder.mNameTxt.setText(currentObj.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(canApply) {
                    goToTeamActivity(currentObj);
                }
            }
        });

        holder.mArrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(canApply) {
                    goToTeamActivity(currentObj);
                }
            }
        });

        // Unlike the row and arrow clicks, the add button also runs the guest check, which handles
        // navigation itself for guests and stops here.
        holder.mAddRangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canApply) {

                    if (isGuest()) {
                        return;
                    }

                    goToTeamActivity(currentObj);
                }
            }
        });
    }

    private void goToTeamActivity(SimpleObject obj) {
        Intent intent = new Intent(mContext, CreateLineupActivity.class);
        intent.putExtra("is_from_edit", true);
        intent.putExtra("is_from_multi_entry", true);
        intent.putExtra("contest_id", DataController.getInstance().getCurrentContest().getContestId());
        // For the add row this passes -1, the same value that marks it in onBindViewHolder.
        intent.putExtra("lineup_id", obj.getIndex());
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return mMultiEntries.size();
    }

    class MultiEntryViewHolder extends RecyclerView.ViewHolder {
        TextView mNameTxt;
        ImageButton mArrowBtn;
        LinearLayout mLineupLay;

        Button mAddRangeBtn;

        MultiEntryViewHolder(View itemView) {
            super(itemView);

            mNameTxt = itemView.findViewById(R.id.multi_entry_name_txt);
            mArrowBtn = itemView.findViewById(R.id.go_to_team_btn);
            mAddRangeBtn = itemView.findViewById(R.id.add_range_btn);
            mLineupLay = itemView.findViewById(R.id.lineup_lay);
        }
    }

    /**
     * Returns false only when mContext is null; otherwise the host layout must contain a view with
     * id apply_button.
     */
    private boolean checkStatusForApplyButton() {
        View mBtn;

        if (mContext != null) {
            mBtn = ((Activity) mContext).findViewById(R.id.apply_button);
            return mBtn.isEnabled();
        }
        return false;
    }

    // For guests, opens the lineup editor or asks to log in; returns true if the user is a guest.
    private boolean isGuest() {
        if (DataController.getInstance().isGuest()) {

            // Guests get the editor only while the contest is upcoming and not full; in every
            // other state they see the login prompt.
            if (DataController.getInstance().getCurrentContest().getContestStatus() == ContestStatus.UPCOMING && !DataController.getInstance().getCurrentContest().isFull()) {
                Intent intent = new Intent(mContext, CreateLineupActivity.class);
                // Unlike goToTeamActivity, this passes no contest id, no lineup id and no
                // multi-entry flag.
                intent.putExtra("is_from_edit", true);
                mContext.startActivity(intent);
            } else {
                DialogUtils.showInfoDialog(((ContestDetailsActivity) mContext).getSupportFragmentManager(), mContext.getResources().getString(R.string.lineups_info_please_login), mContext.getResources().getString(R.string.note_btn_login),
                        mContext.getResources().getString(R.string.note_btn_cancel), true);
            }

            // True in both branches, so the add button's click never goes on to goToTeamActivity
            // for a guest.
            return true;
        }
        return false;
    }

}
