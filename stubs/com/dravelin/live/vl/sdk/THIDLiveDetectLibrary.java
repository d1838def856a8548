// Stand-in for the liveness SDK's native detection engine (a JNA library over a .so that no registry serves).
// A plain engine with a licence: liveInit checks the licence and always refuses, so nothing is ever detected.
// The image helpers (NV21 flip/rotate/convert) and the key helpers do their work in Java.
package com.dravelin.live.vl.sdk;

import android.util.Base64;

import com.sun.jna.Pointer;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class THIDLiveDetectLibrary {

    public static final THIDLiveDetectLibrary INSTANCE = new THIDLiveDetectLibrary();

    /** liveInit's answer when the licence is not accepted. */
    public static final int ERROR_LICENCE_REFUSED = 3;

    private final Map<String, String> config = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public synchronized void setLiveConfig(String key, String value) {
        config.put(key, value);
    }

    /** Checks the licence for appKey/product; no licence is ever accepted here. */
    public synchronized int liveInit(String modelDir, String appKey, String product) {
        return ERROR_LICENCE_REFUSED;
    }

    public synchronized void liveReset() {
    }

    public synchronized void liveDestroy() {
        config.clear();
    }

    public void getRandomKey(byte[] buffer, int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < length; i++) {
            buffer[i] = (byte) chars.charAt(random.nextInt(chars.length()));
        }
    }

    /** Writes a fresh Base64 key (type 1: IV, type 2: AES key, 16 bytes each) to out and gives its length. */
    public int dequeueKeyType(Pointer out, int type) {
        byte[] key = new byte[16];
        random.nextBytes(key);
        byte[] encoded = Base64.encode(key, Base64.NO_WRAP);
        out.write(0, encoded, 0, encoded.length);
        return encoded.length;
    }

    /** Without an initialised engine no face is found: the result stays "wait, no face". */
    public void liveDetectSingle(byte[] rgb, int width, int height, THIDFaceLiveResult result) {
        result.liveStatus = 0;
        result.faceInspector.faceType = 0;
    }

    public void liveDetectFrame(byte[] rgb, int width, int height, int action, int flash, THIDFaceLiveResult result) {
        result.liveStatus = 0;
        result.faceInspector.faceType = 0;
    }

    public void setFlashColor(int color) {
        config.put("flash_color", String.valueOf(color));
    }

    /** Turns an NV21 frame by 180 degrees in place. */
    public void yuv420spFlip(byte[] yuv, int width, int height) {
        reverse(yuv, 0, width * height, 1);
        reverse(yuv, width * height, width * height / 2, 2);
    }

    private static void reverse(byte[] data, int offset, int length, int unit) {
        for (int i = 0, j = length - unit; i < j; i += unit, j -= unit) {
            for (int k = 0; k < unit; k++) {
                byte t = data[offset + i + k];
                data[offset + i + k] = data[offset + j + k];
                data[offset + j + k] = t;
            }
        }
    }

    /** Turns an NV21 frame clockwise by rotation (90 or 270) in place, mirrored horizontally when mirror is 1. */
    public void yuv420spRotate(byte[] yuv, int width, int height, int rotation, int mirror) {
        byte[] out = new byte[width * height * 3 / 2];
        int outW = height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int nx = rotation == 90 ? height - 1 - y : y;
                int ny = rotation == 90 ? x : width - 1 - x;
                if (mirror == 1) {
                    nx = outW - 1 - nx;
                }
                out[ny * outW + nx] = yuv[y * width + x];
            }
        }
        int uv = width * height;
        for (int y = 0; y < height / 2; y++) {
            for (int x = 0; x < width / 2; x++) {
                int nx = rotation == 90 ? height / 2 - 1 - y : y;
                int ny = rotation == 90 ? x : width / 2 - 1 - x;
                if (mirror == 1) {
                    nx = outW / 2 - 1 - nx;
                }
                out[uv + ny * outW + nx * 2] = yuv[uv + y * width + x * 2];
                out[uv + ny * outW + nx * 2 + 1] = yuv[uv + y * width + x * 2 + 1];
            }
        }
        System.arraycopy(out, 0, yuv, 0, out.length);
    }

    /** NV21 to packed RGB (3 bytes a pixel). */
    public void yuv420sp2rgb(byte[] yuv, byte[] rgb, int width, int height) {
        int frame = width * height;
        for (int y = 0; y < height; y++) {
            int uvRow = frame + (y >> 1) * width;
            for (int x = 0; x < width; x++) {
                int lum = Math.max((yuv[y * width + x] & 0xFF) - 16, 0);
                int v = (yuv[uvRow + (x & ~1)] & 0xFF) - 128;
                int u = (yuv[uvRow + (x & ~1) + 1] & 0xFF) - 128;
                int c = 1192 * lum;
                int r = clamp((c + 1634 * v) >> 10);
                int g = clamp((c - 833 * v - 400 * u) >> 10);
                int b = clamp((c + 2066 * u) >> 10);
                int p = (y * width + x) * 3;
                rgb[p] = (byte) r;
                rgb[p + 1] = (byte) g;
                rgb[p + 2] = (byte) b;
            }
        }
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(value, 255);
    }
}
