/*
 * Relays installs of packages listed in MainActivity.pendingUnlocks as a local "ACTION_INSTALL"
 * broadcast carrying the package name. Every package it receives is logged.
 */
package com.ixtafen.colorfit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ixtafen.common.util.Logger;

public class InstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The package name is the scheme-specific part of the intent's data URI.
        String pkgName = intent.getData().getEncodedSchemeSpecificPart();
        if (MainActivity.pendingUnlocks.containsKey(pkgName)) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                    new Intent("ACTION_INSTALL").putExtra("EXTRA_PKG", pkgName)
            );
        }
        Logger.info("onInstall " + pkgName);
    }
}
