package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to every kind of login: the signed-in account under "user", null when the login failed.
 */
public class LoginResponse {
    @SerializedName("user") private ProfileResponse user;

    public ProfileResponse getUser() {
        return user;
    }
}
