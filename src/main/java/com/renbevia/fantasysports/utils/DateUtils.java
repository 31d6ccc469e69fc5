package com.renbevia.fantasysports.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shows the server's dates ("yyyy-MM-dd'T'HH:mm:ss", no zone, read in the device's zone) in the
 * app's language, in the form the history list uses ("MMM d yyyy h:mm a").
 */
public class DateUtils {

    private static final String SERVER_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * Safe to call while Jackson binds a contest: a null date gives "", and a date in another form
     * is returned as it came.
     */
    public static String formattedStringDate(String date, String language) {
        if (date == null) {
            return "";
        }
        try {
            return format(date, "MMM d yyyy h:mm a", language);
        } catch (ParseException e) {
            return date;
        }
    }

    public static String formattedWithoutTimeStringDate(String date, String language) throws ParseException {
        return format(date, "MMM d yyyy", language);
    }

    private static String format(String date, String pattern, String language) throws ParseException {
        return new SimpleDateFormat(pattern, new Locale(language))
                .format(new SimpleDateFormat(SERVER_FORMAT, Locale.US).parse(date));
    }
}
