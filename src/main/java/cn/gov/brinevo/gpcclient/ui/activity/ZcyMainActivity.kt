/*
 * Hosts the Flutter UI and converts native entry points into method calls on the Flutter side
 * through flutterInvoker. These entry points are launch and new intents, push callbacks, IM
 * notification taps and local broadcasts. configureFlutterEngine binds the channel and invoker,
 * then handles the launch intent. Because Dart may not be ready yet, most calls check
 * flutterChannel.isFlutterInitSuccess() and otherwise append a closure to pendingActions, which
 * the init listener replays once, in order. Push data arrives either as a JSON string
 * (onNotificationOpened) or as plain intent extras (handleLegacyIntentExtras), and both paths
 * build similar page JSON for openPushPage.
 */
package cn.gov.brinevo.gpcclient.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.gov.brinevo.gpcclient.GPCClientApp
import cn.gov.brinevo.gpcclient.module.channel.FlutterChannel
import cn.gov.brinevo.gpcclient.module.channel.OnFlutterInitListener
import cn.gov.brinevo.gpcclient.module.channel.handler.MethodCallHandler

import com.example.config.APPConfig
import com.google.gson.Gson
import com.netease.nimlib.sdk.msg.model.IMMessage

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant

import org.json.JSONObject

import unnamed.EventBusHelper
import unnamed.FeatureFlags
import unnamed.FlutterBootstrap
import unnamed.FlutterInvoker
import unnamed.LogHelper
import unnamed.LoginPrefs
import unnamed.OrderHelper
import unnamed.DeviceInfo
import unnamed.PushReceiver

/**
 * Implements PushReceiver and MethodCallHandler, so the push callbacks below are invoked directly
 * on this activity instance.
 */
class ZcyMainActivity : WrapperFlutterActivity(), MethodCallHandler, PushReceiver {
    // =========================
    // Fields
    // =========================
    private lateinit var receiver: BroadcastReceiver

    /**
     * Both lateinit fields are assigned only in configureFlutterEngine, so any method that touches
     * them must run after that point or it throws UninitializedPropertyAccessException.
     */
    private lateinit var flutterChannel: FlutterChannel
    private lateinit var flutterInvoker: FlutterInvoker

    private var pendingSessionId: String? = null
    /**
     * Closures waiting for Flutter init. They are appended in arrival order and run in that same
     * order by the listener in setupFlutterChannel, then cleared.
     */
    private val pendingActions = ArrayList<Runnable>()

    /**
     * One Gson instance serves both the onNotification serialization and the two-level parsing in
     * extractSessionId and extractAccessChannelCode.
     */
    private val json = Gson()

