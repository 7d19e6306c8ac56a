package com.garrotec.lyjy.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Dates and durations as the screens show them.
 */
public class DateUtils {

    /**
     * "yyyy-MM-ddTHH:mm:ss[.fraction]" or "yyyy-MM-dd HH:mm:ss" as "yyyy-MM-dd HH:mm"; other text
     * is returned unchanged.
     */
    public static String format(String time) {
        if (time == null) {
            return null;
        }
        String plain = time.replace('T', ' ');
        int dot = plain.indexOf('.');
        if (dot > 0) {
            plain = plain.substring(0, dot);
        }
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            in.setLenient(false);
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(in.parse(plain));
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * Seconds as HH:mm:ss.
     */
    public static String getExamUseDate(int seconds) {
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
