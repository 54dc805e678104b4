package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Reply that only tells whether the server carried out the request.
 */
public class BaseResponse {
    @SerializedName("success") private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
