/*
 * Holds one helper that turns a date string into epoch milliseconds.
 */
package com.draratro.store.china.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date parsing.
 */
public class DateUtil {

    /**
     * Milliseconds of date read with pattern; 0 when date is null or does not match.
     */
    public static long parseToMillis(String date, String pattern) {
        if (date == null) {
            return 0;
        }
        try {
            // A new SimpleDateFormat on each call, because instances are not thread safe. The
            // default time zone applies, and text after a matching start is ignored.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
