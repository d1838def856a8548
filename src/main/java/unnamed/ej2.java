package unnamed;

import com.google.android.exoplayer2.v0;

import org.checkerframework.checker.nullness.qual.EnsuresNonNull;

/**
 * 将收到的数据整体作为一个样本写入输出轨道的读取器.
 */
public final class ej2 implements s33 {

  private nn3 timestampAdjuster;
  private qo3 output;
  private v0 format;

  /**
   * @param formatId 格式的MIME类型字符串.
   */
  public ej2(String formatId) {
    format = new v0.b_2().g0(formatId).G();
  }

  /**
   * Both fields are set only in b, so calling a before b fails these checks.
   */
  @EnsuresNonNull({"timestampAdjuster", "output"})
  private void assertInitialized() {
    he.i(timestampAdjuster);
    cu3.j(output);
  }

  @Override
  public void a(zi2 data) {
    assertInitialized();

    long timeUs = timestampAdjuster.d();
    long otherUs = timestampAdjuster.e();
    // 任一时间戳未设置时不输出
    if (timeUs == -9223372036854775807L || otherUs == -9223372036854775807L) {
      return;
    }
    // The format is sent again only when this timestamp changes, so unchanged data adds no new
    // format.
    if (otherUs != format.p) {
      format = format.b().k0(otherUs).G();
      output.d(format);
    }
    // The size is read before output.a consumes the data.
    int sampleSize = data.a();

    output.a(data, sampleSize);
    // All remaining data becomes one sample written with flags 1 and no encryption data.
    output.b(timeUs, 1, sampleSize, 0, null);

  }

  @Override
  public void b(
      nn3 timestampAdjuster,
      nn0 extractorOutput,
      dq3.d idGenerator) {
    this.timestampAdjuster = timestampAdjuster;
    idGenerator.a();
    output = extractorOutput.f(idGenerator.c(), 5);
    // The initial format goes out when the track is created, before any sample.
    output.d(format);
  }

}
