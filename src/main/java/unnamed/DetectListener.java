package unnamed;

/**
 * Recorder callbacks of a liveness session.
 */
public interface DetectListener {

    void onRecorderStart();

    void onRecorderFinish();
}
