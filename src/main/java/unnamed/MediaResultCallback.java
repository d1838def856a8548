/*
 * Single-method callback reporting a media selection: the getCurIndex value, a selected flag,
 * available bytes, a source path and the selected LocalMedia items.
 */
package unnamed;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public interface MediaResultCallback {
    void onMediaSelected(
            int getCurIndex,
            boolean isSelected,
            long availableSpaceBytes,
            String sourcePath,
            List<LocalMedia> selectedItems
    );
}
