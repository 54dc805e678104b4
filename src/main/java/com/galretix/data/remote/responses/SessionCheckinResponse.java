package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Check-in of an attendee to a session. On failure the error code says why: 2 no reservation, 3
 * ticket already used.
 */
public class SessionCheckinResponse extends BaseResponse {
    @SerializedName("error_code") private int errorCode;
    @SerializedName("username") private String username;
    @SerializedName("image_url") private String imageUrl;

    public int getErrorCode() {
        return errorCode;
    }

    public String getUsername() {
        return username;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
