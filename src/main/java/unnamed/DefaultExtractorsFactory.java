/*
 * Implements rn0 by handing a to qn0.a with itself, and b to r52.k.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;

public final class DefaultExtractorsFactory implements rn0 {

    public DefaultExtractorsFactory() {
    }

    @Override
    public ln0[] a(Uri uri, Map map) {
        return qn0.a(this, uri, map);
    }

    @Override
    public final ln0[] b() {
        return r52.k();
    }
}
