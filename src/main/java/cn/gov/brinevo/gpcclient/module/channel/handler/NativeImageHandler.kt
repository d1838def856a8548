/*
 * Finds a resource by name, first among drawables and then among mipmaps. It draws the resource
 * into a bitmap and replies with its PNG bytes, or replies null when neither kind has that name.
 */
package cn.gov.brinevo.gpcclient.module.channel.handler

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable

import io.flutter.plugin.common.MethodChannel

import java.io.ByteArrayOutputStream

/**
 * 获取原生图片: the app's drawable or mipmap of the given name, as PNG bytes (null when there is none).
 */
class NativeImageHandler : MethodCallHandler {
    override fun handle(context: Context, action: String, arguments: Any?, result: MethodChannel.Result?) {
        val name = arguments as String?
        val res = context.resources
        var id = res.getIdentifier(name, "drawable", context.packageName)
        // getIdentifier returns 0 when no resource matches, so 0 means try mipmap next, and then
        // give up.
        if (id == 0) {
            id = res.getIdentifier(name, "mipmap", context.packageName)
        }
        if (id == 0) {
            result?.success(null)
            return
        }
        val drawable = context.getDrawable(id)!!
        val bitmap = if (drawable is BitmapDrawable) drawable.bitmap else {
            // Drawables without an intrinsic size, such as color drawables, report -1.
            // coerceAtLeast(1) keeps the bitmap valid, so -1 by 24 gives a 1x24 bitmap.
            val b = Bitmap.createBitmap(drawable.intrinsicWidth.coerceAtLeast(1), drawable.intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            drawable.setBounds(0, 0, b.width, b.height)
            drawable.draw(Canvas(b))
            b
        }
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        result?.success(out.toByteArray())
    }
}
