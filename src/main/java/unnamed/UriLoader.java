/*
 * A model loader that accepts only http and https URIs and delegates loading to a UrlModel loader,
 * converting each URI through its string form. The nested factory gets that delegate by calling
 * multiFactory.d with UrlModel and InputStream.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class UriLoader<Data> implements b52<Uri, Data> {
    private static final Set<String> HTTP_SCHEMES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList("http", "https")));
    private final b52<UrlModel, Data> urlLoader;

    public UriLoader(b52<UrlModel, Data> urlLoader) {
        this.urlLoader = urlLoader;
    }

    @Override
    public b52.a_2<Data> b(@NonNull Uri model,
                           int width,
                           int height,
                           @NonNull mh2 options) {
        UrlModel url = new UrlModel(model.toString());
        return urlLoader.b(url, width, height, options);
    }

    @Override
    public boolean a(@NonNull Uri model) {
        // Scheme matching is case-sensitive. A URI without a scheme gives null, which the set does
        // not contain.
        return HTTP_SCHEMES.contains(model.getScheme());
    }

    public static class UriLoaderFactory implements c52<Uri, InputStream> {

        @NonNull
        @Override
        public b52<Uri, InputStream> b(e62 multiFactory) {
            return new UriLoader<>(multiFactory.d(UrlModel.class, InputStream.class));
        }
    }
}
