/*
 * Draws a row of dots for a ViewPager's pages and fills the current page's dot. Nothing is drawn
 * until setViewPager supplies a pager that has an adapter. setViewPager reads the current page and
 * adds a listener that stores each newly selected page and redraws.
 */
package com.ixtafen.colorfit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** One dot a page of a ViewPager; the current page's dot is filled. */
public class CirclePageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        currentPage = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        float radius = getHeight() / 3f;
        // Dot centres are 3 radii apart, so the row is centred by moving left 1.5 radii per gap.
        // With 4 pages and a height of 30, the radius is 10 and the centres sit at mid-width -45,
        // -15, +15 and +45.
        float start = getWidth() / 2f - (count - 1) * radius * 1.5f;
        for (int i = 0; i < count; i++) {
            paint.setStyle(i == currentPage ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(start + i * radius * 3, getHeight() / 2f, radius, paint);
        }
    }
}
