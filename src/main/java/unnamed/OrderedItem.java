/*
 * Abstract item ordered by the sequence of the AtomicOperation that getNode returns; subclasses
 * also supply adapt.
 */
package unnamed;

public abstract class OrderedItem {
    public OrderedItem() {
    }

    public abstract AtomicOperation<?> getNode();

    public abstract Object adapt(Object affected);

    /**
     * Returns true only when both nodes exist and this sequence is strictly lower; equal sequences
     * or a null node give false.
     */
    public final boolean isSmallerThan(OrderedItem other) {
        AtomicOperation<?> thisNode = this.getNode();
        if(thisNode == null) {
            return false;
        }
        AtomicOperation<?> otherNode = other.getNode();
        if(otherNode == null) {
            return false;
        }
        if(thisNode.getSequence() < otherNode.getSequence()) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return DebugStrings.getClassSimpleName(this) + "@" + DebugStrings.getHexAddress(this);
    }
}
