/*
 * Static helpers for the contest lobby that check membership by contest id, validate a
 * participant-range string, find fee bounds, sort in place and filter a cached contest list. The
 * filter takes lists of checkbox-style selections plus two fee-bound strings and keeps only
 * contests that pass every active criterion, using the private contains helpers near the end. A
 * list passed to the sort and filter methods is never modified by filtering but is reordered in
 * place by sorting.
 */
package com.renbevia.fantasysports.utils;

import android.text.TextUtils;

import com.renbevia.fantasysports.entities.createdContest.SimpleObject;
import com.renbevia.fantasysports.entities.lobby.Contest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContestUtils {

    /**
     * Matches on contest id only, so a different object with the same id counts as present; an
     * empty list gives false.
     */
    public static boolean contains(Contest entry, List<Contest> list) {
        for (Contest item : list) {
            if (item.getContestId() == entry.getContestId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts one or two numbers of at most two digits each, such as "5" or "5-10", so the later
     * integer parsing cannot overflow; anything else, like "5-" or "123", fails before the bounds
     * check.
     */
    public static boolean isValidRange(String rangeString, int participantsCount) {
        String numPattern = "[0-9]{1,2}";
        String rangePattern = numPattern + "-" + numPattern;
        if (rangeString.matches(numPattern + "|" + rangePattern))
            if (isMinLessThanMax(rangeString, participantsCount))
            return true;
        return false;

    }

    /**
     * With participantsCount 20, "5-10" passes, "10-5" and "5-5" fail because min must be strictly
     * below max, "20-21" fails on both ends, and "25" fails as a single value above the limit
     * while "20" passes.
     */
    private static boolean isMinLessThanMax(String rangeString, int maxValue) {
        String[] rangeArray = rangeString.split("-");
        if (rangeArray.length == 2) {
            if ((Integer.valueOf(rangeArray[0]) >= maxValue) || (Integer.valueOf(rangeArray[1]) > maxValue) || (Integer.valueOf(rangeArray[0]) >= Integer.valueOf(rangeArray[1]))) {
                return false;
            }
        } else {
            if (Integer.valueOf(rangeString) > maxValue) return false;
        }
        return true;
    }

    /**
     * Collections.max throws NoSuchElementException on an empty list, so callers must pass at
     * least one contest.
     */
    public static float getMaxEntryFee(List<Contest> list) {
        Contest maxFeeContest = Collections.max(list, new Comparator<Contest>() {
                    public int compare(Contest e1, Contest e2) {
                        return Float.compare(e1.getEntryFee(), e2.getEntryFee());
                    }
                }
        );
        return maxFeeContest.getEntryFee();

    }


    /**
     * Like the maximum, this throws on an empty list; ties return the fee shared by the tied
     * contests.
     */
    public static float getMinEntryFee(List<Contest> list) {
        Contest minFeeContest = Collections.min(list, new Comparator<Contest>() {
                    public int compare(Contest e1, Contest e2) {
                        return Float.compare(e1.getEntryFee(), e2.getEntryFee());
                    }
                }
        );

        return minFeeContest.getEntryFee();
    }


    /**
     * Sorts in place; values other than 1, 2 and 3 leave the list unchanged.
     */
    public static void sort(int sortType, List<Contest> list) {
        if (sortType == 1) {
            Collections.sort(list, new Comparator<Contest>() {
                        @Override
                        public int compare(Contest p1, Contest p2) {
                            // Ascending by prize fund, smallest first.
                            return p1.getPrizeFund() < p2.getPrizeFund() ? -1 : p1.getPrizeFund() == p2.getPrizeFund() ? 0 : 1;
                        }
                    }
            );
        } else if (sortType == 2) {
            Collections.sort(list, new Comparator<Contest>() {
                        @Override
                        public int compare(Contest p1, Contest p2) {
                            return 0;
                        }
                    }
            );
        } else if (sortType == 3) {
            Collections.sort(list, new Comparator<Contest>() {
                        @Override
                        public int compare(Contest p1, Contest p2) {
                            // Case-insensitive name order first; on a tie such as "abc" and "ABC",
                            // the case-sensitive compareTo breaks it, putting "ABC" first.
                            int res = String.CASE_INSENSITIVE_ORDER.compare(p1.getContestName(), p2.getContestName());
                            if (res == 0) {
                                res = p1.getContestName().compareTo(p2.getContestName());
                            }
                            return res;
                        }
                    }
            );
        }
    }


    /**
     * A null or empty selection list, or a null or empty fee string, turns that criterion off; a
     * non-empty list in which nothing is checked rejects every contest. Input order is kept in the
     * result.
     */
    public static List<Contest> filter(ArrayList<SimpleObject> statuses, ArrayList<SimpleObject> leagues, ArrayList<SimpleObject> contestTypes,
                                       ArrayList<SimpleObject> prizeTypes, String entry_fee_min, String entry_fee_max, List<Contest> dataCache) {
        List<Contest> filteredList = new ArrayList<>();
        for (Contest item : dataCache) {
            if (statuses != null && !statuses.isEmpty()) {
                if (!containsStatuses(item, statuses)) {
                    continue;
                }
            }
            if (leagues != null && !leagues.isEmpty()) {
                if (!containsLeagues(item, leagues)) {
                    continue;
                }
            }
            if (contestTypes != null && !contestTypes.isEmpty()) {
                if (!containsContestType(item, contestTypes)) {
                    continue;
                }
            }
            if (prizeTypes != null && !prizeTypes.isEmpty()) {
                if (!containsPrizeType(item, prizeTypes)) {
                    continue;
                }
            }
            if (entry_fee_min != null && !TextUtils.isEmpty(entry_fee_min)) {
                // Fee bounds are inclusive and parsed on each contest; a non-numeric string throws
                // NumberFormatException.
                if (item.getEntryFee() < Float.valueOf(entry_fee_min)) {
                    continue;
                }
            }
            if (entry_fee_max != null && !TextUtils.isEmpty(entry_fee_max)) {
                if (item.getEntryFee() > Float.valueOf(entry_fee_max)) {
                    continue;
                }
            }
            filteredList.add(item);
        }
        return filteredList;
    }

    /**
     * These four helpers share one rule: a contest passes when any checked selection's index
     * equals the matching contest field, here the status.
     */
    private static boolean containsStatuses(Contest contest, ArrayList<SimpleObject> statuses) {
        for (SimpleObject status : statuses) {
            if (status.isChecked() && status.getIndex() == contest.getContestStatus()) {
                return true;
            }
        }
        return false;
    }

    private static boolean containsLeagues(Contest contest, ArrayList<SimpleObject> leagues) {
        for (SimpleObject league : leagues) {
            if (league.isChecked() && league.getIndex() == contest.getCompetitionId()) {
                return true;
            }
        }
        return false;
    }

    private static boolean containsContestType(Contest contest, ArrayList<SimpleObject> contestTypes) {
        for (SimpleObject contestType : contestTypes) {
            if (contestType.isChecked() && contestType.getIndex() == contest.getContestTypeId()) {
                return true;
            }
        }
        return false;
    }

    private static boolean containsPrizeType(Contest contest, ArrayList<SimpleObject> prizeTypes) {
        for (SimpleObject prizeType : prizeTypes) {
            if (prizeType.isChecked() && prizeType.getIndex() == contest.getPrizeFundType()) {
                return true;
            }
        }
        return false;
    }
}
