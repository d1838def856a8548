/*
 * Tracks pending results and task sources so they can be canceled in bulk. Each entry's Boolean
 * says whether the ordinary cancel applies to it. trackResult and trackTask also attach an object
 * to run on completion, and both cancel methods fail the chosen entries with a Status.
 */
package unnamed;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class PendingResultTracker {
    /**
     * Weak keys let entries drop once a key is otherwise unreachable. synchronizedMap makes single
     * calls atomic, but copying or iterating still needs the map's lock.
     */
    final Map<BasePendingResult<?>, Boolean> pendingResults = Collections.synchronizedMap(new WeakHashMap());
    final Map<PendingTaskSource<?>, Boolean> pendingTasks = Collections.synchronizedMap(new WeakHashMap());

    private final void cancelTracked(boolean allTasks, Status reason) {
        HashMap copy1;
        HashMap copy2;
        // Snapshots are taken under each lock and processed outside it, so the maps may change
        // while entries are being canceled.
        synchronized (pendingResults) {
            copy1 = new HashMap(pendingResults);
        }
        synchronized (pendingTasks) {
            copy2 = new HashMap(pendingTasks);
        }
        // With allTasks false, only entries stored as true are canceled.
        for (Map.Entry entry : (Set<Map.Entry>) copy1.entrySet()) {
            if (allTasks || ((Boolean) entry.getValue()) == true) {
                ((BasePendingResult) entry.getKey()).i(reason);
            }
        }
        for (Map.Entry entry2 : (Set<Map.Entry>) copy2.entrySet()) {
            if (allTasks || ((Boolean) entry2.getValue()) == true) {
                ((PendingTaskSource) entry2.getKey()).trySetException(new ApiException(reason));
            }
        }
    }

    final <TResult> void trackTask(PendingTaskSource<TResult> pendingTaskSource, boolean shouldTrackTask) {
        this.pendingTasks.put(pendingTaskSource, Boolean.valueOf(shouldTrackTask));
        pendingTaskSource.getTask().addOnCompleteListener(new PendingTaskCleanup(this, pendingTaskSource));
    }

    final void trackResult(BasePendingResult<? extends Result> basePendingResult, boolean shouldTrackResult) {
        this.pendingResults.put(basePendingResult, Boolean.valueOf(shouldTrackResult));
        basePendingResult.a(new PendingResultCleanup(this, basePendingResult));
    }

    final boolean hasPending() {
        return !this.pendingResults.isEmpty() || !this.pendingTasks.isEmpty();
    }

    public final void cancelTrackedResults() {
        // Uses CommonStatuses.CANCELED on flagged entries only, while forceCancelAll uses
        // ClientStatuses.CANCELED on every entry.
        cancelTracked(false, CommonStatuses.CANCELED);
    }

    public final void forceCancelAll() {
        cancelTracked(true, ClientStatuses.CANCELED);
    }
}
