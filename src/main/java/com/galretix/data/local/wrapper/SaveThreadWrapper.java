package com.galretix.data.local.wrapper;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for renaming a thread or changing its image.
 */
public class SaveThreadWrapper {
    @SerializedName("subject") private String subject;
    @SerializedName("image_identifier") private String imageIdentifier;

    public SaveThreadWrapper(String subject, String imageIdentifier) {
        this.subject = subject;
        this.imageIdentifier = imageIdentifier;
    }
}
