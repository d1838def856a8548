/*
 * Declares a closeable source that reads into an okio Buffer, bounded by byteCount, with a Timeout
 * for its operations.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

import okio.Buffer;
import okio.Timeout;

public abstract interface ByteSource
  extends Closeable
{
  public abstract long read(Buffer sink, long byteCount)
    throws IOException;
  
  public abstract Timeout timeout();
  
  @Override
  public abstract void close()
    throws IOException;
}
