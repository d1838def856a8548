/*
 * Routes method calls arriving from Flutter on one MethodChannel to native handlers. Calls enter
 * through onMethodCall, then a handler registered by method name at runtime is tried first, and
 * only when none answers does a fixed switch pick a built-in handler, answer inline or reply
 * notImplemented. One piece of state is shared across calls: whether Flutter has reported
 * initChannelSuccess, which fires the init listeners once. Instances must come from register,
 * which attaches the channel before any call can arrive.
 */
package cn.gov.brinevo.gpcclient.module.channel

import android.content.Context
import android.util.Log
import android.widget.Toast

import cn.gov.brinevo.gpcclient.module.channel.handler.ActivityHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.ApplicationHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.ConfigHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.DeviceInfoHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.IMMessageSyncHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.LoginInfoSettingHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.MethodCallHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.NativeImageHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.OpenWXMiniProgramHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.ServiceBindHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.ShareHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.UpdateAidHandler
import cn.gov.brinevo.gpcclient.module.channel.handler.UserInfoHandler

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.lang.ref.WeakReference

/**
 * The constructor is private, so register is the only way to build an instance that is actually
 * wired to its channel.
 */
class FlutterChannel private constructor(private val context: Context, private val methodChannel: MethodChannel) : MethodChannel.MethodCallHandler {
    private var flutterInitSuccess = false
    /**
     * Keyed by method name, so each name has at most one runtime handler. Handlers are held only
     * weakly: once nothing else references a handler, it can be collected and its name falls back
     * to the built-in switch.
     */
    private val listeners = HashMap<String, WeakReference<cn.gov.brinevo.gpcclient.module.channel.handler.MethodCallHandler>>()
    /**
     * These listeners are not removed after they fire. They stay in the list until
     * removeFlutterInitListener is called.
     */
    private var mFlutterInitListener = ArrayList<OnFlutterInitListener>()

    private fun initialization() {
        methodChannel.setMethodCallHandler(this)
    }

    /**
     * Returns true only once every listener of the first initChannelSuccess call has returned.
     */
    fun isFlutterInitSuccess(): Boolean {
        return flutterInitSuccess
    }

    fun addFlutterInitListener(listener: OnFlutterInitListener) {
        mFlutterInitListener.add(listener)
    }

    fun removeFlutterInitListener(listener: OnFlutterInitListener) {
        mFlutterInitListener.remove(listener)
    }

    fun addMethodCallListener(methodName: String, handler: cn.gov.brinevo.gpcclient.module.channel.handler.MethodCallHandler) {
        // Registering the same name again replaces the earlier handler.
        listeners[methodName] = WeakReference(handler)
    }

    fun removeMethodCallListener(methodName: String) {
        listeners.remove(methodName)
    }

    fun removeMethodCallListeners(methodNames: Array<String>) {
        for (methodName in methodNames) {
            removeMethodCallListener(methodName)
        }
    }

    /**
     * Registered listeners take precedence over the built-in handlers.
     */
    private fun methodCallInterceptor(methodName: String, arguments: Any?, result: MethodChannel.Result): Boolean {
        // get() returns null if the handler was collected, and the map entry then remains until
        // removeMethodCallListener drops it.
        val handler = listeners[methodName]?.get()
        if (handler != null) {
            handler.handle(context, methodName, arguments, result)
            return true
        }

        return false
    }

    private fun handleMethodCall(methodCall: MethodCall, result: MethodChannel.Result) {
        val method = methodCall.method
        val arguments = methodCall.arguments

        if (methodCallInterceptor(method, arguments, result)) {
            return
        }

        Log.i(TAG, "flutter调用native的方法处理handleMethodCall: $method")
        // Stays null for the cases handled inline, which answer result themselves.
        var handler: cn.gov.brinevo.gpcclient.module.channel.handler.MethodCallHandler? = null
        when (method) {
            "getApplicationInfo" ->
                handler = ApplicationHandler()
            "getDeviceInfo" ->
                handler = ServiceBindHandler()
            "getConfigInfo" ->
                handler = ConfigHandler()
            "initNativeNim" -> {
                // Answers at once with null and does no native work.
                result.success(null)
            }
            "getUserInfo" ->
                handler = UserInfoHandler()
            "syncLoginInfo" ->
                handler = LoginInfoSettingHandler()
            "syncIMMessageStatus" ->
                handler = IMMessageSyncHandler()
            "gotoTopActivity" ->
                handler = ActivityHandler()
            "share" -> handler = ShareHandler()
            "openWechatMiniProgram" -> handler = OpenWXMiniProgramHandler()
            "getNativeImage" -> handler = NativeImageHandler()
            "initChannelSuccess" -> {
                if (!flutterInitSuccess) {
                    // Runs only on the first initChannelSuccess, and the flag is set after the
                    // listeners return, so repeated calls are ignored.
                    for (listener in ArrayList(mFlutterInitListener)) {
                        // The loop walks a copy of the list, so a listener may add or remove
                        // listeners inside onSuccess without disturbing the iteration.
                        listener.onSuccess()
                    }
                    flutterInitSuccess = true
                }
                result.success(null)
            }
            "showToast" -> {
                // The argument is cast to a nullable String, so any non-string argument throws
                // ClassCastException here before the result is answered.
                Toast.makeText(context, arguments as String?, Toast.LENGTH_LONG).show()
                result.success("response")
            }
            "updateAid" ->
                handler = UpdateAidHandler()
            "querySystemDeviceInfo" ->
                handler = DeviceInfoHandler()
            else -> result.notImplemented()
        }
        // Each built-in handler is a new instance per call and receives the original method name
        // as its action.
        handler?.handle(context, method, arguments, result)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        handleMethodCall(call, result)
    }

    companion object {
        const val TAG = "FlutterChannel"

        /**
         * setMethodCallHandler replaces any handler already set on this channel, so the latest
         * registered instance receives all later calls.
         */
        fun register(context: Context, methodChannel: MethodChannel): FlutterChannel {
            val flutterChannel = FlutterChannel(context, methodChannel)
            flutterChannel.initialization()
            return flutterChannel
        }
    }
}
