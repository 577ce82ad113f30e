/*
 * Tests for unlocking palettes and pens through missions, and for purchases. start writes a
 * properties file whose mission line holds a JSON array, and points the sdkagent.params system
 * property at it. It then starts the app and opens the first work. Tests tap a locked palette page
 * or pen, read the CommonDialog that appears, press its action, and check the activity started and
 * the locks afterwards. Purchase tests drive Host.billing, the unpaid billing service bound at
 * launch.
 */
package com.ixtafen.colorfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtafen.colorfit.data.SettingsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MissionTest {
    private MainActivity main;

    @After
    public void clearParams() {
        // A system property outlives the test in the JVM, so it is cleared here to keep these
        // missions out of later tests.
        System.clearProperty("sdkagent.params");
    }

    private void start(String missions) throws IOException {
        File params = new File(RuntimeEnvironment.getApplication().getCacheDir(), "params.properties");
        try (FileWriter out = new FileWriter(params)) {
            // A single "mission=" line whose value is the JSON array, as a properties file.
            out.write("mission=" + missions + "\n");
        }
        System.setProperty("sdkagent.params", params.getPath());
        main = Host.start();
        main.openWork(main.playWorks.get(0), false);
    }

    private View dialog() {
        Host.idle();
        CommonDialog dialog = (CommonDialog) main.getSupportFragmentManager().findFragmentByTag("CommonDialog");
        // Gives null when no dialog is shown, which tests use to assert that nothing was offered.
        return dialog == null ? null : dialog.getView();
    }

    private void click(View view) {
        view.performClick();
        Host.idle();
    }

    private ColorGroupLayout page(int index) {
        // ViewPager keeps only some pages as children, so the loop finds the one whose pageIndex
        // matches. The result is null if that page is not among them.
        main.colorPager.setCurrentItem(index, false);
        Host.idle();
        for (int i = 0; i < main.colorPager.getChildCount(); i++) {
            ColorGroupLayout layout = (ColorGroupLayout) main.colorPager.getChildAt(i);
            if (layout.pageIndex == index) {
                return layout;
            }
        }
        return null;
    }

    @Test
    public void followUnlocksThePaletteAfterAWhile() throws Exception {
        start("[{\"type\":\"follow\",\"platform\":\"Facebook\",\"account\":\"colorfit\"}]");
        // The first child of palette page 2 is tapped while its group is locked.
        click(page(2).getChildAt(0));
        View root = dialog();
        assertEquals(main.getString(R.string.unlock_palette_follow, "Facebook"), ((TextView) root.findViewById(R.id.text)).getText().toString());
        click(root.findViewById(R.id.action));
        // For Facebook, the action opens the profile URL built from the account.
        assertEquals("https://www.facebook.com/colorfit", shadowOf(main).getNextStartedActivity().getDataString());

        // The unlock is written to SettingsStore later and off this thread. The loop polls every
        // 20 ms for up to 10 s, then refreshLocks applies the new state to the views.
        long end = System.currentTimeMillis() + 10000;
        while (SettingsStore.isGroupLocked(main, "colorGroup2") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        main.refreshLocks();
        Host.idle();
        assertFalse(page(2).isLocked());
        assertTrue(page(3).isLocked());
        // the only mission is done: nothing is offered
        click(page(3).getChildAt(0));
        // With its only mission used, a tap on locked page 3 opens no dialog.
        assertNull(dialog());
    }

    @Test
    public void followOnAnUnknownPlatformOpensNothing() throws Exception {
        start("[{\"type\":\"follow\",\"platform\":\"Other\",\"account\":\"colorfit\"}]");
        click(page(2).getChildAt(0));
        click(dialog().findViewById(R.id.action));
        // An unrecognised platform gets no URL, so nothing is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void downloadUnlocksThePenOnInstall() throws Exception {
        start("[{\"type\":\"download\",\"package\":\"com.example.paint\",\"icon\":\"http://localhost:1/i.png\"}]");
        View pen3 = ((ViewGroup) main.penContainer.getChildAt(2)).getChildAt(0);
        click(pen3);
        View root = dialog();
        assertEquals(main.getString(R.string.unlock_brush_download_app), ((TextView) root.findViewById(R.id.text)).getText().toString());
        click(root.findViewById(R.id.action));
        // Download missions open the store listing for the mission's package.
        assertEquals("market://details?id=com.example.paint", shadowOf(main).getNextStartedActivity().getDataString());

        // Robolectric registers manifest receivers by action alone, so a package intent is handed over here
        new InstallReceiver().onReceive(main, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        // Installing a different package leaves the first lock visible.
        Host.idle();
        assertEquals(View.VISIBLE, main.locks[0].getVisibility());

        new InstallReceiver().onReceive(main, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.paint")));
        // The matching install lifts the lock, and no unlock stays pending.
        Host.idle();
        assertEquals(View.GONE, main.locks[0].getVisibility());
        assertTrue(MainActivity.pendingUnlocks.isEmpty());
        click(pen3);
        // The unlocked pen becomes the tint view when tapped.
        assertEquals(pen3, main.tintView);
    }

    @Test
    public void unpaidPurchaseFails() throws Exception {
        start("[]");
        click(main.noAds);
        // The unpaid service answers getBuyIntent with code 3 and no intent, so the app shows
        // buy_error and stays non-VIP.
        click(dialog().findViewById(R.id.no_ad_price));
        assertEquals(main.getString(R.string.buy_error), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isVip);
        CommonDialog.showTypeDialog(main, CommonDialog.Type.VIP);
        // A second attempt from the VIP dialog fails the same way, giving a second toast, and the
        // no-ads button stays.
        click(dialog().findViewById(R.id.yes));
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, main.noAds.getVisibility());
    }

    @Test
    public void grantedPurchasesLiftTheLocks() throws Exception {
        start("[]");
        // SKU details and an owned remove_ads are set before onBillingConnected runs again,
        // because that call is what queries them.
        Host.billing.skuDetails.put("unlock_all", "{\"productId\":\"unlock_all\",\"price\":\"US$ 4.99\",\"description\":\"All\"}");
        Host.billing.purchases.add("remove_ads");
        main.onBillingConnected();
        assertTrue(main.isVip);
        // The price string from the SKU details becomes pendingTitle.
        assertEquals("US$ 4.99", main.pendingTitle);
        assertEquals(View.GONE, main.noAds.getVisibility());
        assertEquals(View.GONE, main.locks[0].getVisibility());
        assertFalse(page(2).isLocked());
    }

    @Test
    public void boughtInTheStoreLiftsTheLocks() throws Exception {
        start("[]");
        // Request code 1001 with RESULT_OK counts as a finished purchase, which makes the user VIP
        // and turns off the save-exit ad.
        main.onActivityResult(1001, Activity.RESULT_OK, new Intent());
        assertTrue(main.isVip);
        assertFalse(main.shouldShowAd(AdHelper.SAVE_EXIT));
        assertEquals(View.GONE, main.locks[2].getVisibility());
    }
}
