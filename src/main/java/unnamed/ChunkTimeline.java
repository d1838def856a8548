/*
 * Adapts a segment table to the timeline interface. The table's offset array is fetched once in
 * the constructor and backs the index, time and count queries. Cue lookups for a time are handed
 * back to the table together with the style, region and text maps held here.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Map;

final class ChunkTimeline implements TimelineSource {

    private final SegmentTable segmentTable;
    private final Map<String, CueRegion> cueRegions;
    private final Map<String, String> cueTexts;
    private final Map<String, CueStyle> cueStyles;
    private final long[] offsets;

    public ChunkTimeline(SegmentTable segmentTable, Map<String, CueStyle> map, Map<String, CueRegion> cueRegions, Map<String, String> cueTexts) {
        this.segmentTable = segmentTable;
        this.cueRegions = cueRegions;
        this.cueTexts = cueTexts;
        // A null style map becomes an empty map, so the table always receives a non-null,
        // read-only style map.
        this.cueStyles = map != null ? Collections.unmodifiableMap(map) : Collections.emptyMap();
        this.offsets = segmentTable.j();
    }

    @Override // unnamed.TimelineSource
    public int indexOf(long time) {
        int index = ArraySearch.e(offsets, time, false, false);
        // A search result at or past the array end means no offset qualifies, and that is reported
        // as -1.
        return index >= offsets.length ? -1 : index;
    }

    @Override // unnamed.TimelineSource
    public List<u20> getCues(long time) {
        return segmentTable.h(time, cueStyles, cueRegions, cueTexts);
    }

    @Override // unnamed.TimelineSource
    public long getTime(int index) {
        return offsets[index];
    }

    @Override // unnamed.TimelineSource
    public int getCount() {
        return offsets.length;
    }
}
