package com.renbevia.fantasysports.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.text.ParseException;

import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void serverDatesAreShownInTheLanguageAndOddOnesPassThrough() throws ParseException {
        assertEquals("Jan 1 2030 6:05 PM", DateUtils.formattedStringDate("2030-01-01T18:05:00", "en"));
        assertEquals("Jan 1 2030", DateUtils.formattedWithoutTimeStringDate("2030-01-01T18:05:00", "en"));
        // Contest parsing calls it for a contest with no start date, and for any text the server sends.
        assertEquals("", DateUtils.formattedStringDate(null, "en"));
        assertEquals("tomorrow", DateUtils.formattedStringDate("tomorrow", "en"));
        assertThrows(ParseException.class, () -> DateUtils.formattedWithoutTimeStringDate("1990", "en"));
    }
}
