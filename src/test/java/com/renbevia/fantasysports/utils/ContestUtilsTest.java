/*
 * Checks ContestUtils' filtering, fee bounds and sorting against four fixed contests. The filter
 * cases pass the choice lists one at a time and then all together. A contest must survive only if
 * it matches a checked entry in every list given and its fee lies in the range; null or empty
 * lists and null or empty fee text restrict nothing. Sorting works on a copy so the shared
 * CONTESTS keeps its order for the filter test.
 */
package com.renbevia.fantasysports.utils;

import static org.junit.Assert.assertEquals;

import com.renbevia.fantasysports.entities.createdContest.SimpleObject;
import com.renbevia.fantasysports.entities.lobby.Contest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class ContestUtilsTest {

    /**
     * Fills only the fields these tests filter and sort on; every other field of the contest is
     * left as a new Contest has it.
     */
    private static Contest contest(String name, int status, int league, int type, int prizeType, float fee, float fund) {
        Contest contest = new Contest();
        contest.setContestName(name);
        contest.setContestStatus(status);
        contest.setCompetitionId(league);
        contest.setContestTypeId(type);
        contest.setPrizeFundType(prizeType);
        contest.setEntryFee(fee);
        contest.setPrizeFund(fund);
        return contest;
    }

    /**
     * The values are spread so each list cuts a different set: statuses 1 to 3, leagues 101 to
     * 103, type ids 1 and 2, prize types 9 and 10, fees 0 to 10, and two names equal but for case.
     */
    private static final List<Contest> CONTESTS = Arrays.asList(
            contest("b cup", 2, 101, 2, 9, 5, 225),
            contest("A league", 1, 101, 1, 10, 2, 18),
            contest("a league", 3, 102, 2, 9, 0, 0),
            contest("Zed", 2, 103, 2, 10, 10, 90));

    /**
     * The choices of one of the filter's lists, each checked or not.
     */
    private static ArrayList<SimpleObject> choices(int[] ids, boolean... checked) {
        // ids and checked are read pairwise by index, so checked needs at least as many values as
        // ids or the loop throws ArrayIndexOutOfBoundsException.
        ArrayList<SimpleObject> list = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            SimpleObject item = new SimpleObject();
            item.setIndex(ids[i]);
            item.setChecked(checked[i]);
            list.add(item);
        }
        return list;
    }

    private static List<String> names(List<Contest> contests) {
        return contests.stream().map(Contest::getContestName).collect(Collectors.toList());
    }

    @Test
    public void filterKeepsTheContestsThatPassEveryCheckedChoiceAndTheFeeRange() {
        int[] leagues = {101, 102, 103};
        // Null and empty lists with empty or null fee text let every contest through, in input
        // order.
        assertEquals(names(CONTESTS), names(ContestUtils.filter(null, new ArrayList<>(), null, null, "", null, CONTESTS)));
        // The first list is matched against the contest status: only 2 is checked, and b cup and
        // Zed hold it.
        assertEquals(Arrays.asList("b cup", "Zed"), names(ContestUtils.filter(choices(new int[]{1, 2, 3}, false, true, false),
                null, null, null, null, null, CONTESTS)));
        assertEquals(Arrays.asList("b cup", "A league", "Zed"), names(ContestUtils.filter(null, choices(leagues, true, false, true),
                null, null, null, null, CONTESTS)));
        // Traced: leagues 101 and 103 leave b cup, A league and Zed; type 2 drops A league (type
        // 1); prize type 9 drops Zed (10), leaving b cup.
        assertEquals(Arrays.asList("b cup"), names(ContestUtils.filter(null, choices(leagues, true, false, true),
                choices(new int[]{1, 2}, false, true), choices(new int[]{9, 10}, true, false), null, null, CONTESTS)));
        // a list with nothing checked lets nothing through
        assertEquals(0, ContestUtils.filter(null, choices(leagues, false, false, false), null, null, null, null, CONTESTS).size());
        // both fee bounds are inclusive
        assertEquals(Arrays.asList("b cup", "A league"), names(ContestUtils.filter(null, null, null, null, "2.0", "5", CONTESTS)));
        // The bounds are the lowest and highest fee in the list: 0 from a league, 10 from Zed.
        assertEquals(0f, ContestUtils.getMinEntryFee(CONTESTS), 0);
        assertEquals(10f, ContestUtils.getMaxEntryFee(CONTESTS), 0);
    }

    @Test
    public void sortOrdersByPrizeFundOrByNameAndLeavesOtherKeys() {
        List<Contest> list = new ArrayList<>(CONTESTS);
        // Key 1 orders by prize fund rising: a league 0, A league 18, Zed 90, b cup 225.
        ContestUtils.sort(1, list);
        assertEquals(Arrays.asList("a league", "A league", "Zed", "b cup"), names(list));
        // Key 3 orders by name ignoring case, so Zed follows b cup.
        ContestUtils.sort(3, list);
        // names equal but for case come in a fixed order, capitals first
        assertEquals(Arrays.asList("A league", "a league", "b cup", "Zed"), names(list));
        // Key 4 is expected to leave the order from the previous sort untouched.
        ContestUtils.sort(4, list);
        assertEquals(Arrays.asList("A league", "a league", "b cup", "Zed"), names(list));
    }
}
