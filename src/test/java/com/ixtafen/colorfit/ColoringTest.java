/*
 * Drives the colouring screen under Robolectric with native graphics, so fills act on real bitmap
 * pixels. Each test starts from a fresh MainActivity built by Host. Most tests open the first
 * picture by clicking its list cell and idle the main looper after each click, so dialogs and
 * views settle before the assertions. The checks cover tap and pinch input, undo and redo, palette
 * and pen locks, saving on exit, and the flood fill on a small hand-made bitmap.
 */
package com.ixtafen.colorfit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixtafen.colorfit.data.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The colouring screen; the first picture is a circle in a circle in a frame, on 240 x 240. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColoringTest {
    private MainActivity main;

    @Before
    public void start() {
        main = Host.start();
    }

    /**
     * Clicks the picture of the first list item, then idles so the colouring screen finishes
     * opening.
     */
    private void open() {
        main.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.im).performClick();
        Host.idle();
    }

    /**
     * Reads the bench bitmap in picture coordinates, 0 to 239 on the 240 x 240 picture, not in
     * screen pixels.
     */
    private int pixel(int x, int y) {
        return main.workBench.getBitmap().getPixel(x, y);
    }

    /**
     * Idles first because fragment transactions commit asynchronously; returns null once the
     * dialog is gone.
     */
    private Fragment dialog(String tag) {
        Host.idle();
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void click(Fragment dialog, int id) {
        dialog.getView().findViewById(id).performClick();
        Host.idle();
    }

    private void click(View view) {
        view.performClick();
        Host.idle();
    }

    /**
     * The pager keeps only some pages as children and in no fixed order, so a page is found by its
     * pageIndex; null means that page is not attached.
     */
    private ColorGroupLayout page(int index) {
        for (int i = 0; i < main.colorPager.getChildCount(); i++) {
            ColorGroupLayout layout = (ColorGroupLayout) main.colorPager.getChildAt(i);
            if (layout.pageIndex == index) {
                return layout;
            }
        }
        return null;
    }

    /**
     * Pens are numbered from 1, and each pen is the first child of its own container in
     * penContainer.
     */
    private PenView pen(int number) {
        return (PenView) ((ViewGroup) main.penContainer.getChildAt(number - 1)).getChildAt(0);
    }

    @Test
    public void tapFillsTheRegionUnderTheFinger() {
        open();
        assertEquals(View.GONE, main.loading.getVisibility());
        View bench = main.workBench;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the view centre with the same timestamps make a tap.
        bench.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bench.getWidth() / 2f, bench.getHeight() / 2f, 0));
        bench.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bench.getWidth() / 2f, bench.getHeight() / 2f, 0));
        // The centre (120, 120) and (120, 150) lie in the inner circle, which takes the pen
        // colour; (120, 155) is its black outline and (120, 165) is the next region, still white.
        assertEquals(main.tintView.getColor(), pixel(120, 120));
        assertEquals(main.tintView.getColor(), pixel(120, 150));
        assertEquals(Color.BLACK, pixel(120, 155));
        assertEquals(Color.WHITE, pixel(120, 165));
    }

    /** A touch event with one pointer per (x, y) pair. */
    private static MotionEvent touch(int action, float... xy) {
        // The pointer count is half the number of values, so an odd trailing value is dropped;
        // pointer ids 0, 1, ... follow argument order.
        MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < pointers.length; i++) {
            pointers[i] = new MotionEvent.PointerProperties();
            pointers[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Both the down time and the event time are now, and the event comes from the touchscreen
        // source with x and y precision 1.
        return MotionEvent.obtain(now, now, action, pointers.length, pointers, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void pinchZoomsWithoutFillingAndATapHitsTheZoomedPicture() {
        open();
        ColoringImageView bench = main.workBench;
        float x = bench.getWidth() / 2f;
        float y = bench.getHeight() / 2f;
        // View pixels per picture pixel at the fitted zoom, used to turn picture offsets into
        // screen offsets.
        float fitted = bench.getImageMatrix().mapRadius(1);
        // Puts pointer index 1 into the action's index bits, so POINTER_DOWN and POINTER_UP refer
        // to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // the fingers part, and the last one lifts over the picture
        bench.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x - 100, y));
        // The finger gap is 200 at the second press, then 250 and 500 after the moves; the
        // assertion expects twice the fitted scale, the ratio of 500 to 250.
        bench.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, x - 100, y, x + 100, y));
        bench.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x - 125, y, x + 125, y));
        bench.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x - 250, y, x + 250, y));
        bench.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, x - 250, y, x + 250, y));
        // The assertFalse(isModified) below shows that this lift, which ends the pinch, fills
        // nothing.
        bench.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x - 100, y));
        assertEquals(2 * fitted, bench.getImageMatrix().mapRadius(1), 0.01f);
        assertFalse(bench.isModified());

        // 50 picture pixels below the centre lie in the ring when fitted, in the inner circle at twice that
        bench.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y + 50 * fitted));
        bench.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y + 50 * fitted));
        // At twice the zoom, the same screen offset reaches only 25 picture pixels below the
        // centre, inside the inner circle, so (120, 120) takes the colour and the ring at (120,
        // 170) stays white.
        assertEquals(main.tintView.getColor(), pixel(120, 120));
        assertEquals(Color.WHITE, pixel(120, 170));
    }

    @Test
    public void undoRedoAndReset() {
        open();
        int color = main.tintView.getColor();
        // fillAt takes picture coordinates and returns true when it changes pixels; (120, 70) lies
        // in the ring, 50 pixels above the centre.
        assertTrue(main.workBench.fillAt(120, 120));
        assertTrue(main.workBench.fillAt(120, 70));
        // One undo removes only the latest fill, the ring, and leaves the inner circle coloured.
        click(main.backward);
        assertEquals(Color.WHITE, pixel(120, 70));
        assertEquals(color, pixel(120, 120));
        click(main.forward);
        assertEquals(color, pixel(120, 70));

        // a new fill after an undo drops the undone one
        click(main.backward);
        // The fill at (20, 20) clears the redo history, so the forward click that follows leaves
        // the ring white.
        assertTrue(main.workBench.fillAt(20, 20));
        click(main.forward);
        assertEquals(Color.WHITE, pixel(120, 70));

        click(main.reset);
        // Reset first asks for confirmation in CommonDialog; yes returns every filled region to
        // white.
        click(dialog("CommonDialog"), R.id.yes);
        assertEquals(Color.WHITE, pixel(120, 120));
        assertEquals(Color.WHITE, pixel(20, 20));
    }

    @Test
    public void paletteKeepsOneSelectionAndShowsTheZoomHintOnce() {
        open();
        // Child 2 of page 0 is its third swatch; picking it recolours the current pen to
        // COLORS[0][2].
        click(page(0).getChildAt(2));
        assertEquals(MainActivity.COLORS[0][2], main.tintView.getColor());
        // The first pick shows the zoom hint and sets the ZOOM flag at once, so the hint is not
        // shown again; the click on it closes it.
        assertEquals(View.VISIBLE, main.bottomHelpContainer.getVisibility());
        assertTrue(SettingsStore.getFlag(main, GestureHelp.ZOOM));
        click(main.bottomHelpContainer);

        // an adjacent page takes the selection over
        click(page(1).getChildAt(1));
        assertEquals(MainActivity.COLORS[1][1], main.tintView.getColor());
        // Selection -1 means no swatch is selected on that page, so only one page holds a
        // selection.
        assertEquals(-1, page(0).selection);
        assertEquals(1, page(1).selection);
        assertEquals(View.GONE, main.bottomHelpContainer.getVisibility());

        // page 2 waits for a mission: a pick changes nothing
        main.colorPager.setCurrentItem(2, false);
        Host.idle();
        assertTrue(page(2).isLocked());
        click(page(2).getChildAt(0));
        assertEquals(MainActivity.COLORS[1][1], main.tintView.getColor());
        assertEquals(1, page(1).selection);
    }

    @Test
    public void lockedPensAreNotSelected() {
        open();
        // locks[0] is the lock over pen 3; a click on a locked pen leaves pen 1 as tintView, the
        // selected pen.
        assertEquals(View.VISIBLE, main.locks[0].getVisibility());
        click(pen(3));
        assertSame(pen(1), main.tintView);

        click(pen(2));
        assertSame(pen(2), main.tintView);
        assertTrue(pen(2).isSelected());
        assertFalse(pen(1).isSelected());
        click(page(0).getChildAt(4));
        // A swatch pick recolours whichever pen is selected, here pen 2.
        assertEquals(MainActivity.COLORS[0][4], pen(2).getColor());

        // Unlocking stores locked_brush3 as false; refreshLocks must run before the lock overlay
        // follows the setting.
        SettingsStore.setItemLocked(main, "brush3", false);
        main.refreshLocks();
        assertEquals(View.GONE, main.locks[0].getVisibility());
        click(pen(3));
        assertSame(pen(3), main.tintView);
    }

    @Test
    public void saveAndLeaveThenContinueOrStartNew() {
        open();
        int color = main.tintView.getColor();
        main.workBench.fillAt(120, 120);
        // Leaving with changes asks SaveExitDialog; ok writes the painting file, stamps updatedAt
        // and puts the work in the gallery list.
        click(main.playHome);
        click(dialog("SaveExitDialog"), R.id.ok);
        assertEquals(View.VISIBLE, main.endlessScrollFrameLayout.getVisibility());
        assertTrue(main.paintingFile(main.playWorks.get(0)).exists());
        assertNotNull(main.playWorks.get(0).getUpdatedAt());
        assertEquals(1, main.galleryWorks.size());

        open();
        // A saved work asks to continue or start new; new_ shows a blank picture, and leaving
        // without any fill goes straight home with no save dialog.
        click(dialog("CommonDialog"), R.id.new_);
        assertEquals(Color.WHITE, pixel(120, 120));
        click(main.playHome);
        assertEquals(View.VISIBLE, main.endlessScrollFrameLayout.getVisibility());

        open();
        // Continue reloads the fill saved on the first visit.
        click(dialog("CommonDialog"), R.id.continue_);
        assertEquals(color, pixel(120, 120));
    }

    @Test
    public void leaveWithoutSaving() {
        open();
        main.workBench.fillAt(120, 120);
        click(main.galleryHome);
        // no leaves without writing the painting file, and the dialog is gone afterwards.
        click(dialog("SaveExitDialog"), R.id.no);
        assertEquals(View.VISIBLE, main.endlessScrollFrameLayout.getVisibility());
        assertFalse(main.paintingFile(main.playWorks.get(0)).exists());
        assertNull(dialog("SaveExitDialog"));
    }

    @Test
    public void floodFillStopsAtLinesAndEdges() {
        // 5 x 3, a line down column 2
        Bitmap bitmap = Bitmap.createBitmap(5, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int y = 0; y < 3; y++) {
            bitmap.setPixel(2, y, Color.BLACK);
        }
        // x = 5 is one past the width and x = -1 is before it, so both starts fill nothing and
        // return false.
        assertFalse(ColoringImageView.floodFill(bitmap, 5, 0, Color.RED));
        assertFalse(ColoringImageView.floodFill(bitmap, -1, 0, Color.RED));
        // (2, 1) is on the black line, which is never filled.
        assertFalse(ColoringImageView.floodFill(bitmap, 2, 1, Color.RED));
        // From (0, 2) the fill spreads through columns 0 and 1 on every row and stops at column 2,
        // so column 3 stays white.
        assertTrue(ColoringImageView.floodFill(bitmap, 0, 2, Color.RED));
        assertEquals(Color.RED, bitmap.getPixel(1, 0));
        assertEquals(Color.BLACK, bitmap.getPixel(2, 0));
        assertEquals(Color.WHITE, bitmap.getPixel(3, 0));
        // Filling a region with the colour it already has changes nothing and returns false.
        assertFalse(ColoringImageView.floodFill(bitmap, 1, 1, Color.RED));
        // another colour over a fill takes the whole filled area
        assertTrue(ColoringImageView.floodFill(bitmap, 1, 1, Color.BLUE));
        assertEquals(Color.BLUE, bitmap.getPixel(0, 0));
        // (4, 2), right of the line, is still untouched.
        assertEquals(Color.WHITE, bitmap.getPixel(4, 2));
    }
}
