/*
 * Draws a round progress indicator: a white pie wedge that grows clockwise from the top by
 * progress out of total, inside a white circle outline. onMeasure fixes a 40 dp square and
 * onSizeChanged sets the wedge rect. setProgress stores the value and invalidates so the view
 * repaints.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import unnamed.ProgressTarget;
import unnamed.DimensionUtils;

public class PieProgressView extends View implements ProgressTarget {
    public Paint fillPaint;
    public Paint strokePaint;
    public RectF bounds;

    public int total = 100;
    public int progress;

    public PieProgressView(Context context) {
        super(context);

        initPaints();
    }

    public final void initPaints() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setStrokeWidth(DimensionUtils.dpToPx(0.1f, getContext()));
        fillPaint.setColor(Color.WHITE);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(DimensionUtils.dpToPx(2, getContext()));
        strokePaint.setColor(Color.WHITE);

        bounds = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Angle 270 is the top in canvas coordinates, which sweep clockwise. Progress 25 of 100
        // gives 25 * 360 / 100 = 90 degrees, a quarter wedge from twelve to three o'clock.
        // useCenter true closes the arc into a wedge.
        float progressAngle = progress * 360f / total;
        canvas.drawArc(bounds, 270, progressAngle, true, fillPaint);

        int offset = DimensionUtils.dpToPx(4, getContext());
        // The outline radius is half the width less 4 dp. That equals the radius of bounds, which
        // is inset by 4 dp on the square view, so the wedge's edge meets the outline.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, (getWidth() / 2) - offset, strokePaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int px = DimensionUtils.dpToPx(40, getContext());

        setMeasuredDimension(px, px);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        int offset = DimensionUtils.dpToPx(4, getContext());
        bounds.set(offset, offset, w - offset, h - offset);
    }

    @Override
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
