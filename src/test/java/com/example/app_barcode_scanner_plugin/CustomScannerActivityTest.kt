package com.example.app_barcode_scanner_plugin

import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CustomScannerActivityTest {
    @Test
    fun theTorchSwitchTurnsTheTorchOnAndOff() {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)
        val activity = Robolectric.buildActivity(CustomScannerActivity::class.java).setup().get()
        val switch = activity.findViewById<View>(R.id.switch_flashlight)!!
        val label = activity.findViewById<TextView>(R.id.switch_flashlight_button)!!
        assertEquals(View.VISIBLE, switch.visibility)
        assertEquals(activity.getString(R.string.turn_on_flashlight), label.text.toString())
        switch.performClick()
        assertEquals(activity.getString(R.string.turn_off_flashlight), label.text.toString())
        switch.performClick()
        assertEquals(activity.getString(R.string.turn_on_flashlight), label.text.toString())
    }
}
