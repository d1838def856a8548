package unnamed

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import cn.gov.brinevo.gpcclient.module.result.RetainFragment

/**
 * Starts an activity for its result and hands the result to a callback, through a headless RetainFragment.
 */
object ActivityResultHelper {
    private const val TAG = "ActivityResultHelper"

    fun launch(activity: FragmentActivity, intent: Intent, requestCode: Int, callback: (Int, Int, Intent?) -> Unit) {
        val manager = activity.supportFragmentManager
        var fragment = manager.findFragmentByTag(TAG) as RetainFragment?
        if (fragment == null) {
            fragment = RetainFragment()
            manager.beginTransaction().add(fragment, TAG).commitNow()
        }
        fragment.startForResult(intent, requestCode, callback)
    }
}
