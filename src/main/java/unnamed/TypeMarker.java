package unnamed;

/** Type marker implemented by IntegerKey and ObjectKey. */
public interface TypeMarker<T> {
}
