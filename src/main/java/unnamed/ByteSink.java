/*
 * Declares a closeable, flushable destination that takes up to byteCount bytes from an okio
 * Buffer, with a Timeout for its operations.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

import okio.Buffer;
import okio.Timeout;

public abstract interface ByteSink
  extends Closeable, Flushable
{
  public abstract void write(Buffer source, long byteCount)
    throws IOException;
  
  @Override
  public abstract void flush()
    throws IOException;
  
  @Override
  public abstract void close()
    throws IOException;
  
  public abstract Timeout timeout();
}
