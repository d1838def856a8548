/*
 * Empty final class implementing TypedMarker with Object as its type argument.
 */
package unnamed;

public final class NullObjectHolder implements TypedMarker<Object>{

}
