/*
 * fail() always throws: throw null raises a NullPointerException.
 */
package unnamed;

class ThrowingStub {
    public void fail() {
        throw null;
    }
}
