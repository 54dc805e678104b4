/*
 * Carries one topic with its endorsement state. Gson reads it from JSON, and it can also be
 * written to and rebuilt from an Android Parcel. writeToParcel and the private Parcel constructor
 * use the same field order: uuid, name, endorsed, count. CREATOR is the entry point Android uses
 * to rebuild single instances and arrays.
 */
package com.galretix.data.remote.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A topic a user knows about, with the endorsements it got. Parcelable because it travels inside
 * a ProfileResponse.
 */
public class Topic implements Parcelable {
    @SerializedName("uuid") private String uuid;
    @SerializedName("name") private String name;
    @SerializedName("is_endorsed") private boolean endorsed;
    @SerializedName("endorsement_count") private int endorsementCount;

    /**
     * Needed alongside the private Parcel constructor so a Topic can be created empty and filled
     * through the setters.
     */
    public Topic() {
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEndorsed() {
        return endorsed;
    }

    public void setEndorsed(boolean endorsed) {
        this.endorsed = endorsed;
    }

    public int getEndorsementCount() {
        return endorsementCount;
    }

    public void setEndorsementCount(int endorsementCount) {
        this.endorsementCount = endorsementCount;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering either side shifts
     * every value after the change.
     */
    private Topic(Parcel in) {
        uuid = in.readString();
        name = in.readString();
        endorsed = in.readByte() != 0;
        endorsementCount = in.readInt();
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(name);
        // The flag travels as one byte, 1 for true and 0 for false. The reader accepts any nonzero
        // byte as true.
        dest.writeByte((byte) (endorsed ? 1 : 0));
        dest.writeInt(endorsementCount);
    }

    public static final Creator<Topic> CREATOR = new Creator<Topic>() {
        @Override public Topic createFromParcel(Parcel in) {
            return new Topic(in);
        }

        @Override public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };
}
