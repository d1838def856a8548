/*
 * Process-wide singleton holding a duplicate-free list of message listeners. register skips a
 * listener already present and unregister removes one. The ArrayList is not synchronized.
 */
package unnamed

/**
 * The listeners that want the app's pushed messages.
 */
class MessageDispatcher private constructor() {
    private val listeners = ArrayList<MessageListener>()

    fun register(listener: MessageListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun unregister(listener: MessageListener) {
        listeners.remove(listener)
    }

    companion object {
        private val instance = MessageDispatcher()

        @JvmStatic
        fun getInstance(): MessageDispatcher = instance
    }
}
