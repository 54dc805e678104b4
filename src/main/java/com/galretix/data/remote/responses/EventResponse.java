/*
 * Gson reads an event reply into nested lists, from event to days to tracks to sessions, and the
 * client adds its own types for display. UnReservedSession extends SimpleSession, so one track's
 * session list can hold both parsed sessions and client-made free slots, told apart with
 * instanceof. TimeIndicator stands outside the parsed tree and holds epoch milliseconds, while
 * parsed sessions keep their times as strings.
 */
package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An event with its schedule: days, each with tracks, each with sessions. Session times are
 * strings in the API's date-time form. The selected flag is kept on the client only.
 */
public class EventResponse {
    @SerializedName("uuid") private String uuid;
    @SerializedName("title") private String title;
    @SerializedName("long_description") private String longDescription;
    /**
     * A string, unlike startMonth; parse it before doing any date arithmetic.
     */
    @SerializedName("start_day_number") private String startDayNumber;
    /** 1 is January. */
    @SerializedName("start_month") private int startMonth;
    /**
     * Gson leaves this list, and each nested one, null when its key is missing from the reply;
     * check before iterating.
     */
    @SerializedName("days") private List<Day> days;
    /**
     * transient, so Gson neither reads nor writes it: each parsed event starts with false and only
     * setSelected changes it.
     */
    private transient boolean selected;

    public String getUuid() {
        return uuid;
    }

    public String getTitle() {
        return title;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public String getStartDayNumber() {
        return startDayNumber;
    }

    /**
     * Calendar months start at 0, so pass getStartMonth() - 1: March, 3, becomes Calendar.MARCH,
     * 2.
     */
    public int getStartMonth() {
        return startMonth;
    }

    public List<Day> getDays() {
        return days;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public static class Day {
        /** 1 is the first entry of the week day names. */
        @SerializedName("day_week_day") private int dayWeekDay;
        @SerializedName("tracks") private List<Track> tracks;

        public int getDayWeekDay() {
            return dayWeekDay;
        }

        public List<Track> getTracks() {
            return tracks;
        }
    }

    public static class Track {
        @SerializedName("title") private String title;
        @SerializedName("sessions") private List<SimpleSession> sessions;

        public String getTitle() {
            return title;
        }

        public List<SimpleSession> getSessions() {
            return sessions;
        }
    }

    public static class SimpleSession {
        @SerializedName("uuid") private String uuid;
        @SerializedName("title") private String title;
        @SerializedName("short_description") private String shortDescription;
        @SerializedName("theme_color") private String themeColor;
        @SerializedName("start_time") private String startTime;
        @SerializedName("end_time") private String endTime;

        public String getUuid() {
            return uuid;
        }

        public String getTitle() {
            return title;
        }

        public String getShortDescription() {
            return shortDescription;
        }

        public String getThemeColor() {
            return themeColor;
        }

        public String getStartTime() {
            return startTime;
        }

        /**
         * Settable so client-made free slots, which come with no parsed data, can be given times;
         * keep the API's date-time string form.
         */
        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }

    /**
     * A free slot of a track, made on the client between sessions.
     */
    public static class UnReservedSession extends SimpleSession {
    }

    /**
     * One slot of the schedule's time ruler, in epoch milliseconds. Made on the client.
     */
    public static class TimeIndicator {
        private long startTime;
        private long endTime;

        public long getStartTime() {
            return startTime;
        }

        /**
         * Both ends are epoch milliseconds, unlike the string times of SimpleSession; one hour
         * spans 3600000.
         */
        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }
}
