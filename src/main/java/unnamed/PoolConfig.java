/*
 * Immutable settings for memory pools, built only through the nested Builder. The private
 * constructor copies each builder field and substitutes a default for every null reference and for
 * a non-positive maximum size. Each default comes from a static provider, and the three trim
 * strategies share NoOpTrimStrategy.h(). The constructor's work is wrapped in TraceUtil calls
 * guarded by TraceUtil.d(). The getters return the resolved values unchanged.
 */
package unnamed;

import javax.annotation.concurrent.Immutable;

@Immutable
public class PoolConfig {
    private final mq2 mainCacheParams;
    private final MemoryTrimStrategy mainTrimStrategy;
    private final mq2 smallCacheParams;
    private final v02 poolFactory;
    private final mq2 fallbackCacheParams;
    private final MemoryTrimStrategy fallbackTrimStrategy;
    private final mq2 legacyCacheParams;
    private final MemoryTrimStrategy legacyTrimStrategy;
    private final String bucketName;
    private final int minSize;
    private final int maxSize;

    private PoolConfig(Builder builder) {
        if (TraceUtil.d()) {
            TraceUtil.a("PoolConfig()");
        }
        // Each null reference is replaced independently, so a builder can override one cache's
        // parameters and keep defaults for the others.
        mainCacheParams = builder.mainCacheParams == null ? DefaultCacheParams.a() : builder.mainCacheParams;
        mainTrimStrategy = builder.mainTrimStrategy == null ? NoOpTrimStrategy.h() : builder.mainTrimStrategy;
        smallCacheParams = builder.smallCacheParams == null ? DefaultSmallCacheParams.b() : builder.smallCacheParams;
        poolFactory = builder.poolFactory == null ? PoolFactoryDefaults.b() : builder.poolFactory;
        fallbackCacheParams = builder.fallbackCacheParams == null ? DefaultFallbackParams.a() : builder.fallbackCacheParams;
        fallbackTrimStrategy = builder.fallbackTrimStrategy == null ? NoOpTrimStrategy.h() : builder.fallbackTrimStrategy;
        legacyCacheParams = builder.legacyCacheParams == null ? LegacyCacheParams.a() : builder.legacyCacheParams;
        legacyTrimStrategy = builder.legacyTrimStrategy == null ? NoOpTrimStrategy.h() : builder.legacyTrimStrategy;
        bucketName = builder.bucketName == null ? "legacy" : builder.bucketName;
        // minSize has no default, so an unassigned builder value leaves it at 0.
        minSize = builder.minSize;
        // Zero or negative maxima become 4194304, which is 4 × 1024 × 1024.
        maxSize = builder.maxSize > 0 ? builder.maxSize : 4194304;
        if (TraceUtil.d()) {
            TraceUtil.b();
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMinSize() {
        return minSize;
    }

    public mq2 getMainCacheParams() {
        return mainCacheParams;
    }

    public MemoryTrimStrategy getMainTrimStrategy() {
        return mainTrimStrategy;
    }

    public String getBucketName() {
        return bucketName;
    }

    public mq2 getSmallCacheParams() {
        return smallCacheParams;
    }

    public mq2 getFallbackCacheParams() {
        return fallbackCacheParams;
    }

    public MemoryTrimStrategy getFallbackTrimStrategy() {
        return fallbackTrimStrategy;
    }

    public v02 getPoolFactory() {
        return poolFactory;
    }

    public mq2 getLegacyCacheParams() {
        return legacyCacheParams;
    }

    public MemoryTrimStrategy getLegacyTrimStrategy() {
        return legacyTrimStrategy;
    }

    /**
     * Holds optional settings, which are all null or 0 until assigned. Any field left unassigned
     * is replaced by a default when build() passes the builder to the private constructor.
     */
    public static class Builder {
        private mq2 mainCacheParams;
        private MemoryTrimStrategy mainTrimStrategy;
        private mq2 smallCacheParams;
        private v02 poolFactory;
        private mq2 fallbackCacheParams;
        private MemoryTrimStrategy fallbackTrimStrategy;
        private mq2 legacyCacheParams;
        private MemoryTrimStrategy legacyTrimStrategy;
        private String bucketName;
        private int minSize;
        private int maxSize;

        /**
         * The constructor is private, so instances come only from PoolConfig.newBuilder().
         */
        private Builder() {
        }

        public PoolConfig build() {
            return new PoolConfig(this);
        }
    }
}
