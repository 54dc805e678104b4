/*
 * Read-only once Gson fills it from one call-log entry; getters such as getUu_id and
 * is_available_for_chat keep their underscore names, and callers must use those.
 */
package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One call of the caller's call log, with the user at the other end. created is in seconds,
 * status is failed, busy, no-answer or completed, direction incoming or outgoing.
 */
public class CallLogsResponse {
    @SerializedName("uuid") private String uuid;
    @SerializedName("username") private String username;
    @SerializedName("image_url") private String imageUrl;
    /**
     * Null when the key is absent; check before calling contains, as ProfileResponse does.
     */
    @SerializedName("roles") private List<String> roles;
    /**
     * Gson leaves a missing boolean or number at false or 0, so an absent key reads as offline or
     * unavailable.
     */
    @SerializedName("online") private boolean online;
    @SerializedName("is_available_for_chat") private boolean availableForChat;
    @SerializedName("is_available_for_call") private boolean availableForCall;
    /**
     * Seconds, not milliseconds: multiply by 1000 before building a java.util.Date, e.g.
     * 1500000000 becomes 1500000000000.
     */
    @SerializedName("created") private long created;
    @SerializedName("status") private String status;
    @SerializedName("direction") private String direction;

    public String getUu_id() {
        return uuid;
    }

    public String getUsername() {
        return username;
    }

    public String getImage_url() {
        return imageUrl;
    }

    public List<String> getRoles() {
        return roles;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean is_available_for_chat() {
        return availableForChat;
    }

    public boolean is_available_for_call() {
        return availableForCall;
    }

    public long getCreated() {
        return created;
    }

    public String getStatus() {
        return status;
    }

    public String getDirection() {
        return direction;
    }
}
