/*
 * Builds a horizontal row of equal-width swatch views from an array of colours, one child per
 * colour, and reports taps through OnColorSelectListener. setColors must run before any tap,
 * because onClick looks up the colour by child index in that array. A selection shows only as
 * swatch scaling. The lock is a bitmap drawn centred over the children after they are drawn.
 */
package com.ixtafen.colorfit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One page of the palette: a row of colour swatches. A tap on a swatch reports its colour and its
 * index in the group, also while locked; a locked group shows a lock over its swatches.
 */
public class ColorGroupLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Static, so every instance shares one decode, made by the first constructor call.
     */
    private static Bitmap lockBitmap;
    int pageIndex;
    private int[] colors;
    /**
     * -1 means no swatch is selected.
     */
    int selection = -1;
    private boolean locked;
    private OnColorSelectListener listener;

    public ColorGroupLayout(Context context) {
        super(context);
        setWillNotDraw(false);
        if (lockBitmap == null) {
            lockBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lock_color_group);
        }
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        // Removing the old children keeps child index and colour index equal when colours are set
        // again.
        removeAllViews();
        for (int color : colors) {
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(this);
            // A width of 0 with weight 1 gives every swatch an equal share of the row.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            params.setMargins(4, 8, 4, 8);
            addView(swatch, params);
        }
    }

    public void setOnColorSelectListener(OnColorSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int position = indexOfChild(v);
        // A locked group shows no selection but still reports the tap, leaving the listener to
        // decide what a locked pick does.
        if (!locked) {
            restoreSelection(position);
        }
        if (listener != null) {
            listener.onColorSelected(colors[position], position);
        }
    }

    /** Marks the swatch at position as selected: it stands taller than the others. */
    public void restoreSelection(int position) {
        selection = position;
        for (int i = 0; i < getChildCount(); i++) {
            // The selected swatch grows and all others shrink; with -1 no index matches, so every
            // swatch shrinks to 0.85.
            getChildAt(i).setScaleY(i == position ? 1.15f : 0.85f);
        }
    }

    public void clearSelection() {
        restoreSelection(-1);
    }

    public void setLock(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public boolean isLocked() {
        return locked;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super puts the lock above the swatches.
        super.dispatchDraw(canvas);
        if (locked) {
            canvas.drawBitmap(lockBitmap, (getWidth() - lockBitmap.getWidth()) / 2f, (getHeight() - lockBitmap.getHeight()) / 2f, null);
        }
    }

    public interface OnColorSelectListener {
        void onColorSelected(int color, int position);
    }
}
