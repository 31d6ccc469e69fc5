/*
 * Shows a fixed set of lineup slots as player cards in a RecyclerView, one card per LineupPlayer,
 * each either an empty slot or a chosen player. onCreateViewHolder sizes each card from the
 * parent's measured height and a row count chosen by game style and selected sport id, and wires
 * focus and click handlers that report back through OnSelectedItemCoordinates. onBindViewHolder
 * restores the default margins, applies per-position margin tweaks and fills in the card's state.
 * Captain toggling and player removal change the shared player list in place and then ask
 * RecyclerView to rebind. Every handler except the outer tap returns early while the listener
 * reports an active animation.
 */
package com.renbevia.fantasysports.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.entities.AppConfig;
import com.renbevia.fantasysports.entities.GameStyles;
import com.renbevia.fantasysports.entities.LineupPlayer;
import com.renbevia.fantasysports.entities.lobby.ContestStatus;
import com.renbevia.fantasysports.utils.PixelUtil;
import com.renbevia.fantasysports.utils.PlayerUtils;
import com.renbevia.fantasysports.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * RecyclerView adapter for the team arrangement grid; positions map directly to indexes in
 * mAllPlayers.
 */
public class ArrangeTeamAdapter extends RecyclerView.Adapter<ViewHolder> {
    /**
     * Same list object the caller passed in, since the constructor stores the reference; captain
     * and remove actions change its elements and slots in place, so the caller sees those changes.
     */
    private List<LineupPlayer> mAllPlayers;
    private Context mContext;
    private OnSelectedItemCoordinates mListener;
    private boolean mIsSoccer;
    private int mGameStyle;
    /**
     * Left, top, right, bottom margins of the card layout, copied from the first created view.
     * Null until onCreateViewHolder first runs, and onBindViewHolder needs it set.
     */
    private int[] mDefaultMargins;

