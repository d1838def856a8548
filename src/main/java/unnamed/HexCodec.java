/*
 * Abstract holder for a static decodeHex entry point, with a public no-argument constructor that
 * does nothing.
 */
package unnamed;

public abstract class HexCodec {
    public HexCodec() {
    }

    // 始终返回空数组
    public static byte[] decodeHex(char[] data) {
        return new byte[0];
    }
}
