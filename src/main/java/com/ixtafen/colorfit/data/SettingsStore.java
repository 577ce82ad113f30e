/*
 * Wraps one private SharedPreferences file named "settings" behind static getters and setters,
 * reopening it from the given Context on each call. Keys are built by adding a prefix such as
 * "purchased_", "locked_", "mission_" or "flag_" to the caller's id, which keeps these families
 * apart in one key space. Writes go through apply, so they reach disk asynchronously but later
 * reads see them at once. Unset values fall back to defaults: -1 for times and the version code,
 * true for locks, and false for every other boolean.
 */
package com.ixtafen.colorfit.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings. Items such as "colorGroup3" or "brush4" share one key space and stay locked
 * until unlocked.
 */
public class SettingsStore {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void setPurchased(Context context, String sku, boolean purchased) {
        putBoolean(context, "purchased_" + sku, purchased);
    }

    public static boolean isPurchased(Context context, String sku) {
        return getBoolean(context, "purchased_" + sku, false);
    }

    /**
     * -1 means no open time has been stored yet.
     */
    public static long getLastOpenTime(Context context) {
        return prefs(context).getLong("last_open_time", -1);
    }

    public static void setLastOpenTime(Context context, long time) {
        prefs(context).edit().putLong("last_open_time", time).apply();
    }

    public static long getFirstLaunchTime(Context context) {
        return prefs(context).getLong("first_launch_time", -1);
    }

    public static void setFirstLaunchTime(Context context, long time) {
        prefs(context).edit().putLong("first_launch_time", time).apply();
    }

    public static boolean isReminderShown(Context context) {
        return getBoolean(context, "reminder_shown", false);
    }

    public static void setReminderShown(Context context, boolean shown) {
        putBoolean(context, "reminder_shown", shown);
    }

    public static int getVersionCode(Context context) {
        return prefs(context).getInt("version_code", -1);
    }

    public static void setVersionCode(Context context, int versionCode) {
        prefs(context).edit().putInt("version_code", versionCode).apply();
    }

    /**
     * Stores the JSON text as given; nothing here parses or checks it.
     */
    public static void setGiftAds(Context context, String json) {
        prefs(context).edit().putString("gift_ads", json).apply();
    }

    public static void setNativeAds(Context context, String json) {
        prefs(context).edit().putString("native_ads", json).apply();
    }

    /**
     * Shares the "locked_" key with isGroupLocked, so "brush3" and "colorGroup3" are stored as
     * locked_brush3 and locked_colorGroup3.
     */
    public static void setItemLocked(Context context, String itemId, boolean locked) {
        putBoolean(context, "locked_" + itemId, locked);
    }

    /**
     * Defaults to true, so an item counts as locked until an explicit setItemLocked(..., false) is
     * stored.
     */
    public static boolean isGroupLocked(Context context, String itemId) {
        return getBoolean(context, "locked_" + itemId, true);
    }

    /**
     * The key is "mission_" plus the caller's key; an unknown mission reads as not completed.
     */
    public static void setMissionCompleted(Context context, String missionKey, boolean completed) {
        putBoolean(context, "mission_" + missionKey, completed);
    }

    public static boolean isMissionCompleted(Context context, String missionKey) {
        return getBoolean(context, "mission_" + missionKey, false);
    }

    public static boolean getFlag(Context context, String flag) {
        return getBoolean(context, "flag_" + flag, false);
    }

    public static void setFlag(Context context, String flag, boolean value) {
        putBoolean(context, "flag_" + flag, value);
    }
}
