/*
 * Shows a spinner drawable and turns it in 30 degree steps while the view is attached to a window.
 * A self-reposting Runnable advances the rotation and invalidates. onDraw rotates the canvas about
 * the centre before the image draws, and attaching or detaching starts or stops the loop through
 * the running flag.
 */
package app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.widget.ImageView;

import unnamed.SpeedAdjustable;

public class RotatingImageView extends ImageView implements SpeedAdjustable {
    public float rotation;
    public int frameDelay;
    public boolean running;
    public Runnable spinRunnable;

    public RotatingImageView(Context context) {
        super(context);

        initView(context);
    }

    public final void initView(Context context) {
        Resources resources = context.getResources();
        int imageId = resources.getIdentifier("htjc_progresshud_spinner", "drawable", context.getPackageName());
        setImageResource(imageId);

        // At 83 ms per 30 degree step, a full turn takes 12 steps, or about one second.
        frameDelay = 83;

        spinRunnable = new Runnable() {
            @Override
            public void run() {
                rotation += 30f;
                if (rotation >= 360f) {
                    rotation -= 360f;
                }

                invalidate();

                // The runnable reposts itself only while running is true. After
                // onDetachedFromWindow clears the flag, the chain ends at its next tick.
                if (running) {
                    postDelayed(this, frameDelay);
                }
            }
        };
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        running = true;

        post(spinRunnable);
    }

    @Override
    public void onDetachedFromWindow() {
        running = false;

        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.rotate(rotation, getWidth() / 2, getHeight() / 2);
        super.onDraw(canvas);
    }

    @Override
    public void setSpeed(float speed) {
        // Speed divides the default delay. Speed 2 gives 83 / 2 = 41 ms per step, twice as fast.
        frameDelay = (int) (83 / speed);
    }
}
