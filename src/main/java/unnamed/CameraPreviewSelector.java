package unnamed;

import android.graphics.Rect;
import android.util.Log;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class CameraPreviewSelector {
    private static final String TAG = "rs2";

    protected abstract float computeDistance(PreviewSize size, PreviewSize desired);

    public abstract Rect computeViewfinderRect(PreviewSize previewSize, PreviewSize viewfinderSize);

    /**
     * Returns the first size after sorting, so an empty list makes get(0) throw
     * IndexOutOfBoundsException.
     */
    public PreviewSize chooseOptimalSize(List<PreviewSize> list, PreviewSize viewfinderSize) {
        List<PreviewSize> sortByDistance = sortByDistance(list, viewfinderSize);
        Log.i(TAG, "Viewfinder size: " + viewfinderSize);
        Log.i(TAG, "Preview in order of preference: " + sortByDistance);
        return sortByDistance.get(0);
    }

    /**
     * Sorts the given list in place and returns it. With a null desired size the order is left
     * untouched.
     */
    public List<PreviewSize> sortByDistance(List<PreviewSize> list, final PreviewSize desired) {
        if (desired == null) {
            return list;
        }
        Collections.sort(list, new Comparator<PreviewSize>() {
            @Override // java.util.Comparator
            public int compare(PreviewSize first, PreviewSize second) {
                // The arguments are swapped, so the order is descending and the largest
                // computeDistance comes first.
                return Float.compare(CameraPreviewSelector.this.computeDistance(second, desired), CameraPreviewSelector.this.computeDistance(first, desired));
            }
        });
        return list;
    }
}
