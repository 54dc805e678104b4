/*
 * Gson fills a profile from the reply JSON, and Parcel turns it into bytes and back when it passes
 * between screens. The private Parcel constructor and writeToParcel must keep one field order, and
 * CREATOR is how Android reaches that constructor. The role checks read only the parsed roles list
 * and treat a missing list as holding no role.
 */
package com.galretix.data.remote.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A user's profile. The signed-in account comes in this form too (login, account profile and
 * profile update replies), then with its apikey, email and accepted state. The roles decide
 * mentor, identified and admin. Parcelable so it can be handed to other screens.
 */
public class ProfileResponse implements Parcelable {
    @SerializedName("uuid") private String uuid;
    @SerializedName("username") private String username;
    @SerializedName("email") private String email;
    @SerializedName("apikey") private String apikey;
    @SerializedName("accepted") private boolean accepted;
    @SerializedName("roles") private ArrayList<String> roles;
    @SerializedName("online") private boolean online;
    @SerializedName("is_available_for_call") private boolean availableForCall;
    @SerializedName("hidden") private boolean hidden;
    @SerializedName("biography") private String biography;
    @SerializedName("image_url") private String image;
    @SerializedName("gender") private String gender;
    @SerializedName("topics") private ArrayList<Topic> topics;
    @SerializedName("organizations") private ArrayList<Organization> organisations;

    public String getUu_id() {
        return uuid;
    }

    /**
     * Same value as getUu_id(), the name the login code uses.
     */
    public String getUuid() {
        return getUu_id();
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getApikey() {
        return apikey;
    }

    public boolean getAccepted() {
        return accepted;
    }

    public ArrayList<String> getRoles() {
        return roles;
    }

    public boolean isMentor() {
        // Exact, case-sensitive match. A user can hold several roles, so isMentor and isAdmin may
        // both be true.
        return roles != null && roles.contains("ROLE_MENTOR");
    }

    public boolean isIdentified() {
        return roles != null && roles.contains("ROLE_IDENTIFIED");
    }

    public boolean isAdmin() {
        return roles != null && roles.contains("ROLE_ADMIN");
    }

    public boolean isOnline() {
        return online;
    }

    public boolean is_available_for_call() {
        return availableForCall;
    }

    public boolean isHidden() {
        return hidden;
    }

    public String getBiography() {
        return biography;
    }

    public String getImage() {
        return image;
    }

    public String getGender() {
        return gender;
    }

    public ArrayList<Topic> getTopics() {
        return topics;
    }

    public ArrayList<Organization> getOrganisations() {
        return organisations;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    private ProfileResponse(Parcel in) {
        uuid = in.readString();
        username = in.readString();
        email = in.readString();
        apikey = in.readString();
        // Booleans go through the parcel as one byte each, 1 for true and 0 for false, so any
        // non-zero byte reads as true.
        accepted = in.readByte() != 0;
        // A null roles list is written as a length of -1 and comes back as null, not as an empty
        // list, so the null checks in the role methods are still needed.
        roles = in.createStringArrayList();
        online = in.readByte() != 0;
        availableForCall = in.readByte() != 0;
        hidden = in.readByte() != 0;
        biography = in.readString();
        image = in.readString();
        gender = in.readString();
        // Topic and Organization must each be Parcelable with a CREATOR; a null list round-trips
        // as null.
        topics = in.createTypedArrayList(Topic.CREATOR);
        organisations = in.createTypedArrayList(Organization.CREATOR);
    }

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // A new field must be written here and read in the constructor at the same position;
        // dropping email here alone would put the apikey into email and shift every later read.
        dest.writeString(uuid);
        dest.writeString(username);
        dest.writeString(email);
        dest.writeString(apikey);
        dest.writeByte((byte) (accepted ? 1 : 0));
        dest.writeStringList(roles);
        dest.writeByte((byte) (online ? 1 : 0));
        dest.writeByte((byte) (availableForCall ? 1 : 0));
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeString(biography);
        dest.writeString(image);
        dest.writeString(gender);
        dest.writeTypedList(topics);
        dest.writeTypedList(organisations);
    }

    /**
     * Android looks up this public static field by name to rebuild a profile from a Parcel;
     * newArray only allocates, leaving every slot null.
     */
    public static final Creator<ProfileResponse> CREATOR = new Creator<ProfileResponse>() {
        @Override public ProfileResponse createFromParcel(Parcel in) {
            return new ProfileResponse(in);
        }

        @Override public ProfileResponse[] newArray(int size) {
            return new ProfileResponse[size];
        }
    };
}
