/*
 * Feeds image request events into one RequestPerfState. The start callback records the clock time
 * and the request's details, while success, failure and cancellation record an end time from the
 * same clock. The state holds one request at a time, since each call overwrites its fields.
 */
package unnamed;

import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Records the timing and details of an image request into a {@link RequestPerfState}.
 */
public class TimingRequestListener extends RequestListenerAdapter {

  private final TimeSource clock;
  private final RequestPerfState requestListener;

  public TimingRequestListener(TimeSource clock, RequestPerfState requestListener) {
    super();
    this.clock = clock;
    this.requestListener = requestListener;
  }

  @Override
  public void onRequestStart(ImageRequest request, Object callerContext, String requestId, boolean isPrefetch) {
    requestListener.setRequestStartTimeMs(clock.now());
    requestListener.setImageRequest(request);
    requestListener.setCallerContext(callerContext);
    requestListener.setRequestId(requestId);
    requestListener.setPrefetch(isPrefetch);
  }

  /**
   * Success and failure write the same fields; the failure throwable isn't stored, and the caller
   * context is kept from the start call.
   */
  @Override
  public void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch) {
    requestListener.setRequestEndTimeMs(clock.now());
    requestListener.setImageRequest(request);
    requestListener.setRequestId(requestId);
    requestListener.setPrefetch(isPrefetch);
  }

  @Override
  public void onRequestFailure(ImageRequest request, String requestId, Throwable throwable, boolean isPrefetch) {
    requestListener.setRequestEndTimeMs(clock.now());
    requestListener.setImageRequest(request);
    requestListener.setRequestId(requestId);
    requestListener.setPrefetch(isPrefetch);
  }

  @Override
  public void onRequestCancellation(String requestId) {
    // Cancellation only receives an id, so the stored image request and prefetch flag stay as last
    // set.
    requestListener.setRequestEndTimeMs(clock.now());
    requestListener.setRequestId(requestId);
  }

}
