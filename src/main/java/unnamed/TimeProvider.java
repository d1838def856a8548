package unnamed;

/** The clock that ThrottleGate reads, in milliseconds. */
public interface TimeProvider {
    long getCurrentTime();
}
