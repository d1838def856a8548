/*
 * Runnable that completes holder.resultTask from a finished task. A canceled task cancels it;
 * otherwise the continuation's return value becomes its result and any exception thrown becomes
 * its failure.
 */
package unnamed;

import com.google.android.gms.tasks.RuntimeExecutionException;

final class TaskResultDelivery implements Runnable {
    private final TaskHolder holder;
    private final Task task;

    @Override
    public final void run() {
        if (this.task.isCanceled()) {
            this.holder.resultTask.cancel();
            return;
        }
        Object result;
        try {
            result = this.holder.continuation.then(this.task);
        } catch (RuntimeExecutionException e) {
            // The wrapper is unwrapped so the result task fails with the underlying Exception. A
            // cause that is not an Exception, or a null cause, keeps the wrapper.
            if (e.getCause() instanceof Exception) {
                this.holder.resultTask.setException((Exception) e.getCause());
            } else {
                this.holder.resultTask.setException(e);
            }
            return;
        } catch (Exception e2) {
            this.holder.resultTask.setException(e2);
            return;
        }
        this.holder.resultTask.setResult(result);
    }

    TaskResultDelivery(TaskHolder taskHolder, Task task2) {
        this.holder = taskHolder;
        this.task = task2;
    }
}
