/*
 * Wraps a string that has passed StringChecks.requireValid; equals, hashCode and toString all use
 * that string alone.
 */
package unnamed;

public class Identifier implements ValueHolder {
    final String value;

    /**
     * 创建新的标识符。
     */

    public Identifier(String newIdentifierStr) {
        // The value returned by requireValid is what gets stored, so anything it throws stops
        // construction.
        value = StringChecks.requireValid(newIdentifierStr);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Identifier) {
            Identifier other = (Identifier) o;
            return value.equals(other.value);
        }
        return false;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
