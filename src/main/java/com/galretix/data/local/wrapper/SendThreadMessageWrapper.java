package com.galretix.data.local.wrapper;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of a message posted to a thread.
 */
public class SendThreadMessageWrapper {
    @SerializedName("message_body") private String messageBody;

    public SendThreadMessageWrapper(String messageBody) {
        this.messageBody = messageBody;
    }
}
