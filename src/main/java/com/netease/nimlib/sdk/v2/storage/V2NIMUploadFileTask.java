package com.netease.nimlib.sdk.v2.storage;

/**
 * Upload a file
 */
public interface V2NIMUploadFileTask {

    /**
     * Identifies this upload. Pass the same task to cancelUploadFile to cancel it.
     */
    public String getTaskId();
    /**
     * Upload scenario parameters
     */
    public V2NIMUploadFileParams getUploadParams();
}
