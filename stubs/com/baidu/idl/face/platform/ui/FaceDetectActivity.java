// Stand-in for Baidu's face detection screen (com.baidu.idl.face.platform.ui; the camera engine is licensed and no
// registry serves it): see FaceCaptureActivity.
package com.baidu.idl.face.platform.ui;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;

import java.util.HashMap;

public class FaceDetectActivity extends FaceCaptureActivity {
    public void onDetectCompletion(FaceStatusNewEnum status, String message, HashMap<String, ImageInfo> base64ImageCropMap,
            HashMap<String, ImageInfo> base64ImageSrcMap) {
        complete(status, base64ImageCropMap);
    }
}
