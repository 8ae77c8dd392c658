package com.vivo.mobilead.unified.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.callback.ErrorCallback;
import com.vivo.mobilead.model.AdReportModel.AdEventType;
import com.vivo.mobilead.model.AdReportModel.AdRequestCallback;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.util.AdClickUtil;
import com.vivo.mobilead.util.AdEventReporter;
import com.vivo.mobilead.util.AdLoadTask;
import com.vivo.mobilead.util.image.fetch.listener.LoadListener;

import java.io.File;

import java.util.List;
import java.util.UUID;

/**
 * What the public ad classes share: one request through the SDK core (AdLoadTask, whose listener is called on the main
 * thread), the show report, and a click that goes to the click path with its position.
 */
public abstract class BaseAd {
    /** No ad in the answer. */
    public static final int ERROR_NO_AD = 40218;

    protected final Context context;
    protected final AdParams params;
    protected AdInfo adInfo;
    protected boolean destroyed;
    protected ErrorCallback errorCallback;

    protected BaseAd(Context context, AdParams params) {
        this.context = context;
        this.params = params;
    }

    public Context getContext() {
        return context;
    }

    /** The ad type the server is asked for. */
    protected abstract int getAdType();

    protected abstract void onAdLoaded(AdInfo adInfo);

    protected abstract void onAdFailed(VivoAdError error);

    public void loadAd() {
        AdLoadTask.create().setPosId(params.getPositionId()).setRequestMode(getAdType()).setAdCount(1)
                .setRequestId(UUID.randomUUID().toString()).setSourceTag(params.getSourceAppend())
                .setTimeout(params.getFetchTimeout()).setListener(new AdLoadTask.AdLoadListener() {
                    @Override
                    public void onAdLoaded(List<AdInfo> list) {
                        deliver(list);
                    }

                    @Override
                    public void onError(AdError error) {
                        if (!destroyed) {
                            onAdFailed(new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
                        }
                    }
                }).run();
    }

    /** Hands the first ad of an answer to the format, or reports that there is none. */
    protected void deliver(List<AdInfo> list) {
        if (destroyed) {
            return;
        }
        if (list == null || list.isEmpty() || list.get(0) == null) {
            onAdFailed(new VivoAdError(ERROR_NO_AD, "no ad"));
            return;
        }
        adInfo = list.get(0);
        onAdLoaded(adInfo);
    }

    protected void reportShow() {
        AdEventReporter.reportSimple(adInfo, AdEventType.SHOW, params.getSourceAppend());
    }

    /** Sends a click at (x, y) in the view, (rawX, rawY) on screen, to the click path and the click report. */
    protected void handleClick(View view, int rawX, int rawY, int x, int y) {
        ClickInfo clickInfo = ClickInfo.create(rawX, rawY, x, y, false, AdRequestCallback.CLICK).withView(view)
                .setSourceAppend(params.getSourceAppend());
        clickInfo.setClickResult(AdClickUtil.handleAdClick(context, adInfo, clickInfo));
        AdEventReporter.reportWithRange(adInfo, AdEventType.CLICK, x, y, x, y, params.getSourceAppend());
    }

    /** Makes a tap on the view a click of this ad; onClick runs after the click path. */
    protected void bindClick(View view, final Runnable onClick) {
        final int[] down = new int[4];
        view.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                down[0] = (int) event.getRawX();
                down[1] = (int) event.getRawY();
                down[2] = (int) event.getX();
                down[3] = (int) event.getY();
            }
            return false;
        });
        view.setOnClickListener(v -> {
            if (adInfo != null && !destroyed) {
                handleClick(v, down[0], down[1], down[2], down[3]);
                onClick.run();
            }
        });
    }

    /** Shows a loaded image in the view: the loader hands a bitmap, or a file with its bytes. */
    protected static LoadListener imageInto(final ImageView view) {
        return new LoadListener() {
            @Override
            public void onBitmapLoaded(String url, Bitmap bitmap) {
                view.setImageBitmap(bitmap);
            }

            @Override
            public void onFileLoaded(String url, byte[] data, File file) {
                view.setImageBitmap(file != null ? BitmapFactory.decodeFile(file.getPath())
                        : BitmapFactory.decodeByteArray(data, 0, data.length));
            }
        };
    }

    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public void destroy() {
        destroyed = true;
    }
}
