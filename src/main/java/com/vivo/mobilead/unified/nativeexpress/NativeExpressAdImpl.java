/*
 * Bridges a third-party express-ad SDK (source TT) into the BaseNativeAd contract. A load starts
 * either plainly through requestAd or with a bid token through onAdSuccess. The load builds an
 * AdSlot and asks AdSdkProxy's ad manager for one express ad. The first ad returned gets the
 * shared interaction listener and, for Activity contexts, a dislike callback, and is then
 * rendered. Render success or failure, shows, clicks and dismissals go to the caller's listener as
 * expressView and are reported through AdReportUtil, with bidFlag passed along with every report.
 */
package com.vivo.mobilead.unified.nativeexpress;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.AdReportModel.AdEventType;
import com.vivo.mobilead.response.ParserBase;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.codes.CodeTable;
import com.vivo.mobilead.unified.base.view.feedback.NativeExpressAdView;
import com.vivo.mobilead.unified.nativead.BaseNativeAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.AdErrorInfo;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdSdkProxy;
import com.vivo.mobilead.util.NetworkTypeUtils;

import java.util.List;

public class NativeExpressAdImpl extends BaseNativeAd {

    /**
     * Set from the first ad of a successful load; null until then, and destroyed on render
     * failure.
     */
    private TTNativeExpressAd expressAd;
    /**
     * Shared by every loaded ad; callbacks reach the caller only when both listener and
     * expressView are set, while reporting happens regardless.
     */
    private TTNativeExpressAd.AdInteractionListener interactionListener = new TTNativeExpressAd.AdInteractionListener() {
        @Override
        public void onAdClicked(View view, int type) {
            if (listener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdClick(expressView);
            }
            AdReportUtil.reportClick(StringDecoder2.decode(new byte[]{}, 8),
                    String.valueOf(ParserBase.AdConfig.SOURCE_TT),
                    reportInfo.token, reportInfo.requestId, reportInfo.positionId, 0, false, bidFlag);
            AdReportUtil.reportAdEvent(adInfo, AdEventType.CLICK, null);
        }

        @Override
        public void onAdShow(View view, int type) {
            if (listener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdShow(expressView);
            }
            // Milliseconds elapsed since showTime, passed to reportShow as a duration.
            long clickTime = System.currentTimeMillis()- showTime;
            AdReportUtil.reportShow(StringDecoder2.decode(new byte[]{}, 117),
                    String.valueOf(ParserBase.AdConfig.SOURCE_TT),
                    reportInfo.token, reportInfo.requestId, reportInfo.positionId, clickTime, 0, bidFlag);
            AdReportUtil.reportAdEvent(adInfo, AdEventType.SHOW, null);
        }

        @Override
        public void onRenderFail(View view, String message, int code) {
            // Render failures go through the same error channel as load failures, with the SDK
            // code mapped by CodeTable.normalizeTypeC; the raw code is what gets reported
            // afterwards.
            notifyError(new AdErrorInfo()
                    .setAdSource(ParserBase.AdConfig.SOURCE_TT).setErrorCode(CodeTable.normalizeTypeC(code)).setErrorMsg(message).setSuccess(false));
            if(expressAd != null){
                expressAd.destroy();
            }
            AdReportUtil.reportResult(reportInfo.positionId, reportInfo.requestId, StringDecoder.decryptString(new byte[]{}, 222),
                    reportInfo.token, 0, 1, 2,
                    code, message, ParserBase.AdConfig.SOURCE_TT, bidFlag);
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            // A successful render is signalled through notifyError with success set to true; the
            // result report uses -10000 and an empty message where a failure passes the SDK's code
            // and text.
            notifyError(new AdErrorInfo().setAdSource(ParserBase.AdConfig.SOURCE_TT).setSuccess(true));
            AdReportUtil.reportResult(reportInfo.positionId, reportInfo.requestId, StringDecoder2.decode(new byte[]{}, 76),
                    reportInfo.token, 0, 1, 1,
                    -10000, "", ParserBase.AdConfig.SOURCE_TT, bidFlag);
        }

        @Override
        public void onAdDismiss() {
            if (listener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdClose(expressView);
            }
        }
    };


    public NativeExpressAdImpl(Context context, AdParams adParams) {
        super(context, adParams);
    }

    @Override
    public int getPrice() {
        // Without the bid path the price is the fixed value -3001 rather than whatever the base
        // class holds.
        if (!bidFlag) {
            return -3001;
        }
        return super.getPrice();
    }

    @Override
    public void createExpressView() {
        // Wraps whatever expressAd holds at call time, which onNativeExpressAdLoad assigns, so the
        // result depends on this running after a load.
        expressView = new NativeExpressAdView(context, expressAd,
                reportInfo.token, reportInfo.requestId, reportInfo.positionId,this);
    }


