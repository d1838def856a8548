/*
 * load follows Kotlin's continuation-passing form and returns Object; release is separate.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface ReleasableSource {

    Object load(Continuation<? super Unit> continuation);

    /** 释放资源 */
    void release();
}
