package com.brinevo.gov.log.service

import android.os.Looper
import com.brinevo.gov.log.server.LogServer
import host.PendingJobs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.LogDao
import unnamed.LogHelper
import unnamed.LogSdkFixture

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PendingJobs::class])
class LogCheckServiceTest {
    private val sdk = LogSdkFixture()
    private val config = """{"repeatTime":60,"pageSize":2}"""
    private var server = LogServer(0, config)

    @After
    fun tearDown() {
        server.stop()
        sdk.close()
    }

    @Test
    fun rowsLeftWhileTheServerIsDownGoUpInPagesAtTheNextCheck() {
        sdk.start(server)
        sdk.await { LogHelper.getInstance().pageSize == 2 }
        val port = server.port
        server.stop()
        // A Wi-Fi-only row first: the check on a mobile network pages priority 0 only.
        sdk.call("onEventCustomReport", mapOf("logType" to "2", "uuid" to "wifi-only", "priority" to 20))
        // Rows of two log types (5 is sent by the checks only): each mark is cleared under its own type.
        for ((uuid, logType) in listOf("c1" to "2", "c2" to "5", "c3" to "5")) {
            sdk.call("onEventCustomReport", mapOf("logType" to logType, "uuid" to uuid, "priority" to 0))
        }
        sdk.runJobs()
        sdk.await { LogHelper.getInstance().sendingInfos.values.all { it.isEmpty() } } // the uploads failed
        assertEquals(4, LogDao.getInstance().countEvent())

        server = LogServer(port, config)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(300))
        PendingJobs.run()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(listOf("c1", "c2"), listOf("c3")),
            server.batches.map { batch -> batch.map { it.asJsonObject["uuid"].asString } })
        assertEquals(1, LogDao.getInstance().countEvent())
        assertEquals(listOf(2, 1), sdk.toDart.map { (it.second as List<*>).size })
        assertTrue(LogHelper.getInstance().sendingInfos.values.all { it.isEmpty() })
    }
}
