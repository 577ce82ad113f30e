package com.ixtafen.colorfit;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.android.vending.billing.UnpaidBillingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Does the Android host's part of a start: the Play Store's billing service answers the bind
 * intent, SplashActivity is launched and followed to the activity it starts.
 */
class Host {
    static UnpaidBillingService billing;

    static SplashActivity launch() {
        // a new process: Robolectric resets Android's statics, not this library's singleton
        try {
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        billing = new UnpaidBillingService();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName("com.android.vending", "InAppBillingService"), billing);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Lets the splash's background work finish and starts what it starts; null when it starts nothing. */
    static MainActivity follow(SplashActivity splash) {
        long end = System.currentTimeMillis() + 10000;
        while (!splash.initFinished && System.currentTimeMillis() < end) {
            idle();
            Thread.yield();
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? null : Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    static MainActivity start() {
        return follow(launch());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
