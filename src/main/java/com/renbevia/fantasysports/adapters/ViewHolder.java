/*
 * Holds the views of one lineup player cell, found once by id in the constructor, along with the
 * LineupPlayer last bound to it.
 */
package com.renbevia.fantasysports.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.entities.LineupPlayer;

/**
 * ViewHolder for a lineup player item.
 */
class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Set by the adapter on every bind and read by its listeners when an event happens.
     */
    LineupPlayer mItem;
    ImageView mPlayerShirtImg;

    ImageButton mSelectCaptain;
    ImageButton mInfoBtn;
    ImageButton mRemoveBtn;
    TextView mPointTxt;
    TextView mNameOrPosTxt;
    TextView mSubPointTxt;
    RelativeLayout mMainLay;

    public ViewHolder(View view) {
        super(view);
        mPlayerShirtImg = (ImageView) view.findViewById(R.id.player_shirt);
        mSelectCaptain = (ImageButton) view.findViewById(R.id.captain_btn);
        mInfoBtn = (ImageButton) view.findViewById(R.id.player_info_btn);
        mRemoveBtn = (ImageButton) view.findViewById(R.id.remove_add_player_btn);
        mPointTxt = (TextView) view.findViewById(R.id.comp_player_point);
        mNameOrPosTxt = (TextView) view.findViewById(R.id.comp_player_name);
        mSubPointTxt = (TextView) view.findViewById(R.id.stoke_player_position_txt);
        mMainLay = (RelativeLayout) view.findViewById(R.id.main_player_view);
        // A non-recyclable holder is discarded instead of being reused for another position once
        // it leaves the screen, so each new position gets a freshly created holder and fresh
        // listeners.
        setIsRecyclable(false);
    }

}
