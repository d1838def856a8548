/*
 * Presents two sets as one read-only view without copying them, so later changes to either set
 * show through. contains checks the first set and then the second. Iteration walks all of the
 * first set, then all of the second. size adds the two sizes, so an element held by both counts
 * twice: {a, b} and {b} give a size of 3 and yield b twice.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;

public class UnionSet<E> extends AbstractSet<E> {
    private final Set<E> firstSet;
    private final Set<E> secondSet;

    public UnionSet(Set<E> first, Set<E> second) {
        this.firstSet = first;
        this.secondSet = second;
    }

    @Override // java.util.Set, java.util.Collection
    public boolean contains(Object obj) {
        return this.firstSet.contains(obj) || this.secondSet.contains(obj);
    }

    @Override // java.util.Set, java.util.Collection, java.lang.Iterable
    public Iterator<E> iterator() {
        return new UnionIterator();
    }

    @Override // java.util.Set, java.util.Collection
    public int size() {
        return this.firstSet.size() + this.secondSet.size();
    }

    /**
     * Walks firstSet until it is exhausted, then switches once to secondSet. The onSecond flag
     * records the switch, and firstIterator is created lazily and cleared after the switch.
     */
    private class UnionIterator implements Iterator<E> {
        private Iterator<E> firstIterator;
        private boolean onSecond;
        private Iterator<E> secondIterator;

        @Override // java.util.Iterator
        public boolean hasNext() {
            if (!this.onSecond) {
                if (this.firstIterator == null) {
                    this.firstIterator = UnionSet.this.firstSet.iterator();
                }
                if (this.firstIterator.hasNext()) {
                    return true;
                }
                // When the first set is used up, the iterator switches to the second set for good.
                // hasNext then answers from the second set, so an empty first set moves straight
                // on to the second.
                this.secondIterator = UnionSet.this.secondSet.iterator();
                this.firstIterator = null;
                this.onSecond = true;
            }
            return this.secondIterator.hasNext();
        }

        @Override // java.util.Iterator
        public E next() {
            // next repeats the same switch logic, so it works correctly even when hasNext was not
            // called first.
            if (!this.onSecond) {
                if (this.firstIterator == null) {
                    this.firstIterator = UnionSet.this.firstSet.iterator();
                }
                if (this.firstIterator.hasNext()) {
                    return this.firstIterator.next();
                }
                this.secondIterator = UnionSet.this.secondSet.iterator();
                this.firstIterator = null;
                this.onSecond = true;
            }
            // Once the second set is also exhausted, its iterator's next decides the failure,
            // which for standard sets is NoSuchElementException.
            return this.secondIterator.next();
        }

        @Override // java.util.Iterator
        public void remove() {
            // Removal is refused, so Set.remove inherited from AbstractCollection, which removes
            // through the iterator, also throws.
            throw new UnsupportedOperationException();
        }
    }
}
