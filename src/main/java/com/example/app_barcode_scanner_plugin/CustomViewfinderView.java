/*
 * Draws a scanning animation in which a bitmap band slides down the full height of the view by 10
 * pixels per frame and jumps back to the top when it reaches the bottom. Each onDraw call moves
 * the band and asks for the next draw, so the view keeps redrawing for as long as it is shown.
 */
package com.example.app_barcode_scanner_plugin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.Collection;
import java.util.HashSet;

import com.google.zxing.ResultPoint;

public final class CustomViewfinderView extends View {
    private static float density;

    private int cornerSize;

    private final int maskColor;
    private final int resultColor;
    private final int possibleResultColor;
    private Collection<ResultPoint> possibleResultPoints;
    private Paint paint;

    /**
     * Field initializers run after the super constructor, so getContext() is already valid here.
     */
    private BitmapDrawable scanLine = (BitmapDrawable) ContextCompat.getDrawable(getContext(), R.drawable.qrcode_scan_line);
    private int scanLineY;

    boolean scanLineStarted;


    public CustomViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        density = context.getResources().getDisplayMetrics().density;
        // 20 dp converted to pixels; at density 3.0 this gives 60.
        cornerSize = (int) (20.0f * density);

        paint = new Paint();
        paint.setAntiAlias(true);

        maskColor = ContextCompat.getColor(context, R.color.zxing_custom_viewfinder_mask);
        resultColor = ContextCompat.getColor(context, R.color.zxing_result_view);
        possibleResultColor = ContextCompat.getColor(context, R.color.zxing_possible_result_points);
        possibleResultPoints = new HashSet<>(5);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = new Rect(0, 0, this.getWidth(), this.getHeight());

        if (!scanLineStarted) {
            scanLineStarted = true;
            scanLineY = frame.top;
        }


        // A 1000-pixel-tall view takes 100 frames per sweep, and once scanLineY reaches the bottom
        // it starts again at the top.
        scanLineY += 10;
        if (scanLineY >= frame.bottom) {
            scanLineY = frame.top;
        }

        Rect scanLineFrame = new Rect();
        scanLineFrame.left = frame.left;
        scanLineFrame.right = frame.right;
        scanLineFrame.top = scanLineY;
        // The band is always 200 pixels tall and as wide as the view; near the bottom it runs past
        // the view and the canvas clips it.
        scanLineFrame.bottom = scanLineFrame.top + 200;

        // A null source rect draws the whole bitmap, stretched to fill the band.
        canvas.drawBitmap(scanLine.getBitmap(), null, scanLineFrame, paint);


        // Keep the scan line moving by requesting another draw.
        postInvalidate();
    }
}
