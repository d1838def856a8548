/*
 * Stateless final class that fixes the TypeMarker type argument to Integer.
 */
package unnamed;

public final class IntegerKey implements TypeMarker<Integer> {

}
