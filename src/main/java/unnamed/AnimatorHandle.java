package unnamed;

/** An animation that AnimatorUtils can start, stop and ask whether it runs. */
public interface AnimatorHandle {
    boolean isRunning();

    void start();

    void stop();
}
