/*
 * Covers the whole view with a colored overlay, cuts an oval see-through window where the face
 * should sit, and fills an arc-shaped hint region. Callers pass rectangles through drawHintRect
 * and drawHollowRect, which only store the reference and call postInvalidate, so they can be
 * called from a non-UI thread. onDraw then paints in a fixed order: first the background fill,
 * then the oval clear, then the hint shape.
 */
package com.dravelin.ivs.easy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

public class FaceLayerView extends View {

    private Paint mColorPaint;
    private Paint mClearPaint;
    private Paint mBitPaint;
    private RectF mHollowRect;
    private Bitmap mFaceMask;
    private Rect mFaceRect;
    private RectF mDestRect;

    private RectF mHintRect;
    private Paint mHintPaint;
    private Path mHintPath;

    public FaceLayerView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public FaceLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public FaceLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mColorPaint = new Paint();
        // Colors and the mask drawable are looked up by name at runtime with getIdentifier, so the
        // app package must define the viewBgColor, hintBgColor and htjc_face_mask resources or the
        // lookup fails.
        mColorPaint.setColor(getResources().getColor(
                context.getResources().getIdentifier("viewBgColor","color",context.getPackageName())));
        mColorPaint.setStyle(Paint.Style.FILL);

        mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mClearPaint.setColor(Color.TRANSPARENT);
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        mBitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBitPaint.setFilterBitmap(true);
        mBitPaint.setDither(true);

        mHintPaint = new Paint();
        mHintPaint.setColor(getResources().getColor(
                context.getResources().getIdentifier("hintBgColor","color",context.getPackageName())));
        mHintPaint.setStyle(Paint.Style.FILL);

        mHintPath = new Path();

        mFaceMask = ((BitmapDrawable)getResources().getDrawable(
                context.getResources().getIdentifier("htjc_face_mask","drawable",context.getPackageName()))).getBitmap();
        mDestRect = new RectF();

        if (null != mFaceMask) {
            mFaceRect = new Rect(0, 0, mFaceMask.getWidth(), mFaceMask.getHeight());
        }
    }

    public void drawHintRect(RectF rect) {
        // Only the RectF reference is kept, so later changes the caller makes to that object show
        // up on the next draw.
        mHintRect = rect;
        postInvalidate();
    }

    public void drawHollowRect(RectF rect) {
        mHollowRect = rect;
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(mColorPaint.getColor());

        if (null != mHollowRect) {
            // CLEAR mode sets the pixels under the oval back to transparent, so this step must
            // come after the background fill.
            canvas.drawOval(mHollowRect, mClearPaint);
        }

        if (null != mHintRect) {
            mHintPath.reset();
            // Android angles start at 3 o'clock and grow clockwise, so the arc runs from -150°
            // (upper left) through 12 o'clock to -30° (upper right). close() joins the two ends
            // with a chord, which gives a cap-shaped segment across the top of the rect.
            mHintPath.addArc(mHintRect, -150, 120);
            mHintPath.close();

            canvas.drawPath(mHintPath, mHintPaint);
        }
    }

    public void updateBgColor(int color) {

        // Replaces the resource color for the overlay; the change appears on the next draw.
        mColorPaint.setColor(color);

        postInvalidate();
    }
}
