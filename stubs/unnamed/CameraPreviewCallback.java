// Stand-in for the liveness SDK's preview callback (SDK internal, not served): hands each NV21 frame on.
package unnamed;

import android.hardware.Camera;

public class CameraPreviewCallback implements Camera.PreviewCallback {
    private final CameraSource cameraSource;

    public CameraPreviewCallback(CameraSource cameraSource) {
        this.cameraSource = cameraSource;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        FrameCallback callback = cameraSource.frameCallback;
        if (callback != null) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            callback.onFrame(data, 0, size.width, size.height);
        }
    }
}
