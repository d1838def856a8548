/*
 * A transparent SurfaceView placed above its window, holding a green anti-aliased paint, a green
 * fill paint, the display density and a caller-set scale factor; the constructor runs init so
 * these exist once it returns.
 */
package app.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class OverlaySurfaceView extends SurfaceView {

    public SurfaceHolder holder;
    public Paint paint;
    public Paint fillPaint;
    public float scale = 1.0f;
    public float density;

    public OverlaySurfaceView(Context context) {
        super(context);
        init(context);
    }

    public final void init(Context context) {
        holder = getHolder();
        // A transparent format lets whatever lies beneath show through wherever nothing is drawn.
        holder.setFormat(android.graphics.PixelFormat.TRANSPARENT);
        setZOrderOnTop(true); // Always on top

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GREEN);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.GREEN);

        // Density is pixels per dp, e.g. 2.0 where 1 dp spans 2 pixels.
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
