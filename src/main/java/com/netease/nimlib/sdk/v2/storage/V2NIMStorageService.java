package com.netease.nimlib.sdk.v2.storage;

import com.netease.nimlib.sdk.v2.V2NIMFailureCallback;
import com.netease.nimlib.sdk.v2.V2NIMProgressCallback;
import com.netease.nimlib.sdk.v2.V2NIMSuccessCallback;

import java.util.List;

/**
 * File upload/download service.
 */
public interface V2NIMStorageService {

    /**
     * Upload a file.
     *
     * @param task            Upload task
     * @param callback        Success callback
     * @param failureCallback Failure callback
     * @param progress        Progress notification
     */
    void uploadFile(V2NIMUploadFileTask task, V2NIMSuccessCallback<String> callback,
                    V2NIMFailureCallback failureCallback,
                    V2NIMProgressCallback progress);

    /**
     * Cancel upload
     *
     * @param task            Upload task
     * @param callback        Success callback
     * @param failureCallback Failure callback
     */
    void cancelUploadFile(V2NIMUploadFileTask task, V2NIMSuccessCallback<Void> callback,
                          V2NIMFailureCallback failureCallback);

    /**
     * Download a file
     *
     * @param url             File download address
     * @param filePath        The destination path of the file
     * @param callback        Success callback
     * @param failureCallback Failure callback
     * @param progress        Progress notification
     */
    void downloadFile(String url, String filePath, V2NIMSuccessCallback<String> callback,
                      V2NIMFailureCallback failureCallback,
                      V2NIMProgressCallback progress);

    /**
     * Create an upload task, which identifies the upload and can be used to cancel it.
     */
    V2NIMUploadFileTask createUploadFileTask(V2NIMUploadFileParams params);

    /**
     * Convert a short URL to a long URL
     */
    void shortUrlToLong(String shortUrl, V2NIMSuccessCallback<String> callback,
                        V2NIMFailureCallback failureCallback);

    /**
     * <pre>
     * Add a custom storage scene
     * SDK predefined scenes:
     * {@link V2NIMStorageSceneConfig#DEFAULT_IM}
     * {@link V2NIMStorageSceneConfig#DEFAULT_SYSTEM}
     * {@link V2NIMStorageSceneConfig#DEFAULT_PROFILE}
     * {@link V2NIMStorageSceneConfig#SECURITY_LINK}
     * </pre>
     *
     * @param scene   Scene name
     * @param version Scene version
     * @return The storage scene
     */
    V2NIMStorageScene addCustomStorageScene(String scene, long version);

    /**
     * get storage scene list
     */
    List<V2NIMStorageScene> getStorageSceneList();

}
