/*
 * Holds a token and identity pair that Gson reads from JSON and that an Android Parcel carries
 * between components. Both sides handle the fields in the same order, token then identity.
 */
package com.galretix.data.remote.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Access token for Twilio Voice and the client identity it was issued for. Parcelable so it can
 * ride in the "twilio_token" intent extra.
 */
public class TwilioTokenResponse implements Parcelable {
    @SerializedName("token") private String token;
    @SerializedName("identity") private String identity;

    public String getToken() {
        return token;
    }

    public String getIdentity() {
        return identity;
    }

    /**
     * Private, so CREATOR is the only path from a Parcel. The read order must match writeToParcel.
     */
    private TwilioTokenResponse(Parcel in) {
        token = in.readString();
        identity = in.readString();
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(identity);
    }

    /**
     * Rebuilds single instances and arrays when the parcel is read back.
     */
    public static final Creator<TwilioTokenResponse> CREATOR = new Creator<TwilioTokenResponse>() {
        @Override public TwilioTokenResponse createFromParcel(Parcel in) {
            return new TwilioTokenResponse(in);
        }

        @Override public TwilioTokenResponse[] newArray(int size) {
            return new TwilioTokenResponse[size];
        }
    };
}
