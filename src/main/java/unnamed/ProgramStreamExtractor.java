/*
 * Seeks by timestamp in a stream made of packs by driving BinarySeeker with a scanner. For each
 * probe, the scanner peeks up to 20000 bytes at the current input position and finds pack headers
 * (start code 442, hex 0x1BA). It reads each pack's timestamp and maps it through TimestampMapper.
 * It then reports whether the target was overestimated, underestimated or found, and at which
 * absolute byte position.
 */
package unnamed;

import java.io.IOException;

final class ProgramStreamExtractor extends BinarySeeker {
    public ProgramStreamExtractor(TimestampMapper timestampMapper, long durationUs, long inputLength) {
        super(new BinarySeeker.DefaultTimestampConverter(), new ProgramStreamScanner(timestampMapper), durationUs, 0L, durationUs + 1, 0L, inputLength, 188L, 1000);
    }

    private static int readBigEndianInt(byte[] data, int offset) {
        // Joins four bytes big-endian; the & 255 masks undo Java's sign extension of bytes. For
        // example, bytes 00 00 01 BA give 442.
        return (((data[offset] & 255) << 24) | ((data[offset + 1] & 255) << 16) | ((data[offset + 2] & 255) << 8)) | (data[offset + 3] & 255);
    }

    private static final class ProgramStreamScanner implements BinarySeeker.TimestampLocator {
        /**
         * Reused across probes and emptied in onSearchFinished.
         */
        private final ByteCursor buffer;
        private final TimestampMapper dataSource;

        private ProgramStreamScanner(TimestampMapper timestampMapper) {
            this.dataSource = timestampMapper;
            this.buffer = new ByteCursor();
        }

        private BinarySeeker.SearchResult findSyncPosition(ByteCursor packetBuffer, long targetTimestamp, long bufferStartPosition) {
            int lastPacketEnd = -1;
            // This value marks "no timestamp seen yet" and is also the value readPackTimestamp's
            // result is compared against to skip a pack.
            long lastTimestamp = -9223372036854775807L;
            int lastPacketStart = -1;
            while (packetBuffer.bytesLeft() >= 4) {
                // 442 is the pack header start code
                if (ProgramStreamExtractor.readBigEndianInt(packetBuffer.getData(), packetBuffer.getPosition()) != 442) {
                    // Moves forward one byte at a time until a pack header lines up.
                    packetBuffer.skipBytes(1);
                } else {
                    packetBuffer.skipBytes(4);
                    long packTimestamp = PackTimestampReader.readPackTimestamp(packetBuffer);
                    if (packTimestamp != -9223372036854775807L) {
                        long mappedTimestamp = this.dataSource.mapTimestamp(packTimestamp);
                        if (mappedTimestamp > targetTimestamp) {
                            // The first mapped timestamp past the target is an overestimate at the
                            // buffer start if no earlier pack had a timestamp; otherwise the
                            // target is the position saved for that earlier pack.
                            return lastTimestamp == -9223372036854775807L ? BinarySeeker.SearchResult.overestimated(mappedTimestamp, bufferStartPosition) : BinarySeeker.SearchResult.targetFound(bufferStartPosition + lastPacketStart);
                        }
                        // A timestamp up to 100000 below the target counts as close enough: with
                        // target 500000, a mapped 450000 gives 550000 > 500000, so the current
                        // position is returned.
                        if (100000 + mappedTimestamp > targetTimestamp) {
                            return BinarySeeker.SearchResult.targetFound(bufferStartPosition + packetBuffer.getPosition());
                        }
                        lastPacketStart = packetBuffer.getPosition();
                        lastTimestamp = mappedTimestamp;
                    }
                    skipPacketPayload(packetBuffer);
                    lastPacketEnd = packetBuffer.getPosition();
                }
            }
            // If the whole buffer stays below the target, the result is an underestimate at the
            // end of the last timestamped pack's data; if no pack had a timestamp, it is
            // NO_TIMESTAMP.
            return lastTimestamp != -9223372036854775807L ? BinarySeeker.SearchResult.underestimated(lastTimestamp, bufferStartPosition + lastPacketEnd) : BinarySeeker.SearchResult.NO_TIMESTAMP;
        }

        /**
         * Skips the rest of the pack header, an optional system header and the following
         * length-prefixed packets; every short-buffer case jumps to the limit, so the caller's
         * loop ends.
         */
        private static void skipPacketPayload(ByteCursor packetBuffer) {
            int limit = packetBuffer.limit();
            if (packetBuffer.bytesLeft() < 10) {
                packetBuffer.setPosition(limit);
                return;
            }
            packetBuffer.skipBytes(9);
            // The low three bits of the byte after the nine skipped ones give the stuffing length;
            // for example, 0xFA gives 2.
            int stuffingLength = packetBuffer.readUnsignedByte() & 7;
            if (packetBuffer.bytesLeft() < stuffingLength) {
                packetBuffer.setPosition(limit);
                return;
            }
            packetBuffer.skipBytes(stuffingLength);
            if (packetBuffer.bytesLeft() < 4) {
                packetBuffer.setPosition(limit);
                return;
            }
            // 443 is the system header start code
            if (ProgramStreamExtractor.readBigEndianInt(packetBuffer.getData(), packetBuffer.getPosition()) == 443) {
                packetBuffer.skipBytes(4);
                int headerLength = packetBuffer.readUnsignedShort();
                if (packetBuffer.bytesLeft() < headerLength) {
                    packetBuffer.setPosition(limit);
                    return;
                }
                packetBuffer.skipBytes(headerLength);
            }
            while (packetBuffer.bytesLeft() >= 4) {
                int startCode = ProgramStreamExtractor.readBigEndianInt(packetBuffer.getData(), packetBuffer.getPosition());
                // stop at the next pack header, the end code or anything that is not a start code
                if (startCode == 442 || startCode == 441 || (startCode >>> 8) != 1) {
                    return;
                }
                packetBuffer.skipBytes(4);
                if (packetBuffer.bytesLeft() < 2) {
                    packetBuffer.setPosition(limit);
                    return;
                } else {
                    int packetLength = packetBuffer.readUnsignedShort();
                    // Clamped to the limit, so a declared length past the buffer end ends the scan
                    // instead of overrunning it.
                    packetBuffer.setPosition(Math.min(packetBuffer.limit(), packetBuffer.getPosition() + packetLength));
                }
            }
        }

        @Override
        public BinarySeeker.SearchResult findTimestamp(MediaInput input, long targetTimestamp) throws IOException {
            long position = input.getPosition();
            // Reads fewer bytes near the end of the input: with a length of 1000000 and a position
            // of 990000, only 10000 are read.
            int bytesToSearch = (int) Math.min(20000L, input.getLength() - position);
            this.buffer.reset(bytesToSearch);
            input.peekFully(this.buffer.getData(), 0, bytesToSearch);
            // The input position is passed as the base, so buffer offsets become absolute input
            // positions.
            return findSyncPosition(this.buffer, targetTimestamp, position);
        }

        @Override
        public void onSearchFinished() {
            // Releases the probe buffer once the seek ends.
            this.buffer.resetData(ArraySearch.EMPTY_BYTES);
        }
    }
}
