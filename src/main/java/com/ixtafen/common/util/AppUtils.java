/*
 * Static helpers around intents and the package manager: market and mail intents, install and
 * version checks, and saving a bitmap as PNG. Lookups that throw NameNotFoundException turn into
 * false or -1 instead.
 */
package com.ixtafen.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AppUtils {

    public static Intent createRateIntent(Context context) {
        return createMarketIntent(context, context.getPackageName());
    }

    public static Intent createMarketIntent(Context context, String packageName) {
        // Builds only the intent; nothing here checks that any app can handle the market: URI.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }

    public static Intent createEmailIntent(Context context, String address) {
        // The mail subject is the app's own label from its ApplicationInfo.
        return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address))
                .putExtra(Intent.EXTRA_SUBJECT, context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean saveBitmap(Bitmap bitmap, File file) {
        // Creates missing parent folders first; the mkdirs result is ignored, so a failure
        // surfaces as an IOException when the stream opens.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so quality 100 has no effect; the result is compress's own success
            // flag, and try-with-resources closes the stream either way.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Logger.error("save " + file + " " + e.getMessage());
            return false;
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // -1 stands for a failed lookup of the app's own package.
            return -1;
        }
    }
}
