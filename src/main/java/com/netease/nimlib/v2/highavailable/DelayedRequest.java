/*
 * Adds a delay in milliseconds to the data of a base request. The delay is 0 until setDelayMillis
 * is called, and nothing in this class reads it except the getter.
 */
package com.netease.nimlib.v2.highavailable;

import com.netease.nimlib.v2.request.BaseRequest;
import com.netease.nimlib.v2.request.RequestInfo;

public class DelayedRequest extends BaseRequest {

    private long delayMillis = 0L;

    public DelayedRequest(String protocalId, String params, RequestInfo requestId) {
        super(protocalId, params, requestId);
    }

    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public long getDelayMillis() {
        return delayMillis;
    }
}
