/*
 * Receives a ResultData together with the session id it belongs to.
 */
package unnamed;

public interface Callback2 {
    void onResult(String sessionId, ResultData result);
}
