// Stand-in for the liveness SDK's native engine structures (the .so and its JNA bindings are not served).
package com.dravelin.live.vl.sdk;

public class THIDFacePoint {
    public THIDPoint left_eye = new THIDPoint();
    public THIDPoint right_eye = new THIDPoint();
    public THIDPoint nose_tip = new THIDPoint();
    public THIDPoint left_mouth = new THIDPoint();
    public THIDPoint right_mouth = new THIDPoint();
    public THIDPoint top_mouth = new THIDPoint();
    public THIDPoint bottom_mouth = new THIDPoint();
}
