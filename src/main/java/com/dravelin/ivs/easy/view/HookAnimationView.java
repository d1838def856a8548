/*
 * Draws a three-point tick whose visible length follows an animated fraction. startTickAnim drives
 * fraction from 0 to 1 and invalidates on every frame. onDraw then cuts that share of the path's
 * length out of a freshly built tick. Until an animation runs, fraction is 0 and nothing is drawn.
 */
package com.dravelin.ivs.easy.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

/**
 * Tick mark drawn stroke by stroke: startTickAnim draws it over the given time.
 */
public class HookAnimationView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path drawn = new Path();
    private float fraction;

    public HookAnimationView(Context context) {
        this(context, null);
    }

    public HookAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFF4484E7);
    }

    public void startTickAnim(int duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            fraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // The stroke scales with width: a view 120 px wide gets a 10 px stroke. It has a floor of
        // 1 for tiny views.
        paint.setStrokeWidth(Math.max(w / 12f, 1f));
        // Rebuilt on each draw from the current size, so the tick follows layout changes.
        Path tick = new Path();
        tick.moveTo(w * 0.2f, h * 0.5f);
        tick.lineTo(w * 0.42f, h * 0.72f);
        tick.lineTo(w * 0.8f, h * 0.3f);
        PathMeasure measure = new PathMeasure(tick, false);
        // getSegment appends to its destination, so drawn must be emptied every frame.
        drawn.reset();
        // At fraction 0.5 the segment covers the first half of the combined length of both
        // strokes; passing true starts the segment with a moveTo.
        measure.getSegment(0, measure.getLength() * fraction, drawn, true);
        canvas.drawPath(drawn, paint);
    }
}
