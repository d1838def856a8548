package com.brinevo.mobile.advertise.view

import android.content.Context
import android.graphics.Rect
import android.widget.FrameLayout
import unnamed.ExposureListener

/**
 * A layout that tells its callback once it has been seen: at least showRatio of it on screen for timeLimit ms
 * after startExposure.
 */
class ExposureLayout(context: Context) : FrameLayout(context) {
    private var showRatio = 0.5f
    private var timeLimit = 1000L
    private var callback: ExposureListener? = null
    private var exposed = false

    fun setShowRatio(ratio: Float) {
        showRatio = ratio
    }

    fun setTimeLimit(millis: Int) {
        timeLimit = millis.toLong()
    }

    fun setExposureCallback(listener: ExposureListener) {
        callback = listener
    }

    fun startExposure() {
        exposed = false
        postDelayed({ if (!exposed && isSeen()) { exposed = true; callback?.show() } }, timeLimit)
    }

    private fun isSeen(): Boolean {
        val area = width.toLong() * height
        val rect = Rect()
        return isShown && area > 0 && getGlobalVisibleRect(rect) && rect.width().toLong() * rect.height() >= showRatio * area
    }
}
