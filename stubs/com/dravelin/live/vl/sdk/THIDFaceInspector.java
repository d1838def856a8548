// Stand-in for the liveness SDK's native engine structures (the .so and its JNA bindings are not served).
package com.dravelin.live.vl.sdk;

/** The face part of a detection result: face type code, box and landmarks. */
public class THIDFaceInspector {
    public int faceType;
    public THIDFaceRect faceRect = new THIDFaceRect();
    public THIDFacePoint facePoint = new THIDFacePoint();
}
