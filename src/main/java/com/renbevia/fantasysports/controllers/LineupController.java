/*
 * Holds the player pool for building a lineup and pre-sorts it into per-position and per-tier
 * lists, so a screen can fetch one list by LineupPlayer.PositionTypes. setAllPlayers must run
 * before getCurrentPosition, because it creates every bucket; until then those fields are null.
 * Entries with position ids 25, 26 and 27 also get a cloned copy retagged as FLEX in the flex
 * list. The selected-player list, team names, formation and salary cap are holders stored and
 * returned as given, with no checks against the pool.
 */
package com.renbevia.fantasysports.controllers;

import com.renbevia.fantasysports.entities.LineupPlayer;

import java.util.ArrayList;
import java.util.List;

public class LineupController {
    /**
     * Source list kept by reference as passed to setAllPlayers; it is bucketed once, so later
     * changes to it are not reflected in the per-position or per-tier lists.
     */
    private List<LineupPlayer> allPlayerList;
    /**
     * Starts as an empty list so the getter returns non-null until a null is set; the setter
     * stores the caller's list itself, so later edits by either side are shared.
     */
    private List<LineupPlayer> selectedAllPlayerList = new ArrayList<>();
    private int currentFormation;

    private List<LineupPlayer> gkPlayers;
    private List<LineupPlayer> dfPlayers;
    private List<LineupPlayer> mfPlayers;
    private List<LineupPlayer> fwPlayers;
    private List<LineupPlayer> allPlayers;
    private List<LineupPlayer> pgPlayers;
    private List<LineupPlayer> sgPlayers;
    private List<LineupPlayer> cPlayers;
    private List<LineupPlayer> pfPlayers;
    private List<LineupPlayer> sfPlayers;
    private List<LineupPlayer> ofPlayers;
    private List<LineupPlayer> ssPlayers;
    private List<LineupPlayer> b2Players;
    private List<LineupPlayer> b3Players;
    private List<LineupPlayer> _pPlayers;
    private List<LineupPlayer> b1Players;
    private List<LineupPlayer> _cPlayers;
    private List<LineupPlayer> __cPlayers;
    private List<LineupPlayer> wPlayers;
    private List<LineupPlayer> dPlayers;
    private List<LineupPlayer> gPlayers;
    private List<LineupPlayer> dfstmPlayers;
    private List<LineupPlayer> wrPlayers;
    private List<LineupPlayer> rbPlayers;
    private List<LineupPlayer> qbPlayers;
    private List<LineupPlayer> flexPlayers;
    private List<LineupPlayer> tePlayers;
    /**
     * Team names as given to setAllTeams; null until then and not derived from the player pool.
     */
    private List<String> allTeams;
    /**
     * Held for callers only; nothing here checks selected salaries against it.
     */
    private int mSalaryCap;
    private List<LineupPlayer> tier0Players;
    private List<LineupPlayer> tier1Players;
    private List<LineupPlayer> tier2Players;
    private List<LineupPlayer> tier3Players;
    private List<LineupPlayer> tier4Players;
    private List<LineupPlayer> tier5Players;
    private List<LineupPlayer> tier6Players;

    public void setSelectedAllPlayerList(List<LineupPlayer> selectedAllPlayerList) {
        this.selectedAllPlayerList = selectedAllPlayerList;
    }

    public List<LineupPlayer> getSelectedAllPlayerList() {
        return selectedAllPlayerList;
    }

    /**
     * Replaces the pool and rebuilds every bucket from scratch, so a second call discards the
     * previous grouping rather than merging into it.
     */
    public void setAllPlayers(List<LineupPlayer> allPlayerList) {
        this.allPlayerList = allPlayerList;
        initAllSellPlayers();
    }

