package com.vivo.mobilead.util;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.request.PreloadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

/** Hands a timed preload's outcome on once, on the main thread, unless its time ran out first. */
public class TimedAdRequestCallback implements PreloadCallback {
    private final TimedAdRequest request;

    public TimedAdRequestCallback(TimedAdRequest request) {
        this.request = request;
    }

    @Override
    public void onSuccess() {
        deliver(() -> request.callback.onSuccess());
    }

    @Override
    public void onFailure(final AdError error) {
        deliver(() -> request.callback.onFailure(error));
    }

    private void deliver(final Runnable outcome) {
        if (TimedAdRequest.isFinished(request)) {
            return;
        }
        TimedAdRequest.setFinished(request, true);
        if (request.callback != null) {
            ThreadUtils2.MainHandlerHolder.getHandler().post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    outcome.run();
                }
            });
        }
    }
}
