/*
 * Opens CommonDialog in its various types on a fresh MainActivity and checks what its buttons do.
 * Robolectric shadows stand in for the package manager, started activities, toasts and the main
 * looper clock. An app is faked by installing a PackageInfo and registering a ResolveInfo for an
 * intent, which decides whether a share or mail intent finds a receiver. The share test polls
 * because the picture is rendered on another thread before the intent starts.
 */
package com.ixtafen.colorfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
    private MainActivity main;

    @Before
    public void start() {
        main = Host.start();
    }

    /**
     * Idles before and after showing, so any earlier dialog has left and the new fragment's view
     * exists.
     */
    private View show(CommonDialog.Type type) {
        Host.idle();
        CommonDialog.showTypeDialog(main, type);
        Host.idle();
        return dialog().getView();
    }

    private CommonDialog dialog() {
        Host.idle();
        return (CommonDialog) main.getSupportFragmentManager().findFragmentByTag("CommonDialog");
    }

    private void click(View root, int id) {
        root.findViewById(id).performClick();
        Host.idle();
    }

    /** The next activity started, waiting for the share thread. */
    private Intent started() throws InterruptedException {
        // Polls for up to 5 seconds, idling the looper every 10 ms so that work posted back from
        // the share thread runs; peek leaves the intent for getNextStartedActivity to take.
        long end = System.currentTimeMillis() + 5000;
        while (shadowOf(main).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            Host.idle();
        }
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void everyTypeOpens() {
        for (CommonDialog.Type type : CommonDialog.Type.values()) {
            if (type != CommonDialog.Type.DISMISS && type != CommonDialog.Type.MISSION) {
                // The lookup below builds the stub id from the type name, for example RATE gives
                // stub_rate; a null result means that type inflated its stub.
                View root = show(type);
                // an inflated stub leaves the tree
                assertNull(type.name(), root.findViewById(main.getResources().getIdentifier("stub_" + type.name().toLowerCase(), "id", main.getPackageName())));
                dialog().dismiss();
            }
        }
    }

    @Test
    public void shareSendsTheRenderedWorkToAnInstalledApp() throws Exception {
        // Opens the first work so the share has a picture to render.
        main.openWork(main.playWorks.get(0), false);
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(main.getPackageManager()).installPackage(facebook);
        ResolveInfo receiver = new ResolveInfo();
        receiver.activityInfo = new android.content.pm.ActivityInfo();
        receiver.activityInfo.packageName = facebook.packageName;
        receiver.activityInfo.name = "Share";
        // Facebook gets a receiver only for ACTION_SEND with type image/png;text/plain limited to
        // its package, so the share resolves only if its intent has that shape.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("image/png;text/plain").setPackage(facebook.packageName), receiver);

        click(show(CommonDialog.Type.SHARE), R.id.facebook);
        Intent share = started();
        assertEquals(facebook.packageName, share.getPackage());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream comes from the app's content provider, named by the authorities string, and
        // decodes to a picture 240 pixels wide.
        assertEquals(main.getString(R.string.authorities), uri.getAuthority());
        try (InputStream in = main.getContentResolver().openInputStream(uri)) {
            assertEquals(240, BitmapFactory.decodeStream(in).getWidth());
        }
        // Sharing also closes the dialog.
        assertNull(dialog());
    }

    @Test
    public void missingAppShowsItsNameAndFollowIgnoresTheButtons() {
        // Twitter is not installed here, so the toast names it by its display name.
        click(show(CommonDialog.Type.SHARE), R.id.twitter);
        assertEquals(main.getString(R.string.format_no_app, "Twitter"), ShadowToast.getTextOfLatestToast());
        dialog().dismiss();
        ShadowToast.reset();

        // In FOLLOW the same button shows no toast and leaves the dialog open.
        click(show(CommonDialog.Type.FOLLOW), R.id.twitter);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNotNull(dialog());
    }

    @Test
    public void rateAndFeedback() {
        click(show(CommonDialog.Type.RATE), R.id.rate);
        // Rate starts the market intent for the app's own package.
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());

        click(show(CommonDialog.Type.RATE), R.id.feedback);
        // With no mail app registered, feedback only shows a toast.
        assertEquals(main.getString(R.string.no_email_client), ShadowToast.getTextOfLatestToast());

        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new android.content.pm.ActivityInfo();
        mail.activityInfo.packageName = "mail";
        mail.activityInfo.name = "Mail";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@mail.example")), mail);
        click(show(CommonDialog.Type.RATE), R.id.feedback);
        // Once a mailto receiver exists, feedback starts a chooser rather than the mail intent
        // itself.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }

    @Test
    public void helpPagesAndDismiss() {
        View root = show(CommonDialog.Type.HELP);
        ViewPager pager = root.findViewById(R.id.viewPager);
        CirclePageIndicator indicator = root.findViewById(R.id.pageIndicator);
        // There are two help pages; moving the pager updates the indicator's currentPage.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        assertEquals(1, indicator.currentPage);

        // The last child is taken as the shown page; a click on its container keeps the dialog,
        // while a click on the page itself dismisses it.
        View page = pager.getChildAt(pager.getChildCount() - 1);
        click(page, R.id.container);
        assertNotNull(dialog());
        page.performClick();
        assertNull(dialog());
    }

    @Test
    public void purchasePatternCountsDownThenAdvances() {
        View root = show(CommonDialog.Type.PURCHASE_PATTERN);
        ViewAnimator animator = root.findViewById(R.id.viewAnimator);
        String text = ((TextView) root.findViewById(R.id.countDown)).getText().toString();
        // The countdown starts just under ten minutes, shown as mm:ss, for example 09:59.
        assertTrue(text, text.matches("09:5\\d"));
        assertEquals(0, animator.getDisplayedChild());
        // Advancing the looper clock by 10 minutes runs the countdown out, which moves the
        // animator to child 1; retry then moves it to child 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals(1, animator.getDisplayedChild());
        click(root, R.id.retry);
        assertEquals(2, animator.getDisplayedChild());
    }

    @Test
    public void purchaseTextsComeFromBilling() {
        // Billing values set on the activity before showing are what the dialog displays, while
        // the all-pattern description still comes from resources.
        main.pendingTitle = "US$ 4.99";
        main.vipPrice = "US$ 1.99";
        main.vipDescription = "No ads";
        View root = show(CommonDialog.Type.PURCHASE_PATTERN);
        assertEquals("US$ 4.99", ((TextView) root.findViewById(R.id.purchase_all_pattern_price)).getText().toString());
        assertEquals(main.getString(R.string.purchase_all_pattern_description),
                ((TextView) root.findViewById(R.id.purchase_all_pattern_description)).getText().toString());
        dialog().dismiss();

        root = show(CommonDialog.Type.PURCHASE_NOADS);
        assertEquals("US$ 1.99", ((TextView) root.findViewById(R.id.no_ad_price)).getText().toString());
        assertEquals("No ads", ((TextView) root.findViewById(R.id.no_ad_description)).getText().toString());
        // A click on the dialog's root view dismisses it.
        root.performClick();
        assertNull(dialog());
    }
}
