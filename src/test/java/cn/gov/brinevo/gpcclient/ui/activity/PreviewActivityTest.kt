/*
 * Checks PreviewActivity, which reads a JSON param holding a start index and a list of images with
 * name and url. Two PNGs served locally must give a two-page pager whose header shows the first
 * image's name. Each page's PhotoDraweeView must take the aspect ratio of its loaded image once
 * loading completes. An empty list must give no pages and leave the default header title.
 */
package cn.gov.brinevo.gpcclient.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import cn.gov.brinevo.gpcclient.R
import cn.gov.brinevo.gpcclient.idleUntil
import cn.gov.brinevo.gpcclient.serve
import cn.gov.brinevo.gpcclient.url
import java.io.ByteArrayOutputStream
import me.relex.photodraweeview.PhotoDraweeView
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics mode lets Bitmap.compress write real PNG data with the given dimensions.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PreviewActivityTest {
    /**
     * Encodes a blank ARGB bitmap of the given size as PNG. Only its width and height matter to
     * the assertions.
     */
    private fun png(width: Int, height: Int) = ByteArrayOutputStream().also {
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    /**
     * The param travels as a JSON string extra, so the activity parses it itself.
     */
    private fun open(param: JSONObject) = Robolectric.buildActivity(PreviewActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), PreviewActivity::class.java).putExtra("param", param.toString())).setup().get()

    @Test
    fun showsTheImagesAndPagesBetweenThem() {
        // Width over height is 40/20 = 2 for the wide image and 20/40 = 0.5 for the tall one, the
        // two ratios checked below.
        val server = serve(mapOf("/wide.png" to png(40, 20), "/tall.png" to png(20, 40)))
        try {
            val urls = JSONArray().put(JSONObject().put("name", "wide.png").put("url", server.url("/wide.png")))
                .put(JSONObject().put("name", "tall.png").put("url", server.url("/tall.png")))
            val activity = open(JSONObject().put("index", 0).put("urls", urls))
            assertEquals("wide.png", activity.findViewById<TextView>(R.id.header_title_tv)!!.text.toString())
            val pager = activity.findViewById<ViewPager>(R.id.message_pager)!!
            assertEquals(2, pager.adapter!!.count)
            // The pager's first child is read as the first page's view.
            val first = pager.getChildAt(0) as PhotoDraweeView
            // The loaded image's size reaches the view (ImageSizeListener).
            idleUntil { first.aspectRatio == 2f }
            assertEquals(2f, first.aspectRatio)

            // After moving to page 1, the pager's second child is read as that page's view.
            pager.currentItem = 1
            val second = pager.getChildAt(1) as PhotoDraweeView
            idleUntil { second.aspectRatio == 0.5f }
            assertEquals(1, pager.currentItem)
            assertEquals(0.5f, second.aspectRatio)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun anEmptyListShowsNoPageUnderTheDefaultTitle() {
        // With no images there is no name to show, so the header keeps its default text.
        val activity = open(JSONObject().put("index", 0).put("urls", JSONArray()))
        assertEquals("图片预览", activity.findViewById<TextView>(R.id.header_title_tv)!!.text.toString())
        assertEquals(0, activity.findViewById<ViewPager>(R.id.message_pager)!!.adapter!!.count)
    }
}
