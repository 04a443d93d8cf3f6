package com.braritia.seller.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server writes them ("yyyy-MM-dd HH:mm:ss") and the payment countdown.
 */
public class DateUtil {
    public static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String formatDate(Date date, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    public static String formatDate(long time, String format) {
        return formatDate(new Date(time), format);
    }

    /**
     * The time in milliseconds; 0 when the text does not match the format.
     */
    public static long getDate(String text, String format) {
        if (text == null) {
            return 0;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.CHINA);
        dateFormat.setLenient(false);
        try {
            return dateFormat.parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Milliseconds from the current time to the end time, both in the server's format; 0 when
     * either can't be read or the end has passed.
     */
    public static long intervalTime(String currentTime, String endTime) {
        long current = getDate(currentTime, SERVER_FORMAT);
        long end = getDate(endTime, SERVER_FORMAT);
        if (current == 0 || end == 0) {
            return 0;
        }
        return Math.max(0, end - current);
    }

    /**
     * What is left of the time from the current time plus the elapsed milliseconds to the end
     * time, as "mm:ss"; empty when it has passed or a time can't be read.
     */
    public static String timeCount(String currentTime, String endTime, long elapsed) {
        long left = intervalTime(currentTime, endTime) - elapsed;
        if (left <= 0) {
            return "";
        }
        long seconds = left / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
