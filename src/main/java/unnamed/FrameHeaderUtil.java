package unnamed;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorUtil;
import com.google.android.exoplayer2.extractor.FlacStreamMetadata;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;

/**
 * Parses and validates frame headers against stream info read earlier; a frame is accepted only
 * when every check passes.
 */
public final class FrameHeaderUtil {

    /**
     * Holds a frame length.
     */
    public static final class FrameLengthHolder {

        public long length;

        public FrameLengthHolder() {
        }
    }

    /**
     * Keys 6 and 7 consume one or two extra bytes from data, so this must run right after the
     * coded number is read.
     */
    private static boolean isValidFrameSize(ParsableByteArray data, FlacStreamMetadata audioStreamInfo, int blockSizeKey) {
        int blocksize = getFrameSize(data, blockSizeKey);
        return (blocksize != -1) && (blocksize <= audioStreamInfo.maxBlockSizeSamples);
    }

    /**
     * Verifies the checksum protecting the frame header.
     *
     * @param frame The frame data.
     * @param frameStartPosition The frame start position in the given {@link ParsableByteArray}.
     * @return Whether the checksum is correct.
     */
    private static boolean hasValidChecksum(ParsableByteArray frame, int frameStartPosition) {
        // The checksum byte follows every other header field, so this check runs last;
        // frameEndPosition - 1 is the offset of that byte.
        int expectedCrc16 = frame.readUnsignedByte();
        int frameEndPosition = frame.getPosition();
        int actualCrc16 =
                Util.crc8(
                        frame.getData(),
                        frameStartPosition,
                        frameEndPosition - 1,
                        0);
        return expectedCrc16 == actualCrc16;
    }

    private static boolean readFrameLength(
            ParsableByteArray frame, FlacStreamMetadata audioStreamInfo, boolean isVariableBlockSize, FrameLengthHolder frameLength) {
        long sampleOrBlockNumber = 0;
        try {
            // A malformed coded number turns into false instead of an exception.
            sampleOrBlockNumber = frame.readUtf8EncodedLong();
        } catch (NumberFormatException e) {
            return false;
        }
        // Fixed-block frames store a block index, e.g. index 10 with maxBlockSizeSamples 4096
        // gives 40960.
        frameLength.length =
                isVariableBlockSize ? sampleOrBlockNumber : sampleOrBlockNumber * audioStreamInfo.maxBlockSizeSamples;
        return true;
    }

    public static boolean parseFrameHeader(
            ParsableByteArray frame,
            FlacStreamMetadata audioStreamInfo,
            int frameHeaderCode,
            FrameLengthHolder frameLength) {
        // Kept so the checksum can cover the header from its first byte.
        int initialFrameOffset = frame.getPosition();

        long pcmOrFrameNumber = frame.readUnsignedInt();
        if ((pcmOrFrameNumber >>> 16) != frameHeaderCode) {
            return false;
        }
        // Bit 16 is the lowest bit of the matched code, so the code itself selects the blocking
        // strategy.
        boolean isVariableBlockSize = (pcmOrFrameNumber >> 16 & 0b1) == 0b1;

        // Low 16 bits hold block size, sample rate, channel, bits-per-sample and reserved fields;
        // e.g. 0x6952 gives keys 6, 9, 5, 1 and reserved 0.
        int blockSizeKey = (int) (pcmOrFrameNumber >> 12 & 0b1111);
        int sampleRateKey = (int) (pcmOrFrameNumber >> 8 & 0b1111);
        int channelAssignmentKey = (int) (pcmOrFrameNumber >> 4 & 0b1111);
        int bitsPerSampleKey = (int) (pcmOrFrameNumber >> 1 & 0b111);
        boolean reservedBit = (pcmOrFrameNumber & 0b1) == 0b1;

        // Order matters: later checks read the coded number, optional size and rate bytes, then
        // the checksum in stream order, and the first failure stops the reads.
        return isValidChannelAssignment(channelAssignmentKey, audioStreamInfo)
                && isValidSampleRate(bitsPerSampleKey, audioStreamInfo)
                && !reservedBit
                && readFrameLength(frame, audioStreamInfo, isVariableBlockSize, frameLength)
                && isValidFrameSize(frame, audioStreamInfo, blockSizeKey)
                && isValidFrameCount(frame, audioStreamInfo, sampleRateKey)
                && hasValidChecksum(frame, initialFrameOffset);
    }

    private static boolean isValidFrameCount(
            ParsableByteArray data, FlacStreamMetadata audioStreamInfo, int sampleRateKey) {
        int streamSampleRate = audioStreamInfo.sampleRate;
        // Key 0 takes the rate from stream info, 1-11 must match the stored key, 12 reads kHz (44
        // gives 44000), and 13-14 read a 16-bit value.
        if (sampleRateKey == 0b0000) {
            return true;
        } else if (sampleRateKey <= 0b1011) {
            return (sampleRateKey == audioStreamInfo.sampleRateLookupKey);
        } else if (sampleRateKey == 0b1100) {
            return (data.readUnsignedByte() * 1000 == streamSampleRate);
        } else if (sampleRateKey <= 0b1110) {
            int sampleRate = data.readUnsignedShort();
            if (sampleRateKey == 0b1110) {
                // The value inserted here is in tens hertz rather than kilohertz, so scale before
                // checking.
                sampleRate *= 10;
            }
            return (sampleRate == streamSampleRate);
        }
        // sampleRateKey == 0b1111 => invalid parameter
        return false;
    }

