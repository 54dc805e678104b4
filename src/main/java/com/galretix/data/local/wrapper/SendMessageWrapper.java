/*
 * Carries the recipient's uuid and the text; Gson writes them under the JSON keys in the
 * annotations, so renaming the Java fields is harmless.
 */
package com.galretix.data.local.wrapper;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of a one-to-one chat message.
 */
public class SendMessageWrapper {
    @SerializedName("recipient_uuid") private String recipientUuid;
    @SerializedName("text") private String text;

    public SendMessageWrapper(String recipientUuid, String text) {
        this.recipientUuid = recipientUuid;
        this.text = text;
    }
}
