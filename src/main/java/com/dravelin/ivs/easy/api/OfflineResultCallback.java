/*
 * Receives the outcome of startOfflineLive as a single OfflineLiveResult.
 */
package com.dravelin.ivs.easy.api;

public interface OfflineResultCallback {

    void onResult(OfflineLiveResult result);
}
