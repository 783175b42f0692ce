/*
 * Checks relative day labels and day offsets around today. The default time zone is forced to UTC
 * so the computed midnight and the day boundaries agree, and the previous zone is restored
 * afterwards.
 */
package com.bralerex.master.Utils;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import org.junit.Test;

public class DateTimeUtilsTest {
    private static final long DAY = 86400000L;

    @Test
    public void labelsDaysAroundToday() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            long midnight = c.getTimeInMillis();
            String[] labels = {"前天 09:30", "昨天 09:30", "今天 09:30", "明天 09:30", "后天 09:30"};
            for (int k = -2; k <= 2; k++)
                assertEquals(labels[k + 2], DateTimeUtils.formatRelativeTime(midnight + k * DAY + 34200000L, null));
            // Beyond two days the label falls back to a plain date, in yyyy-MM-dd when no pattern
            // is given and in the caller's pattern otherwise.
            assertEquals(DateTimeUtils.formatTime(midnight + 3 * DAY, "yyyy-MM-dd"),
                    DateTimeUtils.formatRelativeTime(midnight + 3 * DAY, null));
            assertEquals(DateTimeUtils.formatTime(midnight - 3 * DAY, "MM/dd"),
                    DateTimeUtils.formatRelativeTime(midnight - 3 * DAY, "MM/dd"));

            Date now = new Date(midnight + 15 * 3600000L);
            long[] times = {midnight, midnight - 1, midnight + DAY - 1, midnight + DAY, midnight + 3 * DAY,
                    midnight - DAY, midnight - DAY - 1, midnight - 2 * DAY, midnight - 2 * DAY - 1};
            // Offsets follow calendar days, not elapsed time. With now at 15:00, anything today
            // gives 1, tomorrow 2 and three days ahead 4. One millisecond before midnight already
            // gives -1, and earlier days give -2 and -3.
            int[] codes = {1, -1, 1, 2, 4, -1, -2, -2, -3};
            for (int i = 0; i < times.length; i++)
                assertEquals("time " + i, codes[i], DateTimeUtils.getDayOffset(new Date(times[i]), now));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
