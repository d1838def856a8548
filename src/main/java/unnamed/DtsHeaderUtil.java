/*
 * Parses DTS audio frame headers in four byte layouts, told apart by the first byte: 0x7F is
 * regular 16-bit big-endian, 0xFE 16-bit little-endian, and 0x1F and 0xFF the 14-bit big- and
 * little-endian forms. The size and sample-count helpers pick header bits straight out of the raw
 * bytes at layout-specific positions. createDtsFormat instead normalises the header through
 * unpackHeader and then reads the fields in sequence, mapping them through the three lookup
 * tables.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.util.ParsableBitArray;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * DTS音频帧头的工具方法.
 */
public final class DtsHeaderUtil {

  /**
   * Lookup tables indexed by header fields in createDtsFormat: AMODE picks the channel count,
   * SFREQ the sample rate (its -1 entries are passed on unchanged), and RATE the bitrate before
   * the scaling done there.
   */
  private static final int[] channelCounts = {1, 2, 2, 2, 2, 3, 3, 4, 4, 5, 6, 6, 6, 7, 8, 8};
  private static final int[] sampleRates = {
      -1, 8000, 16000, 32000, -1, -1, 11025, 22050, 44100, -1, -1, 12000, 24000, 48000, -1, -1
  };
  private static final int[] bitrates = {
      64, 112, 128, 192, 224, 256, 384, 448, 512, 640, 768, 896, 1024, 1152, 1280, 1536, 1920, 2048,
      2304, 2560, 2688, 2816, 2823, 2944, 3072, 3840, 4096, 6144, 7680
  };

  /**
   * 获取dts帧的大小.
   *
   * @param frame 帧数据.
   * @return 帧总大小(字节).
   */
  public static int getFrameSizeFromArray(byte[] frame) {
    int offset;
    boolean is14bits;
    if (frame[0] == (byte) 0xFF) { // 14位 小端
      offset = ((frame[7] & 0x03) << 12) | ((frame[6] & 0xFF) << 4) | ((frame[9] & 0x3C) >> 2);
      is14bits = true;
    } else if (frame[0] == (byte) 0x1F) { // 14位 大端
      offset = ((frame[6] & 0x03) << 12) | ((frame[7] & 0xFF) << 4) | ((frame[8] & 0x3C) >> 2);
      is14bits = true;
    } else {
      is14bits = false;
      if (frame[0] == (byte) 0xFE) { // 16位 小端
        offset = ((frame[4] & 0x03) << 12) | ((frame[7] & 0xFF) << 4) | ((frame[6] & 0xF0) >> 4);
      } else { // 16位 大端
        offset = ((frame[5] & 0x03) << 12) | ((frame[6] & 0xFF) << 4) | ((frame[7] & 0xF0) >> 4);
      }
    }
    // The header field holds the size minus one. In 14-bit streams each 16-bit word carries 14
    // payload bits, so the size is scaled by 16/14 with integer truncation: a field of 2047 gives
    // 2048, then 2048 * 16 / 14 = 2340.
    offset++;
    return is14bits ? (offset * 16) / 14 : offset;
  }

  /**
   * 将dts帧解压到提交的缓冲区中.
   *
   * @param frame 要解压的帧数据. 读取后位置保持不变.
   * @return 具有解压帧的缓冲区.
   */
  private static ParsableBitArray unpackHeader(byte[] frame) {
    if (frame[0] == (byte) 0x7F /* sync word first byte */) {
      // 常规帧格式; 不需要解压缩.
      return new ParsableBitArray(frame);
    }

    // 解压并重新打包.
    byte[] unpacked = Arrays.copyOf(frame, frame.length);
    // Swapping each byte pair turns both little-endian layouts into their big-endian forms; a
    // trailing odd byte stays where it is.
    if (isLittleEndian(frame)) {
      for (int i = 0; i < unpacked.length - 1; i += 2) {
        byte temp = unpacked[i];
        unpacked[i] = unpacked[i + 1];
        unpacked[i + 1] = temp;
      }
    }
    // 现在是常规大端格式.

    ParsableBitArray bitReader = new ParsableBitArray(unpacked);
    // After the swap, a 14-bit stream in either byte order starts with 0x1F, because the swapped
    // 0xFF1F00E8 sync reads as 0x1FFFE800.
    boolean is14Bit = unpacked[0] == (byte) 0x1F;
    if (is14Bit) {
      ParsableBitArray dataToAppend = new ParsableBitArray(unpacked);
      // Reading moves 16 bits per step while writing moves 14, so the write position in bitReader
      // always stays behind the words not yet read.
      while (dataToAppend.bitsLeft() >= 16) {
        dataToAppend.skipBits(2); // 丢弃2位（14位对齐）
        bitReader.putInt(dataToAppend.readBits(14), 14); // 添加14位数据
      }
      // 现在是具有14位数据元素的常规每数据包16位格式.
    }
    // Rewinds to bit 0 so the caller reads the repacked header from its start.
    bitReader.reset(unpacked);

    return bitReader;
  }

