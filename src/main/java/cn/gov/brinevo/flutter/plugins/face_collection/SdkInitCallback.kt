/*
 * Relays the SDK's initialization outcome: each callback first stores it in
 * FaceCollectionPlugin.sdkReady and then passes that value to onResult, so the flag is set before
 * startFaceActivity checks it.
 */
package cn.gov.brinevo.flutter.plugins.face_collection

import com.baidu.idl.face.platform.listener.IInitCallback

class SdkInitCallback(
        private val onResult: (Boolean) -> Unit
) : IInitCallback {
    override fun initSuccess() {
        FaceCollectionPlugin.sdkReady = true
        onResult(FaceCollectionPlugin.sdkReady)
    }

    override fun initFailure(errorCode: Int, errMsg: String) {
        FaceCollectionPlugin.sdkReady = false
        onResult(FaceCollectionPlugin.sdkReady)
    }
}
