/*
 * Checks ScanActivity as a zxing capture screen. It is launched with the scan intent
 * IntentIntegrator builds for a caller activity. It must show the barcode view and its header
 * title. When the capture's decode callback delivers a result, it must finish with RESULT_OK and a
 * result intent that IntentIntegrator parses back to the scanned text.
 */
package cn.gov.brinevo.gpcclient.ui.activity

import android.app.Activity
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import cn.gov.brinevo.gpcclient.R
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.integration.android.IntentIntegrator
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CaptureActivity
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScanActivityTest {
    @Test
    fun capturesAndReturnsTheScannedTextToTheCaller() {
        // IntentIntegrator needs a caller activity to build the scan intent from.
        val caller = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val intent = IntentIntegrator(caller).setCaptureActivity(ScanActivity::class.java)
            .setBeepEnabled(false).createScanIntent() // no sound device here
        val scan = Robolectric.buildActivity(ScanActivity::class.java, intent).setup().get()
        assertNotNull(scan.findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner))
        assertEquals("扫描二维码", scan.findViewById<TextView>(R.id.header_title_tv)!!.text.toString())

        // zxing's capture decodes a code: what its camera callback hands over.
        val capture = CaptureActivity::class.java.getDeclaredField("capture").apply { isAccessible = true }.get(scan)
        val callback = capture.javaClass.getDeclaredField("callback").apply { isAccessible = true }.get(capture) as BarcodeCallback
        // A QR result with no raw bytes, no result points and no source data. Only its text is
        // checked.
        callback.barcodeResult(BarcodeResult(Result("https://example.test/qr", null, null, BarcodeFormat.QR_CODE), null))
        // Finishing with the result may be posted, so the main looper is idled before checking.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        assertTrue(scan.isFinishing)
        val shadow = shadowOf(scan)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        // Parsing with the integrator's own request code makes it treat this as a scan result and
        // return its contents.
        assertEquals("https://example.test/qr",
            IntentIntegrator.parseActivityResult(IntentIntegrator.REQUEST_CODE, shadow.resultCode, shadow.resultIntent).contents)
    }
}
