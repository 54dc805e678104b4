/*
 * Read-only once Gson fills it. The same title, subtitle and image fields serve every hit type, so
 * a caller must check getType to know what they describe.
 */
package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

/**
 * One search hit. The type says what it is: 1 organisation, 2 topic, 3 user.
 */
public class SearchResponse {
    @SerializedName("type") private int type;
    /**
     * id and uuid are separate keys; whichever one is absent stays 0 or null.
     */
    @SerializedName("id") private int id;
    @SerializedName("uuid") private String uuid;
    @SerializedName("title") private String title;
    @SerializedName("subtitle") private String subtitle;
    @SerializedName("image_url") private String imageUrl;
    /**
     * False when the key is absent.
     */
    @SerializedName("is_mentor") private boolean mentor;

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public String getUu_id() {
        return uuid;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImage_url() {
        return imageUrl;
    }

    public boolean isMentor() {
        return mentor;
    }
}
