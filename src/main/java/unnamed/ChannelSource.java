/*
 * Combines a coroutine scope with a send channel and exposes the channel underneath through
 * getChannel.
 */
package unnamed;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.channels.SendChannel;

public interface ChannelSource<E> extends CoroutineScope, SendChannel<E> {
    SendChannel<E> getChannel();
}
