package com.ew.sdk;

import android.app.Activity;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Stand-in for the ad and online-parameter SDK. It has no ad inventory: no video is ever ready.
 * Online parameters come from the properties file named by the system property
 * "sdkagent.params"; with none set, every parameter is null.
 */
public class SDKAgent {

    public static void onCreate(Activity activity) {
    }

    public static boolean hasVideo() {
        return false;
    }

    public static void showVideo(Activity activity, AdListener listener) {
        listener.noAdFound();
    }

    public static String getOnlineParam(String key) {
        String file = System.getProperty("sdkagent.params");
        if (file == null) {
            return null;
        }
        Properties params = new Properties();
        try (FileInputStream in = new FileInputStream(file)) {
            params.load(in);
        } catch (IOException e) {
            return null;
        }
        return params.getProperty(key);
    }
}
