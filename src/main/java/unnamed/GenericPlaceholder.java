/*
 * Declares an empty final generic class that implements gt0 and adds no members.
 */
package unnamed;

public final class GenericPlaceholder<T> implements gt0
{
}
