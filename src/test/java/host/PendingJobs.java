package host;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Intent;

import java.lang.reflect.Method;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

/**
 * The system's job scheduler, as far as the app's JobIntentServices need it. Robolectric's scheduler keeps the jobs but
 * drops their work, and runs nothing; this one keeps each work item the app enqueues, and {@link #run()} hands it to
 * its service as the system does: the service is created, its onHandleWork runs on a worker thread, then the service is
 * destroyed. Used as {@code @Config(shadows = PendingJobs.class)}.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class PendingJobs extends ShadowJobScheduler.ShadowJobSchedulerImpl {
    private static final Queue<Object[]> work = new ConcurrentLinkedQueue<>(); // {service, intent}

    @Implementation(minSdk = 26)
    @Override
    public int enqueue(JobInfo job, JobWorkItem item) {
        work.add(new Object[] {job.getService(), item.getIntent()});
        return super.enqueue(job, item);
    }

    /** Drops the work left from an earlier run. */
    public static void clear() {
        work.clear();
    }

    /** Runs the work enqueued so far, and what that work enqueues in turn; false when there was none. */
    public static boolean run() throws Exception {
        boolean ran = false;
        Object[] next;
        while ((next = work.poll()) != null) {
            Intent intent = (Intent) next[1];
            Class<? extends Service> type =
                    Class.forName(((ComponentName) next[0]).getClassName()).asSubclass(Service.class);
            ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create();
            Method onHandleWork = null;
            for (Class<?> c = type; onHandleWork == null && c != null; c = c.getSuperclass()) {
                try {
                    onHandleWork = c.getDeclaredMethod("onHandleWork", Intent.class);
                } catch (NoSuchMethodException e) {
                    // look in the superclass
                }
            }
            onHandleWork.setAccessible(true);
            Method handler = onHandleWork;
            Throwable[] failure = {null};
            Thread worker = new Thread(() -> {
                try {
                    handler.invoke(controller.get(), intent);
                } catch (Exception e) {
                    failure[0] = e.getCause() != null ? e.getCause() : e;
                }
            }, "JobIntentService " + type.getSimpleName());
            worker.start();
            worker.join(60_000);
            controller.destroy();
            if (failure[0] != null) {
                System.out.println("job " + type.getName() + " failed: " + failure[0]);
            }
            ran = true;
        }
        return ran;
    }
}
