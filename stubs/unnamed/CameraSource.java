// Stand-in for the liveness SDK's camera holder (a device; SDK internal, not served): which camera, how the
// preview is turned, and the open camera while a session runs.
package unnamed;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

public class CameraSource {
    public final SessionConfig sessionConfig;
    public Camera camera;
    public int cameraId;
    public int displayOrientation = 90;
    public boolean mirror;
    public boolean previewing;
    public FrameCallback frameCallback;
    public SurfaceHolder surfaceHolder;

    public CameraSource(Context context, SessionConfig sessionConfig) {
        this.sessionConfig = sessionConfig;
        cameraId = Integer.parseInt(sessionConfig.cameraId);
        // Camera 1 is the front camera, whose preview is shown mirrored.
        mirror = cameraId == 1;
    }

    public void configureCamera() {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewFormat(ImageFormat.NV21);
        parameters.setPreviewSize(sessionConfig.previewHeight, sessionConfig.previewWidth);
        camera.setParameters(parameters);
    }
}
