/*
 * Gson fills the topics array into an ArrayList, and the getter returns that same list, or null if
 * the key is absent.
 */
package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of topics.
 */
public class TopicListResponse {
    @SerializedName("topics") private ArrayList<Topic> topics;

    public ArrayList<Topic> getTopics() {
        return topics;
    }
}
