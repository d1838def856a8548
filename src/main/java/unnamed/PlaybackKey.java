/*
 * Immutable key that pairs a stream id with two required formats and two indices, of which at most
 * one is non-zero. equals and hashCode cover all five fields, so equal keys find the same hash-map
 * entry.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.Assertions;

public final class PlaybackKey {
    public final String streamId;
    public final Format primaryFormat;
    public final Format secondaryFormat;
    public final int leftIndex;
    public final int rightIndex;

    /**
     * For example, indices (0, 3) or (2, 0) pass the argument check, and (2, 3) fails it.
     */
    public PlaybackKey(String streamId, Format primaryFormat,
            Format secondaryFormat, int leftIndex, int rightIndex) {
        // At most one of the two indices may be non-zero.
        Assertions.checkArgument(leftIndex == 0 || rightIndex == 0);
        // Assertions rejects an empty or null id and null formats, so equals and hashCode
        // dereference the fields without null checks.
        this.streamId = Assertions.checkNotEmpty(streamId);
        this.primaryFormat = Assertions.checkNotNull(primaryFormat);
        this.secondaryFormat = Assertions.checkNotNull(secondaryFormat);
        this.leftIndex = leftIndex;
        this.rightIndex = rightIndex;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        // Requires the exact same runtime class, not just an instanceof match.
        if (obj == null || getClass() != obj.getClass()) return false;
        PlaybackKey other = (PlaybackKey) obj;

        return leftIndex == other.leftIndex
            && rightIndex == other.rightIndex
            && streamId.equals(other.streamId)
            && primaryFormat.equals(other.primaryFormat)
            && secondaryFormat.equals(other.secondaryFormat);
    }

    @Override
    public int hashCode() {
        // Starts from 17 and folds each field with multiplier 31, in the order equals compares
        // them.
        int result = 17;
        result = 31 * result + leftIndex;
        result = 31 * result + rightIndex;
        result = 31 * result + streamId.hashCode();
        result = 31 * result + primaryFormat.hashCode();
        result = 31 * result + secondaryFormat.hashCode();
        return result;
    }
}
