/*
 * Holds a snapshot of one coroutine's debug data, taken when the object is built. The constructor
 * reads the sequence number, creation stack trace, state, last observed thread, frame and stack
 * trace from the internal info object into final fields, next to the given context. Only the
 * context has a getter.
 */
package unnamed;

import java.util.List;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.debug.internal.DebugCoroutineInfoImpl;

/**
 * 协程调试信息封装类
 */
public final class CoroutineDebugInfo {

    private final CoroutineContext context;
    private final x10 observedFrame;

        /**
     * 构造函数
     * @param coroutinesDebugInfo 内部调试信息
     * @param context 协程上下文
     */
    public CoroutineDebugInfo (DebugCoroutineInfoImpl coroutinesDebugInfo, CoroutineContext context) {
        // The internal object is read once here, so later changes to it are not reflected in this
        // instance.
        this.context = context;
        coroutinesDebugInfo.c();
        this.observedFrame = null;
        this.sequenceNumber = coroutinesDebugInfo.a;
        this.creationStackTrace = coroutinesDebugInfo.d();
        this.state = coroutinesDebugInfo.f();
        this.lastObservedThread = coroutinesDebugInfo.d;
        this.lastObservedFrame = coroutinesDebugInfo.e();
        this.lastObservedStackTrace = coroutinesDebugInfo.g();
    }


        private final long sequenceNumber;
        private final List<StackTraceElement> creationStackTrace;
        private final String state;
        private final Thread lastObservedThread;
        private final x10 lastObservedFrame;
    private final List<StackTraceElement> lastObservedStackTrace;


    public final CoroutineContext getContext() {
        return this.context;
    }
}
