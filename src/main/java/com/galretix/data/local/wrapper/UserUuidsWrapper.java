package com.galretix.data.local.wrapper;

import com.google.gson.annotations.SerializedName;

/**
 * Request body naming the users to add to or remove from a thread.
 */
public class UserUuidsWrapper {
    @SerializedName("user_uuids") private String[] userUuids;

    public UserUuidsWrapper(String[] userUuids) {
        this.userUuids = userUuids;
    }
}
