package unnamed

import android.app.Activity

/** Navigation of a web host, attached while its activity is in the front. */
interface Navigator {
    fun attach(activity: Activity)

    fun detach()
}
