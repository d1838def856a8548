/*
 * Wraps a byte array as a primitive ASN.1 value. It is written through writeEncoded with the fixed
 * code 18, compared and hashed by the content of the bytes, and shown as text through Strings.a
 * for both getValueString and toString.
 */
package unnamed;

import com.alnerel.util.Strings;

import java.io.IOException;

public class BytesValue2 extends Asn1Object implements Encodable {
    public final byte[] value;

    public BytesValue2(byte[] value) {
        this.value = value;
    }

    @Override
    public boolean asn1Equals(Asn1Object other) {
        // Equality holds only against another BytesValue2 whose bytes match element by element.
        if (other instanceof BytesValue2) {
            return ByteArrays.areEqual(this.value, ((BytesValue2) other).value);
        }
        return false;
    }

    @Override
    public void encodeTo(Asn1Output output) throws IOException {
        output.writeEncoded(18, this.value);
    }

    @Override
    public int encodedLength() {
        // The length is the bytes Asn1Length.sizeOf reports for the content length, plus one more
        // byte, plus the content itself.
        return Asn1Length.sizeOf(this.value.length) + 1 + this.value.length;
    }

    @Override
    public String getValueString() {
        return Strings.a(this.value);
    }

    @Override
    public int hashCode() {
        return ByteArrays.hashOf(this.value);
    }

    @Override
    public boolean isConstructed() {
        return false;
    }

    @Override
    public String toString() {
        return Strings.a(this.value);
    }
}