    // =========================
    // Flutter init
    // =========================
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        // FlutterBootstrap.bind returns the channel and invoker pair that later calls rely on,
        // bound to this engine's binary messenger.
        val (channel: FlutterChannel, invoker: FlutterInvoker) =
            FlutterBootstrap.bind(
                this,
                flutterEngine.dartExecutor.binaryMessenger,
            )
        flutterChannel = channel
        flutterInvoker = invoker
        // The init listener is attached before the intents are handled, because handling may queue
        // actions that only this listener drains.
        setupFlutterChannel()
        // The launch intent is handled once the channel and invoker exist. Intents delivered later
        // arrive through onNewIntent.
        handlePushIntent(intent)
        handleRouteIntent(intent)
    }

    private fun setupFlutterChannel() {
        // The listener acts once: on success it replays the queue and then removes itself.
        flutterChannel.addFlutterInitListener(object : OnFlutterInitListener {
            override fun onSuccess() {
                // Run everything queued while the channel was not ready yet
                pendingActions.forEach { it.run() }
                // The queue is emptied after the replay so the same calls are not sent a second
                // time.
                pendingActions.clear()

                flutterChannel.removeFlutterInitListener(
                    this
                )
            }
        })
    }

    // =========================
    // Flutter -> Native dispatch
    // =========================
    override fun handle(
        context: Context,
        action: String,
        arguments: Any?,
        result: MethodChannel.Result?,
    ) {
    }

    // =========================
    // Push callbacks
    // =========================
    override fun onNotification(
        context: Context?,
        title: String?,
        summary: String?,
        extraMap: MutableMap<String, String>?,
    ) {
        // Logged at error level with the raw extra map appended, so the payload is visible in
        // logcat.
        Log.e(
            "onNotification",
            "ZcyMainActivity onNotification, title: $title, content: $summary" + "" + extraMap
        )
        // Gson serializes a null map as the text null, so Flutter still receives an onNotification
        // call when extras are missing.
        val jsonString: String = json.toJson(extraMap)
        flutterInvoker.invokeMethod(
            this,
            "onNotification", jsonString
        )

        // 透传后 RefreshH5Web 通知 h5 刷新数据
        if (extraMap != null) {
            if (extraMap.containsKey("operatorIds")) {
                flutterInvoker.invokeMethod(
                    this,
                    "RefreshH5WEB",
                    """{"pagetype":"_RefreshH5WEB_TODO_PAGETYPE"}"""
                )
            } else {
                // Otherwise the refresh follows one field value: operator_message_list and link_h5
                // each map to their own page type. Any other value, or a missing one, sends no
                // refresh.
                when (extraMap[""]) {
                    "operator_message_list" -> {
                        flutterInvoker.invokeMethod(
                            this,
                            "RefreshH5WEB",
                            """{"pagetype":"_RefreshH5WEB_OPERATOR_MESSAGE_LIST_PAGETYPE"}"""
                        )
                    }

                    "link_h5" -> {
                        flutterInvoker.invokeMethod(
                            this,
                            "RefreshH5WEB",
                            """{"pagetype":"_RefreshH5WEB_LINK_H5_PAGETYPE"}"""
                        )
                    }
                }
            }
        }
    }

    /**
     * Handles a notification tap whose extras come as a JSON string. onNewIntent also routes here
     * when an extraMap extra is present. Flutter first receives the raw JSON, then at most one
     * page is opened, chosen by checking appletId, then operatorIds, then a page-kind field.
     */
    override fun onNotificationOpened(context: Context?, title: String?, summary: String?, extraMap: String?) {
        Log.e(
            "onNotificationOpened",
            "ZcyMainActivity onNotificationOpened, title: $title, content: $summary" + "" + extraMap
        )
        // Null or empty extras end here, so the JSONObject constructor below only receives
        // non-empty text. Malformed text still throws from that constructor.
        if (extraMap.isNullOrEmpty()) return
        notifyNotificationOpened(extraMap)
        val extraMapJSON = JSONObject(extraMap)
        if (extraMapJSON.has("appletId")) {
            openPushPage(extraMap)
        } else if (extraMapJSON.has("operatorIds")) {
            val orderId = OrderHelper.extractOrderId(summary)
            val operatorIds: String = extraMapJSON.optString("operatorIds")
            val h5Host = APPConfig.buildConfig.host
            val url = if (orderId != null) {
                if (FeatureFlags.isMerchantApp()) {
                    "${(h5Host + "").replace("", "")}/merchant-app/order-detail.html?orderId=$orderId"
                } else {
                    "$h5Host/order-center/detail?orderId=$orderId"
                }
            } else {
                "$h5Host/m/todo/index.html?operatorId=$operatorIds&source=push"
            }
            val extras = JSONObject()
            extras.put("url", url)
            extras.put("pagetype", "_RefreshH5WEB_TODO_PAGETYPE")
            extras.put("operatorId", operatorIds)
            openPushPage(extras.toString())
            reportTodoPushEvent("online")
        } else if (extraMapJSON.has("")) {
            val appletId: String? = extraMapJSON.optString("")
            val url = extraMapJSON.optString("url")
            // link_h5 appends share (false when absent) and source=push, using & or ? depending on
            // whether the url already has a query. For example, a/b?x=1 with share true becomes
            // a/b?x=1&share=true&source=push.
            if (appletId == "link_h5") {
                val share = if (extraMapJSON.has("share")) extraMapJSON.optBoolean(
                    "share"
                ) else false
                val currentURL = url + (if (url?.contains("?") == true) "&" else "?") + "share=$share" + "&source=push"
                openPushPage(buildPushPageJson(currentURL, "_RefreshH5WEB_LINK_H5_PAGETYPE"))
            } else if (appletId == "operator_message_list") {
                val currentURL = url + (if (url.contains("?")) "&" else "?") + "source=push"
                openPushPage(buildPushPageJson(currentURL, "_RefreshH5WEB_OPERATOR_MESSAGE_LIST_PAGETYPE"))
            }
        }
    }

    /**
     * Only the arguments string is forwarded; title, content and extra are ignored.
     */
    override fun onPushback(context: Context?, title: String?, content: String?, arguments: String?, extra: String?) {
        notifyPushback(arguments)
    }

    // =========================
    // Intent handlers (setup / handle / notify)
    // =========================
    private fun handlePushIntent(intent: Intent?) {
        Log.e("receiver", "handlePushMessage, intent: $intent")
        // A null intent does nothing. The log above still records it.
        intent ?: return

        // First pass: a sessionId extra marks a chat notification built with explicit extras. Its
        // imMsg JSON supplies the extension's session id and access channel code.
        val pushbackBundle = intent.extras
        if (pushbackBundle != null) {
            for (key in pushbackBundle.keySet()) {
                if ("sessionId" == key && !TextUtils.isEmpty(key)) {
                    val sessionId = pushbackBundle.getString(key)
                    val toSessionId = pushbackBundle.getString("toSessionId")
                    val imMsg = pushbackBundle.getString("imMsg")
                    // An empty sessionId value does not return, so the key loop and the fallback
                    // handlers below still run.
                    if (!TextUtils.isEmpty(sessionId)) {
                        val zcySessionId = extractSessionId(imMsg)
                        val accessChannelCode = extractAccessChannelCode(imMsg)
                        // The call is sent now if Flutter is ready, otherwise the same call is
                        // queued. sessionId is non-empty here, which the !! relies on.
                        if (flutterChannel.isFlutterInitSuccess()) {
                            sendSessionOpen(
                                sessionId!!,
                                toSessionId,
                                zcySessionId,
                                accessChannelCode
                            )
                        } else {
                            pendingActions.add(Runnable {
                                sendSessionOpen(
                                    sessionId!!,
                                    toSessionId,
                                    zcySessionId,
                                    accessChannelCode
                                )
                            })
                            pendingSessionId = sessionId
                        }
                        // Returning after the first session match skips the IM-notify and legacy
                        // handlers, so one intent opens a single session.
                        return
                    }
                }
            }
        }

        // 支持 bundle & notification 两种渠道
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            // Without a sessionId extra, an intent carrying the IM SDK notify content is treated
            // as an IM tap. Any other intent is read as plain push extras.
            handleImNotifyIntent(intent)
        } else {
            handleLegacyIntentExtras(intent)
        }
    }

    /**
     * Reads the conversation sessionId from the notified message, toSessionId from its push
     * payload, and zcySessionId and accessChannelCode from its remote extension.
     */
    private fun handleImNotifyIntent(intent: Intent) {
        Log.e("receiver", "handleYXIMPushMessage")
        var sessionId: String? = null
        var toSessionId: String? = null
        var zcySessionId: String? = null
        var accessChannelCode: String? = null

        val notifyObj = intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")
        // Only a list of exactly one message is read. With several messages, sessionId stays null
        // and the generic message page is opened below.
        if (notifyObj != null && (notifyObj as ArrayList<*>).size == 1) {
            val imMessage = notifyObj[0] as IMMessage
            sessionId = imMessage.sessionId
            if (imMessage.pushPayload != null && imMessage.pushPayload["toSessionId"] != null) {
                toSessionId = imMessage.pushPayload["toSessionId"].toString()
            }
            if (imMessage.remoteExtension != null && imMessage.remoteExtension["sessionId"] != null) {
                zcySessionId = imMessage.remoteExtension["sessionId"].toString()
            }
            if (imMessage.remoteExtension != null && imMessage.remoteExtension["accessChannelCode"] != null) {
                accessChannelCode = imMessage.remoteExtension["accessChannelCode"].toString()
            }
        }

        // When no single session is identified, the message list page and OPEN_PUSH are sent
        // immediately, without the readiness check.
        if (sessionId == null) {
            flutterInvoker.invokeMethod(
                this, "ENTER_IM_MESSAGE_PAGE_ACTION", null
            )
            flutterInvoker.invokeMethod(
                this, "OPEN_PUSH", null
            )
        } else {
            if (flutterChannel.isFlutterInitSuccess()) {
                sendSessionOpen(sessionId, toSessionId, zcySessionId, accessChannelCode)
            } else {
                // The captured values are fixed at this point, so the deferred call sends the same
                // ids.
                pendingActions.add {
                    sendSessionOpen(
                        sessionId,
                        toSessionId,
                        zcySessionId,
                        accessChannelCode
                    )
                }
            }
        }
    }

    private fun handleLegacyIntentExtras(intent: Intent) {
        Log.e("data", intent.getStringExtra("extraMap").toString())
        // Every extra is copied into one JSON object. It is reported as the opened-notification
        // payload and, for appletId pushes, passed whole to openPushPage.
        val extrasJSON = JSONObject()
        val bundle2 = intent.extras
        if (bundle2 != null) for (key in bundle2.keySet()) {
            extrasJSON.put(key, bundle2[key])
        }
        notifyNotificationOpened(extrasJSON.toString())

        if (intent.hasExtra("appletId")) {
            openPushPage(extrasJSON.toString())
        } else if (intent.hasExtra("")) {
            when (intent.getStringExtra("")) {
                "todo" -> {
                    val summary = intent.getStringExtra("content")
                    // Here the order id comes from the content extra. The URL rules match those in
                    // onNotificationOpened.
                    val orderId = OrderHelper.extractOrderId(summary)

                    val operatorIds: String? = intent.getStringExtra("operatorIds")
                    val h5Host = APPConfig.buildConfig.host
                    val url = if (orderId != null) {
                        if (FeatureFlags.isMerchantApp()) {
                            "${h5Host.replace("", "")}/merchant-app/order-detail.html?orderId=$orderId"
                        } else {
                            "$h5Host/order-center/detail?orderId=$orderId"
                        }
                    } else {
                        "$h5Host/m/todo/index.html?operatorId=$operatorIds&source=push"
                    }
                    val extras = JSONObject()
                    extras.put("url", url)
                    extras.put("pagetype", "_RefreshH5WEB_TODO_PAGETYPE")
                    // Unlike the JSON path, this payload hides the app bar and adds operatorId
                    // only when that extra exists.
                    extras.put("showAppBar", false)
                    if (operatorIds != null) {
                        extras.put("operatorId", operatorIds)
                    }
                    openPushPage(extras.toString())
                    reportTodoPushEvent("offline")
                }

                "link_h5" -> {
                    val url = intent.getStringExtra("url")
                    // share defaults to false when the extra is absent.
                    val share = intent.getBooleanExtra("share", false)
                    val currentURL = url + (if (url?.contains("?") == true) "&" else "?") + "share=$share" + "&source=push"
                    openPushPage(buildPushPageJson(currentURL, "_RefreshH5WEB_LINK_H5_PAGETYPE"))
                }

                "operator_message_list" -> {
                    val url = intent.getStringExtra("url") ?: ""
                    val currentURL = url + (if (url.contains("?")) "&" else "?") + "source=push"
                    openPushPage(buildPushPageJson(currentURL, "_RefreshH5WEB_OPERATOR_MESSAGE_LIST_PAGETYPE"))
                }
            }
        }
    }

    /**
     * Routes an intent that either names a Flutter target directly or carries an H5 url to open.
     */
    private fun handleRouteIntent(intent: Intent) {
        // 打印所有 intent 中的 extras 数据
        val bundle = intent.extras

        if (bundle != null) {
            for (key in bundle.keySet()) {
                // Every extra key and value is logged, with values printed through their toString.
                Log.e("ZcyMainActivity", "key = $key, value = ${bundle[key]}")
            }
        } else {
            Log.e("ZcyMainActivity", "extras is null")
        }

        val targetOption = intent.getStringExtra("targetOption")
        val targetPath = intent.getStringExtra("targetPath")

        // Both targetOption and targetPath must be non-empty to take the applet route. When they
        // are, the url route below is skipped.
        if (!targetOption.isNullOrEmpty() && !targetPath.isNullOrEmpty()) {
            runAppletFromBundle(targetOption, targetPath, intent.extras)
            return
        }

        // 需要跳转的url
        val h5UrlStr = intent.getStringExtra("")
        val title = intent.getStringExtra("title")
        val showHeader = intent.getBooleanExtra("showHeader", false)

        var isColdStart = false

        if (h5UrlStr != null) {
            // The url extra is percent-decoded once before parsing, so an encoded link is matched
            // on its real host.
            val decodedUrl = Uri.decode(h5UrlStr)
            val uri: Uri? = Uri.parse(decodedUrl)
            if (uri != null) {
                val host: String = uri.host ?: ""
                // Only hosts that pass the suffix check are routed. Any other host is dropped
                // without a log.
                if (host.endsWith("") ||
                    host.endsWith("")
                ) {
                    // pageJson is built with isColdStart false for the ready case. The queued
                    // closure rebuilds it with true, so the flag is true only when the call waited
                    // for init.
                    val pageJson =
                        buildRoutePageJson(decodedUrl, showHeader, title, isColdStart)
                    if (!flutterChannel.isFlutterInitSuccess()) {
                        pendingActions.add {
                            isColdStart = true
                            val newPageJson =
                                buildRoutePageJson(decodedUrl, showHeader, title, isColdStart)
                            flutterInvoker.invokeMethod(
                                this,
                                "", newPageJson
                            )
                        }
                    } else {
                        flutterInvoker.invokeMethod(
                            this, "", pageJson
                        )
                    }
                }
            }
        }
    }

    /**
     * Sent at once, without the readiness check used by most other calls.
     */
    private fun notifyPushback(sessionId: String?) {
        flutterInvoker.invokeMethod(
            this, "pushback", sessionId
        )
    }

    /**
     * extrasJson is captured by the closure, so the deferred call sends the same string as an
     * immediate one would.
     */
    private fun notifyNotificationOpened(extrasJson: String) {
        if (!flutterChannel.isFlutterInitSuccess()) {
            pendingActions.add {
                flutterInvoker.invokeMethod(
                    this, "onNotificationOpened", extrasJson
                )
            }
        } else {
            flutterInvoker.invokeMethod(
                this, "onNotificationOpened", extrasJson
            )
        }
    }

    /**
     * Builds a minimal payload of url and pagetype, used by the link_h5 and operator_message_list
     * pushes.
     */
    private fun buildPushPageJson(url: String, pagetype: String): String {
        val page = JSONObject()
        page.put("url", url)
        page.put("pagetype", pagetype)
        return page.toString()
    }

    /**
     * The url is also stored as keyword. A null title becomes the text null through the string
     * template.
     */
    private fun buildRoutePageJson(url: String, showAppBar: Boolean, title: String?, isColdStart: Boolean): String {
        val page = JSONObject()
        page.put("url", url)
        page.put("keyword", url)
        page.put("showAppBar", showAppBar)
        page.put("title", "$title")
        page.put("isColdStart", isColdStart)
        return page.toString()
    }

    /**
     * Each push page open is two calls in a fixed order: a first call with the page JSON, then
     * OPEN_PUSH with the same JSON. When Flutter is not ready, both are deferred together so their
     * order is kept.
     */
    private fun openPushPage(extrasJson: String) {
        val send = {
            flutterInvoker.invokeMethod(
                this, "", extrasJson
            )
            flutterInvoker.invokeMethod(
                this, "OPEN_PUSH", extrasJson
            )
        }
        if (!flutterChannel.isFlutterInitSuccess()) pendingActions.add { send() }
        else send()
    }

    private fun runAppletFromBundle(targetOption: String, targetPath: String, bundle: Bundle?) {
        val extrasJSON = JSONObject()
        // Null-valued extras are left out. targetOption and targetPath reach Flutter inside this
        // JSON because they are extras themselves.
        bundle?.let { b ->
            for (key in b.keySet()) {
                val v = b[key]
                if (v != null) extrasJSON.put(key, v)
            }
        }
        val arguments = extrasJSON.toString()
        Log.e(
            "ZcyMainActivity",
            "ZcyMainActivity runKoi: " + targetOption + ", " + targetPath + ", " + arguments
        )
        if (!flutterChannel.isFlutterInitSuccess()) {
            pendingActions.add {
                flutterInvoker.invokeMethod(
                    this, "", arguments
                )
            }
        } else {
            flutterInvoker.invokeMethod(
                this, "", arguments
            )
        }
    }

    // =========================
    // SessionId / ExtraMap utilities
    // =========================
    private fun extractSessionId(messageJson: String?): String? {
        // Parses twice: first the outer JSON as a map, then its extension field, itself JSON text,
        // as a map. For example, {"extension":"{\"sessionId\":\"s1\"}"} yields s1. Parse and cast
        // errors are swallowed and give null.
        try {
            if (!TextUtils.isEmpty(messageJson)) {
                val imMessage = json.fromJson(
                    messageJson, MutableMap::class.java
                )
                val extJsonStr = imMessage["extension"]?.toString()
                if (!TextUtils.isEmpty(extJsonStr)) {
                    val ext = json.fromJson(
                        extJsonStr, MutableMap::class.java
                    )
                    return ext["sessionId"]?.toString()
                }
            }
        } catch (_: Exception) {
        }
        // This null also covers an empty message and a missing or empty extension.
        return null
    }

    /**
     * Uses the same two-level parse as extractSessionId, but returns accessChannelCode.
     */
    private fun extractAccessChannelCode(messageJson: String?): String? {
        try {
            if (!TextUtils.isEmpty(messageJson)) {
                val imMessage = json.fromJson(
                    messageJson, MutableMap::class.java
                )
                val extJsonStr = imMessage["extension"]?.toString()
                if (!TextUtils.isEmpty(extJsonStr)) {
                    val ext = json.fromJson(
                        extJsonStr, MutableMap::class.java
                    )
                    return ext["accessChannelCode"]?.toString()
                }
            }
        } catch (_: Exception) {
        }
        return null
    }

    /**
     * Optional ids are added only when non-null. The same args text goes to
     * ENTER_IM_SESSION_SCENE_ACTION and then OPEN_PUSH. Callers decide whether this runs now or
     * from pendingActions.
     */
    private fun sendSessionOpen(
        sessionId: String,
        toSessionId: String?,
        zcySessionId: String?,
        accessChannelCode: String?
    ) {
        val args = JSONObject()
        args.put("", sessionId)
        if (toSessionId != null) args.put("toSessionId", toSessionId)
        if (zcySessionId != null) args.put("", zcySessionId)
        if (accessChannelCode != null) args.put(
            "accessChannelCode", accessChannelCode
        )
        flutterInvoker.invokeMethod(
            this, "ENTER_IM_SESSION_SCENE_ACTION", args.toString()
        )
        flutterInvoker.invokeMethod(
            this, "OPEN_PUSH", args.toString()
        )
    }

    // =========================
    // Local broadcasts -> Flutter
    // =========================

    private fun registerActionReceiver() {
        // Receives app-local broadcasts through LocalBroadcastManager only. Each listed action is
        // forwarded to Flutter as a method with the same name.
        val intentFilter = IntentFilter()
        intentFilter.addAction("ENTER_IM_SESSION_SCENE_ACTION")
        intentFilter.addAction("ENTER_IM_MESSAGE_PAGE_ACTION")
        intentFilter.addAction("IM_MESSAGE_STATUS_ACTION")
        intentFilter.addAction("DEVICE_BIND")
        intentFilter.addAction("")
        intentFilter.addAction("TAB_INDEX")
        intentFilter.addAction("BACK")

        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                if (intent != null) {
                    val action = intent.action
                    // The payload is the arguments string extra, or null when it is absent.
                    val arguments = intent.extras?.getString("arguments")
                    when (action) {
                        "ENTER_IM_SESSION_SCENE_ACTION", "ENTER_IM_MESSAGE_PAGE_ACTION", "TAB_INDEX" -> {
                            // Session, message-page and tab actions also notify the IM helper
                            // before being forwarded.
                            GPCClientApp.instance.imHelper.onImPageEntered()
                        }
                    }
                    // Forwarded without the readiness check, so these broadcasts are not queued.
                    flutterInvoker.invokeMethod(
                        this@ZcyMainActivity, action, arguments
                    )
                }
            }
        }

        // Registered here and unregistered in onDestroy. Because receiver is lateinit, onDestroy
        // relies on this call having run.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter)
    }

    // =========================
    // Lifecycle
    // =========================
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pairs with the unregister in onDestroy.
        EventBusHelper.getInstance().register(this)
        // 接收本地 Action
        registerActionReceiver()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return the new intent, so the reads below and later ones see
        // the relaunch extras instead of the launch extras.
        setIntent(intent)

        val currentIntent = getIntent()
        // fromBadger opens the session scene directly with the arguments extra. Processing then
        // continues below.
        if (currentIntent.hasExtra("fromBadger")) {
            flutterInvoker.invokeMethod(
                this,
                "ENTER_IM_SESSION_SCENE_ACTION",
                currentIntent.getStringExtra("arguments")
            )
        }
        // An extraMap extra marks a relaunch through start and is replayed as a notification tap.
        // Otherwise the intent goes through the same push and route handling as the launch intent.
        if (currentIntent.hasExtra("extraMap")) {
            val title = currentIntent.getStringExtra("title")
            val summary = currentIntent.getStringExtra("summary")
            val extraMap = currentIntent.getStringExtra("extraMap")
            onNotificationOpened(this, title, summary, extraMap)
        } else {
            handlePushIntent(currentIntent)
            handleRouteIntent(currentIntent)
        }
    }

    override fun onDestroy() {
        // All cleanup runs in one try block, so an exception in one step silently skips the steps
        // after it.
        try {
            super.onDestroy()
            EventBusHelper.getInstance().unregister(this)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
            // Removes the named Flutter method listeners from the shared channel.
            flutterChannel.removeMethodCallListeners(
                arrayOf(
                    "closeFlutterView",
                    "getFlutterViewVisibility",
                    "gotoLoginPage",
                    ""
                )
            )
        } catch (_: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
    }


    // =========================
    // Todo push event report
    // =========================
    private fun reportTodoPushEvent(state: String) {
        val object1 = JSONObject()
        object1.put("", "msg_push")
        object1.put("", APPConfig.buildConfig.baseInfo.appType)
        object1.put(
            "",
            DeviceInfo.getDeviceId(this)
        )
        object1.put("", 0)
        object1.put("", 0)
        object1.put(
            "uuid",
            LoginPrefs.getOrCreateClientUuid(
                this
            )
        )
        // uid is the logged-in operator id from LoginPrefs, next to the client uuid above.
        object1.put("uid", LoginPrefs.getLoginOperatorId(this))
        object1.put(
            "",
            "click"
        )
        object1.put("logType", "2")
        object1.put("", "todo_msg")
        object1.put(
            "",
            state
        )
        object1.put("", System.currentTimeMillis())
        object1.put("priority", 10)
        object1.put(
            "",
            "EVENT_TODO_PUSH_UM"
        )
        // The event object is handed to LogHelper's custom-event logging with this activity as
        // context.
        LogHelper.getInstance()
            .logCustomEvent(
                this, object1
            )
    }

    // =========================
    // Launcher
    // =========================
    companion object {
        /**
         * Copies the four Flutter debug launch flags only when they are present in extras, so an
         * absent flag stays absent instead of becoming false.
         */
        private fun copyDebugFlags(target: Intent, extras: Intent?) {
            if (extras != null && extras.hasExtra(
                    "start-paused"
                )
            ) {
                target.putExtra(
                    "start-paused",
                    extras.getBooleanExtra(
                        "start-paused", false
                    )
                )
            }
            if (extras != null && extras.hasExtra(
                    "enable-dart-profiling"
                )
            ) {
                target.putExtra(
                    "enable-dart-profiling", extras.getBooleanExtra(
                        "enable-dart-profiling", false
                    )
                )
            }
            if (extras != null && extras.hasExtra(
                    "enable-checked-mode"
                )
            ) {
                target.putExtra(
                    "enable-checked-mode", extras.getBooleanExtra(
                        "enable-checked-mode", false
                    )
                )
            }
            if (extras != null && extras.hasExtra(
                    "verify-entry-points"
                )
            ) {
                target.putExtra(
                    "verify-entry-points", extras.getBooleanExtra(
                        "verify-entry-points", false
                    )
                )
            }
        }

        /**
         * Copies extraMap, title and summary only when extraMap is present, plus the debug flags;
         * no other extras are carried over. A running instance replays them through onNewIntent as
         * onNotificationOpened, while a fresh launch sends them through handlePushIntent.
         */
        fun start(context: Context, extras: Intent) {
            val intent = Intent(context, ZcyMainActivity::class.java)
            if (extras.hasExtra("extraMap")) {
                intent.putExtra(
                    "extraMap", extras.getStringExtra(
                        "extraMap"
                    )
                )
                intent.putExtra(
                    "title", extras.getStringExtra(
                        "title"
                    )
                )
                intent.putExtra(
                    "summary", extras.getStringExtra(
                        "summary"
                    )
                )
            }
            copyDebugFlags(intent, extras)
            context.startActivity(intent)
        }
    }
}
