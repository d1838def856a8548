/*
 * Models a media representation: a format, base URLs, descriptor lists and a segment base, from
 * which the index range and presentation duration are computed once during construction.
 * createRepresentation picks the subclass from the runtime type of segmentBase. d43.e yields
 * SingleSegmentRepresentation, which addresses one URI and may build its own kc3 index over a byte
 * range. d43.a_2 yields MultiSegmentRepresentation, which acts as its own q30 index by forwarding
 * each call to its segment base. getSegmentBase, getInitializationRange and getCacheKey answer
 * differently per subclass.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.common.collect.ImmutableList;

import java.util.Collections;
import java.util.List;

public abstract class Representation {
    private final ew2 indexRange;
    public final long presentationDurationUs;

    public final long startTimeMs;

    public final ImmutableList<jj> baseUrls;

    public final List<kd0> essentialProperties;

    public final List<kd0> inbandEventStreams;

    public final com.google.android.exoplayer2.v0 format;

    public final List<kd0> supplementalProperties;

    /**
     * Any other segmentBase type, null included, throws IllegalArgumentException. The
     * single-segment branch keeps cacheKey and passes contentLength -1; the multi-segment branch
     * drops cacheKey, and that subclass always reports null for it.
     */
    public static Representation createRepresentation(long periodStartTimeMs,
                                                      com.google.android.exoplayer2.v0 format,
                                                      List<jj> baseUrls,
                                                      d43 segmentBase,
                                                      @Nullable List<kd0> inbandEventStreams,
                                                      List<kd0> essentialProperties,
                                                      List<kd0> supplementalProperties,
                                                      @Nullable String cacheKey
    ) {
        if (segmentBase instanceof d43.e) {
            return new SingleSegmentRepresentation(
                    periodStartTimeMs,
                    format,
                    baseUrls,
                    (d43.e) segmentBase,
                    inbandEventStreams,
                    essentialProperties,
                    supplementalProperties,
                    cacheKey,
                    -1L);
        } else if (segmentBase instanceof d43.a_2) {
            return new MultiSegmentRepresentation(
                    periodStartTimeMs,
                    format,
                    baseUrls,
                    (d43.a_2) segmentBase,
                    inbandEventStreams,
                    essentialProperties,
                    supplementalProperties);
        } else {
            throw new IllegalArgumentException("segmentBase must be of type SingleSegmentBase or MultiSegmentBase");
        }
    }

    /**
     * Private, so only the nested subclasses can extend it. segmentBase.a receives this before the
     * subclass constructor body runs, so at that moment the subclass fields (uri,
     * initializationRange, cacheKey, segmentBase) are still null.
     */
    private Representation(
            long startTimeMs,
            com.google.android.exoplayer2.v0 format,
            List<jj> baseUrls,
            d43 segmentBase,
            @Nullable List<kd0> inbandEventStreams,
            List<kd0> essentialProperties,
            List<kd0> supplementalProperties) {
        // baseUrls must hold at least one entry; SingleSegmentRepresentation reads its first
        // element for the URI.
        he.a(!baseUrls.isEmpty());
        this.startTimeMs = startTimeMs;
        this.format = format;
        // baseUrls is copied into an ImmutableList, while essentialProperties and
        // supplementalProperties are kept as the lists passed in. A null inbandEventStreams
        // becomes an empty list, and a non-null one becomes an unmodifiable view of the caller's
        // list.
        this.baseUrls = ImmutableList.copyOf(baseUrls);
        this.inbandEventStreams =
                inbandEventStreams == null
                        ? Collections.emptyList()
                        : Collections.unmodifiableList(inbandEventStreams);
        this.essentialProperties = essentialProperties;
        this.supplementalProperties = supplementalProperties;
        indexRange = segmentBase.a(this);
        presentationDurationUs = segmentBase.b();
    }

    @Nullable
    public abstract String getCacheKey();

    @Nullable
    public abstract ew2 getInitializationRange();


    @Nullable
    public abstract q30 getSegmentBase();


    @Nullable
    public ew2 getIndexRange() {
        return indexRange;
    }

    public static class SingleSegmentRepresentation extends Representation {

        /**
         * Holds the contentLength argument, which is -1 when the object is built through
         * createRepresentation.
         */
        public final long fixedDurationUs;
        public final Uri uri;

        @Nullable
        private final String cacheKey;
        @Nullable
        private final kc3 singleSegmentIndex;
        @Nullable
        private final ew2 initializationRange;

        public SingleSegmentRepresentation(
                long startTimeMs,
                com.google.android.exoplayer2.v0 format,
                List<jj> baseUrls,
                d43.e segmentBase,
                @Nullable List<kd0> inbandEventStreams,
                List<kd0> essentialProperties,
                List<kd0> supplementalProperties,
                @Nullable String cacheKey,
                long contentLength
        ) {
            super(startTimeMs, format, baseUrls, segmentBase, inbandEventStreams, essentialProperties, supplementalProperties);
            // The URI is parsed from the first base URL's a field only; later base URLs stay in
            // baseUrls but are not parsed here.
            String str = baseUrls.get(0).a;
            uri = Uri.parse(str);
            initializationRange = segmentBase.c();
            this.cacheKey = cacheKey;
            fixedDurationUs = contentLength;
            // An explicit initialization range leaves singleSegmentIndex null, so getSegmentBase
            // returns null. Without one, an index is built over ew2(null, 0, contentLength), which
            // through createRepresentation is ew2(null, 0, -1).
            if (initializationRange != null) {
                singleSegmentIndex = null;
            } else {
                singleSegmentIndex = new kc3(new ew2(null, 0L, contentLength));
            }
        }

        @Override
        @Nullable
        public String getCacheKey() {
            return cacheKey;
        }

        @Override
        @Nullable
        public q30 getSegmentBase() {
            return singleSegmentIndex;
        }

        @Override
        @Nullable
        public ew2 getInitializationRange() {
            return initializationRange;
        }

    }

    /**
     * Each q30 method forwards to a differently named segmentBase method: b to j, c to h, e to f,
     * g to i, h to g, i to l, j to e and k to c. d keeps its name, and f passes this to k. Keep
     * this mapping when changing either side.
     */
    public static class MultiSegmentRepresentation extends Representation implements q30 {

        @VisibleForTesting
        final d43.a_2 segmentBase;

        public MultiSegmentRepresentation(
                long startTimeMs,
                com.google.android.exoplayer2.v0 format,
                List<jj> baseUrls,
                d43.a_2 segmentBase,
                @Nullable List<kd0> inbandEventStreams,
                List<kd0> essentialProperties,
                List<kd0> supplementalProperties
        ) {
            super(startTimeMs, format, baseUrls, segmentBase, inbandEventStreams, essentialProperties, supplementalProperties);
            this.segmentBase = segmentBase;
        }

        /**
         * This subclass never carries a cache key or an initialization range, and both getters
         * return null regardless of construction.
         */
        @Override
        @Nullable
        public String getCacheKey() {
            return null;
        }

        @Override
        @Nullable
        public ew2 getInitializationRange() {
            return null;
        }

        /**
         * Returns itself, so getSegmentBase is never null here, unlike the single-segment case
         * with an initialization range.
         */
        @Override
        public q30 getSegmentBase() {
            return this;
        }

        @Override
        public long b(long first) {
            return segmentBase.j(first);
        }

        @Override
        public long c(long first, long second) {
            return segmentBase.h(first, second);
        }

        @Override
        public long d(long first, long second) {
            return segmentBase.d(first, second);
        }

        @Override
        public long e(long first, long second) {
            return segmentBase.f(first, second);
        }

        @Override
        public ew2 f(long first) {
            return segmentBase.k(this, first);
        }

        @Override
        public long g(long first, long second) {
            return segmentBase.i(first, second);
        }

        @Override
        public long h(long first) {
            return segmentBase.g(first);
        }

        @Override
        public boolean i() {
            return segmentBase.l();
        }

        @Override
        public long j() {
            return segmentBase.e();
        }

        @Override
        public long k(long first, long second) {
            return segmentBase.c(first, second);
        }
    }

}
