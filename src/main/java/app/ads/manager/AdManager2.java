package app.ads.manager;

import android.app.Activity;

import app.adsdk.bridge.AdSdkCore;
import app.cdkey.CouponInfo;

import org.greenrobot.eventbus.EventBus;

/** Tells the game what became of its ads: a click (value 0) and a close or reward (value 3) as CouponInfo. */
public final class AdManager2 {
    public static final int VALUE_CLICK = 0;
    public static final int VALUE_RESULT = 3;
    /** CouponInfo.kind of a result: 0 when the reward is earned. */
    public static final int KIND_EARNED = 0;
    public static final int KIND_NOT_EARNED = 1;

    private static final AdManager2 INSTANCE = new AdManager2();

    public static AdManager2 getInstance2() {
        return INSTANCE;
    }

    public void notifyClick(AdRequest request) {
        post(request, KIND_EARNED, VALUE_CLICK);
    }

    /** The ad closed: the game gets its result. */
    public void notifyStatusChanged(AdRequest request) {
        post(request, request.isRewarded() ? KIND_EARNED : KIND_NOT_EARNED, VALUE_RESULT);
    }

    private static void post(AdRequest request, int kind, int value) {
        CouponInfo info = new CouponInfo(request.getAdKey(), 0, request.getAdName(), "", "", request.getAdType(),
                kind, value, AdRequest.platformId, request.getAdInfo(), false);
        EventBus.getDefault().post(info);
    }

    public Activity findTopActivity() {
        return AdSdkCore.sharedInstance().getTopActivity();
    }
}
