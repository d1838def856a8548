/*
 * Receiver of an integer progress value pushed by whoever drives the work.
 */
package unnamed;

public interface ProgressTarget {

    void setProgress(int progress);
}
