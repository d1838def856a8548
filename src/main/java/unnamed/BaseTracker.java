/*
 * Abstract base that holds mutable tracking state: an active flag, a retry count and a Tracker.
 */
package unnamed;

public abstract class BaseTracker {
    public boolean active;
    public int retries;
    public Tracker tracker;
}
