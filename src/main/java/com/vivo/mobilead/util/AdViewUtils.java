/*
 * Static helpers for ad views: view ids, rounded background drawables, measurements of how much of
 * a view is visible, preloading of the URLs an AdInfo carries, and background requests that report
 * to a PreloadCallback. Preloading either hands a URL straight to the ResourceLoader or, when the
 * ad is not allowed, runs a PreloadTask on the thread pool and waits for it for at most 800 ms.
 * Request outcomes are delivered by posting to the main-thread handler, so callbacks run on the
 * main thread while the waiting happens on pool threads. The only state is the fallback view id
 * counter.
 */
package com.vivo.mobilead.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdContentInfo;
import com.vivo.ad.model.AdCreativeInfo;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdInfo;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.request.PreloadCallback;
import com.vivo.mobilead.request.PreloadTask;
import com.vivo.mobilead.unified.base.callback.ComponentListener;
import com.vivo.mobilead.unified.base.view.webcomponent.H5ComponentView;
import com.vivo.mobilead.util.fetch.ResourceLoader;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @Description: 其他工具类
 */
public class AdViewUtils {

    /**
     * Holds the next id the fallback path will hand out; it is shared by all threads, so it is
     * advanced only through compareAndSet.
     */
    private static final AtomicInteger nextViewId = new AtomicInteger(1);

    /**
     * Returns a view id from View.generateViewId on API levels above 17 and from the counter
     * otherwise. The fallback reads the counter, computes its successor and retries if another
     * thread changed the counter in between, so concurrent callers get distinct ids until the
     * counter wraps.
     */
    public static int nextViewId() {
        if (Build.VERSION.SDK_INT > 17) {
            return View.generateViewId();
        } else {
            while (true) {
                final int viewId = nextViewId.get();
                final int newViewId = getNewViewId(viewId);
                // The id read before the swap is the one returned, not the new one; e.g. a counter
                // at 5 returns 5 and is left at 6.
                if (nextViewId.compareAndSet(viewId, newViewId)) return viewId;
            }
        }
    }

    private static int getNewViewId(int viewId) {
        /*Wraps back to 1 past 0x00FFFFFF, so ids may repeat after many calls*/
        int newViewId = viewId + 1;
        // Example: 0x00FFFFFF plus one exceeds the limit and becomes 1, while 41 simply becomes
        // 42.
        if (newViewId > 0x00FFFFFF) newViewId = 1;
        return newViewId;
    }

