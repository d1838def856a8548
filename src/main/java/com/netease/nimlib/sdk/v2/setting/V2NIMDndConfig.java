/*
 * Holds a do-not-disturb setting: an on/off flag, a show-details flag, and start and end times
 * kept as separate hour and minute ints. The builder takes the four time values up front in
 * builder() and keeps them final, while the two flags can be set afterwards. build() copies
 * everything into a config that cannot change.
 */
package com.netease.nimlib.sdk.v2.setting;

/**
 * Do Not Disturb Configuration
 */
public class V2NIMDndConfig {
    /**
     * Whether the do-not-disturb mode is on
     */
    private final boolean dndOn;
    /**
     * Whether to display details while in the do-not-disturb status
     */
    private final boolean showDetail;
    /**
     * Do-not-disturb start time - hour
     */
    private final int fromH;
    /**
     * Do-not-disturb start time - minute
     */
    private final int fromM;
    /**
     * Do-not-disturb end time - hour
     */
    private final int toH;
    /**
     * Do-not-disturb end time - minute
     */
    private final int toM;

    /**
     * Yields a config with both flags false and every time field zero.
     */
    private V2NIMDndConfig() {
        this(false, false, 0, 0, 0, 0);
    }

    /**
     * Takes showDetail before dndOn, unlike the field order; both are boolean, so swapping them
     * compiles and silently exchanges the flags, and build() depends on this exact order.
     */
    private V2NIMDndConfig(boolean showDetail, boolean dndOn, int fromH, int fromM, int toH, int toM) {
        this.showDetail = showDetail;
        this.dndOn = dndOn;
        this.fromH = fromH;
        this.fromM = fromM;
        this.toH = toH;
        this.toM = toM;
    }

    public int getFromH() {
        return fromH;
    }

    public int getFromM() {
        return fromM;
    }

    public int getToH() {
        return toH;
    }

    public int getToM() {
        return toM;
    }

    public boolean isDndOn() {
        return dndOn;
    }

    public boolean isShowDetail() {
        return showDetail;
    }

    @Override
    public String toString() {
        return "V2NIMDndConfig{" +
                "showDetail=" + showDetail +
                ", dndOn=" + dndOn +
                ", fromH=" + fromH +
                ", fromM=" + fromM +
                ", toH=" + toH +
                ", toM=" + toM +
                '}';
    }


    public static final class V2NIMDndConfigBuilder {
        private boolean dndOn;
        private final int fromH;
        private final int fromM;
        private boolean showDetail;
        private final int toH;
        private final int toM;

        /**
         * dndOn and showDetail start false through Java's default initialisation until a
         * with-method sets them.
         */
        private V2NIMDndConfigBuilder(int fromH, int fromM, int toH, int toM) {
            this.fromH = fromH;
            this.fromM = fromM;
            this.toH = toH;
            this.toM = toM;
        }

        /**
         * Values are stored as passed, with no range check on hours or minutes and no ordering
         * check between start and end; for example builder(22, 0, 7, 30) keeps fromH 22, fromM 0,
         * toH 7, toM 30.
         */
        public static V2NIMDndConfigBuilder builder(int fromH, int fromM, int toH, int toM) {
            return new V2NIMDndConfigBuilder(fromH, fromM, toH, toM);
        }

        public V2NIMDndConfig build() {
            return new V2NIMDndConfig(showDetail, dndOn, fromH, fromM, toH, toM);
        }

        /**
         * Whether the do not disturb mode is on
         */
        public V2NIMDndConfigBuilder withDndOn(boolean dndOn) {
            this.dndOn = dndOn;
            return this;
        }

        /**
         * Whether to display details while in the do-not-disturb status
         */
        public V2NIMDndConfigBuilder withShowDetail(boolean showDetail) {
            this.showDetail = showDetail;
            return this;
        }
    }
}
