/*
 * Draws a horizontal progress bar: a rounded white outline with a rounded white fill whose length
 * tracks progress out of total. The constructor builds the paints and rects, onMeasure fixes the
 * size, and onSizeChanged sets the outline rect from the final size. setProgress stores a value
 * and calls invalidate so that onDraw repaints with it.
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

public class LinearProgressView extends View implements ProgressTarget {
    public Paint borderPaint;
    public Paint fillPaint;
    public RectF bounds;
    public RectF fillRect;

    /**
     * Inset of the fill from every edge of the view, 5 dp. This is larger than the 2 dp outline
     * inset, so the fill sits inside the outline.
     */
    public float padding;

    public int total = 100;
    public int progress;

    public LinearProgressView(Context context) {
        super(context);

        initPaints();
    }

    public final void initPaints() {
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DimensionUtils.dpToPx(2, getContext()));
        borderPaint.setColor(Color.WHITE);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);

        padding = DimensionUtils.dpToPx(5, getContext());
        fillRect = new RectF();
        bounds = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // bounds is only set in onSizeChanged. A corner radius of half the height gives the
        // outline fully round ends.
        canvas.drawRoundRect(bounds, bounds.height() / 2, bounds.height() / 2, borderPaint);
        // The fill's right edge follows the progress, out of total.
        fillRect.set(padding, padding, (getWidth() - padding) * progress / total, getHeight() - padding);
        // Example: width 300 px, padding 15 px and progress 50 give a right edge of 285 * 50 / 100
        // = 142.5 px. The right edge stays inside the bar only while progress is between 0 and
        // total.
        canvas.drawRoundRect(fillRect, fillRect.height() / 2, fillRect.height() / 2, fillPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Both measure specs are ignored, so the view always measures 100 by 20 dp.
        int width = DimensionUtils.dpToPx(100, getContext());
        int height = DimensionUtils.dpToPx(20, getContext());

        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        int offset = DimensionUtils.dpToPx(2, getContext());
        bounds.set(offset, offset, w - offset, h - offset);
    }

    @Override
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
