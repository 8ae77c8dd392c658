/*
 * Runnable that sends one PreloadTask for a URL and waits on it for at most timeout ms on the pool
 * thread that runs it. The instance itself is handed to a TimedAdRequestCallback that is given to
 * the task. When the wait fails or times out and the finished flag is still false, it sets the
 * flag and posts onFailure with code 402110 to the main thread. The flag can also be read and set
 * from outside through the static isFinished and setFinished.
 */
package com.vivo.mobilead.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.request.PreloadCallback;
import com.vivo.mobilead.request.PreloadTask;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class TimedAdRequest extends SafeRunnable {

    public final AdInfo adInfo;
    public final String url;
    public final PreloadCallback callback;
    public final long timeout;
    /**
     * False until a result has been reported; once it is true, a failed wait posts no failure.
     */
    private boolean finished = false;

    public TimedAdRequest(AdInfo adInfo, String url, PreloadCallback callback, long timeout) {
        this.adInfo = adInfo;
        this.url = url;
        this.callback = callback;
        this.timeout = timeout;
    }

    public static boolean isFinished(TimedAdRequest request) {
        return request.finished;
    }

    @Override
    public void safelyRun() {
        // A null adInfo is tolerated: the task gets an empty app URL, and the failure path falls
        // back to empty strings and null option ids.
        String appUrl = adInfo != null ? adInfo.getAppUrl() : "";
        Future future = ThreadUtils2.submitCallable(new PreloadTask(appUrl, url, new TimedAdRequestCallback(TimedAdRequest.this)));
        try {
            // The task's result value is not read here; only whether the wait completes in time
            // matters.
            future.get(timeout, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            LogUtils.logWarning(StringDecoder2.decode(new byte[]{}, 6), StringDecoder.decryptString(new byte[]{}, 73));
            // Checking and setting the flag before posting keeps this request from posting a
            // second failure.
            if (!finished) {
                finished = true;
                ThreadUtils2.MainHandlerHolder.getHandler().post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        String positionId = "";
                        String iconUrl = "";
                        int[] optionIds = null;
                        if (TimedAdRequest.this.adInfo != null) {
                            positionId = TimedAdRequest.this.adInfo.getPosId();
                            iconUrl = TimedAdRequest.this.adInfo.getIconUrl();
                            optionIds = TimedAdRequest.this.adInfo.getOptionIds();
                        }
                        String decryptString = StringDecoder.decryptString(new byte[]{}, 79);
                        AdError mAdError = new AdError(402110, decryptString, positionId, iconUrl, optionIds);
                        callback.onFailure(mAdError);
                    }
                });
            }
        }
    }

    /**
     * Returns the value it stores, so a call can be used directly as a condition.
     */
    public static boolean setFinished(TimedAdRequest request, boolean finished) {
        request.finished = finished;
        return finished;
    }
}
