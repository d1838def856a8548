/*
 * Bridges a Flutter method channel to the face SDK. A "detect" call first makes sure the SDK has
 * been set up. It then launches a liveness or plain detection activity and waits for its result.
 * The Flutter result is held in pendingResult until onActivityResult sees request code 4345. On
 * success, that method reads the image text from the file the activity names, deletes the file and
 * replies on the UI thread. A launch needs an attached activity binding and sdkReady set to true;
 * otherwise the call fails with code 1001. The SDK's shared faceConfig is set in full at
 * initialization and partly overwritten on each launch.
 */
package cn.gov.brinevo.flutter.plugins.face_collection

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.annotation.NonNull

import com.baidu.idl.face.platform.FaceSDKManager
import com.baidu.idl.face.platform.LivenessTypeEnum

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

import java.io.File
import java.io.FileInputStream

import kotlin.concurrent.thread

class FaceCollectionPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware, PluginRegistry.ActivityResultListener {

    /**
     * The one Flutter call awaiting an activity result; startFaceActivity sets it and
     * onActivityResult answers and clears it.
     */
    private var pendingResult: MethodChannel.Result? = null
    private var activityBinding: ActivityPluginBinding? = null
    private lateinit var channel : MethodChannel
    private lateinit var appContext: Context
    /**
     * Set on the first detect call and never reset, so initialization is attempted at most once
     * per plugin instance.
     */
    private var initStarted = false

    companion object {
        /**
         * Lives in the companion object, so it is shared by all plugin instances; SdkInitCallback
         * and ensureSdkInitialized write it and startFaceActivity reads it before each launch.
         */
        var sdkReady: Boolean = false
            internal set

        /**
         * Each pair is a license ID and a license file name handed to initialize; initFaceSdk
         * picks one pair by the host package name.
         */
        private val gpcLicense = "face-zcy-face-android" to "idl-license-zcy.face-android"
        private val supplierLicense = "LicenseID-ZCYAPP-face-android" to "idl-license-supplier.face-android"
    }

    /**
     * Keeps the enum constants whose name exactly matches one of the strings; unknown strings are
     * dropped, duplicates collapse, and the output follows the enum's declaration order rather
     * than the input order.
     */
    private fun List<String>.toLivenessTypes(): List<LivenessTypeEnum> {
        return LivenessTypeEnum
            .values()
            .filter { contains(it.name) }
    }

    /**
     * 启动人脸采集 Activity
     */
    private fun startFaceActivity(call: MethodCall, result: MethodChannel.Result) {
        val binding = activityBinding
        if (binding == null || !sdkReady) {
            result.error("1001", "SDK初始化异常", null)
            return
        }
        // 是否检测活体
        val checkAlive = call.argument<Boolean>("checkAlive") ?: true
        // 是否加密图片数据
        val encryptImage = call.argument<Boolean>("encryptImage") ?: false
        val secType = if (encryptImage) 1 else 0
        // 活体检测模式
        val livenessTypes = call.argument<List<String>>("livenessTypes") ?: emptyList()

        val faceConfig = FaceSDKManager
            .getInstance()
            .faceConfig
        // The shared faceConfig is changed on every call. A missing "livenessTypes" argument, or
        // one with no known names, keeps the current action list.
        faceConfig.secType = secType
        faceConfig.livenessTypeList = livenessTypes.toLivenessTypes().ifEmpty { faceConfig.livenessTypeList }

        val activity = binding.activity
        // Stored before launching. A second call made before the first finishes answers the
        // earlier call with 1001 and replaces it.
        pendingResult?.error("1001", null, null)
        pendingResult = result
        // checkAlive defaults to true, so an omitted argument opens the liveness activity.
        val activityCls = if (checkAlive)
            FaceLivenessImplActivity::class.java
        else FaceDetectImplActivity::class.java
        // onActivityResult matches this request code to route the outcome back to pendingResult.
        activity.startActivityForResult(Intent(activity, activityCls), 4345)
    }

    private fun setupChannel(messenger: BinaryMessenger, context: Context) {
        channel = MethodChannel(messenger, "cn.gov.brinevo.flutter.plugins.face_collection")
        channel.setMethodCallHandler(this)
        // Kept so ensureSdkInitialized can initialize the SDK later, when the first detect call
        // arrives.
        appContext = context
    }

