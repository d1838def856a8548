package unnamed;

/** Type tag implemented by LongTypeToken and ObjectTypeToken. */
public interface TypeTag<T> {
}
