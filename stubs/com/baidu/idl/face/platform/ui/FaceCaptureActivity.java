// Stand-in for what Baidu's face capture screens share (com.baidu.idl.face.platform.ui; the camera engine is licensed
// and no registry serves it): a plain preview area and the backdrop shown at a timeout. No engine runs behind it, so a
// screen never completes by itself; when the engine's completion callback is called, an OK capture records the face
// image (plain or encrypted, as the settings ask) as the screen's result.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;

import java.util.HashMap;

abstract class FaceCaptureActivity extends Activity {
    protected View mViewBg;
    protected boolean mIsCompletion;
    protected String mBmpStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.addView(new SurfaceView(this));
        mViewBg = new View(this);
        mViewBg.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        mViewBg.setVisibility(View.GONE);
        root.addView(mViewBg);
        setContentView(root);
    }

    void complete(FaceStatusNewEnum status, HashMap<String, ImageInfo> base64ImageCropMap) {
        if (status == FaceStatusNewEnum.OK && base64ImageCropMap != null && !base64ImageCropMap.isEmpty()) {
            ImageInfo image = base64ImageCropMap.values().iterator().next();
            mBmpStr = FaceSDKManager.getInstance().getFaceConfig().getSecType() == 0 ? image.getBase64() : image.getSecBase64();
            mIsCompletion = true;
        }
    }
}
