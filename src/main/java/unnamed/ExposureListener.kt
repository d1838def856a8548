package unnamed

/** Hears that a view has been seen (shown enough of it for long enough). */
interface ExposureListener {
    fun show()
}
