/*
 * Turns a timestamp into a short localized "time ago" string, and gives the raw age in seconds.
 * ago first treats small values as seconds and turns them into milliseconds. It then compares the
 * time with the clock and picks a bucket: now, seconds, one minute, minutes, one hour, hours,
 * yesterday or days. Each bucket's text comes from a string resource, in a short or long form
 * chosen by showShort.
 */
package com.LanroDor.tools;

import android.content.Context;

import com.LanroDor.R;

public class Timetool {
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;


    static public String ago(long unixTime, Context context, Boolean showShort) {
        // Values below 10^12 are taken as seconds, so 1500 becomes 1,500,000 ms; larger values are
        // used as milliseconds unchanged.
        if (unixTime < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            unixTime *= SECOND_MILLIS;
        }

        long now = System.currentTimeMillis();
        // Times more than a minute ahead of the clock, zero or negative give an empty string; up
        // to one minute ahead counts as now.
        if (unixTime > now + MINUTE_MILLIS || unixTime <= 0) {
            return "";
        }
        if (unixTime > now) {
            return context.getString(R.string.now);
        }

        final long diff = now - unixTime;
        if (diff < MINUTE_MILLIS) {
            long seconds = diff / SECOND_MILLIS;
            // Zero or one elapsed second falls through to now; in the long form, 2 to 10 seconds
            // and 11 to 59 seconds use different resources.
            if (seconds > 1) {
                if (seconds < 11) {
                    return seconds + "" + (showShort ? context.getString(R.string.second_ago_short) : context.getString(R.string.second_ago));
                } else {
                    return seconds + "" + (showShort ? context.getString(R.string.second_ago_short) : context.getString(R.string.seconds_ago));
                }
            } else {

                return (context.getString(R.string.now));


            }
        }
        if (diff < 2 * MINUTE_MILLIS) {


            return (showShort ? context.getString(R.string.one_minute_ago_short) : context.getString(R.string.one_minute_ago));
        }
        // Counts are floored: 2 to 49 minutes give the minute count, 50 to 89 minutes read as one
        // hour, 100 minutes gives 1 with the hours suffix, and 49 hours gives 2 days.
        if (diff < 50 * MINUTE_MILLIS) {
            return diff / MINUTE_MILLIS + "" + (showShort ? context.getString(R.string.minutes_ago_short) : context.getString(R.string.minutes_ago));
        }
        if (diff < 90 * MINUTE_MILLIS) {
            return (showShort ? context.getString(R.string.one_hour_ago_short) : context.getString(R.string.one_hour_ago));
        }
        if (diff < 24 * HOUR_MILLIS) {
            return diff / HOUR_MILLIS + "" + (showShort ? context.getString(R.string.hours_ago_short) : context.getString(R.string.hours_ago));
        }
        if (diff < 48 * HOUR_MILLIS) {
            return (showShort ? context.getString(R.string.Yesterday_short) : context.getString(R.string.Yesterday));
        }
        return diff / DAY_MILLIS + "" + (showShort ? context.getString(R.string.days_ago_short) : context.getString(R.string.days_ago));


    }

    /**
     * unixTime must already be in seconds, since nothing converts it here; a future time gives a
     * negative result.
     */
    public static long agoInSeconds(long unixTime, Context context) {
        long now = System.currentTimeMillis();
        return (now / SECOND_MILLIS) - unixTime;
    }


}
