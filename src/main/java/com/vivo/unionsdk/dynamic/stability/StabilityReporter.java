package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.stats.StatsReporter;

/** Reports how the SDK client was loaded and how plugin installs went. */
public class StabilityReporter {

    /** Durations of one SDK start. */
    public static class StabilityRecord {
        public long totalDurationMs;
        public long loadDurationMs;
        public long initDurationMs;

        @Override
        public String toString() {
            return "total=" + totalDurationMs + " load=" + loadDurationMs + " init=" + initDurationMs;
        }
    }

    public static void report(Context context, int result, String packageName, int type) {
        StatsReporter.reportEvent(context, "client_load", String.valueOf(result), packageName, String.valueOf(type));
    }

    public static void report(Context context, int initType, StabilityRecord record) {
        StatsReporter.reportEvent(context, "client_init", String.valueOf(initType), String.valueOf(record));
    }

    public static void recordVersion(Context context, String version) {
        StatsReporter.reportEvent(context, "plugin_version", version);
    }

    public static void reportInstallResult(Context context, int failed, int result, String version) {
        StatsReporter.reportEvent(context, "plugin_install", String.valueOf(failed), String.valueOf(result), version);
    }
}
