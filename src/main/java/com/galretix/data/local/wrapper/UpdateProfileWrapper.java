package com.galretix.data.local.wrapper;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of a profile update: the profile under "user", as the account profile reply has it.
 */
public class UpdateProfileWrapper {
    @SerializedName("user") private ProfileData user;

    public UpdateProfileWrapper(ProfileData user) {
        this.user = user;
    }
}
