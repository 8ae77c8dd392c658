/*
 * Loads one feed ad through the KsAdSDK library and adapts it to this package's express-ad
 * callbacks and reporting. A load starts either from load() with no bid token or from
 * onAdModelLoaded() with the token from a parsed ad model. Both paths go through loadFeedAd(),
 * whose callback keeps the first returned ad and reports the outcome through notifyError() with a
 * success flag. renderFeedView() must run after that callback has stored the ad: it sets playback,
 * attaches the interaction listener and wraps the SDK view in an ExpressFeedView. Only after that
 * do show, click and dislike events reach adListener and the reports.
 */
package com.vivo.mobilead.unified.nativeexpress;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.AdReportModel;
import com.vivo.mobilead.response.ParserBase;
import com.vivo.mobilead.unified.base.AdParams;
import androidx.annotation.Nullable;
import com.vivo.mobilead.unified.base.codes.CodeTable;
import com.vivo.mobilead.unified.base.view.feedback.ExpressFeedView;
import com.vivo.mobilead.unified.nativead.BaseNativeAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.AdErrorInfo;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.NetworkTypeUtils;
import com.vivo.mobilead.util.NetworkUtils;

import java.util.List;

public class KsFeedNativeAd extends BaseNativeAd {
    /**
     * Null until onFeedAdLoad accepts a result, so renderFeedView() does nothing before a
     * successful load.
     */
    private KsFeedAd feedAd;
    /**
     * Attached to the ad only in renderFeedView(), so none of these callbacks fire for an ad that
     * was loaded but never rendered.
     */
    private KsFeedAd.AdInteractionListener interactionListener = new KsFeedAd.AdInteractionListener() {
        @Override // com.kwad.sdk.api.KsFeedAd.AdInteractionListener
        public void onDownloadTipsDialogShow() {
        }

        @Override // com.kwad.sdk.api.KsFeedAd.AdInteractionListener
        public void onDownloadTipsDialogDismiss() {
        }

        @Override // com.kwad.sdk.api.KsFeedAd.AdInteractionListener
        public void onDislikeClicked() {
            // A dislike is forwarded as a close with whatever expressView currently holds; unlike
            // show and click, nothing is reported.
            if (KsFeedNativeAd.this.adListener != null) {
                ((UnifiedVivoNativeExpressAdListener) KsFeedNativeAd.this.adListener).onAdClose(KsFeedNativeAd.this.expressView);
            }
        }

        @Override // com.kwad.sdk.api.KsFeedAd.AdInteractionListener
        public void onAdShow() {
            if (KsFeedNativeAd.this.adListener != null && KsFeedNativeAd.this.expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) KsFeedNativeAd.this.adListener).onAdShow(KsFeedNativeAd.this.expressView);
            }
            // Elapsed milliseconds since showStartTime, e.g. a start of 1000 and a current time of
            // 1750 give 750.
            long showScope = System.currentTimeMillis() - KsFeedNativeAd.this.showStartTime;
            String adType = String.valueOf(ParserBase.AdConfig.adType);
            String adSourceTag = KsFeedNativeAd.this.reportInfo.adSourceTag;
            String videoTokenID = KsFeedNativeAd.this.reportInfo.videoTokenID;
            String posid = KsFeedNativeAd.this.reportInfo.posid;
            AdReportUtil.reportShowEvent(StringDecoder.decryptString(new byte[]{}, 80), adType, adSourceTag, videoTokenID, posid, showScope, 0, KsFeedNativeAd.this.loaded);
            AdReportUtil.dispatchAdEvent(KsFeedNativeAd.this.adModel, AdReportModel.AdEventType.SHOW, null);
        }

        @Override // com.kwad.sdk.api.KsFeedAd.AdInteractionListener
        public void onAdClicked() {
            // Both the listener and the wrapped view must exist before the click is forwarded; the
            // reports below still run either way.
            if (KsFeedNativeAd.this.adListener != null && KsFeedNativeAd.this.expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) KsFeedNativeAd.this.adListener).onAdClick(KsFeedNativeAd.this.expressView);
            }
            String adType = String.valueOf(ParserBase.AdConfig.adType);
            String adSourceTag = KsFeedNativeAd.this.reportInfo.adSourceTag;
            String videoTokenID = KsFeedNativeAd.this.reportInfo.videoTokenID;
            String posid = KsFeedNativeAd.this.reportInfo.posid;
            AdReportUtil.reportClick(StringDecoder.decryptString(new byte[]{}, 117), adType, adSourceTag, videoTokenID, posid, 0, false, KsFeedNativeAd.this.loaded);
            AdReportUtil.dispatchAdEvent(KsFeedNativeAd.this.adModel, AdReportModel.AdEventType.CLICK, null);
        }
    };

    public KsFeedNativeAd(Context context, AdParams adParams) {
        super(context, adParams);
    }

    @Override
    public void load() {
        // Requests without a bid token and leaves the loaded flag as it is.
        loadFeedAd((String) null);
    }

    @Override
    public void onAdModelLoaded(AdInfo adInfo, long expireTime) {
        // The bid token comes from the video info, so a model without it fails with 402130 instead
        // of loading.
        if (adInfo != null && adInfo.getVideoInfo() != null) {
            try {
                // Set before the load is attempted, so getPrice() and later reports treat the ad
                // as loaded even if the request then fails.
                this.loaded = true;
                this.adModel = adInfo;
                loadFeedAd(adInfo.getVideoInfo().getBidToken());
            } catch (Exception e) {
                notifyError(new AdErrorInfo().setErrorMsg(StringDecoder.decryptString(new byte[]{}, 251)).setErrorCode(402130).setSuccess(false).setAdType(ParserBase.AdConfig.adType));
            }
            return;
        }
        notifyError(new AdErrorInfo().setErrorMsg(StringDecoder.decryptString(new byte[]{}, 40)).setErrorCode(402130).setSuccess(false).setAdType(ParserBase.AdConfig.adType));
    }

    public void loadFeedAd(String bidResponse) {
        // All of these must hold before a request is built; otherwise the else path reports 402130
        // without contacting the SDK.
        if (NetworkUtils.isNetworkAvailable() && this.context != null && this.params != null && !TextUtils.isEmpty(this.params.getPositionId())) {
            try {
                // The position id must be numeric: "12345" becomes 12345L, while "abc" throws
                // NumberFormatException, which the catch below turns into error 402130.
                long parseLong = Long.parseLong(this.params.getPositionId());
                KsScene.Builder builder = new KsScene.Builder(parseLong);
                // An empty or null token leaves the scene as a plain request, which is the case
                // for load().
                if (!TextUtils.isEmpty(bidResponse)) {
                    builder.setBidResponseV2(bidResponse);
                }
                KsAdSDK.getLoadManager().loadConfigFeedAd(builder.build(), new KsLoadManager.FeedAdListener() {
                    @Override // com.kwad.sdk.api.KsLoadManager.FeedAdListener
                    public void onError(int i, String msg) {
                        // The SDK error code is mapped through CodeTable before being passed on,
                        // while the raw code i and message go into the state report.
                        KsFeedNativeAd.this.notifyError(new AdErrorInfo().setAdType(ParserBase.AdConfig.adType).setErrorCode(CodeTable.normalizeTypeB(i)).setErrorMsg(msg).setSuccess(false));
                        String posid = KsFeedNativeAd.this.reportInfo.posid;
                        String videoTokenID = KsFeedNativeAd.this.reportInfo.videoTokenID;
                        String adSourceTag = KsFeedNativeAd.this.reportInfo.adSourceTag;
                        AdReportUtil.reportAdState(posid, videoTokenID, StringDecoder2.decode(new byte[]{}, 164), adSourceTag, 0, 1, 2, i, msg, ParserBase.AdConfig.adType, KsFeedNativeAd.this.loaded);
                    }

                    @Override // com.kwad.sdk.api.KsLoadManager.FeedAdListener
                    public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                        // Only the first ad is used and it must already yield a view; an empty
                        // list, a null entry or a null view all take the 402130 path below.
                        if (list != null && list.size() > 0 && list.get(0) != null && list.get(0).getFeedView(KsFeedNativeAd.this.context) != null) {
                            KsFeedNativeAd.this.feedAd = list.get(0);
                            // Success is also delivered through notifyError, with setSuccess(true)
                            // and no error code.
                            KsFeedNativeAd.this.notifyError(new AdErrorInfo().setAdType(ParserBase.AdConfig.adType).setSuccess(true));
                            String posid = KsFeedNativeAd.this.reportInfo.posid;
                            String videoTokenID = KsFeedNativeAd.this.reportInfo.videoTokenID;
                            String adSourceTag = KsFeedNativeAd.this.reportInfo.adSourceTag;
                            // -10000 and an empty message stand in the error slots of a success
                            // report.
                            AdReportUtil.reportAdState(posid, videoTokenID, StringDecoder.decryptString(new byte[]{}, 141), adSourceTag, 0, 1, 1, -10000, "", ParserBase.AdConfig.adType, KsFeedNativeAd.this.loaded);
                            return;
                        }
                        KsFeedNativeAd.this.notifyError(new AdErrorInfo().setAdType(ParserBase.AdConfig.adType).setErrorCode(402130).setErrorMsg(StringDecoder2.decode(new byte[]{}, 22)).setSuccess(false));
                        String posid = KsFeedNativeAd.this.reportInfo.posid;
                        String videoTokenID = KsFeedNativeAd.this.reportInfo.videoTokenID;
                        String adSourceTag = KsFeedNativeAd.this.reportInfo.adSourceTag;
                        AdReportUtil.reportAdState(posid, videoTokenID, StringDecoder2.decode(new byte[]{}, 130), adSourceTag, 0, 1, 2, 402130, StringDecoder.decryptString(new byte[]{}, 56), ParserBase.AdConfig.adType, KsFeedNativeAd.this.loaded);
                    }
                });
                // Logged once the request has been handed to the load manager without throwing; it
                // does not wait for either callback.
                AdReportUtil.reportTimedEventLite(this.reportInfo.posid, this.reportInfo.videoTokenID, StringDecoder.decryptString(new byte[]{}, 143), 1, 0, 1, ParserBase.AdConfig.adType.intValue(), 1, this.loaded);
                return;
            } catch (Exception e) {
                // Catches the number-format failure above and any exception thrown while building
                // or submitting the request.
                notifyError(new AdErrorInfo().setAdType(ParserBase.AdConfig.adType).setErrorCode(402130).setErrorMsg(StringDecoder.decryptString(new byte[]{}, 203)).setSuccess(false));
                return;
            }
        }
        notifyError(new AdErrorInfo().setAdType(ParserBase.AdConfig.adType).setErrorCode(402130).setErrorMsg(StringDecoder2.decode(new byte[]{}, 176)).setSuccess(false));
    }

    @Override
    public void renderFeedView() {
        KsFeedAd ksFeedAd = this.feedAd;
        if (ksFeedAd != null) {
            View feedView = ksFeedAd.getFeedView(this.context);
            if (feedView != null) {
                // policy 0 auto-starts only on network type 100, policy 1 always auto-starts
                boolean autoPlay = false;
                // Any policy other than 0 or 1 leaves autoPlay false.
                int videoPolicy = this.params.getVideoPolicy();
                if (videoPolicy != 0) {
                    if (videoPolicy == 1) {
                        autoPlay = true;
                    }
                } else if (NetworkTypeUtils.getNetworkType(this.context) == 100) {
                    autoPlay = true;
                }
                // Sound is always off; only data-flow autostart depends on the policy.
                this.feedAd.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder().videoSoundEnable(false).dataFlowAutoStart(autoPlay).build());
                // The listener is set before expressView is assigned, and its callbacks check
                // expressView for null.
                this.feedAd.setAdInteractionListener(this.interactionListener);
                // Passing this lets the wrapper refer back to this ad; the interaction listener
                // forwards this object to adListener.
                this.expressView = new ExpressFeedView(this.context, feedView, this);
            }
        }
    }

    @Override
    public int getPrice() {
        // no price until an ad model has been loaded
        if (!this.loaded) {
            // Returned in place of the base price whenever no load has set the flag, e.g. after
            // load() alone.
            return -3003;
        }
        return super.getPrice();
    }
}
