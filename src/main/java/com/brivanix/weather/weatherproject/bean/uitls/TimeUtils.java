package com.brivanix.weather.weatherproject.bean.uitls;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Widget time texts, in the device's time zone. Every method but UTCparseGetWeek takes
 * milliseconds.
 */
public class TimeUtils {

    private static String format(String pattern, long millis, Locale locale) {
        return new SimpleDateFormat(pattern, locale).format(new Date(millis));
    }

    public static String getHHmm(long millis) {
        return format("HH:mm", millis, Locale.getDefault());
    }

    public static String getMMdd(long millis) {
        return format("MM/dd", millis, Locale.getDefault());
    }

    public static String getHH(long millis) {
        return format("HH", millis, Locale.getDefault());
    }

    /**
     * The minute, for the big widget's time_minute.
     */
    public static String getMM(long millis) {
        return format("mm", millis, Locale.getDefault());
    }

    /**
     * Today's weekday name, such as Monday.
     */
    public static String getWeekName() {
        return format("EEEE", System.currentTimeMillis(), Locale.getDefault());
    }

    /**
     * The short weekday name, in the app's locale, of a forecast day's UTC time: dt in Unix seconds
     * when isSecond, else in milliseconds.
     */
    public static String UTCparseGetWeek(long dt, Context context, boolean isSecond) {
        long millis = isSecond ? dt * 1000L : dt;
        return format("EEE", millis, context.getResources().getConfiguration().getLocales().get(0));
    }
}
