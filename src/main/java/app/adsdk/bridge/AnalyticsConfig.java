/*
 * Immutable configuration built from a mutable Builder. The constructor reads every builder flag
 * through the Builder's static getters but keeps only verbose and analyticsEnabled as final
 * fields. Builder defaults are verbose off and every other flag on; setVerbose, disableCache and
 * disableRetry are chained setters that return the same builder.
 */
package app.adsdk.bridge;

public final class AnalyticsConfig {
    public final boolean verbose;
    public final boolean analyticsEnabled;

    /**
     * Values are copied when the config is built, so later changes to the builder do not affect
     * this instance.
     */
    public AnalyticsConfig(Builder builder) {
        verbose = Builder.getVerbose(builder);
        Builder.getCacheEnabled(builder);
        Builder.getLogEnabled(builder);
        Builder.getNetworkEnabled(builder);
        Builder.getRetryEnabled(builder);
        analyticsEnabled = Builder.getAnalyticsEnabled(builder);
    }

    public boolean getVerbose() {
        return verbose;
    }

    public boolean getAnalyticsEnabled() {
        return analyticsEnabled;
    }

    public static final class Builder {
        /**
         * Fields are public, so callers can also set them directly; analyticsEnabled has no setter
         * and stays true unless assigned that way.
         */
        public boolean verbose = false;
        public boolean cacheEnabled = true;
        public boolean logEnabled = true;
        public boolean networkEnabled = true;
        public boolean retryEnabled = true;
        public boolean analyticsEnabled = true;

        public Builder() {
        }

        public Builder setVerbose(boolean verbose) {
            this.verbose = verbose;
            return this;
        }

        public Builder disableCache() {
            this.cacheEnabled = false;
            return this;
        }

        public static boolean getVerbose(Builder builder) {
            return builder.verbose;
        }

        public static boolean getCacheEnabled(Builder builder) {
            return builder.cacheEnabled;
        }

        public static boolean getAnalyticsEnabled(Builder builder) {
            return builder.analyticsEnabled;
        }

        public static boolean getNetworkEnabled(Builder builder) {
            return builder.networkEnabled;
        }

        public static boolean getRetryEnabled(Builder builder) {
            return builder.retryEnabled;
        }

        public static boolean getLogEnabled(Builder builder) {
            return builder.logEnabled;
        }

        /**
         * Each call returns a new config from the builder's current state, so one builder can
         * produce several configs.
         */
        public AnalyticsConfig build() {
            return new AnalyticsConfig(this);
        }

        public Builder disableRetry() {
            this.retryEnabled = false;
            return this;
        }
    }
}