    public ArrangeTeamAdapter(List<LineupPlayer> allPlayers,
                              OnSelectedItemCoordinates listener,
                              Context context,
                              boolean isSoccer, int gameStyle) {
        this.mAllPlayers = allPlayers;
        this.mListener = listener;
        this.mContext = context;
        this.mIsSoccer = isSoccer;
        this.mGameStyle = gameStyle;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // Inflated with the parent but not attached, so the parent's layout params apply while
        // RecyclerView stays in charge of adding the view.
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.player_item_new, parent, false);
        // Card height is the parent height, minus a fixed reserve, split evenly across rows. For
        // example, with a measured height of 1000 px, FantasyHeroes gives (1000 - 200) / 2 = 400,
        // sport id 3 gives (1000 - 100) / 3 = 300, and sport id 1 gives 1000 / 4 = 250.
        int itemHeight = (parent.getMeasuredHeight() - 100) / getRowsCount();
        if (mGameStyle == GameStyles.FantasyHeroes.getId()) {
            itemHeight = (parent.getMeasuredHeight() - 200) / getRowsCount();
        } else if (DataController.getInstance().getSelectedSportId() == 1) {
            itemHeight = parent.getMeasuredHeight() / getRowsCount();
        }
        v.setMinimumHeight(itemHeight);
        final ViewHolder viewHolder = new ViewHolder(v);
        // Captured once, before any bind has changed the margins, so later binds can undo
        // per-position tweaks left on a recycled view.
        if (mDefaultMargins == null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) viewHolder.mMainLay.getLayoutParams();
            mDefaultMargins = new int[]{lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin};
        }
        viewHolder.mMainLay.setFocusableInTouchMode(true);
        viewHolder.itemView.setFocusableInTouchMode(true);
        // Keeps the overlay buttons above the card content so they stay tappable.
        viewHolder.mSelectCaptain.bringToFront();
        viewHolder.mRemoveBtn.bringToFront();
        viewHolder.mInfoBtn.bringToFront();
        // Any focus change on the outer item view, gained or lost, clears the current selection
        // through the listener.
        viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mListener.removeFocus();
            }
        });


        // Drives selection. If the slot is filled and gains focus outside swap mode, the info
        // button appears; when editing is allowed, the remove button and, for soccer, the captain
        // toggle appear too. On focus loss these are hidden, but a captain's badge stays visible.
        // The listener is told about every focus change, empty slots included, with isSwap false
        // and the current adapter position.
        viewHolder.mMainLay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mListener.hasActiveAnimation()) {
                    return;
                }
                Utils.closeKeyBoard(parent, mContext);
                if (!viewHolder.mItem.isEmpty()) {
                    if (hasFocus) {
                        if (!mListener.isSwapMode()) {
                            if (mListener.canNotEdit()) {
                                viewHolder.mInfoBtn.setVisibility(View.VISIBLE);
                                viewHolder.mInfoBtn.bringToFront();
                            } else {
                                //show select cap and info buttons
                                viewHolder.mInfoBtn.setVisibility(View.VISIBLE);
                                viewHolder.mInfoBtn.bringToFront();
                                viewHolder.mRemoveBtn.bringToFront();
                                viewHolder.mRemoveBtn.setVisibility(View.VISIBLE);
                                if (mIsSoccer) {
                                    viewHolder.mSelectCaptain.bringToFront();
                                    viewHolder.mSelectCaptain.setVisibility(View.VISIBLE);
                                    int captainIcon = viewHolder.mItem.isCaptain() ? R.drawable.ic_captain_active : R.drawable.ic_captain;
                                    viewHolder.mSelectCaptain.setBackgroundResource(captainIcon);
                                }
                            }
                        }

                    } else {
                        if (mListener.canNotEdit()) {
                            //hide info btn
                            viewHolder.mInfoBtn.setVisibility(View.INVISIBLE);
                        }else {
                            //hide select cap and info buttons
                            viewHolder.mInfoBtn.setVisibility(View.INVISIBLE);
                            if (!viewHolder.mItem.isCaptain()) {
                                viewHolder.mSelectCaptain.setVisibility(View.INVISIBLE);
                            }
                            viewHolder.mRemoveBtn.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                mListener.onPlayerClickListener(v, viewHolder.mItem, hasFocus, false, viewHolder.getAdapterPosition());

            }
        });

        //select captain
        viewHolder.mSelectCaptain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener.hasActiveAnimation()) {
                    return;
                }
                if (mListener.canNotEdit()) {
                    return;
                }
                if (!viewHolder.mMainLay.hasFocus()) {
                    return;
                }
                // The player is read from the list by adapter position rather than from
                // viewHolder.mItem, so this is the slot RecyclerView currently shows here.
                LineupPlayer player = mAllPlayers.get(viewHolder.getAdapterPosition());
                if (!player.isCaptain()) {
                    player.setIsCaptain(true);
                    viewHolder.mSelectCaptain.bringToFront();
                    viewHolder.mSelectCaptain.setBackgroundResource(R.drawable.ic_captain_active);
                    // Clears the first other captain it finds and rebinds only that row. Breaking
                    // after one match keeps a single captain only as long as no more than one
                    // captain existed before.
                    for (int i = 0; i < mAllPlayers.size(); i++) {
                        if (i != viewHolder.getAdapterPosition() && mAllPlayers.get(i).isCaptain()) {
                            mAllPlayers.get(i).setIsCaptain(false);
                            notifyItemChanged(i);
                            break;
                        }
                    }

                } else {
                    // Toggling off leaves the lineup with no captain. No rebind is needed because
                    // the icon is updated directly on this holder.
                    player.setIsCaptain(false);
                    viewHolder.mSelectCaptain.bringToFront();
                    viewHolder.mSelectCaptain.setBackgroundResource(R.drawable.ic_captain);
                }

            }
        });

        //open player info
        viewHolder.mInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener.hasActiveAnimation()) {
                    return;
                }
                mListener.openPlayerInfo(viewHolder.mItem);
            }
        });

        //remove player from selection list
        viewHolder.mRemoveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener.hasActiveAnimation()) {
                    return;
                }
                int position = mAllPlayers.indexOf(viewHolder.mItem);
                mListener.removeFromSelectedList(viewHolder.mItem, false);
                mAllPlayers.get(position).setIsInUserTeam(false);
                mAllPlayers.set(position, new LineupPlayer(viewHolder.mItem.getCurrentType(),
                        viewHolder.mItem.getPositionId()));
                mAllPlayers.get(position).setIsEmpty(true);
                notifyDataSetChanged();
                mListener.removeFocus();
            }
        });
        // An empty listener still makes the card clickable, so taps on the card are consumed here
        // and do not reach the outer item view's handler, which would clear focus.
        viewHolder.mMainLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Taps on the item area outside the card clear the selection and hide the keyboard.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.removeFocus();
                Utils.closeKeyBoard(parent, mContext);
            }
        });

        return viewHolder;
    }

    /**
     * Row count used as the height divisor: 2 for FantasyHeroes, 3 for ExpressClassic, 3 for sport
     * id 3, and 4 otherwise.
     */
    private int getRowsCount() {
        if (mGameStyle == GameStyles.FantasyHeroes.getId()) {
            return 2;
        } else if (mGameStyle == GameStyles.ExpressClassic.getId()) {
            return 3;
        } else {
            int sportId = DataController.getInstance().getSelectedSportId();
            if (sportId == 3) {
                return 3;
            } else {
                return 4;
            }
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mAllPlayers.get(position);
        // Per-position margin tweaks place the cards on the pitch. Sport ids other than 2 and 3
        // get none. Each tweak only touches its listed positions. Other positions keep the
        // layout's default margins, restored here before every bind.
        ViewGroup.MarginLayoutParams defaultParams = (ViewGroup.MarginLayoutParams) holder.mMainLay.getLayoutParams();
        defaultParams.setMargins(mDefaultMargins[0], mDefaultMargins[1], mDefaultMargins[2], mDefaultMargins[3]);
        holder.mMainLay.setLayoutParams(defaultParams);
        // The style checks come before the sport check, so FantasyHeroes and ExpressClassic
        // layouts apply whatever sport is selected.
        if (mGameStyle == GameStyles.FantasyHeroes.getId()) {
            correctViewsForFantasyHeroes(holder, position);
        } else if (mGameStyle == GameStyles.ExpressClassic.getId()) {
            correctViewsForExpressClassic(holder, position);
        } else {
            int sportId = DataController.getInstance().getSelectedSportId();
            if (sportId == 3) {
                correctViewsForBasketball(holder, position);
            } else if (sportId == 2) {
                correctViewsForAmericanFootball(holder, position);
            }
        }
        int emptyShirtId, withoutUniform;
        // Empty slot: points and all overlay buttons are hidden, whatever state a recycled view
        // carried.
        if (holder.mItem.isEmpty()) {
            holder.mPointTxt.setVisibility(View.INVISIBLE);
            holder.mInfoBtn.setVisibility(View.INVISIBLE);
            holder.mRemoveBtn.setVisibility(View.INVISIBLE);
            holder.mSelectCaptain.setVisibility(View.INVISIBLE);

            emptyShirtId = PlayerUtils.getEmptyShirtId();
            // Cancels any image load still pending for a previous player on this recycled view, so
            // a late download cannot replace the empty shirt.
            Picasso.with(mContext).cancelRequest(holder.mPlayerShirtImg);
            holder.mPlayerShirtImg.setImageResource(emptyShirtId);

            // The position label appears only in Classic style and only when the slot's type is
            // not ALL.
            if ((holder.mItem.getCurrentType().equals(LineupPlayer.PositionTypes.ALL)) ||
                    mGameStyle != GameStyles.Classic.getId()) {
                holder.mNameOrPosTxt.setVisibility(View.GONE);
            } else {
                holder.mNameOrPosTxt.setVisibility(View.VISIBLE);
                holder.mNameOrPosTxt.setText(holder.mItem.getCurrentType().toString());
            }

        } else {
            holder.mPointTxt.setVisibility(View.VISIBLE);

            // During a live or finished contest the card shows points cut to a whole number, with
            // "-" for zero. For example, 12.7 shows "12" and 0.4 shows "-". Otherwise the card
            // shows the salary followed by "$".
            if (DataController.getInstance().getCurrentContest() != null && (DataController.getInstance().getCurrentContest()
                    .getContestStatus() == ContestStatus.LIVE || DataController.getInstance()
                    .getCurrentContest().getContestStatus() == ContestStatus.FINISHED)) {

                int playerPoint = (int) holder.mItem.getPoint();
                String pointTxt = playerPoint == 0 ? "-" : "" + playerPoint;
                holder.mPointTxt.setText(pointTxt);
            } else {
                holder.mPointTxt.setText(holder.mItem.getSalary() + "$");
            }
            holder.mNameOrPosTxt.setVisibility(View.VISIBLE);
            holder.mNameOrPosTxt.setText(holder.mItem.getPlayerName());
            final AppConfig appConfig = DataController.getInstance().getAppConfig();
            if (appConfig != null) {
                // The image URL joins the configured uniforms base with the player's own uniform
                // path. The placeholder shows until the image loads.
                String displayUrl = appConfig.getImageUrls().getUniformsUrl() + holder.mItem.getUniformUrl();
                withoutUniform = PlayerUtils.getWithoutUniformId();
                Picasso.with(mContext).load(displayUrl).
                        placeholder(withoutUniform).into(holder.mPlayerShirtImg);
            }

            // For soccer, a captain's badge is always visible, while other filled slots get the
            // inactive icon hidden until focus reveals it.
            if (mIsSoccer) {
                if (holder.mItem.isCaptain()) {
                    holder.mSelectCaptain.setBackgroundResource(R.drawable.ic_captain_active);
                    holder.mSelectCaptain.setVisibility(View.VISIBLE);
                } else {
                    holder.mSelectCaptain.setBackgroundResource(R.drawable.ic_captain);
                    holder.mSelectCaptain.setVisibility(View.INVISIBLE);
                }

            }
        }
    }

    /**
     * Each correct method casts to RelativeLayout.LayoutParams, so the card layout must sit in a
     * RelativeLayout. setMargins replaces all four margins of a listed position. For example,
     * position 3 here gets 70dp on the left and 150dp at the bottom.
     */
    private void correctViewsForExpressClassic(ViewHolder holder, int position) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.mMainLay.getLayoutParams();
        if (position == 0) {
            layoutParams.setMargins(0, PixelUtil.dpToPx(mContext, 80), 0, 0);
            holder.mMainLay.setLayoutParams(layoutParams);
        } else if (position == 1 || position == 2) {
            layoutParams.setMargins(0, 0, 0, PixelUtil.dpToPx(mContext, 20));
            holder.mMainLay.setLayoutParams(layoutParams);
        } else if (position == 3) {
            layoutParams.setMargins(PixelUtil.dpToPx(mContext, 70), 0, 0, PixelUtil.dpToPx(mContext, 150));
            holder.mMainLay.setLayoutParams(layoutParams);

        } else if (position == 4) {
            layoutParams.setMargins(0, 0, PixelUtil.dpToPx(mContext, 70), PixelUtil.dpToPx(mContext, 150));
            holder.mMainLay.setLayoutParams(layoutParams);

        }
    }
    /**
     * Tweaks positions 0 to 2 only; any further position keeps the default margins.
     */
    private void correctViewsForFantasyHeroes(ViewHolder holder, int position) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.mMainLay.getLayoutParams();
        if (position == 0) {
            layoutParams.setMargins(0, PixelUtil.dpToPx(mContext, 50), 0, 0);
            holder.mMainLay.setLayoutParams(layoutParams);
        } else if (position == 1) {
            layoutParams.setMargins(0, 0, PixelUtil.dpToPx(mContext, 20), PixelUtil.dpToPx(mContext, 80));
            holder.mMainLay.setLayoutParams(layoutParams);

        } else if (position == 2) {
            layoutParams.setMargins(PixelUtil.dpToPx(mContext, 20), 0, 0, PixelUtil.dpToPx(mContext, 80));
            holder.mMainLay.setLayoutParams(layoutParams);

        }
    }
    /**
     * Positions 4 and 6 are not listed and keep the default margins; position 2 is set to zero on
     * every side.
     */
    private void correctViewsForAmericanFootball(ViewHolder holder, int position) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.mMainLay.getLayoutParams();
        if (position == 0) {
            layoutParams.setMargins(0, 0, PixelUtil.dpToPx(mContext, 50), 0);
            holder.mMainLay.setLayoutParams(layoutParams);

        } else if (position == 1) {
            layoutParams.setMargins(PixelUtil.dpToPx(mContext, 50), 0, 0, 0);
            holder.mMainLay.setLayoutParams(layoutParams);

        } else if (position == 2) {
            layoutParams.setMargins(0, 0, 0, 0);
            holder.mMainLay.setLayoutParams(layoutParams);

        } else if (position == 3) {
            layoutParams.setMargins(PixelUtil.dpToPx(mContext, 60), 0, 0, 0);
            holder.mMainLay.setLayoutParams(layoutParams);

        }else if (position == 5) {
            layoutParams.setMargins(0, 0, PixelUtil.dpToPx(mContext, 60), 0);
            holder.mMainLay.setLayoutParams(layoutParams);

        } else if (position == 7) {
            layoutParams.setMargins(PixelUtil.dpToPx(mContext, 100), 0, 0, 0);
            holder.mMainLay.setLayoutParams(layoutParams);

        }else if (position == 8) {
            layoutParams.setMargins(0, 0, PixelUtil.dpToPx(mContext, 100), 0);
            holder.mMainLay.setLayoutParams(layoutParams);

        }
    }

    /**
     * Positions 5 and any above 7 are not listed and keep the default margins.
     */
    private void correctViewsForBasketball(ViewHolder holder, int position) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.mMainLay.getLayoutParams();
        if (position == 0) {
            layoutParams.setMargins(PixelUtil.dpToPx(mContext, 80), 0, 0, 0);
            holder.mMainLay.setLayoutParams(layoutParams);

        } else if (position == 1) {
            layoutParams.setMargins(0, 0, PixelUtil.dpToPx(mContext, 80), 0);
            holder.mMainLay.setLayoutParams(layoutParams);

        } else if (position == 2 || position == 4) {
            layoutParams.setMargins(0, 0, 0, PixelUtil.dpToPx(mContext, 50));
            holder.mMainLay.setLayoutParams(layoutParams);

        } else if (position == 3) {
            layoutParams.setMargins(0, PixelUtil.dpToPx(mContext, 25), 0, 0);
            holder.mMainLay.setLayoutParams(layoutParams);

        }else if (position == 6) {
            layoutParams.setMargins(0, 0, PixelUtil.dpToPx(mContext, 30), 0);
            holder.mMainLay.setLayoutParams(layoutParams);

        } else if (position == 7) {
            layoutParams.setMargins(PixelUtil.dpToPx(mContext, 30), 0, 0, 0);
            holder.mMainLay.setLayoutParams(layoutParams);

        }

    }

    @Override
    public int getItemCount() {
        // Counts every slot, empty ones included, so the grid always shows the full lineup size.
        return mAllPlayers.size();
    }

    /**
     * Callbacks the host supplies. The adapter asks about animation, edit and swap state before
     * acting, and reports focus changes, removals and info requests through it.
     */
    public interface OnSelectedItemCoordinates {
        void onPlayerClickListener(View view, LineupPlayer clickedItem, boolean isFocus
                , boolean isSwap, int swapToPosition);

        void removeFromSelectedList(LineupPlayer clickedItem, boolean isFromRecTeams);

        void removeFocus();

        boolean canNotEdit();

        boolean hasEditableStatus();

        boolean isSwapMode();

        boolean hasActiveAnimation();

        //show info popup
        void openPlayerInfo(LineupPlayer mItem);
    }
}
