package com.galretix.data.local.wrapper;

import com.google.gson.annotations.SerializedName;

/**
 * Request body asking for a login link sent to this address.
 */
public class SendEmailWrapper {
    @SerializedName("email") private String email;

    public SendEmailWrapper(String email) {
        this.email = email;
    }
}
