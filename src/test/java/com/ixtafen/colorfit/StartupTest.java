/*
 * Tests of what a start records and migrates. Each test seeds SettingsStore, the work database or
 * the online params file, then starts the app through Host and reads the results back. Stored
 * version codes 12, 13 and 16 choose which migrations run. A static banner field, reached through
 * reflection, shows whether an ad loaded.
 */
package com.ixtafen.colorfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtafen.colorfit.dao.DaoMaster;
import com.ixtafen.colorfit.dao.Work;
import com.ixtafen.colorfit.dao.WorkDao;
import com.ixtafen.colorfit.data.DbHelper;
import com.ixtafen.colorfit.data.SettingsStore;
import com.ixtafen.common.util.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void clearParams() {
        // A system property outlives the test in the JVM, so it is cleared here to keep the params
        // file out of later tests.
        System.clearProperty("sdkagent.params");
    }

    private WorkDao workDao() {
        // A fresh session on each call, so a read made after startup is not served from an earlier
        // session's objects.
        return new DaoMaster(new DbHelper(context).getWritableDatabase()).newSession().getWorkDao();
    }

    @Test
    public void firstLaunchRecordsTimesAndVersion() {
        // The flag set beforehand is cleared by the first launch.
        SettingsStore.setReminderShown(context, true);
        MainActivity main = Host.start();
        assertNotNull(main);
        assertTrue(SettingsStore.getFirstLaunchTime(context) > 0);
        assertTrue(SettingsStore.getLastOpenTime(context) > 0);
        assertFalse(SettingsStore.isReminderShown(context));
        assertEquals(AppUtils.getVersionCode(context), SettingsStore.getVersionCode(context));
        assertTrue(main.missionLockEnabled);
    }

    @Test
    public void mainOpensOnlyOnceThePictureIsReadyToo() {
        // created but not shown: its ColoringImageView is not attached, so not ready
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        // The splash never becomes ready, so follow waits its full 10 s and finds no started
        // activity.
        MainActivity none = Host.follow(splash);
        assertNull(none);
        // Reporting ready is what starts MainActivity.
        splash.onReady();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void upgradeFromTwelveUnlocksWorksAndMissionLock() {
        WorkDao dao = workDao();
        // A locked work is inserted before start, so the migration has a row to change.
        dao.insert(new Work(null, "works/kite.png", "thumb/kite.png", true, true, new Date(), new Date()));
        SettingsStore.setVersionCode(context, 12);
        MainActivity main = Host.start();
        // From version 12, the start unlocks the existing row, adds no second row, and turns the
        // mission lock off.
        assertFalse(workDao().loadAll().get(0).isLocked());
        assertEquals(1, workDao().count());
        assertFalse(main.missionLockEnabled);
    }

    @Test
    public void versionThresholds() {
        WorkDao dao = workDao();
        dao.insert(new Work(null, "works/kite.png", "thumb/kite.png", true, true, new Date(), new Date()));
        // 13 keeps the locks but clears the mission lock; 16 keeps both
        SettingsStore.setVersionCode(context, 13);
        // Version 13 leaves the work locked.
        Host.start();
        assertTrue(workDao().loadAll().get(0).isLocked());
        // The default passed is true, so false means the app stored false.
        assertFalse(SettingsStore.getBoolean(context, "mission_lock", true));

        SettingsStore.putBoolean(context, "mission_lock", true);
        SettingsStore.setVersionCode(context, 16);
        Host.start();
        assertTrue(SettingsStore.getBoolean(context, "mission_lock", true));
    }

    @Test
    public void bannerLoadsOnlyWhileNothingIsBought() throws Exception {
        // The banner lives in a static field, so it is cleared first. After that, any value seen
        // comes from this test's starts.
        Field adView = SaveExitDialog.class.getDeclaredField("adView");
        adView.setAccessible(true);
        adView.set(null, null);
        // With unlock_all bought, a launch loads no banner.
        SettingsStore.setPurchased(context, "unlock_all", true);
        Host.launch();
        assertNull(adView.get(null));
        SettingsStore.setPurchased(context, "unlock_all", false);
        // With nothing bought, a start loads one.
        MainActivity main = Host.start();
        Object banner = adView.get(null);
        assertNotNull(banner);
        // the dialog's end destroys its banner: the next dialog gets a new one
        SaveExitDialog.show(main);
        Host.idle();
        // The second dialog is dismissed at once, and the field then holds a banner different from
        // the first.
        SaveExitDialog.show(main).dismiss();
        Host.idle();
        assertNotSame(banner, adView.get(null));
    }

    @Test
    public void onlineParametersAreStored() throws Exception {
        File params = new File(context.getCacheDir(), "params.properties");
        try (FileWriter out = new FileWriter(params)) {
            // Two ad lists plus a mission value that is not JSON, which the start must get past.
            out.write("main_icon_ad=[{\"img\":\"http://localhost:1/gift.png\"}]\n");
            out.write("list_item_ad=[{\"img\":\"http://localhost:1/native.png\"}]\n");
            out.write("mission=not json\n");
        }
        System.setProperty("sdkagent.params", params.getPath());
        Host.start();
        SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        long end = System.currentTimeMillis() + 5000;
        // The values are stored later and off this thread, so the test polls for native_ads for up
        // to 5 s.
        while (!prefs.contains("native_ads") && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // Both lists are stored unchanged in the "settings" preferences, under gift_ads and
        // native_ads.
        assertEquals("[{\"img\":\"http://localhost:1/gift.png\"}]", prefs.getString("gift_ads", null));
        assertEquals("[{\"img\":\"http://localhost:1/native.png\"}]", prefs.getString("native_ads", null));
    }
}
