// Stand-in for the liveness SDK's preview surface callback (SDK internal, not served).
package unnamed;

import android.view.SurfaceHolder;

public class SurfaceCallback implements SurfaceHolder.Callback {
    private final CameraSource cameraSource;

    public SurfaceCallback(CameraSource cameraSource) {
        this.cameraSource = cameraSource;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        cameraSource.surfaceHolder = holder;
        if (cameraSource.camera != null) {
            try {
                cameraSource.camera.setPreviewDisplay(holder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        cameraSource.surfaceHolder = null;
    }
}
