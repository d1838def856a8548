package unnamed;

/**
 * Stateless final class that fixes the TypeMarker type argument to Object.
 */
public final class ObjectKey implements TypeMarker<Object> {

}
