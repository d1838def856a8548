/*
 * Adds camera permission handling, a timeout dialog and caller result codes to the face detection
 * screen. onCreate asks for the camera permission when it is missing, and
 * onRequestPermissionsResult finishes with result 1002 if the permission is refused. When
 * detection completes successfully, the captured image goes to saveFaceImageToCache. On a timeout,
 * the activity shows a background view and a TimeoutDialog whose buttons call onRecollect, which
 * resumes the screen, or onReturn, which finishes with 1003. Back press finishes with 1004.
 */
package cn.gov.brinevo.flutter.plugins.face_collection;

import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.FaceDetectActivity;

import java.util.HashMap;

import kotlin.collections.ArraysKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FaceDetectImplActivity extends FaceDetectActivity implements TimeoutDialog.Listener {

    public static final Companion companion = new Companion(null);
    private TimeoutDialog timeoutDialog;

    private final void showTimeoutDialog() {
        TimeoutDialog dialog = new TimeoutDialog(this);
        dialog.setListener(this);
        // Neither outside touches nor back can close the dialog, so the user has to pick one of
        // its two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        // Pauses the screen by calling onPause directly while the dialog is shown; onRecollect
        // pairs this with onResume.
        onPause();
        this.timeoutDialog = dialog;
    }

    @Override
    public void onRecollect() {
        TimeoutDialog dialog = this.timeoutDialog;
        if (dialog != null) {
            dialog.dismiss();
        }

        // Hides the background that was made visible on timeout before the screen resumes.
        View mViewBg = this.mViewBg;
        if (mViewBg != null) {
            mViewBg.setVisibility(View.GONE);
        }

        onResume();
    }

    @Override
    public void onReturn() {
        TimeoutDialog dialog = this.timeoutDialog;
        if (dialog != null) {
            dialog.dismiss();
        }

        this.setResult(1003);
        this.finish();
    }

    @Override
    public void onBackPressed() {
        this.setResult(1004);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != 0) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 1002);
        }

    }

    @Override
    public void onDetectCompletion(FaceStatusNewEnum status, String message, HashMap<String, ImageInfo> base64ImageMap,
            HashMap<String, ImageInfo> bestImageMap) {
        Intrinsics.checkNotNullParameter(status, "status");

        super.onDetectCompletion(status, message, base64ImageMap, bestImageMap);
        // The base class handles completion first. An image is saved only when the status is OK
        // and mIsCompletion is set, and checkNotNullExpressionValue throws if mBmpStr is null.
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            String mBmpStr = this.mBmpStr;
            Intrinsics.checkNotNullExpressionValue(mBmpStr, "mBmpStr");
            FaceDetectImplActivityKt.saveFaceImageToCache(this, mBmpStr);
        } else if (status == FaceStatusNewEnum.DetectRemindCodeTimeout) {
            View mViewBg = this.mViewBg;
            if (mViewBg != null) {
                mViewBg.setVisibility(View.VISIBLE);
            }

            this.showTimeoutDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");

        if (requestCode == 1002) {
            // Finds the camera entry by name. If it is absent, or its result is not 0
            // (PERMISSION_GRANTED), the activity finishes with result 1002.
            int i = ArraysKt.indexOf(permissions, "android.permission.CAMERA");
            if (i < 0 || grantResults[i] != 0) {
                this.setResult(1002);
                this.finish();
            }
        }

    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
