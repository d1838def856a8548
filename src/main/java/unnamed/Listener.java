/*
 * Single-method callback that receives an UpdateEvent.
 */
package unnamed;

public interface Listener {

    void onUpdate(UpdateEvent event);
}
