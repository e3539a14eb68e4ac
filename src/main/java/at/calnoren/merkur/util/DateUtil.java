package at.calnoren.merkur.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Day arithmetic on java.util.Date in the device's time zone.
 */
public class DateUtil {

    /**
     * 86,400,000 ms.
     */
    private static final long MILLIS_PER_DAY = 24L * 60L * 60L * 1000L;

    /**
     * Same day at 00:00:00.000 local time.
     */
    public static Date setDateToMidnight(Date date) {
        // Uses the device's default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Whole days from one midnight to another, negative when {@code to} lies before {@code from}.
     * A day across a daylight-saving switch lasts 23 or 25 hours, so the difference is rounded.
     */
    public static long daysBetween(Date from, Date to) {
        // A 23-hour day gives 82,800,000 / 86,400,000 ≈ 0.96, which rounds to 1; 25 hours gives ≈
        // 1.04, also 1. Inputs not at midnight round too: 36 hours gives 1.5, which rounds to 2.
        return Math.round((double) (to.getTime() - from.getTime()) / MILLIS_PER_DAY);
    }
}
