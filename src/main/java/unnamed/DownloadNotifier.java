/*
 * Contract for reporting download activity: a downloading query, task changes, per-task progress,
 * errors with file name and path, opening a URL, and setting or removing a flag.
 */
package unnamed;

import android.content.Context;

public interface DownloadNotifier {

  boolean isDownloading();

  void onTaskChanged(com.ss.android.socialbase.downloader.ae.cw info);

  void notifyProgress(
      int taskId, int status, String content, int progress, long contentLength);

  void notifyError(int taskId, int status, String content, String filename, String path);

  void openUrl(Context context, String url);

  boolean setFlag(int flag, boolean remove);
}
