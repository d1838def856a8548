/*
 * Checks that the pie, ring and bar views draw the progress set through ProgressTarget, by drawing
 * each into a canvas that records shapes instead of pixels.
 */
package app.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ProgressViewsTest {
    /** Keeps the first arc's sweep and the last round rectangle's right edge. */
    private class Recording : Canvas() {
        var sweep: Float? = null
        var right = 0f
        override fun drawArc(oval: RectF, startAngle: Float, sweepAngle: Float, useCenter: Boolean, paint: Paint) {
            // Only the first arc is kept, so later arcs the view draws cannot change the recorded
            // sweep.
            if (sweep == null) sweep = sweepAngle
        }
        override fun drawRoundRect(rect: RectF, rx: Float, ry: Float, paint: Paint) { right = rect.right }
    }

    private fun draw(view: View, progress: Int) = Recording().also {
        // A fixed 200 by 40 layout makes the expected bar edge computable.
        view.layout(0, 0, 200, 40)
        (view as unnamed.ProgressTarget).setProgress(progress)
        view.draw(it)
    }

    @Test
    fun eachIndicatorDrawsTheProgressItIsGiven() {
        val context = RuntimeEnvironment.getApplication()
        // A quarter of 360 degrees: 25 percent gives a 90 degree sweep, and 50 percent gives 180.
        assertEquals(90f, draw(PieProgressView(context), 25).sweep)
        assertEquals(180f, draw(RingProgressView(context), 50).sweep)
        val bar = LinearProgressView(context)
        // The bar ends at half the width left after padding, (200 - padding) / 2.
        assertEquals((200 - bar.padding) / 2, draw(bar, 50).right, 0.01f)
    }
}
