/*
 * Gson reads the users array of a user-list reply into a list of User objects.
 */
package com.galretix.data.remote.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of users.
 */
public class UsersResponse {
    @SerializedName("users") private List<User> users;

    public List<User> getUsers() {
        return users;
    }
}
