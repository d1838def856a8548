/*
 * Value holder for a recording's output file, frame size, frame rate, bit rate and mime type. It
 * exposes getters only and has Kotlin data-class style equals, hashCode and toString over all six
 * fields. The eight-argument constructor picks a default mime type from a bitmask and then
 * delegates to the main constructor, which null-checks the file and mime type.
 */
package unnamed;

import android.annotation.TargetApi;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@TargetApi(24)
public final class MuxerConfig {
    private final File outputFile;

    private int recordingWidth;

    private int recordingHeight;

    private final int frameRate;

    private final int bitRate;

    private final String mimeType;

    public MuxerConfig(File file, int recordingWidth, int recordingHeight, int frameRate, int bitRate, String mimeType) {
        // Only file and mimeType go through Intrinsics.checkNotNullParameter. Size, frame rate and bit rate are stored
        // without any range check.
        Intrinsics.checkNotNullParameter(file, "file");
        Intrinsics.checkNotNullParameter(mimeType, "mimeType");
        this.outputFile = file;
        this.recordingWidth = recordingWidth;
        this.recordingHeight = recordingHeight;
        this.frameRate = frameRate;
        this.bitRate = bitRate;
        this.mimeType = mimeType;
    }

    // Default-argument constructor: bit 0x20 of the mask selects the default mime type.
    public MuxerConfig(File file, int recordingWidth, int recordingHeight, int frameRate, int bitRate, String mimeType, int mask, DefaultConstructorMarker marker) {
        // Only bit 0x20 is read. With mask 0 the caller's own mimeType is kept, and the primary
        // constructor still rejects it if it is null. With mask 32 the mime type is "video/avc"
        // even when mimeType is null.
        this(file, recordingWidth, recordingHeight, frameRate, bitRate, (mask & 32) != 0 ? "video/avc" : mimeType);
    }

    public final int getBitRate() {
        return this.bitRate;
    }

    public final File getOutputFile() {
        return this.outputFile;
    }

    public final int getFrameRate() {
        return this.frameRate;
    }

    public final String getMimeType() {
        return this.mimeType;
    }

    public final int getRecordingHeight() {
        return this.recordingHeight;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof MuxerConfig)) {
            return false;
        } else {
            MuxerConfig that = (MuxerConfig)other;
            // Fields are compared in declaration order, and the first mismatch returns false. File
            // and mime type use the null-tolerant Intrinsics.areEqual, although the constructor
            // already forbids null for both.
            if (!Intrinsics.areEqual(this.outputFile, that.outputFile)) {
                return false;
            } else if (this.recordingWidth != that.recordingWidth) {
                return false;
            } else if (this.recordingHeight != that.recordingHeight) {
                return false;
            } else if (this.frameRate != that.frameRate) {
                return false;
            } else if (this.bitRate != that.bitRate) {
                return false;
            } else {
                return Intrinsics.areEqual(this.mimeType, that.mimeType);
            }
        }
    }

    public final int getRecordingWidth() {
        return this.recordingWidth;
    }

    public int hashCode() {
        // Folds the six fields with multiplier 31, in the same order as equals, and int overflow
        // wraps. For example, with file hash h, width 1280 and height 720 give (h*31+1280)*31+720
        // before frame rate, bit rate and mime type are folded in.
        int fileHash = this.outputFile.hashCode();
        int result = (fileHash * 31 + this.recordingWidth) * 31 + this.recordingHeight;
        return ((result * 31 + this.frameRate) * 31 + this.bitRate) * 31 + this.mimeType.hashCode();
    }

    public String toString() {
        // Produces text such as MuxerConfig(file=/x.mp4, recordingWidth=1280, recordingHeight=720,
        // frameRate=30, bitRate=4000000, mimeType=video/avc).
        StringBuilder builder = new StringBuilder();
        builder.append("MuxerConfig(file=");
        builder.append(this.outputFile);
        builder.append(", recordingWidth=");
        builder.append(this.recordingWidth);
        builder.append(", recordingHeight=");
        builder.append(this.recordingHeight);
        builder.append(", frameRate=");
        builder.append(this.frameRate);
        builder.append(", bitRate=");
        builder.append(this.bitRate);
        builder.append(", mimeType=");
        builder.append(this.mimeType);
        builder.append(")");
        return builder.toString();
    }
}
