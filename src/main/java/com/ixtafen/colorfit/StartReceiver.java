/*
 * Schedules a reminder notification whenever its broadcast arrives. The text and time depend on
 * how many whole days have passed since the last open, which SplashActivity stores. From day 5 on,
 * it always schedules for 18:30 and resets the stored time, so the day count starts again. Before
 * day 5 it schedules only while the reminder-shown flag is false: 18:30 on days 3 and 4, 20:00 on
 * day 2, and otherwise six hours from now. The alarm starts NotifyService with the chosen title
 * and content strings.
 */
package com.ixtafen.colorfit;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixtafen.colorfit.data.SettingsStore;
import com.ixtafen.common.util.Logger;

import java.util.Calendar;

public class StartReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        long firstRunTime = SettingsStore.getLastOpenTime(context);
        // A negative value means no open has been recorded, so nothing is scheduled.
        if(firstRunTime >= 0) {

            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            long trigger;
            // Integer division rounds down, so 2 days and 23 hours counts as day 2.
            int day = (int) ((System.currentTimeMillis() - firstRunTime) / (1000 * 60 * 60 * 24));

            int titleRes;
            int contentRes;
            // The Calendar starts at the current time, so setting hour, minute and second gives
            // that clock time today; milliseconds are left unchanged.
            Calendar calendar = Calendar.getInstance();
            if (day >= 5) {
                titleRes = R.string.day5_title;
                contentRes = R.string.day5_content;
                calendar.set(Calendar.HOUR_OF_DAY, 18);
                calendar.set(Calendar.MINUTE, 30);
                calendar.set(Calendar.SECOND, 0);
                trigger = calendar.getTimeInMillis();
                SettingsStore.setLastOpenTime(context, System.currentTimeMillis());
            } else {
                if(SettingsStore.isReminderShown(context)) {
                    return;
                }
                if (day >= 3) {
                    titleRes = R.string.day3_title;
                    contentRes = R.string.day3_content;
                    calendar.set(Calendar.HOUR_OF_DAY, 18);
                    calendar.set(Calendar.MINUTE, 30);
                    calendar.set(Calendar.SECOND, 0);
                    trigger = calendar.getTimeInMillis();
                } else if (day >= 2) {
                    titleRes = R.string.day2_title;
                    contentRes = R.string.day2_content;
                    calendar.set(Calendar.HOUR_OF_DAY, 20);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    trigger = calendar.getTimeInMillis();
                } else {
                    titleRes = R.string.day1_title;
                    contentRes = R.string.day1_content;
                    trigger = System.currentTimeMillis() + 6 * 3600 * 1000L; // after 6 hours
                }
            }

            // For example, a broadcast at 21:00 on day 2 finds today's 20:00 already past.
            if (trigger < System.currentTimeMillis()) {
                trigger += 24 * 3600 * 1000L; // today's hour has passed: tomorrow
            }
            Logger.info("broadcast trigger after:" + (trigger - System.currentTimeMillis()) / 1000 + "s");
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent with the new
            // extras, so each call replaces the previously set alarm.
            am.set(AlarmManager.RTC_WAKEUP, trigger,
                    PendingIntent.getService(context, 0,
                            NotifyService.createIntent(context, context.getString(titleRes), context.getString(contentRes)), PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }
}
