package com.galretix.data.local.wrapper;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for a new thread. The image identifier is the one an image upload returned, or
 * null for none.
 */
public class CreateThreadWrapper {
    @SerializedName("subject") private String subject;
    @SerializedName("image_identifier") private String imageIdentifier;
    @SerializedName("user_uuids") private String[] userUuids;

    public CreateThreadWrapper(String subject, String imageIdentifier, String[] userUuids) {
        this.subject = subject;
        this.imageIdentifier = imageIdentifier;
        this.userUuids = userUuids;
    }
}
