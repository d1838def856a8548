/*
 * Callback that receives an error as an integer opCode together with a message text.
 */
package unnamed;

public interface ErrorCallback {

    void onError(int opCode, String errorMessage);
}
