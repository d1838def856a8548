/*
 * Writes each section payload it receives as one whole sample on a single track. init must run
 * first: it stores the TimestampAdjuster, creates the track and sends the initial format. consume
 * then stamps each sample with the adjuster's last adjusted timestamp and re-sends the format
 * whenever the adjuster's offset has changed.
 */
package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.ts.SectionPayloadReader;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.TimestampAdjuster;
import com.google.android.exoplayer2.util.Util;

import org.checkerframework.checker.nullness.qual.EnsuresNonNull;

/**
 * 将收到的数据整体作为一个样本写入输出轨道的读取器.
 */
public final class ej2 implements SectionPayloadReader {

  private TimestampAdjuster timestampAdjuster;
  private TrackOutput output;
  private Format format;

  /**
   * @param formatId 格式的MIME类型字符串.
   */
  public ej2(String formatId) {
    format = new Format.Builder().setSampleMimeType(formatId).build();
  }

  @EnsuresNonNull({"timestampAdjuster", "output"})
  private void assertInitialized() {
    // A null timestampAdjuster throws IllegalStateException here, so calling consume before init
    // fails.
    Assertions.checkStateNotNull(timestampAdjuster);
    Util.castNonNull(output);
  }

  @Override
  public void consume(ParsableByteArray data) {
    assertInitialized();

    long timeUs = timestampAdjuster.getLastAdjustedTimestampUs();
    long otherUs = timestampAdjuster.getTimestampOffsetUs();
    // 任一时间戳未设置时不输出
    if (timeUs == -9223372036854775807L || otherUs == -9223372036854775807L) {
      return;
    }
    // The offset is kept in format, so the format is rebuilt and re-sent only when the offset
    // changes between calls, not for every sample.
    if (otherUs != format.subsampleOffsetUs) {
      format = format.buildUpon().setSubsampleOffsetUs(otherUs).build();
      output.format(format);
    }
    // The size is read before output.sampleData consumes the data.
    int sampleSize = data.bytesLeft();

    output.sampleData(data, sampleSize);
    // The whole payload becomes one sample at timeUs, with offset 0 and no encryption data; 188
    // bytes left gives one 188-byte sample.
    output.sampleMetadata(timeUs, 1, sampleSize, 0, null);

  }

  @Override
  public void init(
      TimestampAdjuster timestampAdjuster,
      ExtractorOutput extractorOutput,
      TsPayloadReader.TrackIdGenerator idGenerator) {
    this.timestampAdjuster = timestampAdjuster;
    // A fresh id is generated before getTrackId is called, so this reader's track uses the newly
    // generated id.
    idGenerator.generateNewId();
    output = extractorOutput.track(idGenerator.getTrackId(), 5);
    output.format(format);
  }

}
