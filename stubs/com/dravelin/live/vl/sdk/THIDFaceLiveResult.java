// Stand-in for the liveness SDK's native engine structures (the .so and its JNA bindings are not served).
package com.dravelin.live.vl.sdk;

import com.sun.jna.Pointer;

/** One detection result: liveStatus 0 wait, 1 live, 2 not live, 3 face bad, 4 mutex, 5 flash bad, 6 action done. */
public class THIDFaceLiveResult {
    public THIDFaceInspector faceInspector = new THIDFaceInspector();
    public int liveStatus;
    public float liveScore;
    public Pointer data;
    public int width;
    public int height;
}
