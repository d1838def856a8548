/*
 * Singleton connection checker whose isConnected answers true on every call, so callers always act
 * as if connected.
 */
package unnamed;

//总是处于连接中状态时
public final class AlwaysConnectedChecker implements ConnectionChecker {

    private static final AlwaysConnectedChecker INSTANCE = new AlwaysConnectedChecker();

    private AlwaysConnectedChecker() {
    }

    public static AlwaysConnectedChecker getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isConnected() {
        return true;
    }
}
