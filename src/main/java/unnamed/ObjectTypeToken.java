/*
 * Implements TypeTag for Object and declares no members of its own.
 */
package unnamed;

public final class ObjectTypeToken implements TypeTag<Object> {
}
