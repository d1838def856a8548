/*
 * Holds an ASN.1 string as raw bytes, built either from a byte array or from a String converted by
 * Strings.toByteArray after an optional check that each char is at most 127. sameAs and hashCode
 * both work on the byte content through ByteArrays. writeTo emits the bytes under universal tag
 * 22, and encodedLength gives the size of that output.
 */
package unnamed;

import com.alnerel.util.Strings;

import java.io.IOException;

public class ByteString
    extends Asn1Object
    implements Encodable
{
    public final byte[] bytes;

    public static boolean isAscii(String ascii) {
        for (int l = ascii.length() - 1; l >= 0; --l) {
            if(ascii.charAt(l) > 127) {
                return false;
            }
        }

        return true;
    }

    public ByteString(byte[] bytes) {
        super();
        // The given array is kept as is, so later changes to the caller's array show through
        // bytes.
        this.bytes = bytes;
    }

    @Override
    public boolean sameAs(Asn1Object value) {
        boolean same = value instanceof ByteString ? ByteArrays.areEqual(this.bytes, ((ByteString)value).bytes) : false;
        return same;
    }

    public ByteString(String string, boolean checkAscii) {
        super();
        if(string == null) {
            throw new NullPointerException("string cannot be null");
        }

        if((checkAscii) && (!ByteString.isAscii(string))) {
            throw new IllegalArgumentException("string contains illegal characters");
        }

        this.bytes = Strings.toByteArray(string);
    }

    @Override
    public String asString() {
        return Strings.fromByteArray(this.bytes);
    }

    @Override
    public int hashCode() {
        return ByteArrays.hashCode(this.bytes);
    }

    @Override
    public void writeTo(Asn1Output output) throws IOException {
        // universal tag 22 (IA5String)
        output.writeEncoded(22, this.bytes);
    }

    @Override
    public int encodedLength() {
        // One tag byte, plus the length field's size from Asn1Length.sizeOf, plus the content: 5
        // content bytes give 1 + sizeOf(5) + 5.
        return Asn1Length.sizeOf(this.bytes.length) + 1 + this.bytes.length;
    }

    @Override
    public boolean isNullable() {
        return false;
    }

    @Override
    public String toString() {
        return Strings.fromByteArray(this.bytes);
    }
}
