/*
 * Stateless zv4 subclass shared through INSTANCE. g writes a single entry with no bytes, i reports
 * 2 and j reports false.
 */
package unnamed;

import java.io.IOException;

public class EmptyPayload extends zv4 {
    public static final EmptyPayload INSTANCE = new EmptyPayload();
    public static final byte[] EMPTY_BYTES = new byte[]{};

    @Override
    public void g(s15 valueWriter) throws IOException {
        // tag 5 with an empty body
        valueWriter.e(5, EMPTY_BYTES);
    }

    @Override
    public int i() {
        return 2;
    }

    @Override
    public boolean j() {
        return false;
    }
}
