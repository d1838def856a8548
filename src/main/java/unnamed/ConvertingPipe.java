/*
 * A marker interface combining sg3 of T and wu2 of R, with no members of its own.
 */
package unnamed;

public interface ConvertingPipe<T, R> extends sg3<T>, wu2<R> {
}
