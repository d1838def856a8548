/*
 * Hosts the web UI as a stack of ZcyWebViewFragment instances and keeps fragments in step with the
 * fragment manager. A fresh start adds one root fragment for the URL chosen by LauncherDispatcher,
 * while a restore rebuilds the list from the fragments the manager recreated. Back presses go to
 * the first fragment before the default handling.
 */
package cn.gov.brinevo.gpcclient.ui.activity

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import cn.gov.brinevo.gpcclient.R
import cn.gov.brinevo.gpcclient.ui.fragments.ZcyWebViewFragment

import unnamed.LauncherDispatcher
import unnamed.Navigator

class MainActivity : BaseActivity() {

    companion object {
    }

    /**
     * 导航器，在 Activity 的生命周期中附加、分离
     */
    private var navigator: Navigator? = null

    private val fragments = ArrayList<ZcyWebViewFragment>()

    /**
     * 绑定导航器，在 resume 中调用
     */
    private fun attachNavigator() {
        // Safe calls make attach and detach no-ops while navigator is null.
        navigator?.attach(this)
    }

    /**
     * 分离导航器，在 pause 中调用
     */
    private fun detachNavigator() {
        navigator?.detach()
    }

    override fun onBackPressed() {
        // Only the root fragment at index 0 is asked; if it reports the press as unhandled, the
        // default back behaviour runs.
        if (fragments.size <= 0) {
            super.onBackPressed()
        } else {
            val fragment = fragments[0]
            if (!fragment.onBackPressed()) {
                super.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_x5_web_view)
        supportFragmentManager.addOnBackStackChangedListener(FragmentManager.OnBackStackChangedListener { //同步 Fragment 栈
            val backStackEntryCount = supportFragmentManager.backStackEntryCount
            // The root was added without a back stack entry, so the list may hold one more
            // fragment than there are entries. With 1 entry and 3 fragments, the last one is
            // removed once, leaving 2.
            while (fragments.size - 1 > backStackEntryCount) {
                fragments.removeAt(fragments.size - 1)
            }
        })
        fragments.clear()
        if (savedInstanceState == null) {
            val url = LauncherDispatcher.getDispatchTarget(intent)
            val r = ZcyWebViewFragment.create(url, true)
            val transition: FragmentTransaction = supportFragmentManager.beginTransaction()
            transition.add(R.id.web_fragment_container, r, r.javaClass.simpleName)
            transition.commit()
            fragments.add(r)
            // Runs the commit now so the root fragment is attached before onCreate returns.
            supportFragmentManager.executePendingTransactions()
        } else {
            fragments.addAll(supportFragmentManager.fragments.filterIsInstance<ZcyWebViewFragment>())
        }
    }

    override fun onPause() {
        super.onPause()
        detachNavigator()

    }

    override fun onResume() {
        super.onResume()
        attachNavigator()
    }
}
