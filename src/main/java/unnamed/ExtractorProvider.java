/*
 * Supplies ContainerExtractor arrays built from the stored source object. The Uri-and-map variant
 * hands off to ExtractorSetFactoryDefaults and passes this provider along. The no-argument variant
 * calls i.d on the source.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.source.i;

import java.util.Map;

public final class ExtractorProvider implements ExtractorSetFactory {
    public final com.google.android.exoplayer2.v0 source;

    public ExtractorProvider(com.google.android.exoplayer2.v0 source) {
        this.source = source;
    }

    @Override
    public ContainerExtractor[] createExtractors(Uri uri, Map map) {
        return ExtractorSetFactoryDefaults.createExtractors(this, uri, map);
    }

    @Override
    public final ContainerExtractor[] getExtractors() {
        return i.d(this.source);
    }
}
