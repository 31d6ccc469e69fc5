/*
 * Binds LineupPlayer rows for player selection: name, team, position, salary, points and a uniform
 * image, plus an add/remove button whose state follows the game style's selection rules. Each bind
 * recomputes whether a player outside the user's team can be added, based on the
 * LineupController's selected players and the full ALL list. A button click toggles team
 * membership, reports the change to OnListFragmentInteractionListener and then refreshes every
 * row. Tapping elsewhere on a row opens the player info page through the same listener.
 */
package com.renbevia.fantasysports.fragments.selectPlayerFragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.controllers.LineupController;
import com.renbevia.fantasysports.entities.AppConfig;
import com.renbevia.fantasysports.entities.GameStyles;
import com.renbevia.fantasysports.entities.LineupPlayer;
import com.renbevia.fantasysports.entities.lineupSchemes.FormationsItem;
import com.renbevia.fantasysports.interfaces.OnListFragmentInteractionListener;
import com.renbevia.fantasysports.utils.PlayerUtils;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

public class PlayerRecyclerViewAdapter extends RecyclerView.Adapter<PlayerRecyclerViewAdapter.ViewHolder> {
    /**
     * The same list object the fragment holds; getItemCount and binding read it directly, without
     * a copy.
     */
    private final List<LineupPlayer> mValues;
    private final OnListFragmentInteractionListener mListener;
    private Context mContext;
    private int mGameStyle;
    /**
     * The ALL position list as fetched at construction; it is passed to the PlayerUtils checks for
     * the non-pick-em styles.
     */
    private List<LineupPlayer> allPlayers;
    private LineupController lineupController;

