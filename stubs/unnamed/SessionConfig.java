// Stand-in for the liveness SDK's session settings (SDK internal, not served).
package unnamed;

public class SessionConfig {
    public String cameraId;
    public int previewWidth;
    public int previewHeight;
    public int videoBitRate;
    public String videoPath;
    public int frameSize;
}
