package unnamed;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.util.Assertions;

/**
 * Timeline exposing one period and one window.
 */
public final class SinglePeriodTimeline extends Timeline {

  /**
   * One identity object is shared by every instance. Only this exact object maps to period index
   * 0.
   */
  private static final Object PERIOD_UID = new Object();
  private static final MediaItem PLACEHOLDER_MEDIA_ITEM =
      new MediaItem.Builder()
          .setMediaId("SinglePeriodTimeline")
          .setUri(Uri.EMPTY)
          .build();

  private final long presentationStartTimeMs;
  private final long windowStartTimeMs;
  private final long elapsedRealtimeEpochOffsetMs;
  private final long periodDurationUs;
  private final long windowDurationUs;
  private final long windowPositionInPeriodUs;
  private final long windowDefaultStartPositionUs;
  private final boolean isSeekable;
  private final boolean isDynamic;
  private final boolean isLive;
  @Nullable
  private final Object manifest;
  @Nullable
  private final MediaItem mediaItem;
  @Nullable
  private final MediaItem.LiveConfiguration liveConfiguration;

  /**
   * Creates a timeline with one period with the specified {@code durationUs}, which is exposed by
   * the timeline as a single window.
   *
   * @param durationUs            The duration of the period in microseconds.
   * @param isSeekable            Whether seeking is supported within the period.
   * @param isDynamic             Whether the window may change when the timeline is updated.
   * @param useLiveConfiguration  Whether the live configuration of the media item is used.
   * @param manifest              The manifest, or null.
   * @param mediaItem             The media item associated with the timeline.
   */
  public SinglePeriodTimeline(
      long durationUs,
      boolean isSeekable,
      boolean isDynamic,
      boolean useLiveConfiguration,
      @Nullable Object manifest,
      MediaItem mediaItem) {
    // The window spans the whole period and starts at its beginning.
    this(
        durationUs,
        /* windowDurationUs= */ durationUs,
        /* windowPositionInPeriodUs= */ 0L,
        /* windowDefaultStartPositionUs= */ 0L,
        isSeekable,
        isDynamic,
        useLiveConfiguration,
        manifest,
        mediaItem);
  }

  /**
   * Creates a timeline with one period with the specified duration and start position, which is
   * exposed by the timeline as a single, non-live window.
   *
   * @param periodDurationUs             The duration of the period in microseconds.
   * @param windowDurationUs             The duration of the window in microseconds.
   * @param windowPositionInPeriodUs     The position of the start of the window in the period, in
   *                                     microseconds.
   * @param windowDefaultStartPositionUs The default position relative to the start of the window
   *                                     at which to begin playback, in microseconds.
   * @param isSeekable                   Whether seeking is supported within the period.
   * @param isDynamic                    Whether the window may change when the timeline is updated.
   * @param useLiveConfiguration         Whether the live configuration of the media item is used.
   * @param manifest                     The manifest, or null.
   * @param mediaItem                    The media item associated with the timeline.
   */
  public SinglePeriodTimeline(
      long periodDurationUs,
      long windowDurationUs,
      long windowPositionInPeriodUs,
      long windowDefaultStartPositionUs,
      boolean isSeekable,
      boolean isDynamic,
      boolean useLiveConfiguration,
      @Nullable Object manifest,
      MediaItem mediaItem) {
    // -9223372036854775807L (Long.MIN_VALUE + 1) is the unset marker also tested in getWindow. The
    // live configuration is taken from mediaItem only when useLiveConfiguration is true, while
    // isLive stays false.
    this(
        /* presentationStartTimeMs= */ -9223372036854775807L,
        /* windowStartTimeMs= */ -9223372036854775807L,
        /* elapsedRealtimeEpochOffsetMs= */ -9223372036854775807L,
        periodDurationUs,
        windowDurationUs,
        windowPositionInPeriodUs,
        windowDefaultStartPositionUs,
        isSeekable,
        isDynamic,
        /* isLive= */ false,
        manifest,
        mediaItem,
        useLiveConfiguration ? mediaItem.liveConfiguration : null);
  }

