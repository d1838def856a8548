/*
 * Package-private class with no state or behaviour beyond its no-argument constructor.
 */
package unnamed;

class EmptyHolder {
    EmptyHolder() {
    }
}
