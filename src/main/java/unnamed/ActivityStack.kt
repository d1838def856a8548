package unnamed

import android.content.Context
import cn.gov.brinevo.gpcclient.GPCClientApp

/**
 * Asks the app's activity tracking whether a screen is alive.
 */
object ActivityStack {
    fun contains(context: Context, type: Class<*>): Boolean =
        (context.applicationContext as GPCClientApp).hasActivity(type)
}
