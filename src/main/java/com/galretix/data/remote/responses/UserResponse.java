/*
 * Unwraps the user object of a single-user reply for Gson.
 */
package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

public class UserResponse {
    @SerializedName("user") private User user;

    public User getUser() {
        return user;
    }
}
