package unnamed

import android.content.Context

/**
 * Receives the app's pushed messages from the MessageDispatcher.
 */
interface MessageListener {
    fun onMessageReceived(context: Context, messageId: String, title: String, content: String, extra: String)

    fun onTodoMessage(context: Context?, messageId: String?, title: String?, content: String?)

    fun onReloadRequested(context: Context?, channel: String?, code: String?, parameter: Map<String, String>?)
}