    /**
     * Builds a background with a 12 dp corner radius, converted to pixels for the context's
     * density, and filled with a colour parsed from a decoded string.
     */
    public static Drawable createCornerDrawable(Context context) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtils.dpToPx(context, 12.0F));
        gradientDrawable.setColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 118)));
        return gradientDrawable;
    }

    /**
     * 预加载url
     *
     */
    public static void preloadAdUrls(AdInfo adInfo) {
        // Up to five URLs are preloaded in this order: deep link, end card link, player link,
        // privacy checksum, ad tag; each one that is missing or empty is skipped. adInfo itself
        // must not be null, since it is read without a check.
        if (!TextUtils.isEmpty(adInfo.getDeepLink())) {
            preloadUrl(adInfo.getDeepLink(), adInfo);
        }
        AdContentInfo endCardInfo = adInfo.getEndCardInfo();
        if (endCardInfo != null) {
            if (!TextUtils.isEmpty(endCardInfo.getLink())) {
                preloadUrl(endCardInfo.getLink(), adInfo);
            }
        }
        AdContentInfo playerInfo = adInfo.getPlayerInfo();
        if (playerInfo != null) {
            if (!TextUtils.isEmpty(playerInfo.getLink())) {
                preloadUrl(playerInfo.getLink(), adInfo);
            }
        }
        AdCreativeInfo privacyInfo = adInfo.getPrivacyInfo();
        // The privacy entry's checksum is what gets passed on as the URL to preload.
        if (privacyInfo != null && !TextUtils.isEmpty(privacyInfo.getChecksum())) {
            preloadUrl(privacyInfo.getChecksum(), adInfo);
        }
        if (!TextUtils.isEmpty(adInfo.getAdTag())) {
            preloadUrl(adInfo.getAdTag(), adInfo);
        }
    }

    /**
     * Returns true when the view is null, detached or not shown, or when its visible part covers
     * less than minRatio percent of the measured width or of the measured height; false needs both
     * rounded percentages to reach minRatio. Example: a visible rect of 40x100 on a 100x100 view
     * with minRatio 50 gives 40 and 100, so true.
     */
    public static boolean checkVisibleRatio(View view, int minRatio) {
        if (view == null) {
            return true;
        }
        if (!view.isAttachedToWindow() || !view.isShown()) {
            return true;
        }
        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);
        int width = rect.width();
        int height = rect.height();
        float ratioWidth = ((float) width / view.getMeasuredWidth()) * 100;
        float ratioHeight = ((float) height / view.getMeasuredHeight()) * 100;
        if (Math.round(ratioWidth) < minRatio
                || Math.round(ratioHeight) < minRatio) {
            return true;
        }
        return false;
    }

    /**
     * Returns the visible share as the smaller of the width and height percentages, and 0 when the
     * view is null, detached, hidden, fully clipped or has zero size. Example: a 100x30 visible
     * rect on a 200x60 view gives 50 and 50, so 50; a 200x30 rect gives 100 and 50, so also 50.
     * This uses the laid-out size, not the measured size used by checkVisibleRatio.
     */
    public static int getVisiblePercent(View view) {
        if (view == null) {
            return 0;
        }
        if (!view.isAttachedToWindow() || !view.isShown()) {
            return 0;
        }
        Rect rect = new Rect();
        if (!view.getLocalVisibleRect(rect)) {
            return 0;
        }
        int w = rect.width();
        int h = rect.height();
        float width = view.getWidth();
        float height = view.getHeight();
        // The zero check keeps the ratios from dividing by a view that has no laid-out size yet.
        if (width != 0f && height != 0f) {
            int viewVisibleArea = Math.min(Math.round(((float) w / width) * 100),
                    Math.round(((float) h / height) * 100));
            return viewVisibleArea;
        }
        return 0;
    }

    /**
     * Returns the view's visible rectangle in window coordinates as left, top, right, bottom; a
     * null view yields -999 in all four slots instead.
     */
    public static int[] getGlobalBounds(View view) {
        int[] bounds = new int[4];
        Rect rect = new Rect();
        if (view == null) {
            bounds[0] = -999;
            bounds[1] = -999;
            bounds[2] = -999;
            bounds[3] = -999;
        } else {
            view.getGlobalVisibleRect(rect);
            bounds[0] = rect.left;
            bounds[1] = rect.top;
            bounds[2] = rect.right;
            bounds[3] = rect.bottom;
        }
        return bounds;
    }

    /**
     * Same shape as createCornerDrawable but with a 16 dp radius and a plain white fill.
     */
    public static Drawable createRoundedWhiteDrawable(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        float dp = DensityUtils.dpToPx(context, 16.0F);
        drawable.setCornerRadius(dp);
        drawable.setColor(Color.WHITE);
        return drawable;
    }

    /**
     * 预加载结束页链接
     *
     */
    public static void preloadCoverUrl(AdInfo adInfo) {
        // Only the end card link is preloaded, through the same path preloadAdUrls uses; nothing
        // happens without an end card or with an empty link.
        AdContentInfo endCardInfo = adInfo.getEndCardInfo();
        if (endCardInfo != null) {
            if (!TextUtils.isEmpty(endCardInfo.getLink())) {
                preloadUrl(endCardInfo.getLink(), adInfo);
            }
        }
    }

    /**
     * Allowed ads hand the URL straight to the shared ResourceLoader. Otherwise a pool task
     * submits a PreloadTask and blocks its own pool thread, not the caller, for at most 800 ms; a
     * result of 0 and any other result are logged differently, and a timeout or any other
     * exception from the wait is caught and only logged, so nothing reaches the caller.
     */
    private static void preloadUrl(String url, final AdInfo adInfo) {
        if (adInfo.isAdAllowed()) {
            ResourceLoader.getInstance().load(url);
        } else {
            ThreadUtils2.executeOnPool(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    Future<Integer> future = ThreadUtils2.submitCallable(new PreloadTask(StringDecoder2.decode(new byte[]{}, 221), url, null));
                    try {
                        int result = future.get(800, TimeUnit.MILLISECONDS);
                        LogUtils.logWarning(StringDecoder.decryptString(new byte[]{}, 172), StringDecoder2.decode(new byte[]{}, 133) + result);
                        if (result == 0) {
                            LogUtils.logWarning(StringDecoder.decryptString(new byte[]{}, 66), StringDecoder.decryptString(new byte[]{}, 216));
                        } else {
                            LogUtils.logWarning(StringDecoder.decryptString(new byte[]{}, 182), StringDecoder2.decode(new byte[]{}, 109));
                        }
                    } catch (Exception e) {
                        LogUtils.logWarning(StringDecoder.decryptString(new byte[]{}, 228), StringDecoder2.decode(new byte[]{}, 153));
                    }
                }
            });
        }
    }

    /**
     * Runs a TimedAdRequest on the thread pool, which waits up to timeout ms and reports a failure
     * to callback if the wait fails. With an empty url or a null callback the call does nothing
     * and no callback is ever invoked; adInfo may be null.
     */
    public static void startTimedRequest(AdInfo adInfo, String url, long timeout, PreloadCallback callback) {
        if (!TextUtils.isEmpty(url) && callback != null) {
            ThreadUtils2.executeOnPool(new TimedAdRequest(adInfo, url, callback, timeout));
        }
    }

    /**
     * Sends a PreloadTask built from the ad's app URL and ad tag and reports on the main thread:
     * onSuccess for result 0, onFailure with code 402122 for any other result, for a wait past 800
     * ms or for any exception. A null adInfo or an empty tag fails at once with a 402122 error
     * that carries no icon URL or option ids. With a null callback the request is still sent and
     * the outcome is only logged.
     */
    public static void sendAdRequest(final AdInfo adInfo, final PreloadCallback callback) {
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getAdTag())) {
            ThreadUtils2.executeOnPool(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    String appUrl = adInfo.getAppUrl();
                    String adTag = adInfo.getAdTag();
                    Future<Integer> future = ThreadUtils2.submitCallable(new PreloadTask(appUrl, adTag, null));
                    try {
                        int result = future.get(800, TimeUnit.MILLISECONDS);
                        LogUtils.logWarning(StringDecoder2.decode(new byte[]{}, 169), StringDecoder2.decode(new byte[]{}, 108) + result);
                        if (callback != null) {
                            if (result == 0) {
                                // Posting to the main-thread handler makes the listener run on the
                                // main thread rather than on this pool thread.
                                ThreadUtils2.MainHandlerHolder.getHandler().post(new SafeRunnable() {
                                    @Override
                                    public void safelyRun() {
                                        callback.onSuccess();
                                    }
                                });
                            } else {
                                ThreadUtils2.MainHandlerHolder.getHandler().post(new SafeRunnable() {
                                    @Override
                                    public void safelyRun() {
                                        String str = adInfo.getIconUrl();
                                        int[] optionIds = adInfo.getOptionIds();
                                        String decryptString = StringDecoder.decryptString(new byte[]{}, 39);
                                        // The error carries the icon URL and option ids, and its
                                        // ADID is set to the app URL.
                                        AdError mAdError = new AdError(402122, decryptString, str, optionIds);
                                        mAdError.setADID(adInfo.getAppUrl());
                                        callback.onFailure(mAdError);
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        // Catches the TimeoutException from the 800 ms wait as well as
                        // interruption and task failure; here the error is built on the pool
                        // thread and only its delivery is posted.
                        if (callback != null) {
                            String str = adInfo.getIconUrl();
                            int[] optionIds = adInfo.getOptionIds();
                            String decryptString = StringDecoder.decryptString(new byte[]{}, 62);
                            AdError mAdError = new AdError(402122, decryptString, str, optionIds);
                            mAdError.setADID(adInfo.getAppUrl());
                            ThreadUtils2.MainHandlerHolder.getHandler().post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    callback.onFailure(mAdError);
                                }
                            });
                            // Returning skips the debug log below, which is written only when
                            // there is no callback to inform.
                            return;
                        }
                        LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 252), StringDecoder2.decode(new byte[]{}, 238) + e.getMessage());
                    }
                }
            });
        } else if (callback != null) {
            ThreadUtils2.MainHandlerHolder.getHandler().post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    callback.onFailure(new AdError(402122, StringDecoder.decryptString(new byte[]{}, 29), null, null));
                }
            });
        }
    }

    /**
     * Creates an H5ComponentView, gives it the ad and open mode, starts loading clickUrl and
     * attaches the component listener, then returns it typed as CommonWebView. The listener is set
     * after loadUrl, so it is attached only once loading has been started.
     */
    @SuppressLint("JavascriptInterface")
    public static CommonWebView createWebView(Context context, AdInfo adInfo, String clickUrl, String openMode, ComponentListener componentListener) {
        H5ComponentView wv = new H5ComponentView(context);
        wv.loadAd(adInfo, openMode);
        wv.loadUrl(clickUrl);
        wv.setLightComponentsListener(componentListener);
        return wv;
    }

    /**
     * Looks up a view carrying a decoded tag under decorView and removes it; a null decorView or
     * no matching view leaves the hierarchy unchanged.
     */
    public static void removeTaggedView(ViewGroup decorView) {
        if (decorView != null) {
            View flagView = decorView.findViewWithTag(StringDecoder.decryptString(new byte[]{}, 144));
            if (flagView != null) {
                decorView.removeView(flagView);
            }
        }
    }
}