    public PlayerRecyclerViewAdapter(Context context, List<LineupPlayer> items,
                                     OnListFragmentInteractionListener listener, int gameStyle) {
        mValues = items;
        mListener = listener;
        mContext = context;
        mGameStyle = gameStyle;
        allPlayers = DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.ALL);
        lineupController = DataController.getInstance().getLineupController();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_player_all, parent, false);
        // Listeners are attached once per holder and read holder.mItem at click time, so they act
        // on whichever player the holder is bound to when clicked.
        final ViewHolder holder = new ViewHolder(view);
        holder.addPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener && holder.mItem != null) {
                    List<LineupPlayer> selectedPlayerList = lineupController.getSelectedAllPlayerList();
                    // The flag is recomputed from the selection as it stands before this click
                    // takes effect.
                    holder.mItem.setCanAddPlayer(checkCanAdd(selectedPlayerList, holder, PlayerRecyclerViewAdapter.this.allPlayers));
                    // A player already in the team is removed. The button then becomes green and
                    // clickable, or gray and disabled, according to the flag computed just above.
                    if (holder.mItem.isInUserTeam()) {
                        holder.mItem.setIsInUserTeam(false);
                        mListener.onListFragmentInteraction(holder.mItem, false);
                        holder.itemView.setBackgroundResource(R.color.transparentColor);
                        if (holder.mItem.isCanAddPlayer()) {
                            holder.addPlayer.setClickable(true);
                            holder.addPlayer.setBackgroundResource(R.drawable.ic_add_green);
                        } else {
                            holder.addPlayer.setClickable(false);
                            holder.addPlayer.setBackgroundResource(R.drawable.ic_add_gray);
                        }
                    } else if (holder.mItem.isCanAddPlayer()) {
                        holder.addPlayer.setBackgroundResource(R.drawable.ic_close);
                        holder.mItem.setIsInUserTeam(true);
                        holder.itemView.setBackgroundResource(R.color.transparent_grey);
                        mListener.onListFragmentInteraction(holder.mItem, true);
                    }
                    // Every listed item's flag is overwritten using checkCanAdd with the clicked
                    // holder and the selection fetched above. Then all rows are rebound, and
                    // onBindViewHolder recalculates the flag for players not in the team.
                    for (LineupPlayer item : mValues) {
                        item.setCanAddPlayer(checkCanAdd(selectedPlayerList, holder, PlayerRecyclerViewAdapter.this.allPlayers));
                    }
                    PlayerRecyclerViewAdapter.this.notifyDataSetChanged();
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener && holder.mItem != null) {
                    mListener.openPlayerInfoPage(holder.mItem);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        LineupPlayer.PositionTypes itemType = holder.mItem.getCurrentType();
        String positionName = itemType.toString();
        // FLEX players show the concrete position list they are found in, checked in the order WR,
        // TE, RB; a player found in none keeps the FLEX type's own text.
        if (itemType == LineupPlayer.PositionTypes.FLEX) {
            if (PlayerUtils.contains(lineupController.getCurrentPosition(LineupPlayer.PositionTypes.WR), holder.mItem)) {
                positionName = LineupPlayer.PositionTypes.WR.toString();
            } else if (PlayerUtils.contains(lineupController.getCurrentPosition(LineupPlayer.PositionTypes.TE), holder.mItem)) {
                positionName = LineupPlayer.PositionTypes.TE.toString();
            } else if (PlayerUtils.contains(lineupController.getCurrentPosition(LineupPlayer.PositionTypes.RB), holder.mItem)) {
                positionName = LineupPlayer.PositionTypes.RB.toString();
            }
        }
        // Salary is hidden for the pick-em and FantasyHeroes styles; mGameStyle is fixed per
        // adapter, so every row in the list is treated the same way.
        if (mGameStyle == GameStyles.PickEm.getId() || mGameStyle == GameStyles.ExpressPickEm.getId() || mGameStyle == GameStyles.FantasyHeroes.getId()) {
            holder.playerPrice.setVisibility(View.GONE);
        }
        holder.playerPosition.setText(positionName);
        holder.playerName.setText(holder.mItem.getFullName());
        holder.clubName.setText(holder.mItem.getTeamName());
        // For example, a salary of 5000 shows as 5000$.
        holder.playerPrice.setText(holder.mItem.getSalary() + "$");
        // The pattern #0.## prints at most two decimals and drops trailing zeros: 12.5 shows as
        // 12.5, 7.0 as 7 and 3.456 as 3.46.
        holder.playerPoint.setText(new DecimalFormat("#0.##").format(holder.mItem.getPoint()));
        AppConfig appConfig = DataController.getInstance().getAppConfig();
        // The image URL is the config's uniforms base URL followed by the player's uniform path;
        // the placeholder shows while Picasso loads it.
        if (appConfig != null) {
            String uniformBaseUrl = appConfig.getImageUrls().getUniformsUrl();
            String formedUniformUrl = uniformBaseUrl + holder.mItem.getUniformUrl();
            Picasso.with(mContext).load(formedUniformUrl)
                    .placeholder(PlayerUtils.getWithoutUniformId())
                    .into(holder.uniformImg);
        }
        // Players already in the team always show the close icon and stay clickable so that they
        // can be removed; the add check is skipped for them.
        if (holder.mItem.isInUserTeam()) {
            holder.addPlayer.setBackgroundResource(R.drawable.ic_close);
            holder.itemView.setBackgroundResource(R.color.transparent_grey);
            holder.addPlayer.setClickable(true);
        } else {
            boolean canAdd = checkCanAdd(lineupController.getSelectedAllPlayerList(), holder, allPlayers);
            holder.mItem.setCanAddPlayer(canAdd);
            holder.itemView.setBackgroundResource(R.color.transparentColor);
            if (holder.mItem.isCanAddPlayer()) {
                holder.addPlayer.setClickable(true);
                holder.addPlayer.setBackgroundResource(R.drawable.ic_add_green);
            } else {
                holder.addPlayer.setClickable(false);
                holder.addPlayer.setBackgroundResource(R.drawable.ic_add_gray);
            }
        }
    }

    /**
     * Picks the selection rule by game style. FantasyHeroes looks only at the selection. PickEm
     * and ExpressPickEm also look at the player. ExpressClassic also uses all players. Any other
     * style additionally needs a free formation slot for the player's position.
     */
    private boolean checkCanAdd(List<LineupPlayer> selectedPlayerList, ViewHolder holder, List<LineupPlayer> allPlayers) {
        boolean canAdd;
        if (mGameStyle == GameStyles.FantasyHeroes.getId()) {
            canAdd = PlayerUtils.canAddPlayerForFantasyHeroes(selectedPlayerList);
        } else if (mGameStyle == GameStyles.ExpressPickEm.getId() || mGameStyle == GameStyles.PickEm.getId()) {
            canAdd = PlayerUtils.canAddPlayerPickEm(selectedPlayerList, holder.mItem);
        } else if (mGameStyle == GameStyles.ExpressClassic.getId()) {
            canAdd = PlayerUtils.canAddPlayerExClassic(holder.mItem, selectedPlayerList, allPlayers);
        } else {
            canAdd = PlayerUtils.canAddPlayer(holder.mItem, selectedPlayerList, allPlayers) && canAddPlayerByFormation(holder.mItem);
        }
        return canAdd;
    }

    /**
     * Allows the player only while the active formation's count for the player's current type in
     * the selected sport exceeds the number already picked for the player's position id. For
     * example, a count of 2 with 1 picked gives true, and with 2 picked gives false. No active
     * formation also gives false.
     */
    private boolean canAddPlayerByFormation(LineupPlayer player) {
        FormationsItem formationsItem = DataController.getInstance().getActiveFormation();
        int playersCountByPosition = mListener.getPlayersCountByPosition(player.getPositionId());
        return formationsItem != null && lineupController != null && formationsItem.getFormationCountByType(player.getCurrentType(), DataController.getInstance().getSelectedSportId()) > playersCountByPosition;
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Holds the row's views, looked up once; mItem is the player currently bound, and the click
     * listeners read it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView playerPoint;
        private TextView playerPosition;
        private TextView playerName;
        private TextView clubName;
        private TextView playerPrice;
        private Button addPlayer;
        LineupPlayer mItem;
        private ImageView uniformImg;

        ViewHolder(View view) {
            super(view);
            playerPoint = view.findViewById(R.id.player_point);
            playerPosition = view.findViewById(R.id.player_position);
            playerName = view.findViewById(R.id.comp_player_name);
            clubName = view.findViewById(R.id.club_name);
            playerPrice = view.findViewById(R.id.player_price);
            addPlayer = view.findViewById(R.id.is_player_selected);
            uniformImg = view.findViewById(R.id.player_img);
        }
    }
}
