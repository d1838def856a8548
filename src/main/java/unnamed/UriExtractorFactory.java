/*
 * Supplies container extractors. The URI-aware overload delegates to
 * ContainerExtractorFactoryDefaults with this factory, and getExtractors returns FormatExtractor's
 * defaults.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;

public final class UriExtractorFactory implements ContainerExtractorFactory {
  @Override
  public ContainerExtractor[] createExtractors(Uri uri, Map responseHeaders) {
    return ContainerExtractorFactoryDefaults.createExtractors(this, uri, responseHeaders);
  }

  @Override
  public final ContainerExtractor[] getExtractors() {
    return FormatExtractor.createDefaultExtractors();
  }
}