    @Override
    public void onAdSuccess(AdInfo adInfo, long sspRequestEndTime) {
        // Only an adInfo carrying video info has the bid token the bid load needs; anything else
        // is reported as error 402114 without loading.
        if (adInfo != null && adInfo.getVideoInfo() != null) {
            try {
                // Set before loading so that the request report and every later report carry the
                // bid flag.
                bidFlag = true;
                this.adInfo = adInfo;
                loadAdWithBid(adInfo.getVideoInfo().getBidToken());
            } catch (Exception e) {
                notifyError(new AdErrorInfo().setAdSource(ParserBase.AdConfig.SOURCE_TT)
                        .setErrorMsg(StringDecoder2.decode(new byte[]{}, 10))
                        .setErrorCode(402114).setSuccess(false));
                return;
            }
        } else {
            // adInfo为null 回调给客户端
            notifyError(new AdErrorInfo().setAdSource(ParserBase.AdConfig.SOURCE_TT)
                    .setErrorMsg(StringDecoder.decryptString(new byte[]{}, 39))
                    .setErrorCode(402114).setSuccess(false));
        }
    }

    @Override
    public void requestAd() {
        // Plain load with no bid token; bidFlag is left as it is.
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String bid) {
        // Requires an initialized SDK, a context, params and a non-empty position id; otherwise
        // fails with 402114 and issues neither a request nor a request report.
        if (!AdSdkProxy.isInitialized() || context == null || params == null || TextUtils.isEmpty(params.getPositionId())) {
            notifyError(new AdErrorInfo().setAdSource(ParserBase.AdConfig.SOURCE_TT)
                    .setErrorCode(402114)
                    .setErrorMsg(StringDecoder.decryptString(new byte[]{}, 14)).setSuccess(false));
            return;
        }

        boolean autoPlay = false;
        // Policy 0 autoplays only when the network type equals 100, policy 1 always autoplays, and
        // any other value, for example 2, leaves autoPlay false.
        int videoMode = params.getVideoPolicy();
        if (videoMode == 0) {
            autoPlay = NetworkTypeUtils.getNetworkType3(context) == 100;
        } else if (videoMode == 1) {
            autoPlay = true;
        }

        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(params.getPositionId())
                .setIsAutoPlay(autoPlay)
                .setAdCount(1);
        // A null or empty bid leaves the slot as a plain request.
        if (!TextUtils.isEmpty(bid)) {
            builder.withBid(bid);
        }

        int width = convertExpressWidth(context, params.getNativeExpressWidth());
        // A non-positive converted width leaves the SDK's default size; a positive one is set with
        // height 0.
        if(width > 0){
            builder.setExpressViewAcceptedSize(width , 0);
        }

        AdSdkProxy.getAdManager()
                .createAdNative(context)
                .loadNativeExpressAd(builder.build(), new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        notifyError(new AdErrorInfo().setAdSource(ParserBase.AdConfig.SOURCE_TT)
                                .setErrorCode(CodeTable.normalizeTypeC(code)).setErrorMsg(message).setSuccess(false));
                        AdReportUtil.reportResult(reportInfo.positionId, reportInfo.requestId, StringDecoder.decryptString(new byte[]{}, 207),
                                reportInfo.token, 0, 1, 2, code, message,
                                ParserBase.AdConfig.SOURCE_TT, bidFlag);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                        // Only the first ad is used; a null, empty or null-headed list is reported
                        // as error 402114 and nothing is rendered.
                        if (list == null || list.size() <= 0 || list.get(0) == null) {
                            notifyError(new AdErrorInfo().setAdSource(ParserBase.AdConfig.SOURCE_TT).setErrorCode(402114)
                                    .setErrorMsg(StringDecoder2.decode(new byte[]{}, 28)).setSuccess(false));
                            AdReportUtil.reportResult(reportInfo.positionId, reportInfo.requestId, StringDecoder2.decode(new byte[]{}, 128),
                                    reportInfo.token, 0, 1, 2,
                                    402114, StringDecoder2.decode(new byte[]{}, 208), ParserBase.AdConfig.SOURCE_TT, bidFlag);
                            return;
                        }
                        expressAd = list.get(0);
                        // Listeners are attached before render so onRenderSuccess or onRenderFail
                        // can reach this object.
                        expressAd.setExpressInteractionListener(interactionListener);
                        bindDislikeCallback(expressAd);
                        expressAd.render();
                    }
                });

        // Sent right after the load call is issued, independent of the load's outcome.
        AdReportUtil.reportRequest(reportInfo.positionId, reportInfo.requestId, StringDecoder.decryptString(new byte[]{}, 39),
                1, 0, 1, ParserBase.AdConfig.SOURCE_TT, 1, bidFlag);
    }

    private void bindDislikeCallback(TTNativeExpressAd ad) {
        // The SDK's dislike callback is attached with an Activity, so other contexts skip it.
        if (ad == null || context == null || !(context instanceof Activity)) {
            return;
        }
        ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int i, String s, boolean enforce) {
                // Choosing a dislike reason is treated as closing the ad; showing and cancelling
                // the dialog do nothing.
                if (listener != null) {
                    ((UnifiedVivoNativeExpressAdListener) listener).onAdClose(expressView);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
