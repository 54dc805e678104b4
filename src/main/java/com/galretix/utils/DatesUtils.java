package com.galretix.utils;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import timber.log.Timber;

/**
 * Date and time conversions. The API's date-times ("yyyy-MM-dd HH:mm:ss") are read and written in
 * UTC, the zone the schedule's time labels use too, so both show the same clock times.
 */
public final class DatesUtils {

    private static final String API_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private DatesUtils() {
    }

    /**
     * The instant in the device's time zone, in the given pattern.
     */
    public static String getDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Epoch milliseconds of an API date-time; 0 when it can't be read.
     */
    public static long getTimeStampFromFormat(String dateTime) {
        try {
            return utcFormat(API_FORMAT).parse(dateTime).getTime();
        } catch (ParseException e) {
            Timber.e(e, "Unreadable date %s", dateTime);
            return 0;
        }
    }

    /**
     * The instant as an API date-time.
     */
    public static String getTimeFormatFromTimestamp(long millis) {
        return utcFormat(API_FORMAT).format(new Date(millis));
    }

    /**
     * Clock label ("HH:mm") of a schedule slot.
     */
    public static String getTimeFormatUTC(long millis) {
        return utcFormat("HH:mm").format(new Date(millis));
    }

    /**
     * Header above a conversation: the time for today, otherwise the date and time.
     */
    public static String getMessageDetailsTimeString(long millis, Context context) {
        int flags = DateUtils.FORMAT_SHOW_TIME;
        if (!DateUtils.isToday(millis)) {
            flags |= DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH;
        }
        return DateUtils.formatDateTime(context, millis, flags);
    }

    /**
     * Time of a call-log entry: the server's UTC instant shown in the device's zone, relative to
     * now ("5 minutes ago, 14:05").
     */
    public static String getTimeFromTimestampWithTimezoneDifference(long millis, Context context) {
        return DateUtils.getRelativeDateTimeString(context, millis, DateUtils.MINUTE_IN_MILLIS,
                DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_ABBREV_MONTH).toString();
    }

    private static SimpleDateFormat utcFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
