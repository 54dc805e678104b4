package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A user as another user sees them: whether they are online, their topics and organizations, and
 * whether the caller keeps them as a favourite.
 */
public class User {
    @SerializedName("uuid") private String uuid;
    @SerializedName("username") private String username;
    @SerializedName("online") private boolean online;
    @SerializedName("image_url") private String imageUrl;
    @SerializedName("biography") private String biography;
    @SerializedName("is_favourite") private Boolean favourite;
    @SerializedName("topics") private List<Topic> topics;
    @SerializedName("organizations") private List<Organization> organizations;

    public String getUuid() {
        return uuid;
    }

    public String getUsername() {
        return username;
    }

    public boolean isOnline() {
        return online;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBiography() {
        return biography;
    }

    public Boolean isFavourite() {
        return favourite;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    public List<Organization> getOrganizations() {
        return organizations;
    }
}
