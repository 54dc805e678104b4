/*
 * Gson model for the account profile reply, holding the returned user object under "user".
 */
package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

public class AccountProfileResponse extends BaseResponse {
    @SerializedName("user") private ProfileResponse user;

    public ProfileResponse getUser() {
        return user;
    }
}