  /**
   * Creates a timeline with one period with the specified parameters.
   *
   * @param presentationStartTimeMs      The start time of the presented window in milliseconds since
   *                                     the epoch, or unset.
   * @param windowStartTimeMs            The window's start time in milliseconds since the epoch, or
   *                                     unset.
   * @param elapsedRealtimeEpochOffsetMs Offset in milliseconds which the elapsed real-time is
   *                                     relative to, or unset.
   * @param periodDurationUs             The duration of the period in microseconds.
   * @param windowDurationUs             The duration of the window in microseconds, or unset.
   * @param windowPositionInPeriodUs     The position of the window in the period, in microseconds.
   * @param windowDefaultStartPositionUs The default start position in the window, in microseconds.
   * @param isSeekable                   Whether seeking is supported in the window.
   * @param isDynamic                    Whether the window can change when the timeline is updated.
   * @param isLive                       Whether the window is live.
   * @param manifest                     The manifest, or null if not applicable.
   * @param mediaItem                    The media item associated with the timeline.
   * @param liveConfiguration            The live configuration, or null.
   */
  public SinglePeriodTimeline(
      long presentationStartTimeMs,
      long windowStartTimeMs,
      long elapsedRealtimeEpochOffsetMs,
      long periodDurationUs,
      long windowDurationUs,
      long windowPositionInPeriodUs,
      long windowDefaultStartPositionUs,
      boolean isSeekable,
      boolean isDynamic,
      boolean isLive,
      @Nullable Object manifest,
      MediaItem mediaItem,
      @Nullable MediaItem.LiveConfiguration liveConfiguration) {
    this.presentationStartTimeMs = presentationStartTimeMs;
    this.windowStartTimeMs = windowStartTimeMs;
    this.elapsedRealtimeEpochOffsetMs = elapsedRealtimeEpochOffsetMs;
    this.periodDurationUs = periodDurationUs;
    this.windowDurationUs = windowDurationUs;
    this.windowPositionInPeriodUs = windowPositionInPeriodUs;
    this.windowDefaultStartPositionUs = windowDefaultStartPositionUs;
    this.isSeekable = isSeekable;
    this.isDynamic = isDynamic;
    this.isLive = isLive;
    this.manifest = manifest;
    this.mediaItem = Assertions.checkNotNull(mediaItem);
    this.liveConfiguration = liveConfiguration;
  }

  @Override
  public int getWindowCount() {
    return 1;
  }

  @Override
  public int getIndexOfPeriod(Object uid) {
    return PERIOD_UID.equals(uid) ? 0 : -1;
  }

  @Override
  public int getPeriodCount() {
    return 1;
  }

  @Override
  public Period getPeriod(int periodIndex, Period period, boolean setIds) {
    Assertions.checkIndex(periodIndex, 0, 1);
    // The uid is filled only when setIds is true. The id argument is always null.
    Object id = setIds ? PERIOD_UID : null;
    return period.set(
        /* id= */ null,
        id,
        /* windowIndex= */ 0,
        periodDurationUs,
        -windowPositionInPeriodUs);
  }

  @Override
  public Object getUidOfPeriod(int periodIndex) {
    Assertions.checkIndex(periodIndex, 0, 1);
    return PERIOD_UID;
  }

  @Override
  public Window getWindow(
      int windowIndex, Window window, long defaultPositionProjectionUs) {
    Assertions.checkIndex(windowIndex, 0, 1);
    // Copied into a local so the projection never alters the stored default.
    long windowDefaultStartPositionUs = this.windowDefaultStartPositionUs;
    // The projection applies only to dynamic, non-live windows and only for a nonzero request.
    // Example: a default start of 2_000_000 plus a projection of 1_000_000 gives 3_000_000 in a
    // 10_000_000 window, but unset in a 2_500_000 one.
    if (isDynamic && !isLive && defaultPositionProjectionUs != 0) {
      if (windowDurationUs == -9223372036854775807L) {
        // The default position can't be projected without a known window duration.
        windowDefaultStartPositionUs = -9223372036854775807L;
      } else {
        windowDefaultStartPositionUs += defaultPositionProjectionUs;
        if (windowDefaultStartPositionUs > windowDurationUs) {
          // Don't allow exceeding the window duration.
          windowDefaultStartPositionUs = -9223372036854775807L;
        }
      }
    }

    // The single window covers only period 0.
    return window.set(
        Window.SINGLE_WINDOW_UID,
        mediaItem,
        manifest,
        presentationStartTimeMs,
        windowStartTimeMs,
        elapsedRealtimeEpochOffsetMs,
        isSeekable,
        isDynamic,
        liveConfiguration,
        windowDefaultStartPositionUs,
        windowDurationUs,
        /* firstPeriodIndex= */ 0,
        /* lastPeriodIndex= */ 0,
        windowPositionInPeriodUs);
  }

}
