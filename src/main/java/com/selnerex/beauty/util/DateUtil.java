/*
 * Compares two year-month-day strings as calendar dates, using a SimpleDateFormat made fresh on
 * each call.
 */
package com.selnerex.beauty.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    private DateUtil() {
    }

    /**
     * True when newDate is not after today. Both are year-month-day text; the month and day may
     * be written without a leading zero ("2015-6-1"). Text that does not parse gives false.
     */
    public static boolean checkDate(String newDate, String today) {
        // Made per call because SimpleDateFormat is not thread-safe, so calls from several threads
        // never share one.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            Date date = format.parse(newDate);
            Date todayDate = format.parse(today);
            // Equal dates give true: "2015-6-1" and "2015-06-01" parse to the same Date, which is
            // not after itself. Only ParseException is caught here.
            return !date.after(todayDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }
}
