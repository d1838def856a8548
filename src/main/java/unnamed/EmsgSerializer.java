/*
 * Turns an EventMessage into bytes: the scheme id URI and the value as NUL-terminated strings,
 * then durationMs and id as 8-byte big-endian longs, then the raw message data. One buffer is
 * reused across calls and is cleared at the start of each call.
 */
package unnamed;

import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 将事件消息序列化到字节数组.
 */
public final class EmsgSerializer {

  private final ByteArrayOutputStream byteStream;
  private final DataOutputStream dataStream;

  public EmsgSerializer() {
    byteStream = new ByteArrayOutputStream(/* size= */ 512);
    dataStream = new DataOutputStream(byteStream);
  }

  /** 将提供的 {@code eventMessage} 转换为字节数组. */
  public byte[] serialize(EventMessage eventMessage) {
    byteStream.reset();
    try {
      writeNullTerminatedString(dataStream, eventMessage.schemeIdUri);
      // A null value is written as only the terminating 0 byte; for example, scheme "a" with no
      // value and empty data gives 1 + 1 + 1 + 8 + 8 = 19 bytes.
      String value = eventMessage.value != null ? eventMessage.value : "";
      writeNullTerminatedString(dataStream, value);
      dataStream.writeLong(eventMessage.durationMs);
      dataStream.writeLong(eventMessage.id);
      dataStream.write(eventMessage.messageData);
      dataStream.flush();
      return byteStream.toByteArray();
    } catch (IOException e) {
      // Should never happen.
      throw new RuntimeException(e);
    }
  }

  private static void writeNullTerminatedString(DataOutputStream stream, String value)
      throws IOException {
    // writeBytes keeps only the low 8 bits of each char.
    stream.writeBytes(value);
    stream.writeByte(0);
  }
}
