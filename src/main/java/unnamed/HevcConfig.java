/*
 * Parses an HEVC decoder configuration record into codec-specific data and stream properties. The
 * reader makes two passes over the NAL unit arrays. The first pass only sums sizes so the output
 * buffer can be allocated exactly. The second pass copies every unit, each prefixed with the NAL
 * start code, into that one buffer and parses the first SPS unit for width, height, pixel ratio
 * and codec string. Reads that run past the data become a ParserException.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.util.CodecSpecificDataUtil;
import com.google.android.exoplayer2.util.NalUnitUtil;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.util.Collections;
import java.util.List;

public final class HevcConfig {
    public final List<byte[]> nalUnits;
    public final int nalUnitLengthSize;
    public final float pixelWidthHeightRatio;
    @Nullable
    public final String codecs;
    public final int height;
    public final int width;

    private HevcConfig(List<byte[]> nalUnits, int nalUnitLengthSize, int width, int height, float pixelWidthHeightRatio, @Nullable String codecs) {
        this.nalUnits = nalUnits;
        this.nalUnitLengthSize = nalUnitLengthSize;
        this.width = width;
        this.height = height;
        this.pixelWidthHeightRatio = pixelWidthHeightRatio;
        this.codecs = codecs;
    }

    public static HevcConfig parse(ParsableByteArray reader) throws ParserException {
        String codecString;
        try {
            // Skips the 21 bytes that come before the byte whose low two bits give the NAL length
            // size.
            reader.skipBytes(21);
            // Only the low two bits count. For example, a byte of 0xFF gives 3, so lengths are 4
            // bytes wide.
            int lengthSizeMinusOne = reader.readUnsignedByte() & 3;
            int numberOfArrays = reader.readUnsignedByte();
            // The position is remembered so that the second pass can reread the same arrays after
            // the sizing pass.
            int startPosition = reader.getPosition();
            int csdLength = 0;
            for (int i = 0; i < numberOfArrays; i++) {
                // The array header byte is not needed for sizing.
                reader.skipBytes(1);
                int numberOfNalUnits = reader.readUnsignedShort();
                for (int j = 0; j < numberOfNalUnits; j++) {
                    int nalUnitLength = reader.readUnsignedShort();
                    // Each unit needs its own length plus 4 start-code bytes. For example, units
                    // of 20 and 30 bytes give a csdLength of 58.
                    csdLength += nalUnitLength + 4;
                    reader.skipBytes(nalUnitLength);
                }
            }
            reader.setPosition(startPosition);
            byte[] buffer = new byte[csdLength];
            // str carries the codec string from one unit to the next and stays null unless an SPS
            // unit is parsed. Likewise width and height stay -1 and the ratio stays 1.0.
            String str = null;
            int width = -1;
            int height = -1;
            int bufferPosition = 0;
            float pixelWidthHeightRatio = 1.0f;
            for (int i = 0; i < numberOfArrays; i++) {
                // The low six bits of the array header give the NAL unit type shared by every unit
                // in that array.
                int nalUnitType = reader.readUnsignedByte() & 63;
                int numberOfNalUnits = reader.readUnsignedShort();
                for (int j = 0; j < numberOfNalUnits; j++) {
                    int nalUnitLength = reader.readUnsignedShort();
                    byte[] startCode = NalUnitUtil.NAL_START_CODE;
                    System.arraycopy(startCode, 0, buffer, bufferPosition, startCode.length);
                    int length = bufferPosition + startCode.length;
                    // The payload is copied straight from the reader's backing array at its
                    // current position. The reader itself is advanced past it further down.
                    System.arraycopy(reader.getData(), reader.getPosition(), buffer, length, nalUnitLength);
                    // Only the first unit of a type-33 array is parsed. Later units and other
                    // arrays keep the values found so far.
                    if (nalUnitType == 33 && j == 0) {
                        // The SPS is parsed inside the output buffer, from just after the start
                        // code to the end of the payload.
                        NalUnitUtil.H265SpsData spsData = NalUnitUtil.parseH265SpsNalUnit(buffer, length, length + nalUnitLength);
                        int spsWidth = spsData.width;
                        int spsHeight = spsData.height;
                        pixelWidthHeightRatio = spsData.pixelWidthHeightRatio;
                        codecString = CodecSpecificDataUtil.buildHevcCodecString(spsData.generalProfileSpace, spsData.generalTierFlag, spsData.generalProfileIdc, spsData.generalProfileCompatibilityFlags, spsData.constraintBytes, spsData.generalLevelIdc);
                        width = spsWidth;
                        height = spsHeight;
                    } else {
                        codecString = str;
                    }
                    bufferPosition = length + nalUnitLength;
                    reader.skipBytes(nalUnitLength);
                    str = codecString;
                }
            }
            // The result is an empty list when the record holds no NAL bytes, and otherwise one
            // buffer with all units concatenated. The length size is the two-bit field plus one,
            // so it ranges from 1 to 4.
            return new HevcConfig(csdLength == 0 ? Collections.emptyList() : Collections.singletonList(buffer), lengthSizeMinusOne + 1, width, height, pixelWidthHeightRatio, str);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw ParserException.createForMalformedContainer("Error parsing HEVC config", e);
        }
    }
}
