/*
 * Adds camera permission handling, a timeout dialog and caller result codes to the face liveness
 * screen. onCreate requests the camera permission when it is not yet granted, and a refusal
 * reported to onRequestPermissionsResult finishes the activity with 1002. When liveness completes
 * successfully, the captured image is saved through saveFaceImageToCache. On a timeout, the
 * activity shows the background view and a TimeoutDialog. That dialog's buttons lead to
 * onRecollect, which dismisses it and resumes the screen, or onReturn, which finishes with 1003.
 * Back press sets 1004 before the default handling.
 */
package cn.gov.brinevo.flutter.plugins.face_collection;

import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;

import java.util.HashMap;

import kotlin.collections.ArraysKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FaceLivenessImplActivity extends FaceLivenessActivity implements TimeoutDialog.Listener {

    public static final Companion companion = new Companion(null);
    private TimeoutDialog timeoutDialog;

    private final void showTimeoutDialog() {
        TimeoutDialog dialog = new TimeoutDialog(this);
        dialog.setListener(this);
        dialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be cancelled by back or by outside touches, so only its buttons end
        // it.
        dialog.setCancelable(false);
        dialog.show();
        // Calls onPause directly to hold the screen while the dialog is up; onRecollect calls
        // onResume to undo it.
        onPause();
        this.timeoutDialog = dialog;
    }

    @Override
    public void onRecollect() {
        TimeoutDialog dialog = this.timeoutDialog;
        if (dialog != null) {
            dialog.dismiss();
        }

        // Hides the timeout background again so the screen is uncovered when it resumes.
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

        // Dismisses the dialog first, so it is not left attached to a finishing activity.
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
    public void onLivenessCompletion(FaceStatusNewEnum status, String message, HashMap<String, ImageInfo> base64ImageMap,
            HashMap<String, ImageInfo> bestImageMap, int liveCode) {
        Intrinsics.checkNotNullParameter(status, "status");

        super.onLivenessCompletion(status, message, base64ImageMap, bestImageMap, liveCode);
        // super.onLivenessCompletion runs before this check. The image is saved only for status OK
        // with mIsCompletion set; every other status except the timeout is left to the base class.
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            String mBmpStr = this.mBmpStr;
            // Throws on a null mBmpStr, so a null image never reaches saveFaceImageToCache.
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
            // The request code 1002 matches the one sent from onCreate. A missing camera entry or
            // a non-zero grant result (0 is PERMISSION_GRANTED) ends the activity with result
            // 1002.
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
