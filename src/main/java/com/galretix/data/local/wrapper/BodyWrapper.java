package com.galretix.data.local.wrapper;

import com.google.gson.annotations.SerializedName;

/**
 * Request body holding either the device's FCM token or a mentor's username and password. Gson
 * leaves out the fields that are not set.
 */
public class BodyWrapper {
    @SerializedName("token") private String token;
    @SerializedName("username") private String username;
    @SerializedName("password") private String password;

    public BodyWrapper(String token) {
        this.token = token;
    }

    public BodyWrapper(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
