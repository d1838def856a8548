/*
 * Exposes a single "barcodeScan" method over the "flutter_scan_code" MethodChannel that asks for
 * camera permission and returns the scanned code text to Dart. An incoming call first shows an
 * explanation dialog, then requests CAMERA through EasyPermissions. A grant posts a ZXing scan to
 * the main thread, and the scanner's result comes back through ActivityResultHelper. The activity
 * field is set and cleared by the ActivityAware callbacks and must be attached whenever a call
 * arrives. Each call's Result is answered once, with the contents or with null.
 */
package com.brinevo.mobile.flutter_scan_code

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.WindowManager

import androidx.annotation.NonNull
import androidx.fragment.app.FragmentActivity

import com.example.app_barcode_scanner_plugin.CustomScannerActivity
import com.google.zxing.integration.android.IntentIntegrator
import com.haoge.easyandroid.easy.EasyPermissions

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

import unnamed.ActivityResultHelper

class FlutterScanCodePlugin : MethodCallHandler, FlutterPlugin, ActivityAware {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private var channel: MethodChannel? = null

  /**
   * Holds the current host activity; it is null between detach and reattach, and onMethodCall and
   * startScan both read it.
   */
  private var activity: Activity? = null

  private fun startScan(result: Result) {
    // The host must be a FragmentActivity, since a null or other activity makes this cast throw
    // before anything is posted.
    val activity = activity as FragmentActivity
    // Posting to the main looper makes launchScanner run on the UI thread, whatever thread the
    // permission callback came on.
    Handler(Looper.getMainLooper()).post{ ->
      launchScanner(this@FlutterScanCodePlugin, activity, result)
    }
  }

  override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_scan_code")
    // From here on, every call on the channel reaches onMethodCall.
    channel?.setMethodCallHandler(this)
  }

  override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
    if (call.method == "barcodeScan") {
      // 弹出一个说明告知用户申请权限的原因
      val mAlertDialog = AlertDialog.Builder(activity!!)
      mAlertDialog.setTitle("相机权限使用说明")
      mAlertDialog.setMessage("为了使用拍摄、扫一扫等功能，需要申请相机权限")
      val requestDialog: AlertDialog = mAlertDialog.create()
      val window = requestDialog.window
      // Fresh LayoutParams replace the window's attributes entirely, keeping only gravity TOP, so
      // the dialog sits at the top of the screen.
      val params = WindowManager.LayoutParams()
      params.gravity = Gravity.TOP
      if (window != null) {
        window.attributes = params
      }
      requestDialog.show()

      // 申请单个权限
      EasyPermissions.create(Manifest.permission.CAMERA)
        .callback { granted ->
          requestDialog.dismiss()
          // Only a granted permission leads to a scan. Otherwise this callback replies success(null),
          // as a cancelled scan does.
          if (granted) {
            startScanAfterPermission(this@FlutterScanCodePlugin, result)
          } else {
            result.success(null)
          }
        }
        .alwaysDenyNotifier(PermissionCallback(requestDialog))
        .request(activity!!)
    } else {
      // Any method name other than "barcodeScan" is reported as not implemented.
      result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(@NonNull binding: FlutterPluginBinding) {
    // Only the handler is removed; the channel reference is kept.
    channel?.setMethodCallHandler(null)
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    activity = binding.activity
  }

  override fun onDetachedFromActivityForConfigChanges() {
    activity = null
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    activity = binding.activity
  }

  override fun onDetachedFromActivity() {
    activity = null
  }


  companion object {
    /**
     * This request code is given to the helper and echoed back as requestCode to
     * parseActivityResult.
     */
    private const val ZXING_REQUEST_CODE = 49374

    /**
     * This is the only entry point that starts a scan, and it is reached only from the granted
     * branch of the permission callback.
     */
    fun startScanAfterPermission(@NonNull instance: FlutterScanCodePlugin, result: Result) {
      instance.startScan(result)
    }

    /**
     * 启动扫描
     */
    private fun launchScanner(instance: FlutterScanCodePlugin, activity: FragmentActivity, result: Result?) {
      // The integrator builds the scan intent and later parses the returned intent.
      val intentIntegrator = IntentIntegrator(activity)
      // Replaces ZXing's default capture screen with the custom scanner.
      intentIntegrator.setCaptureActivity(CustomScannerActivity::class.java)

      // 替换 startActivityForResult
      ActivityResultHelper.launch(activity, intentIntegrator.createScanIntent(), ZXING_REQUEST_CODE) { requestCode, resultCode, resultIntent ->
        val intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, resultIntent)
        // A null parse result and null contents both reply success(null), so Dart receives null
        // rather than an error.
        if (intentResult?.contents != null) {
          result?.success(intentResult.contents)
        }else{
          result?.success(null);
        }
      }
      /**
       * 扫描过场动画
       */
      activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
  }
}
