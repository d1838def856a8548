package unnamed;

/** Type marker implemented by NullObjectHolder. */
public interface TypedMarker<T> {
}
