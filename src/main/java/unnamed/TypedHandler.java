package unnamed;

/** A handler that HandlerRegistry files under its type. */
public interface TypedHandler {
    int getType();
}
