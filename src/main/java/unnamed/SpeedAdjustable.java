/*
 * Lets callers change an implementer's speed through one float setter.
 */
package unnamed;

public interface SpeedAdjustable {

    void setSpeed(float speed);
}