    /**
     * Allocates fresh lists, then makes two passes over the pool, first by tier number and then by
     * position id. A player with tier 0 to 6 goes into one tier list; tiers outside that range and
     * position ids outside 2 to 27 are left out of those buckets but still appear in allPlayers.
     */
    private void initAllSellPlayers() {
        // Stays an empty list when the pool is empty, because addToAllPlayers only runs inside the
        // position loop below.
        allPlayers = new ArrayList<>();
        gkPlayers = new ArrayList<>();
        dfPlayers = new ArrayList<>();
        mfPlayers = new ArrayList<>();
        fwPlayers = new ArrayList<>();

        pgPlayers = new ArrayList<>();
        sgPlayers = new ArrayList<>();
        cPlayers = new ArrayList<>();
        pfPlayers = new ArrayList<>();
        sfPlayers = new ArrayList<>();
        ofPlayers = new ArrayList<>();
        ssPlayers = new ArrayList<>();
        b2Players = new ArrayList<>();
        b3Players = new ArrayList<>();
        _pPlayers = new ArrayList<>();
        b1Players = new ArrayList<>();
        _cPlayers = new ArrayList<>();
        __cPlayers = new ArrayList<>();
        wPlayers = new ArrayList<>();
        dPlayers = new ArrayList<>();
        gPlayers = new ArrayList<>();
        dfstmPlayers = new ArrayList<>();
        tePlayers = new ArrayList<>();
        flexPlayers = new ArrayList<>();
        wrPlayers = new ArrayList<>();
        qbPlayers = new ArrayList<>();
        rbPlayers = new ArrayList<>();

        tier0Players = new ArrayList<>();
        tier1Players = new ArrayList<>();
        tier2Players = new ArrayList<>();
        tier3Players = new ArrayList<>();
        tier4Players = new ArrayList<>();
        tier5Players = new ArrayList<>();
        tier6Players = new ArrayList<>();

        // Tier pass: a player whose getTierNumber is 2 goes to tier2Players, while a tier of 7 or
        // -1 hits default and joins no tier list.
        for (int i = 0; i < allPlayerList.size(); i++) {
            switch (allPlayerList.get(i).getTierNumber()){
                case 0:
                    tier0Players.add(allPlayerList.get(i));
                    break;
                case 1:
                    tier1Players.add(allPlayerList.get(i));
                    break;
                case 2:
                    tier2Players.add(allPlayerList.get(i));
                    break;
                case 3:
                    tier3Players.add(allPlayerList.get(i));
                    break;
                case 4:
                    tier4Players.add(allPlayerList.get(i));
                    break;
                case 5:
                    tier5Players.add(allPlayerList.get(i));
                    break;
                case 6:
                    tier6Players.add(allPlayerList.get(i));
                    break;
                default:
                    break;
            }
        }

        // Position pass: ids match PositionTypes where those codes exist, so 13 goes to gkPlayers
        // and 18 to dfPlayers; ids 0 and 1 and anything above 27 fall into default.
        for (int i = 0; i < allPlayerList.size(); i++) {
            switch (allPlayerList.get(i).getPositionId()){
                default:
                    break;
                case 2:
                    sfPlayers.add(allPlayerList.get(i));
                    break;
                case 3:
                    ssPlayers.add(allPlayerList.get(i));
                    break;
                case 4:
                    sgPlayers.add(allPlayerList.get(i));
                    break;
                case 5:
                    b2Players.add(allPlayerList.get(i));
                    break;
                case 6:
                    qbPlayers.add(allPlayerList.get(i));
                    break;
                case 7:
                    pfPlayers.add(allPlayerList.get(i));
                    break;
                case 8:
                    pgPlayers.add(allPlayerList.get(i));
                    break;
                case 9:
                    _pPlayers.add(allPlayerList.get(i));
                    break;
                case 10:
                    ofPlayers.add(allPlayerList.get(i));
                    break;
                case 11:
                    mfPlayers.add(allPlayerList.get(i));
                    break;
                case 12:
                    gPlayers.add(allPlayerList.get(i));
                    break;
                case 13:
                    gkPlayers.add(allPlayerList.get(i));
                    break;
                case 14:
                    fwPlayers.add(allPlayerList.get(i));
                    break;
                case 15:
                    // Players whose own id is already 15 go straight into flexPlayers, alongside
                    // the cloned copies added by cases 25 to 27.
                    flexPlayers.add(allPlayerList.get(i));
                    break;
                case 16:
                    b1Players.add(allPlayerList.get(i));
                    break;
                case 17:
                    dPlayers.add(allPlayerList.get(i));
                    break;
                case 18:
                    dfPlayers.add(allPlayerList.get(i));
                    break;
                case 19:
                    dfstmPlayers.add(allPlayerList.get(i));
                    break;
                case 20:
                    __cPlayers.add(allPlayerList.get(i));
                    break;
                case 21:
                    cPlayers.add(allPlayerList.get(i));
                    break;
                case 22:
                    _cPlayers.add(allPlayerList.get(i));
                    break;
                case 23:
                    b3Players.add(allPlayerList.get(i));
                    break;
                case 24:
                    wPlayers.add(allPlayerList.get(i));
                    break;
                case 25:
                    // The original goes into rbPlayers with id 25, and a clone rather than the
                    // original is retagged with position id 15 and type FLEX for flexPlayers. If
                    // cloning throws, the stack trace is printed and that player simply has no
                    // flex copy.
                    rbPlayers.add(allPlayerList.get(i));
                    try {
                        LineupPlayer lineupPlayer = allPlayerList.get(i).clone();
                        lineupPlayer.setPositionId(15);
                        lineupPlayer.setCurrentType(LineupPlayer.PositionTypes.FLEX);
                        flexPlayers.add(lineupPlayer);
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                    break;
                case 26:
                    tePlayers.add(allPlayerList.get(i));
                    try {
                        // Same flex duplication as case 25, for te entries.
                        LineupPlayer lineupPlayer = allPlayerList.get(i).clone();
                        lineupPlayer.setPositionId(15);
                        lineupPlayer.setCurrentType(LineupPlayer.PositionTypes.FLEX);
                        flexPlayers.add(lineupPlayer);
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                    break;
                case 27:
                    wrPlayers.add(allPlayerList.get(i));
                    try {
                        // Same flex duplication as case 25, for wr entries.
                        LineupPlayer lineupPlayer = allPlayerList.get(i).clone();
                        lineupPlayer.setPositionId(15);
                        lineupPlayer.setCurrentType(LineupPlayer.PositionTypes.FLEX);
                        flexPlayers.add(lineupPlayer);
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                    break;
            }

            // Called inside the loop, so allPlayers is rebuilt as a copy of the whole pool on each
            // pass; the final copy holds the originals in pool order and none of the FLEX clones.
            addToAllPlayers(allPlayerList);
        }
    }

    /**
     * Copies references into a new list, so adding to or removing from allPlayers does not change
     * the caller's pool, though the player objects themselves are shared.
     */
    private void addToAllPlayers(List<LineupPlayer> allPlayerList) {
        this.allPlayers = new ArrayList<>();
        this.allPlayers.addAll(allPlayerList);
    }

    /**
     * Returns the live bucket, not a copy, so a caller that edits it changes what later calls
     * return. ALL gives the full pool; the trailing return only serves a constant with no case
     * here, which also gets the full pool. A null type throws NullPointerException from the
     * switch.
     */
    public List<LineupPlayer> getCurrentPosition(LineupPlayer.PositionTypes currentPositionType) {
        switch (currentPositionType) {
            case ALL:
                return this.allPlayers;
            case GK:
                return this.gkPlayers;
            case DF:
                return this.dfPlayers;
            case MF:
                return this.mfPlayers;
            case FW:
                return this.fwPlayers;
            case PG:
                return pgPlayers;
            case SG:
                return sgPlayers;
            case C:
                return cPlayers;
            case PF:
                return pfPlayers;
            case SF:
                return sfPlayers;
            case OF:
                return ofPlayers;
            case SS:
                return ssPlayers;
            case _2B:
                return b2Players;
            case _3B:
                return b3Players;
            case P:
                return _pPlayers;
            case _1B:
                return b1Players;
            case _C:
                return _cPlayers;
            case __C:
                return __cPlayers;
            case W:
                return wPlayers;
            case D:
                return dPlayers;
            case G:
                return gPlayers;
            case DFSTM:
                return dfstmPlayers;
            case TE:
                return tePlayers;
            case FLEX:
                return flexPlayers;
            case WR:
                return wrPlayers;
            case QB:
                return qbPlayers;
            case RB:
                return rbPlayers;
            case T0:
                return tier0Players;
            case T1:
                return tier1Players;
            case T2:
                return tier2Players;
            case T3:
                return tier3Players;
            case T4:
                return tier4Players;
            case T5:
                return tier5Players;
            case T6:
                return tier6Players;
        }
        return this.allPlayers;
    }

    public List<String> getAllTeams() {
        return allTeams;
    }

    public void setAllTeams(List<String> allTeams) {
        this.allTeams = allTeams;
    }

    public int getCurrentFormation() {
        return currentFormation;
    }

    /**
     * Formation code stored as given; this class never reads it itself.
     */
    public void setCurrentFormation(int currentFormation) {
        this.currentFormation = currentFormation;
    }

    public int getSalaryCap() {
        return mSalaryCap;
    }

    public void setSalaryCap(int salaryCap) {
        this.mSalaryCap = salaryCap;
    }
}