  /**
   * 获取dts帧的大小.
   *
   * <p>读取帧后，缓冲区的位置保持不变.
   *
   * @param buffer 要从中读取帧大小的byte-buffer.
   * @return 帧总大小(字节).
   */
  public static int getFrameSizeFromBuffer(ByteBuffer buffer) {
    // Absolute gets only, so the buffer's position and limit stay unchanged. Same fields and
    // offsets as getFrameSizeFromArray; change both together.
    int position = buffer.position();
    byte firstByte = buffer.get(position);
    switch (firstByte) {
      case (byte) 0x1F: // 14位 大端
        return ((((buffer.get(position + 6) & 0x03) << 12) | ((buffer.get(position + 7) & 0xFF) << 4)
                | ((buffer.get(position + 8) & 0x3C) >> 2)) + 1) * 16 / 14;
      case (byte) 0xFF: // 14位 小端
        return ((((buffer.get(position + 7) & 0x03) << 12) | ((buffer.get(position + 6) & 0xFF) << 4)
                | ((buffer.get(position + 9) & 0x3C) >> 2)) + 1) * 16 / 14;
      case (byte) 0xFE: // 16位 小端
        return (((buffer.get(position + 4) & 0x03) << 12) | ((buffer.get(position + 7) & 0xFF) << 4)
                | ((buffer.get(position + 6) & 0xF0) >> 4)) + 1;
      // As in the array version, any unmatched first byte, 0x7F included, is treated as 16-bit
      // big-endian.
      default: // 16位 大端
        return (((buffer.get(position + 5) & 0x03) << 12) | ((buffer.get(position + 6) & 0xFF) << 4)
                | ((buffer.get(position + 7) & 0xF0) >> 4)) + 1;
    }
  }

  /**
   * 返回给定dts帧中编码的样本数.
   *
   * @param frame 要读取的帧数据. 读取后指针没有更改.
   * @return 源中编码的样本数.
   */
  public static int getSampleCount(byte[] frame) {
    // Returns 32 times (the 7-bit block field + 1), so the result ranges from 32 to 4096; a field
    // of 15 gives 512 samples.
    switch (frame[0]) {
      case (byte) 0x1F:
        return 32 * ((((frame[5] & 0x07) << 4) | ((frame[6] & 0x3C) >> 2)) + 1);
      case (byte) 0xFF:
        return 32 * ((((frame[4] & 0x07) << 4) | ((frame[7] & 0x3C) >> 2)) + 1);
      case (byte) 0xFE:
        return 32 * ((((frame[5] & 0x01) << 6) | ((frame[4] & 0xFC) >> 2)) + 1);
      default:
        return 32 * ((((frame[4] & 0x01) << 6) | ((frame[5] & 0xFC) >> 2)) + 1);
    }
  }

  /**
   * 从给定的帧标题检索{@link Format}.
   *
   * @param frame 包括头部的帧数据.
   * @param language 格式语言.
   * @param trackId 音轨唯一标识符.
   * @param drmInitData 格式的DrmInitData.
   * @return 从头部读取的样本格式.
   */
  public static Format createDtsFormat(byte[] frame, @Nullable String trackId,
      @Nullable String language, @Nullable DrmInitData drmInitData) {
    // The reads below assume unpackHeader's big-endian 16-bit layout, and the skip lengths and
    // field widths fix where each field sits.
    ParsableBitArray frameBits = unpackHeader(frame);

    frameBits.skipBits(60); // 跳过AMODE之前的头部字段
    int amode = frameBits.readBits(6); // AMODE
    int channelCount = channelCounts[amode];
    int sfreq = frameBits.readBits(4); // SFREQ
    int sampleRate = sampleRates[sfreq];
    int rate = frameBits.readBits(5); // RATE
    // Table entries are multiplied by 1000 and halved, so RATE 8 gives 512 * 1000 / 2 = 256000; a
    // RATE of 29 or more gives -1.
    int bitrate = rate >= bitrates.length ? -1 : (bitrates[rate] * 1000) / 2;

    frameBits.skipBits(10);
    int extSSIndex = frameBits.readBits(2); // LFF
    // A non-zero 2-bit value adds one channel to the AMODE count; for example, AMODE 9 maps to 5
    // channels and becomes 6.
    if (extSSIndex > 0) {
      channelCount++;
    }

    return
        new Format.Builder()
            .setId(trackId)
            .setSampleMimeType("audio/vnd.dts")
            .setAverageBitrate(bitrate)
            .setChannelCount(channelCount)
            .setSampleRate(sampleRate)
            .setDrmInitData(drmInitData)
            .setLanguage(language)
            .build();
  }

  private static boolean isLittleEndian(byte[] frame) {
    // 16位或14位小端流.
    return frame[0] == (byte) 0xFF || frame[0] == (byte) 0xFE;
  }

  /** 返回给定音频头文件是否表示dts格式. */
  public static boolean isDtsSyncWord(int sync) {
    return sync == 0x7FFE8001 /* 16-bit大端同步字 */
        || sync == 0xFE7F0180 /* 16-bit小端同步字 */
        || sync == 0x1FFFE800 /* 14-bit大端同步字 */
        || sync == 0xFF1F00E8; /* 14-bit小端同步字 */
  }
}
