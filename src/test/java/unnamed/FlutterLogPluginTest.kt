/*
 * Runs the log plugin end to end against a local LogServer: the fixture starts the SDK, which asks
 * the server for its config, stores reported records in the DAO, uploads them through jobs that
 * PendingJobs runs, deletes them and reports back to Dart. Periodic checks are reached by
 * advancing the main looper's clock. After each test, tearDown stops the server and closes the
 * fixture.
 */
package unnamed

import com.brinevo.gov.log.common.Utils
import com.brinevo.gov.log.receiver.NetWorkStateReceiver
import com.brinevo.gov.log.server.LogServer
import com.umeng.analytics.MobclickAgent
import host.PendingJobs
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PendingJobs::class])
class FlutterLogPluginTest {
    private val sdk = LogSdkFixture()
    /**
     * These config values come back below: repeatTime 60 as the repeat key, numToTrack 1 as the
     * send threshold, pageSize 20 on LogHelper.
     */
    private val server = LogServer(0, """{"repeatTime":60,"numToTrack":1,"pageSize":20}""")

    @After
    fun tearDown() {
        server.stop()
        sdk.close()
    }

    @Test
    fun doInitFetchesTheConfigAndStartsTheChecks() {
        sdk.start(server)

        // single() also fails if the start sent more than one config request.
        assertEquals("""{"code":"APP_GLCONFIG_VALUE","param":{"params":[null,null,null,null,"CUSTOM",["ZCYAndroidLogConfig"]]}}""",
            server.configRequests.single().toString())
        // The config is applied asynchronously, so this waits for pageSize before the stored
        // values are read.
        sdk.await { LogHelper.getInstance().pageSize == 20 }
        assertEquals(60L, Utils.getInstance().getLong(sdk.app, "LOG_SEND_REPEAT_KEY", 0))
        assertEquals(1, Utils.getInstance().getInt(sdk.app, "LOG_SEND_THRESHOLD_KEY", 0))
        assertTrue(shadowOf(sdk.app).registeredReceivers.any { it.broadcastReceiver is NetWorkStateReceiver })
        // The first check ran at once (sdk.start); the next comes after the repeat time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(300))
        // run() is true only if some job was enqueued, so this shows the later check queued work.
        assertTrue(PendingJobs.run())
        // Reporting an event returns null to Dart.
        assertEquals(null, sdk.call("onEventInitReport", mapOf("logType" to "0", "uuid" to "i1")))
        sdk.drainIo()
    }

    @Test
    fun pageAndCustomEventsAreStoredUploadedDeletedAndReported() {
        sdk.start(server)
        sdk.await { LogHelper.getInstance().pageSize == 20 } // the config (threshold 1) is in
        assertEquals(null, sdk.call("onEventPageReport", mapOf("logType" to "1", "uuid" to "p1", "pageName" to "home", "priority" to 0)))
        sdk.call("onEventPageReport", mapOf("logType" to "1", "uuid" to "p2", "pageName" to "todo", "priority" to 0))
        assertEquals(null, sdk.call("onEventCustomReport", mapOf("logType" to "2", "uuid" to "c1", "uid" to "op-7", "priority" to 0)))
        // The todo push that ZcyMainActivity reports (priority 10: due, as one is pending at threshold 1).
        sdk.activity.onNotificationOpened(sdk.activity, "todo", "new todo", """{"operatorIds":"7"}""")

        val dao = LogDao.getInstance()
        // Four records go up: the two pages, the custom event and the notification's record.
        sdk.runJobs()
        // The DAO counts reach zero only once uploaded rows are deleted, and each upload answers
        // Dart once.
        sdk.await { server.pushed.size == 4 && dao.countPage() + dao.countEvent() == 0L && sdk.toDart.size == 4 }

        val todoUuid = LoginPrefs.getOrCreateClientUuid(sdk.app)
        // Each key is uuid/pageName-or-uid/logType, with logType 1 for pages and 2 for custom
        // events.
        assertEquals(setOf("p1/home/1", "p2/todo/1", "c1/op-7/2", "$todoUuid//2"), server.pushed.map {
            "${it["uuid"].asString}/${(it["pageName"] ?: it["uid"]).asString}/${it["logType"].asString}" }.toSet())
        // Every pushed record's bdata JSON names the channel "store".
        assertTrue(server.pushed.all { JSONObject(it["bdata"].asString).getString("channel") == "store" })
        // All calls back to Dart use the method updateCallBack.
        assertEquals(listOf("updateCallBack"), sdk.toDart.map { it.first }.distinct())
    }

    @Test
    fun priority20GoesOnlyOnWifiWhenItsOwnSendTimeIsDue() {
        sdk.start(server)
        sdk.call("onEventCustomReport", mapOf("logType" to "2", "uuid" to "cellular", "priority" to 20))
        sdk.runJobs()
        // Without wifi the priority-20 record stays unsent.
        assertEquals(0, server.pushed.size)

        sdk.onWifi()
        LogHelper.getInstance().sendLogToServerNow(sdk.app, 10, true) // priority 10 just went up; 20 never did
        sdk.call("onEventCustomReport", mapOf("logType" to "2", "uuid" to "wifi", "priority" to 20))
        sdk.runJobs()
        sdk.await { LogDao.getInstance().countEvent() == 0L }
        // Only the record reported after wifi came up reaches the server.
        assertEquals(listOf("wifi"), server.pushed.map { it["uuid"].asString })
    }

    @Test
    fun umengPageTrackGoesToTheAnalyticsSdk() {
        sdk.start(server)
        for (action in listOf("start", "end", "")) {
            // The empty action is expected to track nothing.
            assertEquals(null, sdk.call("umengPageTrack", mapOf("pageName" to "home", "action" to action)))
        }
        // trackedPages lists what the analytics SDK was given, as "action page".
        assertEquals(listOf("start home", "end home"), MobclickAgent.trackedPages)
    }
}
