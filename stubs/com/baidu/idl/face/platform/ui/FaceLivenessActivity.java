// Stand-in for Baidu's face liveness screen (com.baidu.idl.face.platform.ui; the camera engine is licensed and no
// registry serves it): see FaceCaptureActivity.
package com.baidu.idl.face.platform.ui;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;

import java.util.HashMap;

public class FaceLivenessActivity extends FaceCaptureActivity {
    public void onLivenessCompletion(FaceStatusNewEnum status, String message, HashMap<String, ImageInfo> base64ImageCropMap,
            HashMap<String, ImageInfo> base64ImageSrcMap, int currentLivenessCount) {
        complete(status, base64ImageCropMap);
    }
}
