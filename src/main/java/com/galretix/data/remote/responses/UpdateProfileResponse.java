package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a profile update, with the account as the server now holds it.
 */
public class UpdateProfileResponse extends BaseResponse {
    @SerializedName("user") private ProfileResponse user;

    public ProfileResponse getUser() {
        return user;
    }
}
