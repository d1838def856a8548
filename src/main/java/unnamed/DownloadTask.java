/*
 * Streams an HTTP resource into a temporary file beside the target and renames it into place when
 * the stream ends. Start, progress, error and completion are posted to the main looper. run does
 * the blocking work on whichever thread executes it. cancel sets a volatile flag that both the
 * read loop and every posted callback check, so once it is set no callback that has not yet run
 * will run.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One download of a URL into a file, on its own thread; the callback hears of it on the main thread.
 */
public final class DownloadTask implements Runnable {

    public interface Callback {
        void onStart();

        void onProgress(float progress);

        void onError(String msg);

        void onComplete(String filePath);
    }

    private final String url;
    private final File target;
    private final Callback callback;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    DownloadTask(String url, File target, Callback callback) {
        this.url = url;
        this.target = target;
        this.callback = callback;
    }

    /** Stops the download; the callback hears nothing more. */
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        post(callback::onStart);
        // Bytes go to the target path plus ".part", so an unfinished download never sits at the
        // target path.
        File part = new File(target.getPath() + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() / 100 != 2) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            long total = connection.getContentLengthLong();
            File dir = target.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Checked once per read, so cancelling stops after at most one more buffer;
                    // the partial file is removed and no error is posted.
                    if (cancelled) {
                        part.delete();
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // Only when the server sent a length: e.g. 4096 of 8192 bytes gives 0.5;
                        // an unknown length (-1) posts no progress.
                        float progress = (float) done / total;
                        post(() -> callback.onProgress(progress));
                    }
                }
            }
            // A failed rename is turned into an error, and the catch below deletes the .part file.
            if (!part.renameTo(target)) {
                throw new java.io.IOException("cannot write " + target);
            }
            post(() -> callback.onComplete(target.getPath()));
        } catch (Exception e) {
            part.delete();
            // A null exception message reaches onError as the text "null".
            post(() -> callback.onError(String.valueOf(e.getMessage())));
        }
    }

    private void post(Runnable runnable) {
        main.post(() -> {
            if (!cancelled) {
                runnable.run();
            }
        });
    }
}
