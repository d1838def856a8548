/*
 * Single-method contract for handling a MessagePayload with an Android Context.
 */
package unnamed;

import android.content.Context;

public interface MessageProcessor {

    void processMessage(final Context ctx, MessagePayload message);

}
