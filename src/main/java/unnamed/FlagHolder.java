/*
 * Package-private mutable holder for one public boolean flag.
 */
package unnamed;

class FlagHolder {
    public boolean enabled;
}