    private static boolean isValidChannelAssignment(int channelAssignmentKey, FlacStreamMetadata audioStreamInfo) {
        // Keys 0-7 store channels minus one; 8-10 require exactly two channels; larger keys are
        // rejected.
        if (channelAssignmentKey <= 0b0111) {
            return (channelAssignmentKey == (audioStreamInfo.channels - 1));
        } else if (channelAssignmentKey <= 0b1010) {
            return (audioStreamInfo.channels == 2);
        }
        return false;
    }

    /**
     * Peeks a frame header from the current reader position and parses it.
     *
     * @param input The input reader.
     * @param audioStreamInfo The audio stream info parsed previously.
     * @param frameHeaderCode The first 16 bits of the frame header.
     * @param frameLength A {@link FrameLengthHolder} to hold the parsed frame length.
     * @return Whether the peeked header is parsed successfully.
     * @throws IOException If a peeking or parsing error occurred.
     */
    public static boolean peekFrameHeader(
            ExtractorInput input,
            FlacStreamMetadata audioStreamInfo,
            int frameHeaderCode,
            FrameLengthHolder frameLength)
            throws IOException {
        // The reset and advance below return the peek position to where it was on entry, on both
        // paths.
        long initialInputPosition = input.getPeekPosition();
        byte[] frameStartBytes = new byte[2];
        input.peekFully(frameStartBytes, 0, 2);
        int headerCode = ((frameStartBytes[0] & 0xFF) << 8) | (frameStartBytes[1] & 0xFF);
        if (headerCode != frameHeaderCode) {
            input.resetPeekPosition();
            input.advancePeekPosition((int) (initialInputPosition - input.getPosition()));
            return false;
        }
        // Two code bytes already peeked plus up to 14 more.
        ParsableByteArray frameReader = new ParsableByteArray(16);

        System.arraycopy(frameStartBytes, 0, frameReader.getData(), 0, 2);
        frameReader.setLimit(
                ExtractorUtil.peekToLength(input, frameReader.getData(), 2, 14));
        input.resetPeekPosition();
        input.advancePeekPosition((int) (initialInputPosition - input.getPosition()));

        // Parse frame header
        return parseFrameHeader(frameReader, audioStreamInfo, frameHeaderCode, frameLength);
    }

    /**
     * Peeks a frame header after the current reader position and returns the frame length read from it.
     *
     * @param input The {@link ExtractorInput} to peek the header from.
     * @param audioStreamInfo The {@link FlacStreamMetadata} of the stream the header belongs to.
     * @return The frame length read from the header.
     * @throws IOException If a exception is encountered during reading or parsing.
     */
    public static long readFrameSize(ExtractorInput input, FlacStreamMetadata audioStreamInfo)
            throws IOException {
        // Skips the first byte, takes the blocking bit from the second's low bit, then skips two
        // more so peeking starts at the coded number.
        input.resetPeekPosition();
        input.advancePeekPosition(1);
        byte[] temp = new byte[1];
        input.peekFully(temp, 0, 1);
        boolean isVarBlockingStrategy = (temp[0] & 0b1) == 0b1;
        input.advancePeekPosition(2);

        // Peek remaining header contents.
        ParsableByteArray frame = new ParsableByteArray(isVarBlockingStrategy ? 7 : 6);
        frame.setLimit(
                ExtractorUtil.peekToLength(
                        input, frame.getData(), 0, isVarBlockingStrategy ? 7 : 6));

        input.resetPeekPosition();
        FrameLengthHolder frameLength = new FrameLengthHolder();
        // A bad coded number is reported as a malformed container.
        if (!readFrameLength(frame, audioStreamInfo, isVarBlockingStrategy, frameLength)) {
            throw ParserException.createForMalformedContainer(
                    /* message= */ null, /* cause= */ null);
        }
        return frameLength.length;
    }

    /**
     * Returns samples per block, or -1 for key 0; e.g. key 3 gives 1152, key 9 gives 512, and key
     * 6 with byte 255 gives 256.
     */
    public static int getFrameSize(ParsableByteArray data, int blockSizeKey) {
        switch (blockSizeKey) {
            case 0b0000:
                return -1;
            case 0b0001:
                return 192;
            case 0b0010:
            case 0b0011:
            case 0b0100:
            case 0b0101:
                return 576 * (1 << (blockSizeKey - 2));
            case 0b0110:
                return data.readUnsignedByte() + 1;
            case 0b0111:
                return data.readUnsignedShort() + 1;
            case 0b1000:
            case 0b1001:
            case 0b1010:
            case 0b1011:
            case 0b1100:
            case 0b1101:
            case 0b1110:
            case 0b1111:
                return 256 * (1 << (blockSizeKey - 8));
            default:
                return -1;
        }
    }

    private static boolean isValidSampleRate(int sampleRateKey, FlacStreamMetadata audioStreamInfo) {
        // Key 0 accepts any stream; any other key must equal the stored lookup key.
        if (sampleRateKey == 0b0000) {
            return true;
        }
        return !(sampleRateKey != audioStreamInfo.bitsPerSampleLookupKey);
    }
}
