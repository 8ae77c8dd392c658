package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdInfo;

/**
 * Counts an ad view's exposure: once the view has been on screen for the time its config asks (retry delay, ms), the
 * exposure report runs, once. stop (by the show's start time) cancels a pending watch.
 */
public class ExposureMonitor {
    private static final ExposureMonitor INSTANCE = new ExposureMonitor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    public static ExposureMonitor getInstance() {
        return INSTANCE;
    }

    public void watch(final View view, AdConfig config, final Runnable report, AdInfo adInfo) {
        stop(0);
        pending = new Runnable() {
            @Override
            public void run() {
                if (pending == this && view.isShown()) {
                    pending = null;
                    report.run();
                }
            }
        };
        handler.postDelayed(pending, Math.max(config.getRetryDelay(), 0));
    }

    public void stop(long startTime) {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }

    /** A click counts as seen: the pending exposure is reported at once. */
    public void onClicked(long startTime) {
        Runnable run = pending;
        if (run != null) {
            handler.removeCallbacks(run);
            run.run();
        }
    }
}
