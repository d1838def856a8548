/*
 * Stores the given array reference directly in EditorInfo.contentMimeTypes, without copying it.
 */
package unnamed;

import android.view.inputmethod.EditorInfo;

public final class EditorInfoUtil {

    public static void setContentMimeTypes(EditorInfo editorInfo,
            String[] contentMimeTypes) {
        editorInfo.contentMimeTypes = contentMimeTypes;
    }

}
