package unnamed;

/** Event handed to Listener.onUpdate. */
public class UpdateEvent {
}
