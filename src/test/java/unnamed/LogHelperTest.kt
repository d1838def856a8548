/*
 * Checks LogHelper's rules against a LogServer: an exit event is uploaded and ends the periodic
 * check, a server config changes the priorities of stored and new records, sends are gated by
 * interval and threshold, and the memory ratio survives a comma-decimal locale. It uses the same
 * fixture and PendingJobs shadow as the plugin test.
 */
package unnamed

import android.app.ActivityManager
import android.os.Looper
import com.brinevo.gov.log.common.Utils
import com.brinevo.gov.log.greendao.EventInfo
import com.brinevo.gov.log.greendao.PageInfo
import com.brinevo.gov.log.server.LogServer
import host.PendingJobs
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PendingJobs::class])
class LogHelperTest {
    private val sdk = LogSdkFixture()
    /**
     * var because one test swaps in a server with its own config; tearDown stops only the current
     * one.
     */
    private var server = LogServer(0)

    @After
    fun tearDown() {
        server.stop()
        sdk.close()
    }

    @Test
    fun exitEventIsUploadedAsType4AndEndsThePeriodicCheck() {
        sdk.start(server)
        LogHelper.getInstance().logExitEvent(sdk.app, JSONObject().put("uuid", "x").put("utmCnt", "42").put("priority", 0))
        sdk.runJobs()
        // The exit row is gone only after its upload succeeded.
        sdk.await { LogDao.getInstance().countExit() == 0L }
        assertEquals("4/42", server.pushed.single().let { "${it["logType"].asString}/${it["utmCnt"].asString}" })

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(600))
        // After 600 s of looper time no job is pending, so the exit stopped the periodic check.
        assertFalse(PendingJobs.run())
    }

    @Test
    fun configSyncOverridesTypePositionAndOldPriority() {
        // The first server must be stopped here, since tearDown reaches only the replacement.
        server.stop()
        // changedTrack maps type 1 to priority 20, position home.banner.3 to 0, and old priority
        // 10 to 100.
        server = LogServer(0, """{"changedTrack":{"type":[{"name":"1","priority":20}],
            "position":[{"name":"home.banner.3","priority":0}],"priority":[{"name":10,"priority":100}]}}""")
        // The DAO is opened before the SDK so that the rows exist when the sync arrives.
        LogDao.getInstance().init(sdk.app)
        val session = LogDao.getInstance().daoSession
        session.pageInfoDao.insert(PageInfo().apply { logType = "1"; priority = 0 })
        session.eventInfoDao.insert(EventInfo().apply { logType = "2"; priority = 10; utmCnt_b = "home"; utmCnt_c = "banner"; utmCnt_d = "3" })
        session.eventInfoDao.insert(EventInfo().apply { logType = "2"; priority = 10 })

        sdk.open(server) // the sync's reply comes before the first check runs
        // Traced: the page goes to 20 by its type, the positioned event to 0, and the plain
        // priority-10 event to 100.
        sdk.await { LogDao.getInstance().countEvent() == 1L } // the row moved to 100 is dropped last
        // Clearing the session's cache makes loadAll read the updated rows from the database.
        session.clear()
        assertEquals(20, session.pageInfoDao.loadAll().single().priority)
        assertEquals("home", session.eventInfoDao.loadAll().single { it.priority == 0 }.utmCnt_b)

        // New records: an old priority moved to 100 is never stored; a position override beats the type's.
        LogHelper.getInstance().logCustomEvent(sdk.app, JSONObject().put("logType", "2").put("priority", 10))
        LogHelper.getInstance().logCustomEvent(sdk.app, JSONObject().put("logType", "1").put("priority", 1)
            .put("utmCnt_b", "home").put("utmCnt_c", "banner").put("utmCnt_d", "3"))
        // Waits for both writes before the rows are loaded.
        sdk.drainIo()
        // The first record is never stored, the second gets 0 from its position, and the earlier
        // row is still 0.
        assertEquals(listOf(0, 0), session.eventInfoDao.loadAll().map { it.priority })
    }

    @Test
    fun sendGatingByIntervalAndThreshold() {
        sdk.start(server)
        val helper = LogHelper.getInstance()
        assertTrue("never sent counts as overdue", helper.sendLogToServerNow(sdk.app, 1, true))
        assertFalse("just stamped, below threshold", helper.sendLogToServerNow(sdk.app, 1, true))
        // With threshold 1, the single inserted row is enough even right after a send.
        helper.setSendThreshold(sdk.app, 1)
        LogDao.getInstance().daoSession.eventInfoDao.insert(EventInfo().apply { logType = "2"; priority = 1 })
        assertTrue("threshold reached", helper.sendLogToServerNow(sdk.app, 1, true))
    }

    @Test
    fun theTechInfosMemoryRatioUnderACommaDecimalLocale() {
        val default = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            shadowOf(sdk.app.getSystemService(ActivityManager::class.java))
                .setMemoryInfo(ActivityManager.MemoryInfo().apply { availMem = 3L shl 29; totalMem = 1L shl 32 })
            assertEquals(38, Utils.getInstance().getMemoryRatio(sdk.app))
        } finally {
            // The default locale is restored so later tests in the same JVM see the original.
            Locale.setDefault(default)
        }
    }
}
