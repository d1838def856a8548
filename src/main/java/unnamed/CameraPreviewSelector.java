/*
 * Picks a camera preview size by sorting the candidates with a distance that a subclass defines
 * and taking the first one. Subclasses also supply the viewfinder rectangle for a chosen preview
 * size.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Log;

import com.journeyapps.barcodescanner.Size;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class CameraPreviewSelector {
    private static final String TAG = "rs2";

    protected abstract float computeDistance(Size size, Size desired);

    public abstract Rect computeViewfinderRect(Size previewSize, Size viewfinderSize);

    public Size chooseOptimalSize(List<Size> list, Size viewfinderSize) {
        List<Size> sortByDistance = sortByDistance(list, viewfinderSize);
        Log.i(TAG, "Viewfinder size: " + viewfinderSize);
        Log.i(TAG, "Preview in order of preference: " + sortByDistance);
        // An empty list makes get(0) throw; with a null viewfinder size the first entry of the
        // unsorted list is returned.
        return sortByDistance.get(0);
    }

    public List<Size> sortByDistance(List<Size> list, final Size desired) {
        if (desired == null) {
            return list;
        }
        // Sorts the caller's list in place. The comparator puts second before first, so larger
        // computeDistance values come first: scores 0.5 and 0.9 order as 0.9, 0.5.
        Collections.sort(list, new Comparator<Size>() {
            @Override // java.util.Comparator
            public int compare(Size first, Size second) {
                return Float.compare(CameraPreviewSelector.this.computeDistance(second, desired), CameraPreviewSelector.this.computeDistance(first, desired));
            }
        });
        return list;
    }
}
