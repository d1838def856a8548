/*
 * A Kotlin flow operator that runs an upstream flow inside a channel-based flow with a chosen
 * coroutine context, buffer capacity and overflow policy. When it is fused with another context or
 * buffer, create builds a fresh operator over the same upstream. Collection forwards straight to
 * the upstream's collect.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.internal.ChannelFlow;
import kotlinx.coroutines.flow.internal.ChannelFlowOperator;

public final class ContextFlowOperator<T> extends ChannelFlowOperator<T, T> {
    public ContextFlowOperator(ft0 flow, CoroutineContext coroutineContext, int capacity, BufferOverflow bufferOverflow, int mask, la0 constructorMarker) {
        // The mask flags 2, 4 and 8 pick defaults: the empty context, capacity -3 and the SUSPEND
        // policy. This happens before the main constructor is called.
        this(flow, (mask & 2) != 0 ? EmptyCoroutineContext.INSTANCE : coroutineContext, (mask & 4) != 0 ? -3 : capacity, (mask & 8) != 0 ? BufferOverflow.SUSPEND : bufferOverflow);
    }

    public ContextFlowOperator(ft0<? extends T> flow, CoroutineContext coroutineContext, int capacity, BufferOverflow bufferOverflow) {
        super(flow, coroutineContext, capacity, bufferOverflow);
    }

    @Override // kotlinx.coroutines.flow.internal.ChannelFlow
    protected ChannelFlow<T> create(CoroutineContext coroutineContext, int capacity, BufferOverflow bufferOverflow) {
        return new ContextFlowOperator<>(flow, coroutineContext, capacity, bufferOverflow);
    }

    @Override // kotlinx.coroutines.flow.internal.ChannelFlowOperator
    protected Object flowCollect(gt0<? super T> flowCollector, g10<? super ls3> continuation) {
        Object result = flow.collect(flowCollector, continuation);
        // A suspended collect passes the suspension marker through unchanged, and any other result
        // is replaced by ls3.a.
        return result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : ls3.a;
    }
}
