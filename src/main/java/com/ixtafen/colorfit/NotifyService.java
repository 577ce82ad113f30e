/*
 * Posts one notification built from the title and content extras that createIntent puts on a start
 * intent. Tapping the notification opens SplashActivity. A start with no intent or an empty title
 * posts nothing. Every notification uses id 1, so each one replaces the previous.
 */
package com.ixtafen.colorfit;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.ixtafen.common.util.Logger;

/**
 * Start-only service: onBind returns null, so it cannot be bound. It stops after each start's
 * notification.
 */
public class NotifyService extends Service {
    public NotifyService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // isEmpty is true for both null and "", so a missing title posts nothing.
            if (!TextUtils.isEmpty(intent.getStringExtra("EXTRA_TITLE"))) {

                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                        .setLargeIcon(bitmap)
                        .setSmallIcon(R.drawable.ic_small)
                        .setContentTitle(intent.getStringExtra("EXTRA_TITLE"))
                        .setContentText(intent.getStringExtra("EXTRA_CONTENT"));

                Intent i = new Intent(this, SplashActivity.class);
                // The same request code, intent and flags each time resolve to the same
                // PendingIntent.
                mBuilder.setContentIntent(PendingIntent.getActivity(this, 0, i, 0));

                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(1, mBuilder.build());

                Logger.debug("NotifyService title:" + intent.getStringExtra("EXTRA_TITLE") +",icon size:" + bitmap.getWidth());
            }
        }
        // stopSelf(startId) stops only if no later start has arrived, so overlapping starts are
        // each handled.
        stopSelf(startId);
        // Returns Service's default result. A sticky restart delivers a null intent, which the
        // check above skips.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Sets the two extras that onStartCommand reads.
     */
    public static Intent createIntent(Context context, String title, String content) {
        return new Intent(context, NotifyService.class)
                .putExtra("EXTRA_TITLE", title)
                .putExtra("EXTRA_CONTENT", content);
    }
}
