package androidx.core.app;

/**
 * JobIntentService whose work dequeue survives the SecurityException that JobParameters can
 * throw when the job was stopped meanwhile (the work item is then dropped). It lives in
 * androidx.core.app because dequeueWork and GenericWorkItem are package-private there.
 */
public abstract class SafeJobIntentService extends JobIntentService {

    @Override
    GenericWorkItem dequeueWork() {
        try {
            return super.dequeueWork();
        } catch (SecurityException e) {
            return null;
        }
    }
}
