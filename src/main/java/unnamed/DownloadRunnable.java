/*
 * Adapts a CommonStatuses.DownloadSession to Runnable, so that the session's process() work can
 * run on any thread or executor.
 */
package unnamed;

final class DownloadRunnable implements Runnable {
    private final CommonStatuses.DownloadSession session;

    DownloadRunnable(CommonStatuses.DownloadSession session) {
        this.session = session;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.session.process();
    }
}
