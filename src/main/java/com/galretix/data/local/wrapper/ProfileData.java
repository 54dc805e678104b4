package com.galretix.data.local.wrapper;

import com.galretix.data.remote.responses.Topic;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Profile fields sent on save. The parameters follow the order ProfileActivity hands its values
 * to ProfilePresenter.saveProfile (username, gender, language key, biography, topics, then null);
 * each is sent under what it holds. Gson leaves out null fields.
 */
public class ProfileData {
    @SerializedName("username") private String username;
    @SerializedName("gender") private String gender;
    @SerializedName("language") private String language;
    @SerializedName("biography") private String biography;
    @SerializedName("topics") private ArrayList<Topic> topics;
    @SerializedName("email") private String email;

    public ProfileData(String username, String gender, String language, String biography,
                       ArrayList<Topic> topics, String email) {
        this.username = username;
        this.gender = gender;
        this.language = language;
        this.biography = biography;
        this.topics = topics;
        this.email = email;
    }
}
