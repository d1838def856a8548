package unnamed;

import org.bouncycastle.math.ec.ECPoint;

/**
 * Encodes parts of EC points as byte arrays.
 */
public final class EcPointEncoding {

    public static byte[] getYBytes(ECPoint point) {
        // toByteArray gives minimal two's-complement bytes, so 255 becomes {0x00, 0xFF} and small
        // values come out shorter than the field size.
        return point.getAffineYCoord().toBigInteger().toByteArray();
    }
}
