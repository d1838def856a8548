/*
 * Declares ft0 of Long, with no members of its own.
 */
package unnamed;

public final class LongValueProducer implements ft0<Long> {
}
