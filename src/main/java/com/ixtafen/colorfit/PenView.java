/*
 * Draws a pen-shaped colour picker. A shared background bitmap fixes the view's size, and on top
 * of it go a cone-shaped tip and four wavy vertical stripes, filled with shades derived from the
 * current colour. setColor works out the five shades once and invalidates; onDraw only reads them.
 * An unselected pen is drawn 12% of its height lower, so selecting it raises the pen.
 */
package com.ixtafen.colorfit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class PenView extends View {

    private Path path;
    private Paint paint;
    private int[] shades;
    private int color;

    /**
     * Decoded once and shared by every instance; onMeasure takes its size and ignores the measure
     * specs.
     */
    private static Bitmap background;

    public PenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(background == null) {
            background = BitmapFactory.decodeResource(getResources(), R.drawable.bg_pen);
        }
        path = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // Indexes 0 and 2 hold the colour itself; 1, 3 and 4 are darker by cumulative HSV value
        // factors of 0.9, 0.81 and 0.648.
        shades = new int[5];
        setColor(Color.RED);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(background.getWidth(), background.getHeight());
    }

    public void setColor(int color) {
        // Setting the same colour again skips both the recomputation and the redraw.
        if(this.color != color) {
            this.color = color;
            shades[2] = shades[0] = color;
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            // Each factor multiplies the previous one. For example, a value of 1.0 becomes 0.9,
            // then 0.81, then 0.648.
            hsv[2] *= 0.9f;
            shades[1] = Color.HSVToColor(hsv);
            hsv[2] *= 0.9f;
            shades[3] = Color.HSVToColor(hsv);
            hsv[2] *= 0.8f;
            shades[4] = Color.HSVToColor(hsv);
            invalidate();
        }
    }
    public int getColor(){
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The unselected offset moves the whole drawing down, so its lower part is clipped at the
        // view's bottom edge.
        canvas.translate(0, isSelected() ? 0 : getHeight() * 0.12f);
        canvas.drawBitmap(background, 0, 0, null);

        // tip of the pen
        float baseY = getHeight() * 0.5077f;
        path.reset();
        path.moveTo(getWidth() / 2, 0);
        // angle is the slope of the cone's side, from the apex at top centre down to (0, baseY).
        // baseWidth keeps the coloured tip on that slope. For example, at 100x200, baseY is about
        // 101.5 and tipHeight is 40, so baseWidth = 40 / (101.5 / 50), about 19.7.
        double angle = Math.atan2(baseY, getWidth() / 2);
        float tipHeight = getHeight() * 0.2f;
        float baseWidth = (float) (tipHeight / Math.tan(angle));
        path.lineTo(getWidth() / 2 + baseWidth, tipHeight);
        // The tip's base bulges downward: the control point sits below the centre by half of
        // baseWidth.
        path.quadTo(getWidth() / 2, tipHeight + baseWidth / 2.f, getWidth() / 2 - baseWidth, tipHeight);
        path.close();
        paint.setColor(shades[0]);
        canvas.drawPath(path, paint);

        // body of the pen as four wavy stripes in different shades
        float w = 0.18f * getWidth();
        float h = 1.05f * w;
        float k = 0.5f * w;
        path.reset();
        path.moveTo(0, baseY);
        // Each stripe's top is an S-curve between baseY and baseY + h, and the direction
        // alternates so that neighbouring stripes meet edge to edge.
        path.cubicTo(k, baseY, w - k, baseY + h, w, baseY + h);
        path.lineTo(w, getHeight());
        path.lineTo(0,  getHeight());
        path.close();
        paint.setColor(shades[1]);
        canvas.drawPath(path, paint);

        float midWidth = 0.32f * getWidth();
        k *= 1.5f;
        float x = w;
        path.reset();
        path.moveTo(x, baseY + h);
        path.cubicTo(x + k, baseY + h, x + midWidth - k, baseY, x + midWidth, baseY);
        path.lineTo(x + midWidth, getHeight());
        path.lineTo(x, getHeight());
        path.close();
        // x moves to the right edge of the stripe just drawn, where the next stripe starts.
        x += midWidth;
        paint.setColor(shades[2]);
        canvas.drawPath(path, paint);
        path.reset();
        path.moveTo(x, baseY);
        path.cubicTo(x + k, baseY, x + midWidth - k, baseY + h, x + midWidth, baseY + h);
        path.lineTo(x + midWidth, getHeight());
        path.lineTo(x, getHeight());
        path.close();
        x += midWidth;
        paint.setColor(shades[3]);
        canvas.drawPath(path, paint);
        path.reset();
        k /= 1.5f;
        path.moveTo(x, baseY + h);
        path.cubicTo(x + k, baseY + h, x + w - k, baseY, x + w, baseY);
        path.lineTo(x + w, getHeight());
        path.lineTo(x, getHeight());
        path.close();
        paint.setColor(shades[4]);
        canvas.drawPath(path, paint);
    }
}
