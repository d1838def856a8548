// Stand-in for the liveness SDK's camera frame callback (SDK internal, not served).
package unnamed;

public interface FrameCallback {
    /** format: 0 NV21, 1 RGB, 2 two bytes a pixel. */
    void onFrame(byte[] data, int format, int width, int height);
}
