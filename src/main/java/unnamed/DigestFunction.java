package unnamed;

/** A running hash: feed bytes with update, then read the digest. */
public interface DigestFunction {
    void update(byte[] input, int offset, int length);

    byte[] digest();
}
