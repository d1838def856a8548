package unnamed;

/** A no-op {@link RrwebConverter} that always returns null. */
public final class NullRrwebConverter implements RrwebConverter {

  /**
   * Stateless, so one shared instance serves every caller.
   */
  private static final NullRrwebConverter INSTANCE = new NullRrwebConverter();

  private NullRrwebConverter() {}

  public static NullRrwebConverter getInstance() {
    return INSTANCE;
  }

  @Override
  public io.sentry.rrweb.b_2 convert(io.sentry.c_2 recording) {
    // Every recording converts to null.
    return null;
  }
}
