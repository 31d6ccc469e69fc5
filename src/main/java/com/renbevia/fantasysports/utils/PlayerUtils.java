/*
 * Holds static helpers that sort, filter and search player lists, compute display values such as
 * age and average salary, and fill lineups at random. Each fill method reads its position pools
 * and the full player pool from the DataController singleton's lineup controller, clears the
 * caller's output lists, then calls addPlayer once per position in formation order. addPlayer
 * draws random players and accepts one only when canAddPlayer passes, which checks salary cap,
 * per-team limit and, for sport id 2, repeated ids against addedList. When a position cannot be
 * filled, the whole fill restarts by recursion. The methods change players' in-team and empty
 * flags.
 */
package com.renbevia.fantasysports.utils;

import android.text.TextUtils;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.controllers.DataController;
import com.renbevia.fantasysports.entities.LineupPlayer;
import com.renbevia.fantasysports.entities.lineupSchemes.FormationsItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class PlayerUtils {

    /**
     * Sorts the list in place, ascending, by the key chosen with pos: 1 salary, 2 points, 3 full
     * name, 4 tier number. Any other value leaves the list as it is.
     */
    public static void sort(int pos, List<LineupPlayer> currentList) {
        if (pos == 1) {
            Collections.sort(currentList, new Comparator<LineupPlayer>() {
                @Override
                public int compare(LineupPlayer p1, LineupPlayer p2) {
                    // Equal salaries give 0, and Collections.sort is stable, so such players keep
                    // their prior relative order.
                    return p1.getSalary() < p2.getSalary() ? -1 : p1.getSalary() == p2.getSalary() ? 0 : 1;
                }
            });
        } else if (pos == 2) {
            Collections.sort(currentList, new Comparator<LineupPlayer>() {
                @Override
                public int compare(LineupPlayer p1, LineupPlayer p2) {
                    return Double.compare(p1.getPoint(), p2.getPoint());
                }
            });
        } else if (pos == 3) {
            Collections.sort(currentList, new Comparator<LineupPlayer>() {
                @Override
                public int compare(LineupPlayer p1, LineupPlayer p2) {
                    if (p1.getFullName() != null && p2.getFullName() != null) {
                        // Names are ordered ignoring case first; only when two names differ just
                        // in case does the case-sensitive compareTo break the tie, so "anna" and
                        // "Anna" still get a fixed order.
                        int comp = String.CASE_INSENSITIVE_ORDER.compare(p1.getFullName(), p2.getFullName());
                        return comp == 0 ? p1.getFullName().compareTo(p2.getFullName()) : comp;
                    }
                    // A null full name sorts after any non-null one, and two nulls compare equal;
                    // the return below covers p2 being the only null, which puts p1 first.
                    if (p1.getFullName() == null) return p2.getFullName() == null ? 0 : 1;
                    return -1;
                }
            });
        } else if (pos == 4) {
            Collections.sort(currentList, new Comparator<LineupPlayer>() {
                @Override
                public int compare(LineupPlayer p1, LineupPlayer p2) {
                    // Lower tier numbers come first; fillAllPlayersPickEm calls sort with 4 to
                    // order its picks this way.
                    return p1.getTierNumber() < p2.getTierNumber() ? -1 : p1.getTierNumber() == p2.getTierNumber() ? 0 : 1;
                }
            });
        }
    }

    /**
     * Returns a new list with the players that pass every set filter; the input list is only read.
     * A filter is skipped when its string is null or empty, and the team filter when names is
     * null, empty or holds "All Teams". Bounds are inclusive: a player with exactly the minimum
     * point value is kept. Bound strings go through getValidDouble and Double.valueOf, so text
     * that still is not a number throws NumberFormatException.
     */
    public static List<LineupPlayer> filter(String currentMinSalary, String currentMaxSalary, String currentMinPoint, String currentMaxPoint, List<String> names, List<LineupPlayer> currentList) {
        if (currentList == null) return new ArrayList<>();
        List<LineupPlayer> list = new ArrayList<>();
        for (LineupPlayer player : currentList) {
            // A player stays only if its team name is in names, compared with List.contains, so
            // case and spelling must match exactly.
            if ((names != null && !names.isEmpty()) &&
                    (!names.contains("All Teams"))
                    && !names.contains(player.getTeamName())) {
                continue;
            }
            // Each bound is parsed again for every player; the checks run points first, then
            // salary, and the first failed one skips the player.
            if ((currentMinPoint != null && !TextUtils.isEmpty(currentMinPoint)) &&
                    (player.getPoint() < Double.valueOf(getValidDouble(currentMinPoint)))) {
                continue;
            }
            if ((currentMaxPoint != null && !TextUtils.isEmpty(currentMaxPoint)) &&
                    (player.getPoint() > Double.valueOf(getValidDouble(currentMaxPoint)))) {
                continue;
            }
            if ((currentMinSalary != null && !TextUtils.isEmpty(currentMinSalary)) &&
                    (player.getSalary() < Double.valueOf(getValidDouble(currentMinSalary)))) {
                continue;
            }
            if ((currentMaxSalary != null && !TextUtils.isEmpty(currentMaxSalary)) &&
                    (player.getSalary() > Double.valueOf(getValidDouble(currentMaxSalary)))) {
                continue;
            }
            list.add(player);
        }
        return list;
    }

    /**
     * Turns a decimal comma into a dot, so input such as "12,5" parses as 12.5. Every comma in the
     * string is replaced, and valueStr must not be null; the callers only pass non-empty strings.
     */
    private static String getValidDouble(String valueStr) {
        valueStr = valueStr.replaceAll(",", ".");
        return valueStr;
    }


    /**
     * Case-insensitive substring match on the full name, falling back to the player name. An empty
     * query keeps every player. A null input gives an empty list.
     */
    public static List<LineupPlayer> search(String playerName, List<LineupPlayer> currentList) {
        // A null list gives a new empty list rather than null, so callers can iterate the result
        // at once.
        if (currentList == null) return new ArrayList<>();
        List<LineupPlayer> tempList = new ArrayList<>();

        for (LineupPlayer player : currentList) {
            String name = player.getFullName();
            // Players without a full name are matched on the player name instead.
            if (name == null) {
                name = player.getPlayerName();
            }
            // The skip needs a non-null name: a player whose full name and player name are both
            // null is kept for any query.
            if (name != null && (!TextUtils.isEmpty(playerName)) &&
                    !(name.toLowerCase().contains(playerName.toLowerCase()))) {
                continue;
            }
            tempList.add(player);
        }
        return tempList;
    }

    /**
     * Age in whole years. One year comes off when today's month and day are still before the
     * birthday's. Example: born on day 200 of 1990, today is day 150 of 2020, so 30 - 1 = 29.
     */
    public static String getAge(Date birthDayDate) {
        Calendar birthDay = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        birthDay.setTime(birthDayDate);
        int todayYear = today.get(Calendar.YEAR);
        int birthYear = birthDay.get(Calendar.YEAR);
        int age = todayYear - birthYear;
        // Calendar.MONTH is zero-based in both calendars, so the difference is unaffected; the day
        // of month only decides the case of the same month.
        int diffMonth = today.get(Calendar.MONTH) - birthDay.get(Calendar.MONTH);
        if (diffMonth < 0 || (diffMonth == 0 && today.get(Calendar.DAY_OF_MONTH) < birthDay.get(Calendar.DAY_OF_MONTH))) {
            --age;
        }
        // A birth date later than today gives zero or a negative value.
        return Integer.valueOf(age).toString();
    }

    /**
     * Fills starters into the four position lists, in the order gk, df, mf, fw with counts from
     * mFormation, and then substitutes per position into footballSubstitudeList. Every pick is
     * also appended to addedList, which the salary and team checks measure against. A call returns
     * only after one attempt fills every list; attempts are not limited in number.
     */
    public static void fillAllPlayersList(FormationsItem mFormation, List<LineupPlayer> goalkeeperList, List<LineupPlayer> defendersList,
                                          List<LineupPlayer> midfieldersList, List<LineupPlayer> forwardsList,
                                          List<LineupPlayer> footballSubstitudeList, List<LineupPlayer> addedList) {

        // Clears the in-team flag of the players from the previous fill; this must run before
        // addedList.clear below, since after that those players are no longer reachable from here.
        for (LineupPlayer player : addedList) {
            player.setIsInUserTeam(false);
        }
        // addPlayer draws from these pools with Random.nextInt(size), so each pool must be
        // non-empty whenever its count is above zero, or nextInt throws IllegalArgumentException.
        List<LineupPlayer> goalkeeperPlayersTotalList =
                DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.GK);
        List<LineupPlayer> defendersPlayersTotalList =
                DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.DF);
        List<LineupPlayer> midPlayersTotalList =
                DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.MF);
        List<LineupPlayer> forwardPlayersTotalList =
                DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.FW);
        List<LineupPlayer> allPlayerList =
                DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.ALL);
        Random random = new Random();

        // All output lists are emptied first, so a retry starts with no partial picks from the
        // failed attempt.
        addedList.clear();
        goalkeeperList.clear();
        defendersList.clear();
        midfieldersList.clear();
        forwardsList.clear();
        footballSubstitudeList.clear();

        // On a failed position the whole method is called again and this call returns at once; the
        // retry itself resets the flags and lists left by the partial attempt.
        if (!addPlayer(allPlayerList, goalkeeperPlayersTotalList, mFormation.getGkCount(), goalkeeperList, random, addedList, null)) {
            fillAllPlayersList(mFormation, goalkeeperList, defendersList, midfieldersList, forwardsList, footballSubstitudeList, addedList);
            return;
        }
        if (!addPlayer(allPlayerList, defendersPlayersTotalList, mFormation.getDFCount(), defendersList, random, addedList, null)) {
            fillAllPlayersList(mFormation, goalkeeperList, defendersList, midfieldersList, forwardsList, footballSubstitudeList, addedList);
            return;
        }
        if (!addPlayer(allPlayerList, midPlayersTotalList, mFormation.getMFCount(), midfieldersList, random, addedList, null)) {
            fillAllPlayersList(mFormation, goalkeeperList, defendersList, midfieldersList, forwardsList, footballSubstitudeList, addedList);
            return;
        }
        if (!addPlayer(allPlayerList, forwardPlayersTotalList, mFormation.getFWCount(), forwardsList, random, addedList, null)) {
            fillAllPlayersList(mFormation, goalkeeperList, defendersList, midfieldersList, forwardsList, footballSubstitudeList, addedList);
            return;
        }
        // Substitutes come last, so their salary and team checks count every starter already in
        // addedList.
        if (!addSubPlayer(mFormation, allPlayerList, goalkeeperPlayersTotalList, defendersPlayersTotalList,
                midPlayersTotalList, forwardPlayersTotalList,
                footballSubstitudeList, random, addedList, goalkeeperList, defendersList, midfieldersList, forwardsList)) {
            fillAllPlayersList(mFormation, goalkeeperList, defendersList, midfieldersList, forwardsList, footballSubstitudeList, addedList);
        }
    }

    /**
     * Same random fill without substitutes, over six lists in the order dstmList, teList,
     * flexList, wrList, qbList, rbList, restarting from scratch whenever a position fails.
     */
    public static void fillAllPlayersListAmericanFootball(FormationsItem mFormation, List<LineupPlayer> dstmList, List<LineupPlayer> teList,
                                                          List<LineupPlayer> flexList, List<LineupPlayer> wrList,
                                                          List<LineupPlayer> qbList, List<LineupPlayer> rbList, List<LineupPlayer> addedList) {

        for (LineupPlayer player : addedList) {
            player.setIsInUserTeam(false);
        }
        List<LineupPlayer> dstmPlayersTotalList =
                DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.DFSTM);
        List<LineupPlayer> tePlayersTotalList =
                DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.TE);
        List<LineupPlayer> flexPlayersTotalList =
                DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.FLEX);
        List<LineupPlayer> wrPlayersTotalList =
                DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.WR);
        List<LineupPlayer> qbPlayersTotalList =
                DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.QB);
        List<LineupPlayer> rbPlayersTotalList =
                DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.RB);
        List<LineupPlayer> allPlayerList =
                DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.ALL);

        // Unlike the other fill methods, the in-team flag is also cleared on the full pool and the
        // flex pool, not only on the previous picks.
        getPlayerInAnotherPosition(allPlayerList);
        getPlayerInAnotherPosition(flexPlayersTotalList);

        Random random = new Random();

        addedList.clear();
        dstmList.clear();
        teList.clear();
        flexList.clear();
        wrList.clear();
        qbList.clear();
        rbList.clear();

        // list.contains inside addPlayer only looks at the one position list; a player with the
        // same id reaching addedList through a second pool is refused by the sport id 2 id check
        // in canAddPlayer.
        if (!addPlayer(allPlayerList, dstmPlayersTotalList, mFormation.getDfstmCount(), dstmList, random, addedList, null)) {
            fillAllPlayersListAmericanFootball(mFormation, dstmList, teList, flexList, wrList, qbList, rbList, addedList);
            return;
        }
        if (!addPlayer(allPlayerList, tePlayersTotalList, mFormation.getTeCount(), teList, random, addedList, null)) {
            fillAllPlayersListAmericanFootball(mFormation, dstmList, teList, flexList, wrList, qbList, rbList, addedList);
            return;
        }
        if (!addPlayer(allPlayerList, flexPlayersTotalList, mFormation.getFlexCount(), flexList, random, addedList, null)) {
            fillAllPlayersListAmericanFootball(mFormation, dstmList, teList, flexList, wrList, qbList, rbList, addedList);
            return;
        }
        if (!addPlayer(allPlayerList, wrPlayersTotalList, mFormation.getWrCount(), wrList, random, addedList, null)) {
            fillAllPlayersListAmericanFootball(mFormation, dstmList, teList, flexList, wrList, qbList, rbList, addedList);
            return;
        }
        if (!addPlayer(allPlayerList, qbPlayersTotalList, mFormation.getQbCount(), qbList, random, addedList, null)) {
            fillAllPlayersListAmericanFootball(mFormation, dstmList, teList, flexList, wrList, qbList, rbList, addedList);
            return;
        }
        if (!addPlayer(allPlayerList, rbPlayersTotalList, mFormation.getRbCount(), rbList, random, addedList, null)) {
            fillAllPlayersListAmericanFootball(mFormation, dstmList, teList, flexList, wrList, qbList, rbList, addedList);
        }
    }

    /**
     * Clears the in-team flag on every player of the given list; the list itself is not changed.
     */
    private static void getPlayerInAnotherPosition(List<LineupPlayer> playersList) {
        for (LineupPlayer player : playersList) {
            player.setIsInUserTeam(false);
        }
    }

    /**
     * Fills five lists in the order pgList, sgList, cList, pfList, sfList with the formation's
     * counts, no substitutes, and restarts the whole fill on any failed position.
     */
    public static void fillAllPlayersListBasketball(FormationsItem mFormation, List<LineupPlayer> pgList, List<LineupPlayer> sgList,
                                                    List<LineupPlayer> cList, List<LineupPlayer> pfList, List<LineupPlayer> sfList,
                                                    List<LineupPlayer> addedList) {

        for (LineupPlayer player : addedList) {
            player.setIsInUserTeam(false);
        }
        List<LineupPlayer> pgPlayersTotalList =
                DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.PG);
        List<LineupPlayer> sgPlayersTotalList =
                DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.SG);
        List<LineupPlayer> cPlayersTotalList =
                DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.C);
        List<LineupPlayer> pfPlayersTotalList =
                DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.PF);
        List<LineupPlayer> sfPlayersTotalList =
                DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.SF);
        List<LineupPlayer> allPlayerList =
                DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.ALL);
        Random random = new Random();

        addedList.clear();
        pgList.clear();
        sgList.clear();
        cList.clear();
        pfList.clear();
        sfList.clear();

        if (!addPlayer(allPlayerList, pgPlayersTotalList, mFormation.getPGCount(), pgList, random, addedList, null)) {
            fillAllPlayersListBasketball(mFormation, pgList, sgList, cList, pfList, sfList, addedList);
            return;
        }
        if (!addPlayer(allPlayerList, sgPlayersTotalList, mFormation.getSGCount(), sgList, random, addedList, null)) {
            fillAllPlayersListBasketball(mFormation, pgList, sgList, cList, pfList, sfList, addedList);
            return;
        }
        if (!addPlayer(allPlayerList, cPlayersTotalList, mFormation.getCCount(), cList, random, addedList, null)) {
            fillAllPlayersListBasketball(mFormation, pgList, sgList, cList, pfList, sfList, addedList);
            return;
        }
        if (!addPlayer(allPlayerList, pfPlayersTotalList, mFormation.getPFCount(), pfList, random, addedList, null)) {
            fillAllPlayersListBasketball(mFormation, pgList, sgList, cList, pfList, sfList, addedList);
            return;
        }
        if (!addPlayer(allPlayerList, sfPlayersTotalList, mFormation.getSFCount(), sfList, random, addedList, null)) {
            fillAllPlayersListBasketball(mFormation, pgList, sgList, cList, pfList, sfList, addedList);
        }
    }

    /**
     * Fills four lists in the order cList, wList, dList, gList with the formation's counts,
     * restarting the whole fill on any failed position.
     */
    public static void fillAllPlayersListHockey(FormationsItem mFormation, List<LineupPlayer> cList, List<LineupPlayer> wList,
                                                List<LineupPlayer> dList, List<LineupPlayer> gList, List<LineupPlayer> addedList) {

        for (LineupPlayer player : addedList) {
            player.setIsInUserTeam(false);
        }
        // This pool uses PositionTypes.__C and the count getCCountHockey, not the C and getCCount
        // that fillAllPlayersListBasketball uses.
        List<LineupPlayer> cPlayersTotalList =
                DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.__C);
        List<LineupPlayer> wPlayersTotalList =
                DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.W);
        List<LineupPlayer> dPlayersTotalList =
                DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.D);
        List<LineupPlayer> gPlayersTotalList =
                DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.G);
        List<LineupPlayer> allPlayerList =
                DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.ALL);
        Random random = new Random();

        addedList.clear();
        cList.clear();
        wList.clear();
        dList.clear();
        gList.clear();

        if (!addPlayer(allPlayerList, cPlayersTotalList, mFormation.getCCountHockey(), cList, random, addedList, null)) {
            fillAllPlayersListHockey(mFormation, cList, wList, dList, gList, addedList);
            return;
        }
        if (!addPlayer(allPlayerList, wPlayersTotalList, mFormation.getWCount(), wList, random, addedList, null)) {
            fillAllPlayersListHockey(mFormation, cList, wList, dList, gList, addedList);
            return;
        }
        if (!addPlayer(allPlayerList, dPlayersTotalList, mFormation.getDCount(), dList, random, addedList, null)) {
            fillAllPlayersListHockey(mFormation, cList, wList, dList, gList, addedList);
            return;
        }
        if (!addPlayer(allPlayerList, gPlayersTotalList, mFormation.getGCount(), gList, random, addedList, null)) {
            fillAllPlayersListHockey(mFormation, cList, wList, dList, gList, addedList);
        }
    }

    /**
     * Fills seven lists with the formation's counts and no substitutes, restarting the whole fill
     * on any failed position.
     */
    public static void fillAllPlayersListBaseball(FormationsItem mFormation, List<LineupPlayer> ofList, List<LineupPlayer> ssList,
                                                  List<LineupPlayer> _2bList, List<LineupPlayer> _3bList, List<LineupPlayer> pList,
                                                  List<LineupPlayer> _1bList, List<LineupPlayer> _cList, List<LineupPlayer> addedList) {

        for (LineupPlayer player : addedList) {
            player.setIsInUserTeam(false);
        }
        List<LineupPlayer> ofPlayersTotalList =
                DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.OF);
        List<LineupPlayer> ssPlayersTotalList =
                DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.SS);
        List<LineupPlayer> _2bPlayersTotalList =
                DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes._2B);
        List<LineupPlayer> _3bPlayersTotalList =
                DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes._3B);
        List<LineupPlayer> pPlayersTotalList =
                DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.P);
        List<LineupPlayer> _1bPlayersTotalList =
                DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes._1B);
        List<LineupPlayer> _cPlayersTotalList =
                DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes._C);
        List<LineupPlayer> allPlayerList =
                DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.ALL);
        Random random = new Random();

        addedList.clear();
        ofList.clear();
        ssList.clear();
        _2bList.clear();
        _3bList.clear();
        pList.clear();
        _1bList.clear();
        _cList.clear();

        // Positions fill in the order of, ss, 2b, 3b, p, 1b, c; earlier positions use up salary
        // and team room before later ones are checked.
        if (!addPlayer(allPlayerList, ofPlayersTotalList, mFormation.getOFCount(), ofList, random, addedList, null)) {
            fillAllPlayersListBaseball(mFormation, ofList, ssList, _2bList, _3bList, pList, _1bList, _cList, addedList);
            return;
        }
        if (!addPlayer(allPlayerList, ssPlayersTotalList, mFormation.getSSCount(), ssList, random, addedList, null)) {
            fillAllPlayersListBaseball(mFormation, ofList, ssList, _2bList, _3bList, pList, _1bList, _cList, addedList);
            return;
        }
        if (!addPlayer(allPlayerList, _2bPlayersTotalList, mFormation.getB2Count(), _2bList, random, addedList, null)) {
            fillAllPlayersListBaseball(mFormation, ofList, ssList, _2bList, _3bList, pList, _1bList, _cList, addedList);
            return;
        }
        if (!addPlayer(allPlayerList, _3bPlayersTotalList, mFormation.getB3Count(), _3bList, random, addedList, null)) {
            fillAllPlayersListBaseball(mFormation, ofList, ssList, _2bList, _3bList, pList, _1bList, _cList, addedList);
            return;
        }
        if (!addPlayer(allPlayerList, pPlayersTotalList, mFormation.getPCount(), pList, random, addedList, null)) {
            fillAllPlayersListBaseball(mFormation, ofList, ssList, _2bList, _3bList, pList, _1bList, _cList, addedList);
            return;
        }
        if (!addPlayer(allPlayerList, _1bPlayersTotalList, mFormation.getB1Count(), _1bList, random, addedList, null)) {
            fillAllPlayersListBaseball(mFormation, ofList, ssList, _2bList, _3bList, pList, _1bList, _cList, addedList);
            return;
        }
        if (!addPlayer(allPlayerList, _cPlayersTotalList, mFormation.get_CCount(), _cList, random, addedList, null)) {
            fillAllPlayersListBaseball(mFormation, ofList, ssList, _2bList, _3bList, pList, _1bList, _cList, addedList);
        }
    }

    /**
     * Adds substitutes per position into footballSubstitudeList, passing the matching starter list
     * so a player already starting there is not drawn again. Returns false at the first position
     * that cannot be filled, leaving earlier substitutes in place; the caller then restarts the
     * whole fill.
     */
    private static boolean addSubPlayer(FormationsItem mFormation, List<LineupPlayer> allPlayerList, List<LineupPlayer> gkPlayersTotalList, List<LineupPlayer> dfPlayersTotalList,
                                        List<LineupPlayer> mfPlayersTotalList, List<LineupPlayer> fwPlayersTotalList,
                                        List<LineupPlayer> footballSubstitudeList, Random random, List<LineupPlayer> addedList, List<LineupPlayer> gkList,
                                        List<LineupPlayer> dfList, List<LineupPlayer> mfList, List<LineupPlayer> fwList) {
        if (!addPlayer(allPlayerList, gkPlayersTotalList, mFormation.getGkSubCount(), gkList, random, addedList, footballSubstitudeList)) {
            return false;
        }
        if (!addPlayer(allPlayerList, dfPlayersTotalList, mFormation.getDFSubCount(), dfList, random, addedList, footballSubstitudeList)) {
            return false;
        }
        if (!addPlayer(allPlayerList, mfPlayersTotalList, mFormation.getMFSubCount(), mfList, random, addedList, footballSubstitudeList)) {
            return false;
        }
        if (!addPlayer(allPlayerList, fwPlayersTotalList, mFormation.getFWSubCount(), fwList, random, addedList, footballSubstitudeList)) {
            return false;
        }
        return true;
    }

    /**
     * Draws count players at random from positionPlayerList. With subList null picks go to list;
     * otherwise they go to subList, and list only serves to exclude players already there. Each
     * accepted pick is also added to addedList. A draw is retried when the player is already in
     * the target lists or fails canAddPlayer; only rule failures are counted, and the fifth one,
     * summed over the whole call, returns false. A count of zero returns true at once.
     */
    private static boolean addPlayer(List<LineupPlayer> allPlayerList, List<LineupPlayer> positionPlayerList,
                                     int count, List<LineupPlayer> list, Random random, List<LineupPlayer> addedList, List<LineupPlayer> subList) {
        int checkCount = 0;
        // Example with count 2: draw A, accepted; draw A again, already in list, retried with
        // checkCount still 0; draw B, over the salary cap, checkCount 1 and retried; draw C,
        // accepted, so the method returns true.
        for (int i = 0; i < count; i++) {
            LineupPlayer lineUpPlayer = positionPlayerList.get(random.nextInt(positionPlayerList.size()));
            // Rules are checked against addedList, the picks of every position so far, and
            // allPlayerList, which canAddPlayerByTeam uses to count teams.
            boolean canBetPlayer = canAddPlayer(lineUpPlayer, addedList, allPlayerList);
            if (!list.contains(lineUpPlayer) && (subList == null || !subList.contains(lineUpPlayer)) && canBetPlayer) {
                if (subList == null) {
                    list.add(lineUpPlayer);
                } else {
                    subList.add(lineUpPlayer);
                }
                addedList.add(lineUpPlayer);
            } else {
                if (!canBetPlayer) checkCount++;
                // i-- repeats the same slot. Duplicate draws do not raise checkCount, so the pool
                // must hold at least count players not yet in the target lists, or the loop never
                // ends.
                i--;
            }
            // checkCount grows by at most one per draw, so it reaches 5 exactly rather than
            // skipping past it.
            if (checkCount == 5) return false;
        }
        return true;
    }

    /**
     * Returns true while fewer players of the player's team are in fillList than the admitted
     * maximum. That maximum starts as the scheme model's getTeamMembersMinCount and is raised to
     * the lineup size divided by the number of distinct teams in totalList, rounded up, when that
     * share is at least as large. totalList must hold a player, or the division throws
     * ArithmeticException.
     */
    public static boolean canAddPlayerByTeam(LineupPlayer player, List<LineupPlayer> fillList, List<LineupPlayer> totalList) {
        List<Integer> tempList = new ArrayList<>();
        // Only the size of tempList is used: it counts players with the same team id, including
        // the player itself if it is already in fillList.
        for (LineupPlayer lineUpPlayer : fillList) {
            if (lineUpPlayer.getTeamId() == player.getTeamId()) {
                tempList.add(lineUpPlayer.getTeamId());
            }
        }
        int totalMembersCount = DataController.getInstance().getSchemeModel().getMainCount() + DataController.getInstance().getSchemeModel().getSubstituteCount();
        int admittedMembersFromOneTeam = DataController.getInstance().getSchemeModel().getTeamMembersMinCount();
        Set<Integer> teamsSet = new HashSet<>();
        for (LineupPlayer lineUpPlayer : totalList) {
            teamsSet.add(lineUpPlayer.getTeamId());
        }
        // Example: 11 main plus 4 substitutes gives 15; two teams give limit 7; with a starting
        // value of 5, 7 >= 5 and 15 % 2 is 1, so 8 players per team are admitted. With a starting
        // value of 10, limit 7 is smaller and 10 stays.
        int limit = totalMembersCount / teamsSet.size();
        if (limit >= admittedMembersFromOneTeam) {
            if (totalMembersCount % teamsSet.size() == 0) {
                admittedMembersFromOneTeam = limit;
            } else {
                admittedMembersFromOneTeam = limit + 1;
            }
        }
        return tempList.size() < admittedMembersFromOneTeam;
    }

    /**
     * Sums the salaries already in fillList and accepts the player when the new total does not
     * exceed the lineup controller's salary cap; reaching the cap exactly is allowed. Example:
     * 30000 + 25000 in fillList, a 5000 player and a cap of 60000 give 60000 <= 60000, so true.
     */
    public static boolean canAddPlayerBySalary(LineupPlayer player, List<LineupPlayer> fillList) {
        int salary = 0;
        for (LineupPlayer lineUpPlayer : fillList) {
            salary += lineUpPlayer.getSalary();
        }
        return salary + player.getSalary() <= DataController.getInstance().getLineupController().getSalaryCap();
    }

    /**
     * Cap minus the summed salaries of fillList; the result goes negative when the list is over
     * the cap, and an empty list returns the cap itself.
     */
    public static int getRemainingSalary(int defaultSalaryCap, List<LineupPlayer> fillList) {
        int salary = 0;
        for (LineupPlayer lineUpPlayer : fillList) {
            salary += lineUpPlayer.getSalary();
        }
        return defaultSalaryCap - salary;
    }

    /**
     * Counts only players not flagged empty, so placeholder entries use up no room; returns true
     * while fewer than three are filled.
     */
    public static boolean canAddPlayerForFantasyHeroes(List<LineupPlayer> fillList) {
        int fillCount = 0;
        for (LineupPlayer lineUpPlayer : fillList) {
            if (!lineUpPlayer.isEmpty()) fillCount++;
        }
        return fillCount < 3;
    }

    /**
     * Refuses a player whose tier number matches any player in fillList, keeping at most one
     * player per tier; an empty fillList allows any player.
     */
    public static boolean canAddPlayerPickEm(List<LineupPlayer> fillList, LineupPlayer lineupPlayer) {
        for (LineupPlayer player : fillList) {
            if (player.getTierNumber() == lineupPlayer.getTierNumber())
                return false;
        }
        return true;
    }


    /**
     * The three checks run in order and stop at the first false, so the team check and its
     * scheme-model lookups are skipped for a player over the salary cap.
     */
    public static boolean canAddPlayer(LineupPlayer player, List<LineupPlayer> fillList, List<LineupPlayer> totalList) {
        // sport id 2 is American football, where the same player may not be picked twice
        return canAddPlayerBySalary(player, fillList)
                && canAddPlayerByTeam(player, fillList, totalList)
                && !(DataController.getInstance().getSelectedSportId() == 2 && contains(fillList, player));
    }


    /**
     * Matches by player id, not by object identity, so two distinct objects for the same player
     * count as equal, while List.contains, used elsewhere in this class, goes through equals.
     */
    public static boolean contains(List<LineupPlayer> fillList, LineupPlayer player) {
        for (LineupPlayer lineupPlayer : fillList) {
            if (lineupPlayer.getPlayerId() == player.getPlayerId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Average money left per open slot. budget / diff is integer division before the double
     * conversion, so the fraction is dropped: budget 50000 with 5 of 8 slots filled gives 50000 /
     * 3 = 16666 and the text "16666.0$". No open slots gives "0.0$".
     */
    public static String getAvgSalary(int budget, int filledCount, int totalModifiedCount) {
        int diff = totalModifiedCount - filledCount;
        double avg = diff == 0 ? 0 : (budget / diff);
        return avg + "$";
    }

    /**
     * Picks the drawable by selected sport id; ids 1 to 5 each have their own resource, and any
     * other id falls back to the same drawable as case 1.
     */
    public static int getWithoutUniformId() {
        switch (DataController.getInstance().getSelectedSportId()) {
            case 1:
                return R.drawable.without_uniform_soccer;
            case 2:
                return R.drawable.without_uniform_american_football;
            case 3:
                return R.drawable.without_uniform_basketball;
            case 4:
                return R.drawable.without_uniform_baseball;
            case 5:
                return R.drawable.without_uniform_hockey;
            default:
                return R.drawable.without_uniform_soccer;
        }
    }

    /**
     * Same mapping by sport id as getWithoutUniformId, for the empty-shirt drawable, with the same
     * fallback.
     */
    public static int getEmptyShirtId() {
        switch (DataController.getInstance().getSelectedSportId()) {
            case 1:
                return R.drawable.empty_shirt_soccer;
            case 2:
                return R.drawable.empty_shirt_american_football;
            case 3:
                return R.drawable.empty_shirt_basketball;
            case 4:
                return R.drawable.empty_shirt_baseball;
            case 5:
                return R.drawable.empty_shirt_hockey;
            default:
                return R.drawable.empty_shirt_soccer;
        }
    }

    /**
     * Appends maxCount random players from the full pool to list, skipping any the list already
     * holds, and marks each new one as filled and in the user's team. No salary, team or tier rule
     * applies. Duplicates are redrawn without limit, so the pool must hold at least maxCount
     * players not in list, and an empty pool makes Random.nextInt throw.
     */
    public static void fillAllPlayersFantasyHeroes(ArrayList<LineupPlayer> list, int maxCount) {
        List<LineupPlayer> allPlayerList =
                DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.ALL);
        Random random = new Random();
        for (int i = 0; i < maxCount; i++) {
            LineupPlayer lineUpPlayer = allPlayerList.get(random.nextInt(allPlayerList.size()));
            if (!list.contains(lineUpPlayer)) {
                lineUpPlayer.setIsEmpty(false);
                lineUpPlayer.setIsInUserTeam(true);
                list.add(lineUpPlayer);
            } else {
                i--;
            }
        }
    }

    /**
     * Appends maxCount random players that pass canAddPlayerExClassic, checked against the whole
     * list including entries present before the call. Rule failures are counted; at eight the
     * picks of this call are dropped and the draw starts over, with no limit on restarts. The
     * filled and in-team flags are set only once the loop ends, and only on the players this call
     * added.
     */
    public static void fillAllPlayersExpressClassic(ArrayList<LineupPlayer> list, int maxCount) {

        List<LineupPlayer> allPlayerList =
                DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.ALL);
        Random random = new Random();
        int checkCount = 0;
        // startSize marks where this call's picks begin, so a restart and the final flag loop
        // touch only those.
        int startSize = list.size();
        for (int i = 0; i < maxCount; i++) {
            LineupPlayer lineUpPlayer = allPlayerList.get(random.nextInt(allPlayerList.size()));
            boolean canBetPlayer = canAddPlayerExClassic(lineUpPlayer, list, allPlayerList);
            if (!list.contains(lineUpPlayer) && canBetPlayer) {
                list.add(lineUpPlayer);
            } else {
                if (!canBetPlayer) checkCount++;
                i--;
            }
            if (checkCount == 8) {
                // too many rejected picks: start the selection over
                list.subList(startSize, list.size()).clear();
                checkCount = 0;
                // Set to -1 because the loop's i++ runs next, starting the count at 0 again.
                i = -1;
            }
        }
        for (LineupPlayer player : list.subList(startSize, list.size())) {
            player.setIsEmpty(false);
            player.setIsInUserTeam(true);
        }
    }

    /**
     * Appends maxCount random players, at most one per tier number and none already in list, marks
     * them filled and in the user's team, then sorts the whole list by tier. Draws repeat without
     * limit, so the pool needs at least maxCount tiers not yet present in list.
     */
    public static void fillAllPlayersPickEm(ArrayList<LineupPlayer> list, int maxCount) {

        List<LineupPlayer> allPlayerList =
                DataController.getInstance().getLineupController().getCurrentPosition(LineupPlayer.PositionTypes.ALL);
        Random random = new Random();
        for (int i = 0; i < maxCount; i++) {
            LineupPlayer lineUpPlayer = allPlayerList.get(random.nextInt(allPlayerList.size()));
            if (!list.contains(lineUpPlayer) && !hasSuchTier(list, lineUpPlayer)) {
                lineUpPlayer.setIsEmpty(false);
                lineUpPlayer.setIsInUserTeam(true);
                list.add(lineUpPlayer);
            } else {
                i--;
            }
        }
        PlayerUtils.sort(4, list);
    }

    /**
     * Same tier test as canAddPlayerPickEm with the result reversed.
     */
    private static boolean hasSuchTier(ArrayList<LineupPlayer> list, LineupPlayer lineupPlayer) {
        for (LineupPlayer player : list) {
            if (player.getTierNumber() == lineupPlayer.getTierNumber())
                return true;
        }
        return false;
    }

    /**
     * Like canAddPlayer, but with a position rule in place of the sport id 2 id check; checks stop
     * at the first false.
     */
    public static boolean canAddPlayerExClassic(LineupPlayer player, List<LineupPlayer> fillList, List<LineupPlayer> totalList) {
        return canAddPlayerBySalary(player, fillList)
                && canAddPlayerByTeam(player, fillList, totalList)
                && canAddPlayerByPosition(fillList, player);
    }


    /**
     * A player whose position is not yet in fillList is always accepted. Otherwise a formation
     * with five or more positions refuses it, and a smaller formation accepts it only while no
     * position in fillList is repeated, since the set matches the list size only when all ids
     * differ. Example with three positions: fillList at 1 and 2, a new position 1 player gives set
     * size 2 >= 2, so true; with fillList now 1, 2, 1, a position 2 player gives 2 < 3, so false.
     */
    private static boolean canAddPlayerByPosition(List<LineupPlayer> fillList, LineupPlayer player) {
        // The number of positions comes from the active formation in DataController, not from
        // fillList.
        int positionCount = DataController.getInstance().getActiveFormation().getPositions().size();
        Set<Integer> positions = new HashSet<>();
        int samePosition = 0;
        for (LineupPlayer lineupPlayer : fillList) {
            if (lineupPlayer.getPositionId() == player.getPositionId()) {
                samePosition++;
            }
            positions.add(lineupPlayer.getPositionId());
        }
        if (samePosition == 0) {
            return true;
        } else if (positionCount >= 5) {
            return false;
        }
        if (positions.size() >= fillList.size()) {
            return true;
        }
        return false;
    }
}
