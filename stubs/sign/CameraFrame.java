// Stand-in for the liveness SDK's sign package (no registry serves it): the members the screen and its detector layer use.
package sign;

/** One preview frame handed from the camera to the detector thread. */
public class CameraFrame {
    public byte[] data;
    public int format;
    public int width;
    public int height;
    public int rotation;
    public boolean mirror;
    public boolean ready;
}
