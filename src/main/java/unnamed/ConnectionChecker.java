package unnamed;

/** Reports whether a connection is up; AlwaysConnectedChecker always says yes. */
public interface ConnectionChecker {
    boolean isConnected();
}
