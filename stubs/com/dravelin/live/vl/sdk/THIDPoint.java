// Stand-in for the liveness SDK's native engine structures (the .so and its JNA bindings are not served).
package com.dravelin.live.vl.sdk;

public class THIDPoint {
    public float x;
    public float y;

    public THIDPoint() {
    }

    public THIDPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
