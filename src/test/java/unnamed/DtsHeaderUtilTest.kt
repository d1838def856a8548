package unnamed

import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Test

class DtsHeaderUtilTest {
    @Test
    fun sampleCountReadsTheBlockCountAndFrameSizeTheSizeField() {
        // A core frame header with NBLKS 15 (16 blocks of 32 samples) and FSIZE 2012 (2013 bytes),
        // in its 16-bit big-endian form and with each byte pair swapped (little-endian).
        val bigEndian = byteArrayOf(0x7F, 0xFE.toByte(), 0x80.toByte(), 0x01, 0xFC.toByte(), 0x3C, 0x7D, 0xC0.toByte())
        val littleEndian = byteArrayOf(0xFE.toByte(), 0x7F, 0x01, 0x80.toByte(), 0x3C, 0xFC.toByte(), 0xC0.toByte(), 0x7D)
        for (frame in listOf(bigEndian, littleEndian)) {
            assertEquals(512, DtsHeaderUtil.getSampleCount(frame))
            assertEquals(2013, DtsHeaderUtil.getFrameSizeFromArray(frame))
            assertEquals(2013, DtsHeaderUtil.getFrameSizeFromBuffer(ByteBuffer.wrap(frame)))
        }
    }
}
