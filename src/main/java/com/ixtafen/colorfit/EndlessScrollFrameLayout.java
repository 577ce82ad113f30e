/*
 * A frame whose two children are dragged vertically as one continuous strip, so pages seem to
 * scroll without end. lowerView follows the finger, and upperView is laid flush above or below it.
 * onInterceptTouchEvent takes the gesture once the vertical movement passes five touch slops.
 * onTouchEvent moves both views, and on release it animates a page turn, animates back to rest, or
 * swaps the views after a full-height drag. Each finished turn swaps the two views' roles, so the
 * same two children serve every page.
 */
package com.ixtafen.colorfit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.ixtafen.common.util.Interpolators;
import com.ixtafen.common.util.Logger;

public class EndlessScrollFrameLayout extends FrameLayout {
    /**
     * Y position that offsets are measured from. It is moved to the current point whenever
     * interception starts a drag.
     */
    float touchStartY;
    VelocityTracker velocityTracker;
    /**
     * Current vertical displacement of lowerView in pixels, kept within plus or minus the height.
     * Positive means lowerView has moved down.
     */
    float scrollOffset;
    float swipeThreshold;
    float maxFlingVelocity;
    float minFlingVelocity;
    Scroller scroller;
    /**
     * Set when a drag reaches a full height. It is read and cleared on release.
     */
    boolean wrapAround;

    View lowerView;
    View upperView;

    public EndlessScrollFrameLayout(Context context) {
        super(context);
        initScrolling(context);
    }

    public EndlessScrollFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrolling(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child becomes upperView and the second lowerView. FrameLayout draws later
        // children on top, so lowerView covers upperView at rest.
        upperView = getChildAt(0);
        lowerView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Without captured children (the frame was built in code, not inflated), normal
        // FrameLayout layout applies.
        if (lowerView == null) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        // Only lowerView is positioned here, in the frame's own coordinates; upperView keeps the
        // bounds set by the last drag or animation.
        lowerView.layout(0, 0, r - l, b - t);
    }

    private void initScrolling(Context context) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        // Five touch slops must pass before a drag is taken. For example, a slop of 8 px gives 40
        // px.
        swipeThreshold = vc.getScaledTouchSlop() * 5;
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        scroller = new Scroller(context);

        setWillNotDraw(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Both DOWN and UP reset the start point, so an UP event never reads as a drag.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            touchStartY = ev.getY();
        }
        // Example: start at 100, threshold 40, move to 150. The distance of 50 exceeds 40, so the
        // event is intercepted and the start point moves to 150.
        boolean dragging = Math.abs(ev.getY() - touchStartY) > swipeThreshold;
        if (dragging) {
            touchStartY = ev.getY();
        }
        // Created on first use and recycled and nulled on release in onTouchEvent.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        velocityTracker.addMovement(ev);
        // Disabled while a page animates: the drag waits, so only the animator lays out the views.
        if (!isEnabled()) {
            return true;
        }

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                touchStartY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // Example: height 1000 and the finger moved -1200. The offset is clamped to -1000
                // and wrapAround is set.
                scrollOffset = ev.getY() - touchStartY;
                float sign = Math.signum(scrollOffset);
                wrapAround = Math.abs(scrollOffset) >= getHeight();
                if (wrapAround) {
                    scrollOffset = getHeight() * sign;
                }
                lowerView.layout(0, (int) scrollOffset, getWidth(), (int) (getHeight() + scrollOffset));
                // Example: offset -300 with height 1000. lowerView spans -300..700 and upperView
                // 700..1700, directly below it. Downward drags put upperView directly above.
                if (scrollOffset < 0) {
                    upperView.layout(0, lowerView.getBottom(), getWidth(), lowerView.getBottom() + getHeight());
                }
                else {
                    upperView.layout(0, lowerView.getTop() - getHeight(), getWidth(), lowerView.getTop());
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Velocity is in pixels per second, capped at the system maximum.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float vecY = velocityTracker.getYVelocity();
                boolean upward = Math.abs(scrollOffset) > getHeight() / 2 ? scrollOffset < 0 : vecY < 0;
                Logger.debug("vecY " + vecY + " " + minFlingVelocity);
                velocityTracker.recycle();
                velocityTracker = null;

                if (!wrapAround) {
                    // Past half the height the drag's direction decides, else the velocity sign,
                    // with zero counting as downward. A page turns on a fling above the system
                    // minimum or a drag past half the height.
                    if (Math.abs(vecY) > minFlingVelocity || Math.abs(scrollOffset) > getHeight() / 2) {
                        if (upward) {
                            scrollToPrevious();
                        } else {
                            scrollToNext();
                        }
                    } else {
                        if (upward) {
                            // The flag only picks where upperView sits during the return. It
                            // matches the side onTouchEvent used for that drag direction.
                            animateTo(false, 0);
                        } else {
                            animateTo(true, 0);
                        }
                    }
                }
                else {
                    // Dragged a whole page: the views simply trade roles.
                    View temp = upperView;
                    // The former upperView already fills 0..height, so as the new lowerView it
                    // matches scrollOffset 0 without another layout.
                    upperView = lowerView;
                    lowerView = temp;
                    scrollOffset = 0;
                }

                // Cleared so the next gesture starts fresh.
                wrapAround = false;
                break;
        }

        return true;
    }

    /**
     * Animates scrollOffset from its current value to target while laying out both views each
     * frame. Zero means return to rest; plus or minus the height means a page turn. Touch is
     * disabled until the animation ends.
     */
    public void animateTo(final boolean toPrevious, final float target) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(scrollOffset, target);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollOffset = (float) animation.getAnimatedValue();
                lowerView.layout(0, (int) scrollOffset, getWidth(), (int) (getHeight() + scrollOffset));

                // upperView goes below for a turn toward -height or a return from an upward drag,
                // and above otherwise. This matches where the drag left it, so it does not jump.
                if (toPrevious && target != 0 || !toPrevious && target == 0) {
                    upperView.layout(0, lowerView.getBottom(), getWidth(), lowerView.getBottom() + getHeight());
                }
                else {
                    upperView.layout(0, lowerView.getTop() - getHeight(), getWidth(), lowerView.getTop());
                }
            }
        });
        valueAnimator.setInterpolator(Interpolators.DEFAULT);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a page turn swaps the roles. A return to 0 keeps them as they were.
                if (target != 0) {
                    View temp = upperView;
                    upperView = lowerView;
                    lowerView = temp;
                    scrollOffset = 0;
                }
                setEnabled(true);
            }
        });
        setEnabled(false);
        valueAnimator.start();
    }

    public void scrollToNext() {
        // Moves lowerView down by one height, bringing upperView, placed above, into view.
        animateTo(false, getHeight());
    }

    public void scrollToPrevious() {
        animateTo(true, -getHeight());
    }
}
