/*
 * Lists the known social apps, each pairing the name shown to users with its Android package name.
 */
package com.ixtafen.common;

public enum SocialMedia {
    FACEBOOK("Facebook", "com.facebook.katana"),
    INSTAGRAM("Instagram", "com.instagram.android"),
    TWITTER("Twitter", "com.twitter.android"),
    GOOGLE_PLUS("Google+", "com.google.android.apps.plus");

    public final String displayName;
    public final String packageName;

    SocialMedia(String displayName, String packageName) {
        this.displayName = displayName;
        this.packageName = packageName;
    }
}