    /**
     * 百度人脸初始化
     */
    private fun initFaceSdk(context: Context, onResult: (Boolean) -> Unit) {
        val faceConfig = FaceSDKManager
            .getInstance()
            .faceConfig

        // 设置关键阈值
        faceConfig.minFaceSize = 200
        faceConfig.notFaceValue = 0.6f
        faceConfig.blurnessValue = 0.3f
        faceConfig.brightnessValue = 82f
        faceConfig.occlusionValue = 0.5f
        faceConfig.headPitchValue = 8
        faceConfig.headYawValue = 8
        faceConfig.eyeClosedValue = 0.7f
        faceConfig.cacheImageNum = 3
        faceConfig.isOpenMask = true
        faceConfig.maskValue = 0.7f

        // 设置活体动作
        faceConfig.livenessTypeList = listOf(
            LivenessTypeEnum.Eye,
            LivenessTypeEnum.Mouth,
            LivenessTypeEnum.HeadRight,
            LivenessTypeEnum.HeadLeft,
            LivenessTypeEnum.HeadUp,
            LivenessTypeEnum.HeadDown,
            LivenessTypeEnum.HeadLeftOrRight
        )

        // 设置动作活体是否随机
        faceConfig.isLivenessRandom = true

        // 设置提示音开关
        faceConfig.isSound = false

        // 原图缩放系数
        faceConfig.scale = 1f

        // 抠图高
        faceConfig.cropHeight = 640

        // 抠图放大倍数
        faceConfig.enlargeRatio = 1.5f

        // 加密类型
        faceConfig.secType = 0

        FaceSDKManager.getInstance().faceConfig = faceConfig

        // Only two host package names get a license; any other app reports false through onResult
        // without calling initialize, which leaves sdkReady false.
        val license = when (context.packageName) {
            "cn.gov.brinevo.gpcclient" -> {
                gpcLicense
            }
            "cn.gov.brinevo.supplier.client" -> {
                supplierLicense
            }
            else -> return onResult(false)
        }

        // initialize reports back through SdkInitCallback, which sets sdkReady before it calls
        // onResult.
        FaceSDKManager
            .getInstance()
            .initialize(context, license.first, license.second, SdkInitCallback(onResult))
    }

    /**
     * 百度初始化
     */
    private fun ensureSdkInitialized(onResult: (Boolean) -> Unit) {
        // Later calls never retry; they answer at once with sdkReady as it currently stands.
        if (initStarted) {
            onResult(sdkReady)
            return
        }
        initStarted = true
        // Below Android M the SDK is never initialized, so every detect call fails with 1001.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            sdkReady = false
            onResult(false)
            return
        }

        initFaceSdk(appContext, onResult)
    }

    /**
     * 获取图片数据
     */
    private fun readAndDeleteFile(path: String?): String? {
        // Returns null for a missing path or file, so the caller can report empty data.
        if (path == null) {
            return null
        }
        val file = File(path)
        if (!file.exists()) {
            return null
        }
        // saveFaceImageToCache wrote the data as UTF-8 text, so it is read back the same way, and
        // the file is deleted only after the whole text is read.
        val fileContent = FileInputStream(file)
            .bufferedReader(Charsets.UTF_8)
            .use { it.readText() }
        file.delete()
        return fileContent
    }

    /**
     * Handles only request code 4345. With a live activity and a pending call, the result code
     * becomes a Flutter reply and the call is cleared. Codes 1002, 1003 and 1004 are passed on as
     * error codes, and any other code except RESULT_OK becomes 1001.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?): Boolean {
        val activity = activityBinding?.activity
        if (requestCode == 4345 && activity != null) {
            val result = pendingResult
            if (result != null) {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        val imagePath = intent?.getStringExtra("FACE_IMAGE")
                        // The file is read off the UI thread, and the reply is posted back to the
                        // main thread, where Flutter results are answered.
                        thread {
                            val fileContent = readAndDeleteFile(imagePath)
                            activity.runOnUiThread {
                                if (fileContent != null) {
                                    result.success(fileContent)
                                } else {
                                    result.error("1001", "人脸采集数据为空", null)
                                }
                            }
                        }
                    }
                    1002 -> {
                        result.error("1002", null, null)
                    }
                    1003, 1004 -> {
                        result.error("$resultCode", null, null)
                    }
                    else -> {
                        result.error("1001", null, null)
                    }
                }
                // Cleared at once even on success, because the background thread holds its own
                // reference in result.
                pendingResult = null
                return true
            }
        }
        // Reached when no activity is attached or no call is pending; any pending call fails with
        // 1001, and returning false leaves the result to other listeners.
        if (requestCode == 4345) {
            pendingResult?.error("1001", null, null)
            pendingResult = null
        }
        return false
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activityBinding = binding
        // This registration is what brings launches made by startFaceActivity back to
        // onActivityResult.
        binding.addActivityResultListener(this)
    }

    override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        setupChannel(flutterPluginBinding.binaryMessenger, flutterPluginBinding.applicationContext)
    }

    override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: MethodChannel.Result) {
        when (call.method) {
            "detect" -> {
                // startFaceActivity runs from the init callback, which may fire after this method
                // has returned.
                ensureSdkInitialized {
                    startFaceActivity(call, result)
                }
            }
            else -> {
                result.notImplemented()
            }
        }
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activityBinding = binding
        binding.addActivityResultListener(this)
    }

    override fun onDetachedFromActivity() {
        // Without a binding, startFaceActivity fails with 1001 and onActivityResult fails any
        // pending call.
        activityBinding = null
    }

    override fun onDetachedFromActivityForConfigChanges() {
        activityBinding = null
    }
}
