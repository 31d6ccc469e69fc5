/*
 * Checks how CountryManager filters and looks up countries. Configured codes in two- or
 * three-letter form and in any case are matched, while unknown and restricted codes are dropped.
 * An empty configured list means every known country except the restricted ones.
 */
package com.renbevia.fantasysports.countries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CountryManagerTest {

    @Test
    public void configuredCountriesLessRestrictedOnesLineUpWithTheirCodes() {
        // de is dropped because the restricted DE matches it regardless of case, GBR resolves to
        // GB, and XX matches nothing; the two left come in name order, so position 0 is the United
        // Kingdom with calling code 44.
        CountryManager manager = new CountryManager(null,
                new ArrayList<>(Arrays.asList("US", "de", "GBR", "XX")), new ArrayList<>(Arrays.asList("DE")));
        assertEquals(Arrays.asList("United Kingdom", "United States"), manager.getCountyNameList());
        assertEquals("GB", manager.returnCountryItemByPosition(0).getCountyCode());
        assertEquals("44", manager.returnCountryItemByPosition(0).getCallingCode());
        assertEquals("1", manager.returnCountryItemByPosition(1).getCallingCode());
    }

    @Test
    public void anEmptyListOffersEveryCountryButTheRestricted() {
        CountryManager manager = new CountryManager(null, new ArrayList<>(), new ArrayList<>(Arrays.asList("FR")));
        List<String> names = manager.getCountyNameList();
        // More than 200 names shows that the empty list expands to the full country set.
        assertTrue(names.size() > 200);
        assertFalse(names.contains("France"));
        CountryItem germany = manager.returnCountryItemByPosition(names.indexOf("Germany"));
        assertEquals("DE", germany.getCountyCode());
        assertEquals("49", germany.getCallingCode());
    }
}
