/*
 * Holds one mission's fields and carries them between Android components as a Parcelable. A
 * mission is built either from a JSON object or from a Parcel. The JSON constructor fills only the
 * six string fields, leaving reward null and level 0. The Parcel path carries all eight fields in
 * one fixed order that the Parcel constructor and writeToParcel share.
 */
package com.ixtafen.colorfit;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A task that unlocks a reward: follow an account ("follow") or install an app ("download").
 * Built from one object of the online parameter "mission".
 */
public class Mission implements Parcelable {
    /**
     * Not read from JSON, so a mission built from JSON keeps a null reward and level 0 until
     * something else sets them.
     */
    String reward;
    int level;
    String type;
    String iconUri;
    String platform;
    String account;
    String userId;
    String packageName;

    /**
     * optString never yields null, so a missing key becomes an empty string.
     */
    Mission(JSONObject object) {
        type = object.optString("type");
        iconUri = object.optString("icon");
        platform = object.optString("platform");
        account = object.optString("account");
        userId = object.optString("userId");
        packageName = object.optString("package");
    }

    /**
     * Reads in exactly the order writeToParcel writes; a field added to one side must be added to
     * the other at the same position.
     */
    Mission(Parcel in) {
        reward = in.readString();
        level = in.readInt();
        type = in.readString();
        iconUri = in.readString();
        platform = in.readString();
        account = in.readString();
        userId = in.readString();
        packageName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reward);
        dest.writeInt(level);
        dest.writeString(type);
        dest.writeString(iconUri);
        dest.writeString(platform);
        dest.writeString(account);
        dest.writeString(userId);
        dest.writeString(packageName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Mission> CREATOR = new Creator<Mission>() {
        @Override
        public Mission createFromParcel(Parcel in) {
            return new Mission(in);
        }

        @Override
        public Mission[] newArray(int size) {
            return new Mission[size];
        }
    };
}
