package cn.gov.brinevo.gpcclient.module.channel

/**
 * Told once, when the Dart side reports that the channel is ready (initChannelSuccess).
 */
interface OnFlutterInitListener {
    fun onSuccess()
}
