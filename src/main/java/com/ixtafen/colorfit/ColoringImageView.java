package com.ixtafen.colorfit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a line-art picture; a tap fills the closed region under the finger with the pen's colour.
 * Fills can be undone and redone; a pinch zooms the picture about the fingers. Once its picture
 * is loaded the view calls onReady() on its context, if the context is an OnReadyListener.
 */
public class ColoringImageView extends ImageView {
    /** Opaque pixels whose brightest channel is below this are lines and are never filled. */
    private static final int LINE_DARKNESS = 96;
    /** The largest zoom, in times the fitted picture. */
    private static final float MAX_ZOOM = 4;

    private Bitmap lineArt;
    private Bitmap base;
    private Bitmap bitmap;
    private final List<int[]> fills = new ArrayList<>();
    private int applied;
    private boolean modified;
    private PenView pen;
    private float zoom = 1;
    /** Set while a touch has had a second finger: that touch fills nothing. */
    private boolean pinched;
    private final ScaleGestureDetector scaler = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scale = Math.max(1, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
            Matrix matrix = new Matrix(getImageMatrix());
            matrix.postScale(scale / zoom, scale / zoom, detector.getFocusX() - getPaddingLeft(), detector.getFocusY() - getPaddingTop());
            zoom = scale;
            setScaleType(zoom > 1 ? ScaleType.MATRIX : ScaleType.FIT_CENTER);
            setImageMatrix(matrix);
            return true;
        }
    });

    public ColoringImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaler.setQuickScaleEnabled(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A picture given by the layout is loaded already.
        if (getDrawable() != null) {
            notifyReady();
        }
    }

    private void notifyReady() {
        if (getContext() instanceof OnReadyListener) {
            ((OnReadyListener) getContext()).onReady();
        }
    }

    /** Shows lineArt, painted as in painting when that is not null. */
    public void load(Bitmap lineArt, Bitmap painting) {
        this.lineArt = lineArt;
        fills.clear();
        applied = 0;
        modified = false;
        zoom = 1;
        setScaleType(ScaleType.FIT_CENTER);
        setBase(painting != null ? painting : lineArt);
        notifyReady();
    }

    private void setBase(Bitmap base) {
        this.base = base;
        bitmap = base.copy(Bitmap.Config.ARGB_8888, true);
        setImageBitmap(bitmap);
    }

    /** Fills take this pen's colour. */
    public void setPen(PenView pen) {
        this.pen = pen;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isModified() {
        return modified;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaler.onTouchEvent(event);
        pinched = event.getPointerCount() > 1 || pinched && event.getActionMasked() != MotionEvent.ACTION_DOWN;
        if (bitmap != null && !pinched && event.getAction() == MotionEvent.ACTION_UP) {
            float[] point = {event.getX(), event.getY()};
            Matrix inverse = new Matrix();
            getImageMatrix().invert(inverse);
            point[0] -= getPaddingLeft();
            point[1] -= getPaddingTop();
            inverse.mapPoints(point);
            fillAt((int) point[0], (int) point[1]);
        }
        return true;
    }

    /** Fills the region at bitmap point (x, y); false when nothing changed. */
    public boolean fillAt(int x, int y) {
        int fillColor = pen.getColor();
        if (!floodFill(bitmap, x, y, fillColor)) {
            return false;
        }
        while (fills.size() > applied) {
            fills.remove(fills.size() - 1);
        }
        fills.add(new int[]{x, y, fillColor});
        applied++;
        modified = true;
        invalidate();
        return true;
    }

    public void undo() {
        if (applied > 0) {
            applied--;
            redraw();
        }
    }

    public void redo() {
        if (applied < fills.size()) {
            int[] fill = fills.get(applied++);
            floodFill(bitmap, fill[0], fill[1], fill[2]);
            modified = true;
            invalidate();
        }
    }

    /** Drops every fill, the loaded painting's too: only the lines stay. */
    public void reset() {
        fills.clear();
        applied = 0;
        modified = true;
        setBase(lineArt);
    }

    private void redraw() {
        bitmap = base.copy(Bitmap.Config.ARGB_8888, true);
        for (int i = 0; i < applied; i++) {
            int[] fill = fills.get(i);
            floodFill(bitmap, fill[0], fill[1], fill[2]);
        }
        modified = true;
        setImageBitmap(bitmap);
    }

    static boolean isLine(int pixel) {
        return Color.alpha(pixel) > 128 && Math.max(Color.red(pixel), Math.max(Color.green(pixel), Color.blue(pixel))) < LINE_DARKNESS;
    }

    /**
     * Paints color over the 4-connected area of pixels that have the colour of the pixel at
     * (x, y). Nothing happens outside the bitmap, on a line, or where the area has that colour.
     */
    static boolean floodFill(Bitmap bitmap, int x, int y, int color) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (x < 0 || y < 0 || x >= w || y >= h) {
            return false;
        }
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int target = pixels[y * w + x];
        if (target == color || isLine(target)) {
            return false;
        }
        int[] queue = new int[w * h];
        int head = 0;
        int tail = 0;
        queue[tail++] = y * w + x;
        pixels[y * w + x] = color;
        while (head < tail) {
            int p = queue[head++];
            int px = p % w;
            int[] neighbours = {px > 0 ? p - 1 : -1, px < w - 1 ? p + 1 : -1, p - w, p + w};
            for (int n : neighbours) {
                if (n >= 0 && n < pixels.length && pixels[n] == target) {
                    pixels[n] = color;
                    queue[tail++] = n;
                }
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return true;
    }

    public interface OnReadyListener {
        void onReady();
    }
}
