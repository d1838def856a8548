/*
 * Process-wide registry of TypedHandler objects keyed by the int each returns from getType.
 * register stores into one static SparseArray that all callers share, and a repeated type replaces
 * the earlier handler. getHandler returns null for a type never registered.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.util.SparseArray;

public final class HandlerRegistry {
    public static final HandlerRegistry INSTANCE = new HandlerRegistry();
    private static final SparseArray<TypedHandler> handlers = new SparseArray<>();

    private HandlerRegistry() {
    }

    public final void register(TypedHandler typedHandler) {
        Intrinsics.checkNotNullParameter(typedHandler, "handler");
        handlers.append(typedHandler.getType(), typedHandler);
    }

    public final TypedHandler getHandler(int i) {
        return handlers.get(i);
    }
}
