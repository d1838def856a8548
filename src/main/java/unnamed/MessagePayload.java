package unnamed;

/** Message handed to MessageProcessor. */
public class MessagePayload {
}
