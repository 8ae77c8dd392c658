package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.stats.StatsReporter;
import com.vivo.unionsdk.utils.LOG;

/** Collects the SDK's crashes and caught exceptions and reports them. */
public class StabilityMonitor {
    private static final StabilityMonitor INSTANCE = new StabilityMonitor();
    private Context context;

    public static StabilityMonitor getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** A crash of the SDK; fatal ones are also reported. */
    public void reportCrash(Throwable t, boolean fatal) {
        reportException(t, fatal);
    }

    public void report(Throwable t, boolean fatal) {
        reportException(t, fatal);
    }

    public void reportException(Throwable t, boolean report) {
        LOG.e("StabilityMonitor", "exception", t);
        if (report && context != null) {
            StatsReporter.reportEvent(context, "stability", String.valueOf(t));
        }
    }
}
