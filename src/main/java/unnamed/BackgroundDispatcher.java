/*
 * A singleton coroutine dispatcher that hands every block to DefaultSchedulers as a
 * TaskContexts.BLOCKING task; dispatch and dispatchYield differ only in the last boolean passed.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineDispatcher;

final class BackgroundDispatcher extends CoroutineDispatcher {
    public static final BackgroundDispatcher instance = new BackgroundDispatcher();

    /**
     * Private, so the static instance is the only object of this class.
     */
    private BackgroundDispatcher() {
    }

    @Override // kotlinx.coroutines.CoroutineDispatcher
    public void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        DefaultSchedulers.INSTANCE.dispatchTask(runnable, TaskContexts.BLOCKING, false);
    }

    @Override // kotlinx.coroutines.CoroutineDispatcher
    public void dispatchYield(CoroutineContext coroutineContext, Runnable runnable) {
        DefaultSchedulers.INSTANCE.dispatchTask(runnable, TaskContexts.BLOCKING, true);
    }
}
