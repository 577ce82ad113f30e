/*
 * Tests for reminder scheduling at boot and for NotifyService. bootAfter backdates the last open
 * time by whole days, sends BOOT_COMPLETED to this app, and returns the next alarm from the shadow
 * AlarmManager. title checks that the alarm targets NotifyService and reads the title it will
 * show. Other tests check the day thresholds, the reminder-shown flag, and the notification the
 * service posts.
 */
package com.ixtafen.colorfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixtafen.colorfit.data.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * 86,400,000 ms. The long factor keeps days * DAY in long arithmetic.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private final Context context = RuntimeEnvironment.getApplication();

    /** Sends the boot broadcast days after the last open; the scheduled alarm, or null. */
    private ShadowAlarmManager.ScheduledAlarm bootAfter(int days) {
        // The extra 1000 ms puts the elapsed time just past N whole days. For days = 2 that is
        // 172,801,000 ms ago.
        SettingsStore.setLastOpenTime(context, System.currentTimeMillis() - days * DAY - 1000);
        // setPackage limits the broadcast to this app's own receivers.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
        Host.idle();
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    private String title(ShadowAlarmManager.ScheduledAlarm alarm) {
        // The alarm's PendingIntent wraps the intent that will start NotifyService, and the title
        // travels in EXTRA_TITLE.
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotifyService.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("EXTRA_TITLE");
    }

    private static int hour(long time) {
        // Uses the default time zone, so it reads the local clock hour of the trigger time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    @Test
    public void bootWithoutOpenSchedulesNothing() {
        // With no last open time stored, a boot schedules no alarm.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
        Host.idle();
        assertNull(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void bootSchedulesTheDaysReminder() {
        ShadowAlarmManager.ScheduledAlarm alarm = bootAfter(0);
        assertEquals(context.getString(R.string.day1_title), title(alarm));
        // Day 0 gives a reminder about six hours from now, within one minute.
        assertTrue(Math.abs(alarm.triggerAtTime - System.currentTimeMillis() - 6 * 3600 * 1000L) < 60000);

        alarm = bootAfter(2);
        assertEquals(context.getString(R.string.day2_title), title(alarm));
        // Day 2 fires at 20:00 local time and day 3 fires at 18:00.
        assertEquals(20, hour(alarm.triggerAtTime));

        alarm = bootAfter(3);
        assertEquals(context.getString(R.string.day3_title), title(alarm));
        assertEquals(18, hour(alarm.triggerAtTime));

        alarm = bootAfter(6);
        assertEquals(context.getString(R.string.day5_title), title(alarm));
        // Six days out gives the day 5 reminder and moves the last open time to now.
        assertTrue(System.currentTimeMillis() - SettingsStore.getLastOpenTime(context) < 60000);
    }

    @Test
    public void reminderShownSuppressesDaysOneToThree() {
        // Once a reminder has been shown, the day 3 reminder is skipped but day 5 still comes.
        SettingsStore.setReminderShown(context, true);
        assertNull(bootAfter(3));
        assertEquals(context.getString(R.string.day5_title), title(bootAfter(5)));
    }

    @Test
    public void notificationOpensSplash() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // An empty or null title posts no notification.
        Robolectric.buildService(NotifyService.class, NotifyService.createIntent(context, "", "content")).create().startCommand(0, 1);
        Robolectric.buildService(NotifyService.class, NotifyService.createIntent(context, null, "content")).create().startCommand(0, 1);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        Robolectric.buildService(NotifyService.class, NotifyService.createIntent(context, "title", "content")).create().startCommand(0, 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("title", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("content", notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens SplashActivity.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
