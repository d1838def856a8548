package unnamed;

/** Callback extended by TypedCallback. */
public interface Callback<T> {
}
