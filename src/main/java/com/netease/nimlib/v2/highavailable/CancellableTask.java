/*
 * Serves as a marker task whose work happens in cancel rather than run. cancel sets the volatile
 * flag, passes the task back to its owner through addSendTask, and then delivers the result given
 * at construction to the callback, if there is one. The timeout is only stored and read back here.
 */
package com.netease.nimlib.v2.highavailable;

import com.netease.nimlib.net.common.callback.ResultCallback;
import com.netease.nimlib.v2.executor.task.BaseTask;

public class CancellableTask extends BaseTask {

    private long timeout = 0L;
    private Object result = null;
    /**
     * Declared volatile so that a thread calling isCancelled sees the write made by cancel in
     * another thread.
     */
    private volatile boolean cancelled = false;

    private HighAvailableManager owner;

    private ResultCallback<Object> callback;

    public CancellableTask(HighAvailableManager owner, Object result, ResultCallback<Object> callback) {
        super(null, null);
        this.owner = owner;
        this.result = result;
        this.callback = callback;
    }

    @Override
    public void run() {
    }

    public long getTimeout() {
        return timeout;
    }

    // Marks the task cancelled, hands it back to the owner, then reports the stored result.
    @Override
    public void cancel() {
        cancelled = true;
        owner.addSendTask(this);
        // Reading the field once into a local means the null check and the call use the same
        // reference.
        ResultCallback<Object> callback = this.callback;
        if (callback != null) {
            callback.onResult(result);
        }

    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

}
