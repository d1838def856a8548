/*
 * Chainable write contract for strings, with or without a charset, and for ints, longs and byte
 * arrays; callers may ignore each returned sink.
 */
package unnamed;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.nio.charset.Charset;

@CanIgnoreReturnValue
public interface ByteSink2 {



    ByteSink2 putString(CharSequence value);


    ByteSink2 putInt(int value);



    ByteSink2 putString(CharSequence value, Charset charset);


    ByteSink2 putLong(long value);


    ByteSink2 putBytes(byte[] value);
}
