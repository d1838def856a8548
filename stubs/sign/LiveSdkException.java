// Stand-in for the liveness SDK's sign package (no registry serves it): the members the screen and its detector layer use.
package sign;

/** The SDK's checked error; a numeric code (from the engine) becomes its message. */
public class LiveSdkException extends Exception {
    public LiveSdkException(String message) {
        super(message);
    }

    public LiveSdkException(int code) {
        super("sdk error code: " + code);
    }
}
