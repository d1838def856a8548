/*
 * Single-method contract for asking whether something has been cancelled.
 */
package unnamed;

public interface Cancellable {
    boolean isCancelled();
}
