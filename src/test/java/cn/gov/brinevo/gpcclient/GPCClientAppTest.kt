/*
 * Checks that the running application is published as the static instance and that the build
 * config read from assets reports app type 1.
 */
package cn.gov.brinevo.gpcclient

import org.robolectric.RuntimeEnvironment
import com.example.config.APPConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GPCClientAppTest {
    @Test
    fun readsTheBuildConfigFromAssets() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(app, GPCClientApp.instance)
        assertEquals(1, APPConfig.buildConfig.baseInfo.appType)
    }
}
