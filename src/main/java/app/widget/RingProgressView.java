/*
 * Draws a ring progress indicator: a white arc runs clockwise from the top for the done part, and
 * a second arc in the track colour covers the rest. Both are 3 dp strokes. onMeasure fixes a 40 dp
 * square, onSizeChanged insets the arc rect by 4 dp, and setProgress stores the value and
 * invalidates.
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

public class RingProgressView extends View implements ProgressTarget {
    public Paint progressPaint;
    public Paint trackPaint;
    public RectF bounds;

    public int total = 100;
    public int progress;

    public RingProgressView(Context context) {
        super(context);

        initPaints();
    }

    public final void initPaints() {
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(DimensionUtils.dpToPx(3, getContext()));
        progressPaint.setColor(Color.WHITE);

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(DimensionUtils.dpToPx(3, getContext()));
        trackPaint.setColor(0x449e9e9e);

        bounds = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Progress 25 of 100 gives 90 degrees, drawn clockwise from the top (270) to three
        // o'clock. useCenter false keeps it an open arc rather than a wedge.
        float progressAngle = progress * 360f / total;
        canvas.drawArc(bounds, 270, progressAngle, false, progressPaint);

        // The track starts where the progress arc ends and sweeps the remainder, so the two arcs
        // together close the circle. For 90 degrees of progress the track starts at 360 and runs
        // for 270 degrees.
        float startAngle = 270 + progressAngle;
        float restAngle = 360 - progressAngle;
        canvas.drawArc(bounds, startAngle, restAngle, false, trackPaint);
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
