/*
 * Initializes Fresco once when the application process starts, before any activity is created.
 */
package com.ixtafen.colorfit;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

public class ColorFitApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }
}
