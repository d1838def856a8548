/*
 * Holds, in five final fields, the outcome of a resumed continuation: a result, an optional cancel
 * handler, an optional cancellation callback, an idempotent-resume token and an optional cancel
 * cause. isCancelled depends only on the cause. callCancelHandlers passes the stored handler and
 * callback, with a cause, back to the given continuation's j and m. The mask constructor and
 * copy$default build variants by choosing, bit by bit, which fields are nulled or carried over.
 * equals, hashCode and toString cover all five fields.
 */
package unnamed;

final class CompletedContinuation {
    public final Throwable cancelCause;
    public final xr cancelHandler;
    public final Object idempotentResume;
    public final yx0<Throwable, ls3> onCancellation;
    public final Object result;

    /**
     * The unchecked cast narrows ? super Throwable to Throwable; a callback that accepts a
     * supertype of Throwable also accepts a Throwable, so invoking it with one stays type-correct.
     */
    public CompletedContinuation(Object result, xr cancelHandler, yx0<? super Throwable, ls3> onCancellation, Object idempotentResume, Throwable cancelCause) {
        this.result = result;
        this.cancelHandler = cancelHandler;
        this.onCancellation = (yx0<Throwable, ls3>) onCancellation;
        this.idempotentResume = idempotentResume;
        this.cancelCause = cancelCause;
    }

    /**
     * A continuation counts as cancelled exactly when a cause was recorded; result and the other
     * fields play no part.
     */
    public final boolean isCancelled() {
        return this.cancelCause != null;
    }

    /**
     * The handler runs before the callback, and each is skipped when null, so with both null
     * nothing happens.
     */
    public final void callCancelHandlers(as<?> continuation, Throwable cause) {
        xr handler = this.cancelHandler;
        if (handler != null) {
            continuation.j(handler, cause);
        }
        yx0<Throwable, ls3> callback = this.onCancellation;
        if (callback != null) {
            continuation.m(callback, cause);
        }
    }

    /**
     * Bits 2, 4, 8 and 16 of mask replace cancelHandler, onCancellation, idempotentResume and
     * cancelCause with null; result is always kept and marker is never read. For example, mask 6
     * keeps only result, idempotentResume and cancelCause as passed.
     */
    public CompletedContinuation(Object result, xr cancelHandler, yx0 onCancellation, Object idempotentResume, Throwable cancelCause, int mask, la0 marker) {
        this(result, (mask & 2) != 0 ? null : cancelHandler, (mask & 4) != 0 ? null : onCancellation, (mask & 8) != 0 ? null : idempotentResume, (mask & 16) != 0 ? null : cancelCause);
    }

    /**
     * Each set bit takes that field from the existing instance instead of the argument: 1 result,
     * 2 cancelHandler, 4 onCancellation, 8 idempotentResume, 16 cancelCause. With mask 17 the copy
     * keeps the old result and cancelCause and uses the passed handler, callback and token; the
     * last parameter is not read.
     */
    public static CompletedContinuation copy$default(CompletedContinuation completedContinuation, Object result, xr cancelHandler, yx0 onCancellation, Object idempotentResume, Throwable cancelCause, int mask, Object ignored) {
        if ((mask & 1) != 0) {
            result = completedContinuation.result;
        }
        if ((mask & 2) != 0) {
            cancelHandler = completedContinuation.cancelHandler;
        }
        if ((mask & 4) != 0) {
            onCancellation = completedContinuation.onCancellation;
        }
        if ((mask & 8) != 0) {
            idempotentResume = completedContinuation.idempotentResume;
        }
        if ((mask & 16) != 0) {
            cancelCause = completedContinuation.cancelCause;
        }
        return completedContinuation.copy(result, cancelHandler, onCancellation, idempotentResume, cancelCause);
    }

    public final CompletedContinuation copy(Object result, xr cancelHandler, yx0<? super Throwable, ls3> onCancellation, Object idempotentResume, Throwable cancelCause) {
        return new CompletedContinuation(result, cancelHandler, onCancellation, idempotentResume, cancelCause);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CompletedContinuation)) {
            return false;
        }
        CompletedContinuation other = (CompletedContinuation) obj;
        // All five fields are compared pairwise through di1.a, and the first mismatch returns
        // false.
        if (!di1.a(this.result, other.result) || !di1.a(this.cancelHandler, other.cancelHandler) || !di1.a(this.onCancellation, other.onCancellation) || !di1.a(this.idempotentResume, other.idempotentResume) || !di1.a(this.cancelCause, other.cancelCause)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Object resultValue = this.result;
        int i = 0;
        // The five fields are folded in constructor order with multiplier 31, and a null field
        // counts as 0; with only result set and hashing to 1, the outcome is 31^4 = 923521.
        int hash = (resultValue == null ? 0 : resultValue.hashCode()) * 31;
        xr handler = this.cancelHandler;
        int hashWithHandler = (hash + (handler == null ? 0 : handler.hashCode())) * 31;
        yx0<Throwable, ls3> callback = this.onCancellation;
        int hashWithCallback = (hashWithHandler + (callback == null ? 0 : callback.hashCode())) * 31;
        Object resume = this.idempotentResume;
        int hashWithResume = (hashWithCallback + (resume == null ? 0 : resume.hashCode())) * 31;
        Throwable cause = this.cancelCause;
        if (cause != null) {
            i = cause.hashCode();
        }
        return hashWithResume + i;
    }

    @Override
    public String toString() {
        return "CompletedContinuation(result=" + this.result + ", cancelHandler=" + this.cancelHandler + ", onCancellation=" + this.onCancellation + ", idempotentResume=" + this.idempotentResume + ", cancelCause=" + this.cancelCause + ')';
    }
}
