/*
 * Generic Callback subtype that declares no members of its own.
 */
package unnamed;

public interface TypedCallback<T> extends Callback<T> {
}
