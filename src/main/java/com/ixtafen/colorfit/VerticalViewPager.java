/*
 * A ViewPager that pages vertically. Each touch event has its axes swapped, scaled to the view's
 * size, before ViewPager handles it. The page transformer cancels the built-in horizontal slide
 * and moves each page vertically instead. The overscroll effect is turned off.
 */
package com.ixtafen.colorfit;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VerticalViewPager extends ViewPager {
    public VerticalViewPager(Context context) {
        super(context);
        setupTransformer();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTransformer();
    }

    private void setupTransformer() {
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Swaps the X and Y coordinates of your touch event.
     */
    private MotionEvent swapAxes(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();

        // Coordinates are scaled between the two axes. For example, at 400x800 a touch at (100,
        // 600) maps to (300, 200).
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;

        ev.setLocation(newX, newY);

        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // swapAxes changes the event in place, and applying it twice gives back the original
        // coordinates.
        boolean intercepted = super.onInterceptTouchEvent(swapAxes(ev));
        swapAxes(ev); // return touch coordinates to original reference frame for any child views
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The swapped coordinates are not restored after the pager handles the event.
        return super.onTouchEvent(swapAxes(ev));
    }

    private class VerticalPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {

            // A position of -1, 0 or 1 means the page above, the current page or the page below;
            // pages further away are hidden.
            if (position < -1) {
                view.setAlpha(0);

            } else if (position <= 1) {
                view.setAlpha(1);
                // Translating X by -position times the width cancels ViewPager's horizontal
                // offset, and translating Y places the page vertically.
                view.setTranslationX(view.getWidth() * -position);
                view.setTranslationY(view.getHeight() * position);
            } else {
                view.setAlpha(0);
            }
        }

    }
}
