package com.dravelin.ivs.easy.api;

/**
 * Result of an online liveness session: isOk and the server's or the screen's message ("Quit", "Break", ...).
 */
public interface ResultCallback {

    void onResult(boolean isOk, String message);
}
