/*
 * Holds one session as Gson reads it from the server's JSON, each field filled from the key in its
 * SerializedName annotation, with a nested Speaker type for each entry in the speakers array.
 * Everything is read through getters. Only the favourite flag, the reservation flag and the
 * participant count have setters, so those three are the only values that can change after
 * parsing.
 */
package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One session in full, with the caller's favourite and reservation state. Times are strings with
 * HH:mm at characters 11 to 16.
 */
public class SessionResponse {
    @SerializedName("uuid") private String uuid;
    @SerializedName("title") private String title;
    @SerializedName("short_description") private String shortDescription;
    @SerializedName("long_description") private String longDescription;
    @SerializedName("track_name") private String trackName;
    @SerializedName("start_time") private String startTime;
    @SerializedName("end_time") private String endTime;
    /**
     * Null rather than empty when the key is absent from the JSON, and the same holds for speakers
     * below.
     */
    @SerializedName("images") private List<String> images;
    @SerializedName("speakers") private List<Speaker> speakers;
    /**
     * These are primitive fields. An absent key leaves false here and 0 in the two counts below,
     * and that cannot be told apart from a value the server actually sent.
     */
    @SerializedName("is_favourite") private boolean isFavourite;
    @SerializedName("is_reserved") private boolean isReserved;
    /**
     * Nothing in this class keeps the count between 0 and participantCapacity, and
     * setParticipantCount accepts any int.
     */
    @SerializedName("participant_count") private int participantCount;
    /** 0 means the session takes no reservations. */
    @SerializedName("participant_capacity") private int participantCapacity;

    public String getUuid() {
        return uuid;
    }

    public String getTitle() {
        return title;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public String getTrackName() {
        return trackName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<String> getImages() {
        return images;
    }

    public List<Speaker> getSpeakers() {
        return speakers;
    }

    public boolean getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    public boolean getIsReserved() {
        return isReserved;
    }

    public void setIsReserved(boolean isReserved) {
        this.isReserved = isReserved;
    }

    public int getParticipantCount() {
        return participantCount;
    }

    public void setParticipantCount(int participantCount) {
        this.participantCount = participantCount;
    }

    public int getParticipantCapacity() {
        return participantCapacity;
    }

    /**
     * One speaker listed on the session. It is read-only and uses the same Gson key mapping as the
     * outer class.
     */
    public static class Speaker {
        @SerializedName("uuid") private String uuid;
        @SerializedName("name") private String name;
        @SerializedName("biography") private String biography;
        @SerializedName("image_url") private String imageUrl;
        @SerializedName("online") private boolean online;

        public String getUuid() {
            return uuid;
        }

        public String getName() {
            return name;
        }

        public String getBiography() {
            return biography;
        }

        /**
         * Returns the image_url value, under a getter name that differs from the outer class's
         * getImages.
         */
        public String getImageURLString() {
            return imageUrl;
        }

        /**
         * False when the online key is absent.
         */
        public boolean getOnline() {
            return online;
        }
    }
}
