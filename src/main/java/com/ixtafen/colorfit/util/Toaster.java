/*
 * Shows a short toast from either a string resource id or plain text; both use Toast.LENGTH_SHORT.
 */
package com.ixtafen.colorfit.util;

import android.content.Context;
import android.widget.Toast;

public class Toaster {

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
