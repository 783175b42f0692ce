/*
 * Turns timestamps into display text, using Chinese labels for days from the day before yesterday
 * to the day after tomorrow. formatRelativeTime asks getDayOffset which day bucket a time falls
 * in, and uses formatTime for the time part and for all other dates.
 */
package com.bralerex.master.Utils;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import static android.text.format.DateUtils.DAY_IN_MILLIS;

public final class DateTimeUtils {
	
	/**
	 * Truncates current to local midnight by formatting it as yyyy-MM-dd and parsing it back, then
	 * buckets date against that midnight. Later times give 1 for today, 2 for tomorrow, 3 for the
	 * day after and 4 beyond that. Earlier times give -1 within one day before midnight, -2 within
	 * two days and -3 before that; a parse failure gives 0. Example: at 14:00, 09:00 today is 9
	 * hours after midnight and gives 1.
	 */
	@SuppressLint("SimpleDateFormat")
	public static int getDayOffset(Date date, Date current) {
		if (current == null)
			current = new Date(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String today = format.format(current);
        int code = 0;
        try {
			Date day = format.parse(today);
			long offset = date.getTime() - day.getTime();
			if (offset >= 0) {
			    if (offset < DAY_IN_MILLIS) code = 1;
			    else if (offset >= DAY_IN_MILLIS && offset < 2 * DAY_IN_MILLIS) code = 2;
			    else if (offset >= 2 * DAY_IN_MILLIS && offset < 3 * DAY_IN_MILLIS) code = 3;
			    else code = 4;
			} else {
			    offset = -offset;
			    if (offset <= DAY_IN_MILLIS) code = -1;
			    else if (offset > DAY_IN_MILLIS && offset <= 2 * DAY_IN_MILLIS) code = -2;
			    else code = -3;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
        return code;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String formatRelativeTime(long lastActive, String format) {
		long currentTime = System.currentTimeMillis();
		String timePart = DateTimeUtils.formatTime(lastActive, "HH:mm");
        String datePart;
        switch (getDayOffset(new Date(lastActive), new Date(currentTime))) {
            case -2: datePart = "前天 " + timePart; break;
            case -1: datePart = "昨天 " + timePart; break;
            case  1: datePart = "今天 " + timePart; break;
            case  2: datePart = "明天 " + timePart; break;
            case  3: datePart = "后天 " + timePart; break;
            // Codes 4, -3 and 0 fall here and show the full date, yyyy-MM-dd unless a format is
            // given.
            default: datePart = DateTimeUtils.formatTime(lastActive, format == null ? "yyyy-MM-dd" : format); break;
        }
        return datePart;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String formatTime(long time, String format) {
		Date date = new Date(time);
	    DateFormat formatter = new SimpleDateFormat(format == null ? "yyyy-MM-dd HH:mm" : format);
	    return formatter.format(date);
	}
	
}
