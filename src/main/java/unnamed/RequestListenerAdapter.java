/*
 * Gives every callback of xy2 an empty body, so a subclass can override only the ones it needs. Of
 * these callbacks, only d returns a value, and here it is always false.
 */
package unnamed;

import com.facebook.imagepipeline.request.ImageRequest;

import java.util.Map;

import javax.annotation.Nullable;

/** 一个空实现的{@link xy2} */
public class RequestListenerAdapter  implements xy2 {

  @Override
  public void a(
      ImageRequest imageRequest, Object callerContext, String requestId, boolean isPrefetch) {
    // 没有实现
  }

  @Override
  public void b(String requestId, String producerName) {
    // 没有实现
  }

  @Override
  public void c(ImageRequest imageRequest, String requestId, boolean isPrefetch) {
    // 没有实现
  }

  /**
   * Answers false for every request id, null included; only an override can make it return true.
   */
  @Override
  public boolean d(String requestId) {
    return false;
  }

  @Override
  public void e(
      String requestId,
      String producerName,
      @Nullable Map<String, String> extraMap) {
    // 没有实现
  }

  @Override
  public void f(
      String requestId,
      String producerName,
      Throwable t,
      @Nullable Map<String, String> extraMap) {
    // 没有实现
  }

  @Override
  public void g(
      String requestId, String producerName, @Nullable Map<String, String> extraMap) {
    // 没有实现
  }

  @Override
  public void h(
      String requestId, String producerName, boolean successful) {
    // 没有实现
  }

  @Override
  public void i(
      ImageRequest request, String requestId, Throwable throwable, boolean isPrefetch) {
    // 没有实现
  }

  @Override
  public void k(String requestId) {
    // 没有实现
  }

  @Override
  public void j(String requestId, String producerName, String producerEventName) {
    // 没有实现
  }

}
