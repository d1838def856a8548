/*
 * Wraps a byte array as a value that can be written, compared by content, hashed and sized.
 * Equality and hashing both go through ByteArrayUtil, so two instances holding the same bytes
 * match.
 */
package unnamed;

import java.io.IOException;

public class BytesValue extends ValueBase {
    public byte[] data;

    public BytesValue(byte[] data) {
        this.data = data;
    }

    @Override
    public void writeTo(ValueWriter valueWriter) throws IOException {
        valueWriter.writeBytes(24, this.data);
    }

    @Override
    public boolean equalsValue(ValueBase other) {
        if (!(other instanceof BytesValue)) {
            return false;
        }
        return ByteArrayUtil.equals(this.data, ((BytesValue) other).data);
    }

    @Override
    public int hashCode() {
        return ByteArrayUtil.hashCode(this.data);
    }

    // One tag byte, the encoded length, then the content bytes.
    @Override
    public int computeSize() {
        int size = this.data.length;
        return (VarintUtil.sizeOf(size) + 1) + size;
    }

    @Override
    public boolean isDefault() {
        // Always false, so even an empty array counts as a present value rather than a default
        // one.
        return false;
    }
}
