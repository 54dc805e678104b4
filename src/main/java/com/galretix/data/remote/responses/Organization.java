/*
 * Holds one organization as Gson reads it from JSON, and lets it pass between Android components
 * as a Parcelable. Gson fills the fields by their serialized names. writeToParcel and the private
 * Parcel constructor move the same seven fields, and CREATOR lets Android rebuild instances from a
 * Parcel.
 */
package com.galretix.data.remote.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Organization implements Parcelable {
  @SerializedName("uuid") private String uuid;
  @SerializedName("name") private String name;
  @SerializedName("description") private String description;
  @SerializedName("privacy") private int privacy;
  @SerializedName("badge_url") private String badgeUrl;
  @SerializedName("logo_url") private String logoUrl;
  @SerializedName("current_user_has_access") private boolean currentUserHasAccess;

  /**
   * The no-argument constructor gives Gson a way to create an instance before it fills the fields.
   */
  public Organization() {
  }

  public String getUuid() {
    return uuid;
  }

  public String getName() {
    return name;
  }

  public String getDescription() {
    return description;
  }

  public int getPrivacy() {
    return privacy;
  }

  public String getBadgeUrl() {
    return badgeUrl;
  }

  public String getLogoUrl() {
    return logoUrl;
  }

  public boolean getCurrentUserHasAccess() {
    return currentUserHasAccess;
  }

  /**
   * Reads the fields in exactly the order writeToParcel writes them; changing either side alone
   * misaligns every later field.
   */
  private Organization(Parcel in) {
    uuid = in.readString();
    name = in.readString();
    description = in.readString();
    privacy = in.readInt();
    badgeUrl = in.readString();
    logoUrl = in.readString();
    // The flag travels as a byte: any non-zero byte reads as true, matching the 1 or 0 that
    // writeToParcel writes.
    currentUserHasAccess = in.readByte() != 0;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(uuid);
    dest.writeString(name);
    dest.writeString(description);
    dest.writeInt(privacy);
    dest.writeString(badgeUrl);
    dest.writeString(logoUrl);
    dest.writeByte((byte) (currentUserHasAccess ? 1 : 0));
  }

  /**
   * Android looks up this field by name to unmarshal Organization objects, so it must stay public,
   * static and named CREATOR.
   */
  @SuppressWarnings("unused") public static final Creator<Organization> CREATOR =
      new Creator<Organization>() {
        @Override public Organization createFromParcel(Parcel in) {
          return new Organization(in);
        }

        @Override public Organization[] newArray(int size) {
          return new Organization[size];
        }
      };
}
