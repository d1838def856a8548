package unnamed;

import java.io.Closeable;
import java.io.IOException;

public abstract interface ByteSource
  extends Closeable
{
  /**
   * Reads at most byteCount bytes into sink. May throw IOException.
   */
  public abstract long read(Buffer sink, long byteCount)
    throws IOException;
  
  public abstract okio.b_2 timeout();
  
  @Override
  public abstract void close()
    throws IOException;
}
