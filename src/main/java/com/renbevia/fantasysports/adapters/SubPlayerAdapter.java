/*
 * Binds a list of substitute lineup players to RecyclerView cells, each a quarter of the parent's
 * measured width. A cell shows either an empty shirt slot or the player's name, uniform image, and
 * points or salary. Focus on a cell decides which overlay buttons appear. Every focus change, info
 * tap and removal goes to the shared ArrangeTeamAdapter.OnSelectedItemCoordinates listener, which
 * also blocks all interaction through hasActiveAnimation while it animates. Removal edits the
 * backing list in place, replacing the player with an empty placeholder of the same type, so the
 * adapter and its caller share that list.
 */
package com.renbevia.fantasysports.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.entities.AppConfig;
import com.renbevia.fantasysports.entities.LineupPlayer;
import com.renbevia.fantasysports.entities.lobby.ContestStatus;
import com.renbevia.fantasysports.utils.PlayerUtils;
import com.renbevia.fantasysports.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Set information to the substitute players item.
 */
public class SubPlayerAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Backing list, held by reference and changed in place when a player is removed; the number of
     * cells equals its size.
     */
    private List<LineupPlayer> mSubPlayersList;
    /**
     * Host callbacks that report read-only mode, swap mode and running animations, and that
     * receive focus, info and removal events.
     */
    private final ArrangeTeamAdapter.OnSelectedItemCoordinates mListener;
    private final Context mContext;

    public SubPlayerAdapter(List<LineupPlayer> mSubPlayersList,
                            ArrangeTeamAdapter.OnSelectedItemCoordinates listener,
                            Context context) {
        this.mSubPlayersList = mSubPlayersList;
        this.mListener = listener;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.player_item_new_substitute, parent, false);
        // Four cells share the row, so a 400px-wide parent gives each cell 100px; a parent not yet
        // measured gives a width of 0.
        int rowWidth = parent.getMeasuredWidth() / 4;
        view.setLayoutParams(new ViewGroup.LayoutParams(rowWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        final ViewHolder holder = new ViewHolder(view);
        // Focus, not click, acts as selection here, so the layout must take focus on touch for the
        // focus listener below to fire.
        holder.mMainLay.setFocusableInTouchMode(true);
        holder.mSelectCaptain.setVisibility(View.INVISIBLE);
        // Listeners are attached once per holder and read holder.mItem when the event happens, so
        // they act on whatever player was last bound.
        holder.mMainLay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View playerLay, boolean isFocus) {
                // While the host animates, the whole event is dropped, including the callback at
                // the end.
                if(mListener.hasActiveAnimation()){
                    return;
                }
                Utils.closeKeyBoard(parent, mContext);
                // Empty slots skip the button logic but still report the focus change below.
                if (!holder.mItem.isEmpty()) {
                    if (isFocus) {
                        // Read-only mode shows only the info button; editable mode shows info and
                        // remove, except in swap mode, where only the type label is shown.
                        if (mListener.canNotEdit()) {
                            holder.mInfoBtn.setVisibility(View.VISIBLE);
                            holder.mInfoBtn.bringToFront();
                        } else {
                            if (mListener.isSwapMode()) {
                                holder.mSubPointTxt.setVisibility(View.VISIBLE);
                            } else {
                                holder.mSubPointTxt.setVisibility(View.GONE);
                            }
                            if (!mListener.isSwapMode()) {
                                holder.mInfoBtn.setVisibility(View.VISIBLE);
                                holder.mRemoveBtn.setVisibility(View.VISIBLE);
                            }
                            holder.mInfoBtn.bringToFront();
                            holder.mRemoveBtn.bringToFront();
                        }
                    } else {
                        // On losing focus the buttons become INVISIBLE, which keeps their layout
                        // space, and in editable mode the type label returns.
                        if (mListener.canNotEdit()) {
                            holder.mInfoBtn.setVisibility(View.INVISIBLE);
                        } else {
                            holder.mInfoBtn.setVisibility(View.INVISIBLE);
                            holder.mRemoveBtn.setVisibility(View.INVISIBLE);
                            holder.mSubPointTxt.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Called for empty and filled slots alike, with a fixed true flag and the holder's
                // current adapter position.
                mListener.onPlayerClickListener(playerLay, holder.mItem, isFocus, true, holder.getAdapterPosition());
            }
        });

        holder.mInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View infoView) {
                if(mListener.hasActiveAnimation()){
                    return;
                }
                mListener.openPlayerInfo(holder.mItem);
            }
        });

        holder.mRemoveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener.hasActiveAnimation()){
                    return;
                }
                // indexOf locates the slot through LineupPlayer.equals, so the bound item must
                // still be in the list.
                int index = mSubPlayersList.indexOf(holder.mItem);
                // The outgoing player is marked as out of the team before its slot is overwritten
                // by a new empty LineupPlayer of the same type, which keeps the slot's type label.
                mSubPlayersList.get(index).setIsInUserTeam(false);
                mSubPlayersList.set(index, new LineupPlayer(holder.mItem.getCurrentType()));
                mSubPlayersList.get(index).setIsEmpty(true);
                // The host receives the removed player object that the holder still references,
                // not the placeholder.
                mListener.removeFromSelectedList(holder.mItem, true);
                notifyDataSetChanged();
                // Focus is cleared only after the list has been rebound.
                mListener.removeFocus();
            }
        });

        // Setting a click listener makes the layout clickable, even though the handler does
        // nothing.
        holder.mMainLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind resets the type label to visible, because the focus handling may have hidden
        // it.
        holder.mItem = mSubPlayersList.get(position);
        holder.mSubPointTxt.setVisibility(View.VISIBLE);
        holder.mSubPointTxt.setText(holder.mItem.getCurrentType().toString());
        if (holder.mItem.isEmpty()) {
            holder.mPointTxt.setVisibility(View.INVISIBLE);
            holder.mInfoBtn.setVisibility(View.INVISIBLE);
            holder.mRemoveBtn.setVisibility(View.INVISIBLE);
            holder.mSelectCaptain.setVisibility(View.INVISIBLE);
            int shirtId = PlayerUtils.getEmptyShirtId();
            // Any pending Picasso load into this view is cancelled first, so a late uniform
            // download cannot replace the empty shirt.
            Picasso.with(mContext).cancelRequest(holder.mPlayerShirtImg);
            holder.mPlayerShirtImg.setImageResource(shirtId);
            holder.mNameOrPosTxt.setVisibility(View.GONE);
        } else {
            holder.mPointTxt.setVisibility(View.VISIBLE);
            // Points appear only when a current contest exists and is LIVE or FINISHED; in every
            // other case, including no contest at all, the salary appears.
            if (DataController.getInstance().getCurrentContest() != null && (DataController.getInstance().getCurrentContest().getContestStatus() == ContestStatus.LIVE
                    || DataController.getInstance().getCurrentContest().getContestStatus() == ContestStatus.FINISHED)) {

                // The cast truncates toward zero and 0 shows as a dash, so 12.7 shows "12" and 0.4
                // shows "-".
                int point = (int) holder.mItem.getPoint();

                String pointsStr = point == 0 ? "-" : point + "";
                holder.mPointTxt.setText(pointsStr);
            } else {
                // The salary gets a trailing dollar sign, so 8 becomes "8$".
                String salary = holder.mItem.getSalary() + "$";
                holder.mPointTxt.setText(salary);
            }
            holder.mNameOrPosTxt.setVisibility(View.VISIBLE);
            holder.mNameOrPosTxt.setText(holder.mItem.getPlayerName());

            AppConfig appConfig = DataController.getInstance().getAppConfig();
            // Without an app config no image request is made, and the view keeps its current
            // image.
            if (appConfig != null) {
                // The uniforms base URL and the player's uniform path are joined with no separator
                // added.
                String imageUrl = appConfig.getImageUrls().getUniformsUrl() + holder.mItem.getUniformUrl();
                int resId = PlayerUtils.getWithoutUniformId();
                Picasso.with(mContext).load(imageUrl).placeholder(resId).into(holder.mPlayerShirtImg);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mSubPlayersList.size();
    }

}
