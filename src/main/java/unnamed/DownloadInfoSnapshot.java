/*
 * Captures selected fields of a downloader info object through copyFrom. Snapshots compare equal
 * by task id, segment count, last-modified time and file path only.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Arrays;

public class DownloadInfoSnapshot {
    /**
     * The -1 defaults mark fields that copyFrom has not filled yet.
     */
    public long taskId = -1L;
    public int segmentCount = -1;
    public long lastModified = -1L;
    public String filePath;
    public long totalBytes = -1L;
    public int retryCount = 0;
    public boolean resumable;

    public void copyFrom(com.ss.android.socialbase.downloader.ae.cw downloadInfo) {
        // A null source leaves every field at its previous value.
        if (downloadInfo == null) {
            return;
        }
        this.taskId = downloadInfo.ae();
        this.segmentCount = downloadInfo.i();
        this.totalBytes = downloadInfo.uq();
        this.lastModified = downloadInfo.ka();
        this.filePath = downloadInfo.ws();
        com.ss.android.socialbase.downloader.up.j chunkFailStatus = downloadInfo.hk();
        // When hk() returns null, retryCount resets to 0 rather than keeping an earlier value.
        if (chunkFailStatus != null) {
            this.retryCount = chunkFailStatus.j();
        } else {
            this.retryCount = 0;
        }
        this.resumable = downloadInfo.x();
    }

    public boolean equals(Object obj) {
        // instanceof is already false for null, so any non-snapshot falls back to Object identity
        // equality.
        if (!(obj instanceof DownloadInfoSnapshot) || obj == null) {
            return super.equals(obj);
        }
        DownloadInfoSnapshot other = (DownloadInfoSnapshot) obj;
        boolean equals = this.taskId == other.taskId;
        boolean equals2 = this.segmentCount == other.segmentCount;
        boolean equals3 = this.lastModified == other.lastModified;
        // Null and empty paths count as equal. totalBytes, retryCount and resumable play no part
        // in equality.
        boolean isEmpty = (TextUtils.isEmpty(this.filePath) && TextUtils.isEmpty(other.filePath)) || (!TextUtils.isEmpty(this.filePath) && !TextUtils.isEmpty(other.filePath) && this.filePath.equals(other.filePath));
        return equals && equals2 && equals3 && isEmpty;
    }

    public int hashCode() {
        // A null filePath and an empty one both hash to 0, so hashCode agrees with equals, which
        // treats them alike.
        return Arrays.hashCode(new Object[]{Long.valueOf(this.taskId), Integer.valueOf(this.segmentCount), Long.valueOf(this.lastModified), this.filePath});
    }
}
