package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Transcodes a resource of one type into a resource of another type.
 *
 * @param <Z> The type of the input resource.
 * @param <R> The type of the resource that will be transcoded to.
 */
public interface ResourceTranscoder<Z, R> {

  /**
   * Transcodes the given resource using the given options.
   *
   * @param toTranscode The resource to transcode.
   * @param options Options to adjust the transcoding.
   */
  @Nullable
  hz2<R> transcode(@NonNull hz2<Z> toTranscode, @NonNull mh2 options);
}
