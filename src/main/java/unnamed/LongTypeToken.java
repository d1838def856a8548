/*
 * Implements TypeTag for Long and declares no members of its own.
 */
package unnamed;

public final class LongTypeToken implements TypeTag<Long> {
}
