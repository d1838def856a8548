// Stand-in for the liveness SDK's native engine structures (the .so and its JNA bindings are not served).
package com.dravelin.live.vl.sdk;

public class THIDFaceRect {
    public float x;
    public float y;
    public float width;
    public float height;
}
