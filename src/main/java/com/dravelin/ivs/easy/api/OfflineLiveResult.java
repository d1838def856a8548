package com.dravelin.ivs.easy.api;

/**
 * Result of an offline session; signImage is the signed capture, null when nothing was captured.
 */
public class OfflineLiveResult {
    public boolean success;
    public String message;
    public byte[] signImage;
}
