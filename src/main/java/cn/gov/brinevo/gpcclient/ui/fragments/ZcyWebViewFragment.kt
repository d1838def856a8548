/*
 * Hosts a ZcyWebView that loads the URL from the fragment's arguments and lets native code call
 * JavaScript functions in the page. create stores url and observer in a Bundle, and onCreate reads
 * them back and registers a local broadcast receiver that forwards an "arguments" extra to
 * GPCNativeApi.notifyAllObservers. onCreateView builds a new web view each time, destroying any
 * earlier one, and registers with MessageDispatcher when observer is true. setUrl, evaluateScript
 * and onTodoMessage post their work to a main-looper handler, so the view and activity are touched
 * on the main thread. onActivityCreated posts the first load, which runs after onCreateView has
 * assigned webView.
 */
package cn.gov.brinevo.gpcclient.ui.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.gov.brinevo.gpcclient.R
import cn.gov.brinevo.gpcclient.ui.activity.TodoActivity
import cn.gov.brinevo.gpcclient.views.ZcyWebView

import com.example.config.APPConfig

import org.json.JSONObject

import unnamed.MessageDispatcher
import unnamed.MessageListener

class ZcyWebViewFragment : Fragment(), MessageListener {
    /**
     * Used only as a queue for posted blocks; the callback returns false, so any sent message
     * falls through to ordinary handling.
     */
    private val handler: Handler = Handler(Looper.getMainLooper(), Handler.Callback { message ->
        return@Callback false
    })
    /**
     * Copied from arguments in onCreate; decides whether this fragment registers with
     * MessageDispatcher and unregisters from it.
     */
    private var observer = false
    /**
     * Set in onCreate and replaced by setUrl; an empty value makes loadInitialUrl load nothing.
     */
    private lateinit var url: String
    /**
     * Replaced in every onCreateView; being lateinit, a call to onBackPressed before the first
     * view exists throws.
     */
    private lateinit var webView: ZcyWebView
    private lateinit var broadcastReceiver: BroadcastReceiver

    companion object {

        /**
         * A null url is stored as is and turns into an empty string in onCreate.
         */
        fun create(url: String?, observer: Boolean): ZcyWebViewFragment {
            val fragment = ZcyWebViewFragment()

            val bundle = Bundle()
            bundle.putString("url", url)
            bundle.putBoolean("observer", observer)
            fragment.arguments = bundle

            return fragment
        }
    }

    private fun registerObserver() {
        if (observer) {
            MessageDispatcher.getInstance().register(this)
        }
    }

    /**
     * Registered in onCreate and again whenever the view is recreated. Both onDestroyView and onDestroy unregister it, and
     * LocalBroadcastManager ignores a receiver that is no longer registered.
     */
    private fun registerBroadcastReceiver() {
        val filter = IntentFilter()
        filter.addAction("EVALUATE_MESSAGE_STATUS_ACTION")
        // Each call replaces the field with a new receiver, so later unregister calls reach only
        // the latest one.
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent != null) {
                    val bundle = intent!!.extras
                    if (bundle != null) {
                        val arguments = bundle.getString("arguments")
                        if (arguments != null) {
                            // For example, an extra of abc runs
                            // GPCNativeApi.notifyAllObservers("abc") in the page.
                            evaluateScript("GPCNativeApi.notifyAllObservers", arguments)
                        }
                    }
                }
            }
        }
        // Without an attached context, nothing is registered.
        context?.let {
            LocalBroadcastManager.getInstance(it).registerReceiver(broadcastReceiver, filter)
        }
    }

    private fun destroyWebView() {
        val webView = webView
        try {
            // The view is taken off its current parent before it is destroyed; an
            // IllegalArgumentException from these steps is caught and ignored.
            if (webView.parent != null) {
                (webView.parent as ViewGroup).removeView(webView)
            }
            webView.removeAllViews()
            webView.destroy()
        } catch (e: IllegalArgumentException) {
        }
    }

    /**
     * Plain messages are ignored by this fragment.
     */
    override fun onMessageReceived(context: Context, messageId: String, title: String, content: String, extra: String) {}

    override fun onTodoMessage(context: Context?, messageId: String?, title: String?, content: String?) {
        try {
            // content must be JSON with an operatorIds string; any exception from parsing is
            // printed, and no to-do screen opens.
            val jsonObject = JSONObject(content)
            val operatorIds = jsonObject.getString("operatorIds")
            // Posted so the activity start runs on the main thread.
            handler.post { openTodo(operatorIds, this@ZcyWebViewFragment) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onReloadRequested(context: Context?, channel: String?, code: String?, parameter: Map<String, String>?) {
        // Calls the page's reload() with no arguments and logs whatever the script returns.
        evaluateScript("reload",null){ value ->
            Log.e("call","callback {$value}")
        }
    }

    /** The back key goes back in the page's history first; false when there is none. */
    fun onBackPressed(): Boolean {
        if (webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }

    /**
     * A null URL is ignored; cookies are set before the load, so the first request carries them.
     */
    fun setUrl(url: String?) {
        if (url != null) {
            handler.post {
                this@ZcyWebViewFragment.url = url
                webView.setCookies(url)
                webView.loadUrl(url)
            }
        }
    }

    /**
     * The script's result string, if any, goes to callback.
     */
    fun evaluateScript(methodName: String, arguments: String?, callback: ValueCallback<String>? = null) {
        handler.post { evaluateJs(arguments, this@ZcyWebViewFragment, methodName, callback) }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // webView is assigned in onCreateView, which runs before onActivityCreated.
        handler.post { loadInitialUrl(this@ZcyWebViewFragment) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment was created without arguments, for example not through create.
        url = arguments!!.getString("url") ?: ""
        observer = arguments!!.getBoolean("observer")
        registerBroadcastReceiver()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_x5_web_view, container, false)
        // A second view creation on the same instance tears down the old web view and registers
        // the receiver again, because onDestroyView unregistered it.
        if (this::webView.isInitialized) {
            destroyWebView()
            registerBroadcastReceiver()
        }
        // Requires an attached activity.
        webView = ZcyWebView(activity!!, null)
        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT)
        webView.layoutParams = params
        val parent = view.findViewById<View>(R.id.container) as ViewGroup
        // Index 0 puts the web view beneath the container's other children.
        parent.addView(webView, 0)
        registerObserver()
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        context?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(broadcastReceiver)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with registerObserver in onCreateView.
        if (observer) {
            MessageDispatcher.getInstance().unregister(this)
        }
        context?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(broadcastReceiver)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Destroys the web view that was created last.
        destroyWebView()
    }

    private fun evaluateJs(arguments: String?, fragment: ZcyWebViewFragment, methodName: String, callback: ValueCallback<String>?) {
        val webView = fragment.webView
        if (arguments != null) {
            // Pass the arguments as a quoted JS string literal so their content cannot break out of the call
            webView.evaluateJavascript("javascript:$methodName(${JSONObject.quote(arguments)})",callback)
        } else {
            webView.evaluateJavascript("javascript:$methodName()",callback)
        }
    }

    private fun loadInitialUrl(fragment: ZcyWebViewFragment) {
        val url = fragment.url
        if (url.isEmpty()) return
        fragment.webView.setCookies(url)
        fragment.webView.loadUrl(url)
    }

}

private fun openTodo(operatorIds: String, fragment: ZcyWebViewFragment) {

    val todoUrl =
        APPConfig.buildConfig.host + "/m/todo/index.html?operatorId=" + operatorIds

    // fragment.context is null if the fragment has detached by the time this posted call runs.
    TodoActivity.companion.startActivity(fragment.context, todoUrl, operatorIds, false)
}
