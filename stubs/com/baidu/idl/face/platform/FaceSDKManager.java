// Stand-in for Baidu's face SDK entry point (com.baidu.idl.face.platform; a licensed camera engine that no registry
// serves): it holds the capture settings, and initialize checks the licence, which this stand-in always refuses.
package com.baidu.idl.face.platform;

import android.content.Context;
import android.util.Log;

import com.baidu.idl.face.platform.listener.IInitCallback;

public class FaceSDKManager {
    private static final String TAG = "FaceSDKManager";
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private FaceConfig faceConfig = new FaceConfig();

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        this.faceConfig = faceConfig;
    }

    /** The licence (id and licence file, bound to the app) is verified by the engine; with no engine, none passes. */
    public void initialize(Context context, String licenseId, String licenseFileName, IInitCallback callback) {
        Log.w(TAG, "licence refused: " + licenseId + " (" + licenseFileName + ")");
        callback.initFailure(-1, "licence refused");
    }
}
