package unnamed;

import android.graphics.Bitmap;

import sign.FaceType;

/**
 * One analysed frame as the detector reports it: face state and box, the frame, and for a verdict the
 * liveness score and the signed image.
 */
public class FrameResult {
    public FaceType faceType;
    public Bitmap bitmap;
    public float x;
    public float y;
    public float width;
    public float height;
    public float liveScore;
    public byte[] imageData;
}
