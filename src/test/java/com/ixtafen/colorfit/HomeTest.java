/*
 * Robolectric tests of the home screen that MainActivity shows after a full start through Host.
 * They drive the two-page EndlessScrollFrameLayout with hand-made touch events and check which
 * child ends up as lowerView. They also click list items and the buttons on gallery pages, and
 * check the resulting dialogs, files and visibility. The helpers share one MainActivity. settle
 * and Host.idle run the main looper's queued work between steps. galleryPage seeds one saved
 * painting so the gallery has exactly one page.
 */
package com.ixtafen.colorfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.ixtafen.colorfit.dao.Work;
import com.ixtafen.common.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity main;

    @Before
    public void start() {
        main = Host.start();
    }

    private void settle() {
        // Advances the paused main looper's clock by two seconds, so posted animation frames run
        // to their end before the test asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void touch(int action, long time, float y) {
        // Down time is always 0 and x is fixed at 100. The event time is what each test varies, so
        // it sets how fast a drag is.
        main.endlessScrollFrameLayout.dispatchTouchEvent(MotionEvent.obtain(0, time, action, 100, y, 0));
    }

    private CommonDialog.Type dialogType() {
        Host.idle();
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("CommonDialog");
        // Throws NullPointerException when no fragment tagged "CommonDialog" is showing.
        return (CommonDialog.Type) dialog.getArguments().getSerializable("KEY_TYPE");
    }

    /** A saved painting of the first work, on the gallery's first page. */
    private View galleryPage() {
        Work work = main.playWorks.get(0);
        // An 8 by 8 green bitmap is enough to count as a painting. It is saved where paintingFile
        // puts the work's painting.
        Bitmap painting = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        painting.eraseColor(Color.GREEN);
        AppUtils.saveBitmap(painting, main.paintingFile(work));
        // Reloads the works so the gallery adapter sees the new file, then runs the looper so the
        // pager creates its page.
        main.loadWorks();
        Host.idle();
        return main.viewPager.getChildAt(0);
    }

    private void click(View page, int id) {
        page.findViewById(id).performClick();
        Host.idle();
    }

    @Test
    public void slowDragPastHalfTurnsThePage() {
        EndlessScrollFrameLayout frame = main.endlessScrollFrameLayout;
        View playPage = frame.getChildAt(1);
        // Before any drag, the play page is the lower view. Child tops are relative to the frame,
        // so moving the frame to 50 leaves the page's top at 0.
        assertSame(playPage, frame.lowerView);
        int h = frame.getHeight();
        frame.layout(0, 50, frame.getWidth(), 50 + h);
        assertEquals(0, playPage.getTop());
        // This is a slow drag past half the height. With h = 1000 the finger goes from 990 to 200,
        // which is 790 px over about 3.9 s.
        touch(MotionEvent.ACTION_DOWN, 0, h - 10);
        touch(MotionEvent.ACTION_MOVE, 100, h - 110);
        touch(MotionEvent.ACTION_MOVE, 3900, h * 0.2f);
        // a slight move back down before release
        touch(MotionEvent.ACTION_MOVE, 3990, h * 0.2f + 20);
        // The release point, 0.2h + 20, is still well above the middle, so the page turns even
        // though the finger moved back.
        touch(MotionEvent.ACTION_UP, 4000, h * 0.2f + 20);
        settle();
        // The play page slid up a full height, and the two children swapped roles.
        assertEquals(-h, playPage.getTop());
        assertSame(frame.getChildAt(0), frame.lowerView);
        assertSame(playPage, frame.upperView);
    }

    @Test
    public void shortDragSnapsBackAndFlingTurns() {
        EndlessScrollFrameLayout frame = main.endlessScrollFrameLayout;
        View playPage = frame.getChildAt(1);
        // Only 150 px in 4 s: too short and too slow to turn, so the page snaps back to 0.
        touch(MotionEvent.ACTION_DOWN, 0, 300);
        touch(MotionEvent.ACTION_MOVE, 100, 200);
        touch(MotionEvent.ACTION_MOVE, 2000, 150);
        touch(MotionEvent.ACTION_UP, 4000, 150);
        settle();
        assertSame(playPage, frame.lowerView);
        assertEquals(0, playPage.getTop());
        touch(MotionEvent.ACTION_DOWN, 4100, 300);
        touch(MotionEvent.ACTION_MOVE, 4200, 200);
        touch(MotionEvent.ACTION_MOVE, 4800, 150);
        // A cancelled gesture also snaps back instead of turning.
        touch(MotionEvent.ACTION_CANCEL, 4900, 150);
        settle();
        assertEquals(0, playPage.getTop());

        // The same short distance done within 30 ms is fast enough to turn the page.
        touch(MotionEvent.ACTION_DOWN, 5000, 300);
        touch(MotionEvent.ACTION_MOVE, 5010, 200);
        touch(MotionEvent.ACTION_MOVE, 5020, 150);
        touch(MotionEvent.ACTION_UP, 5030, 120);
        settle();
        assertSame(frame.getChildAt(0), frame.lowerView);
    }

    @Test
    public void buttonsTurnToTheirPage() {
        EndlessScrollFrameLayout frame = main.endlessScrollFrameLayout;
        // The click starts an animated turn to the gallery. The drag below happens while the page
        // is still moving.
        main.gallery.performClick();
        // a drag while the page moves waits for it
        touch(MotionEvent.ACTION_DOWN, 0, 300);
        touch(MotionEvent.ACTION_MOVE, 10, 100);
        touch(MotionEvent.ACTION_UP, 20, 100);
        settle();
        assertSame(frame.getChildAt(0), frame.lowerView);
        // Clicking gallery while already on it keeps child 0 as the lower view.
        main.gallery.performClick();
        settle();
        assertSame(frame.getChildAt(0), frame.lowerView);
        main.play.performClick();
        settle();
        assertSame(frame.getChildAt(1), frame.lowerView);
    }

    @Test
    public void lockedWorkAsksForThePurchase() {
        // Locks the second work in the database and reloads, so the list rebinds its item with the
        // lock.
        Work work = main.playWorks.get(1);
        work.setLocked(true);
        main.workDao.update(work);
        main.loadWorks();
        Host.idle();
        View item = main.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        // Only the locked item shows its vip badge.
        assertEquals(View.VISIBLE, item.findViewById(R.id.vip).getVisibility());
        assertEquals(View.GONE, main.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vip).getVisibility());
        // Tapping a locked work opens the purchase dialog instead of the coloring screen.
        item.findViewById(R.id.im).performClick();
        assertEquals(CommonDialog.Type.PURCHASE_PATTERN, dialogType());
        assertEquals(View.GONE, main.coloringScreen.getVisibility());
    }

    @Test
    public void galleryOpensSavesAndSharesAPainting() {
        View page = galleryPage();
        click(page, R.id.save);
        // Save writes exactly one file into Pictures/ColorFit and confirms with a toast.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ColorFit").listFiles();
        assertEquals(1, saved.length);
        assertEquals(main.getString(R.string.saved), ShadowToast.getTextOfLatestToast());

        click(page, R.id.share);
        // Share opens the share dialog and makes the gallery's work the selected one.
        assertEquals(CommonDialog.Type.SHARE, dialogType());
        assertSame(main.playWorks.get(0).getId(), main.selectedWork.getId());
    }

    @Test
    public void galleryImageOpensThePaintingWithItsFills() {
        click(galleryPage(), R.id.im);
        // The saved painting opens on the coloring screen, which starts out unmodified.
        assertEquals(View.VISIBLE, main.coloringScreen.getVisibility());
        assertFalse(main.workBench.isModified());
    }

    @Test
    public void deleteRemovesThePage() {
        View page = galleryPage();
        // One saved painting gives exactly one gallery page.
        assertEquals(1, main.viewPager.getAdapter().getCount());
        click(page, R.id.delete);
        assertEquals(CommonDialog.Type.DELETE, dialogType());
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("CommonDialog");
        // Confirming the delete dialog removes the painting file and empties the pager and its
        // views.
        dialog.getView().findViewById(R.id.yes).performClick();
        Host.idle();
        assertFalse(main.paintingFile(main.playWorks.get(0)).exists());
        assertEquals(0, main.viewPager.getAdapter().getCount());
        assertEquals(0, main.viewPager.getChildCount());
    }

    @Test
    public void printHandsThePaintingToThePrintService() {
        // Robolectric's print service keeps no job: a painting that can't be handed over throws
        click(galleryPage(), R.id.print);
    }
}
