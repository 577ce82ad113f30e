package com.ixtafen.colorfit;

import android.content.Context;

public class AdHelper {
    /** The banner in the save-and-exit dialog. */
    public static final int SAVE_EXIT = 1;

    public static void init(Context context) {
        SaveExitDialog.loadAd(context);
    }
}
