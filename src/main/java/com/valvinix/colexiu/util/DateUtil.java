package com.valvinix.colexiu.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for the server's "yyyy-MM-dd HH:mm:ss" and "yyyy-MM-dd" strings.
 */
public class DateUtil {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss", or a plain "yyyy-MM-dd"; null when neither fits.
     */
    public static Date getDate(String date) {
        if (TextUtils.isEmpty(date)) return null;
        try {
            return format(DATE_TIME).parse(date);
        } catch (ParseException e) {
            try {
                return format(DATE).parse(date);
            } catch (ParseException e1) {
                return null;
            }
        }
    }

    /**
     * "yyyy-MM-dd" of a server date; the text as given when it does not parse.
     */
    public static String dateCurrencyFormat(String date) {
        Date d = getDate(date);
        return d == null ? (date == null ? "" : date) : format(DATE).format(d);
    }

    /**
     * "yyyy-MM-dd" of a date written in srcPattern (e.g. "yyyyMMdd").
     */
    public static String dateCurrencyFormat(String date, String srcPattern) {
        if (TextUtils.isEmpty(date)) return "";
        try {
            return format(DATE).format(format(srcPattern).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * "HH:mm" of a server date-time.
     */
    public static String dateCurrencyGetHH_mm(String date) {
        Date d = getDate(date);
        return d == null ? "" : format("HH:mm").format(d);
    }

    /**
     * Calendar days from `from` to `to` (negative when `to` is earlier).
     */
    public static int getDayDiffInt(Date from, Date to) {
        if (from == null || to == null) return 0;
        long day = 24L * 60 * 60 * 1000;
        return (int) Math.round((startOfDay(to) - startOfDay(from)) / (double) day);
    }

    private static long startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * "yyyy-MM-dd" of a time in milliseconds.
     */
    public static String getDay(long millis) {
        return format(DATE).format(new Date(millis));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" of a time in milliseconds.
     */
    public static String getDateTime(long millis) {
        return format(DATE_TIME).format(new Date(millis));
    }

    /**
     * Seconds from `from` to `to`.
     */
    public static long getSecondDiff(Date from, Date to) {
        return (to.getTime() - from.getTime()) / 1000;
    }

    public static boolean isToday(String date) {
        Date d = getDate(date);
        return d != null && getDayDiffInt(new Date(), d) == 0;
    }
}
