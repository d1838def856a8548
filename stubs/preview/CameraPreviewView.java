// Stand-in for the liveness SDK's camera preview view (not served): a frame holding the camera surface,
// mirrored for the front camera.
package preview;

import android.content.Context;
import android.view.SurfaceView;
import android.widget.FrameLayout;

public class CameraPreviewView extends FrameLayout {

    public final SurfaceView surfaceView;

    public CameraPreviewView(Context context, SurfaceView surfaceView, boolean mirror) {
        super(context);
        this.surfaceView = surfaceView;
        if (mirror) {
            surfaceView.setScaleX(-1f);
        }
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
