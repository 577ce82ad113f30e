package com.ixtafen.colorfit;

/** Gesture hints, each shown once; the names are SettingsStore flags. */
public class GestureHelp {
    public static final String ZOOM = "gesture_zoom";
}
