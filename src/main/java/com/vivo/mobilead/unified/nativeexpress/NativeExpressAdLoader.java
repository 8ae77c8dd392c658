/*
 * Loads one native express ad through the NativeExpressAD SDK and passes its lifecycle on to the
 * host listener and to reporting. A load starts either from loadAd with no token, or from
 * onAdModelLoaded, which marks the load as bidding, stores the ad model and passes the token from
 * its video info. The SDK then calls back into one shared listener. A loaded view is rendered, and
 * render success or any failure goes to notifyError with a success flag. Click, exposure and close
 * reach the host only after createExpressView has wrapped the view in expressView, and each
 * outcome is also reported with the slot data in reportInfo.
 */
package com.vivo.mobilead.unified.nativeexpress;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.AdReportModel.AdEventType;
import com.vivo.mobilead.response.config.AdConfig;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.codes.CodeTable;
import com.vivo.mobilead.unified.base.view.feedback.NativeExpressMediaView;
import com.vivo.mobilead.unified.nativead.BaseNativeAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.AdErrorInfo;
import com.vivo.mobilead.util.AdReportUtil;

import java.util.List;

public class NativeExpressAdLoader extends BaseNativeAd
{
	private NativeExpressADView nativeExpressAdView;
	/**
	 * One listener instance is handed to every NativeExpressAD built in loadNativeExpressAd, so
	 * all SDK callbacks act on this loader's fields.
	 */
	private NativeExpressAD.NativeExpressADListener nativeExpressListener = new NativeExpressAD.NativeExpressADListener()
	{
		@Override
		public void onADClicked(NativeExpressADView view)
		{
			// Host callbacks fire only once createExpressView has set expressView; the click
			// report and event dispatch below run either way.
			if (NativeExpressAdLoader.this.listener != null && NativeExpressAdLoader.this.expressView != null) {
				((UnifiedVivoNativeExpressAdListener)NativeExpressAdLoader.this.listener)
				.onAdClick(NativeExpressAdLoader.this.expressView);
			}
			AdReportUtil.reportClick(StringDecoder.decryptString(new byte[0], 173), String.valueOf(AdConfig.configType), NativeExpressAdLoader.this.reportInfo.mediaUuid, NativeExpressAdLoader.this.reportInfo.slotId, NativeExpressAdLoader.this.reportInfo.slotToken, 0, false, NativeExpressAdLoader.this.isBidding);
			AdReportUtil.dispatchAdEvent(NativeExpressAdLoader.this.adModel, AdEventType.CLICK, null);
		}
		
		@Override
		public void onADClosed(NativeExpressADView view)
		{
			if (NativeExpressAdLoader.this.listener != null && NativeExpressAdLoader.this.expressView != null) {
				((UnifiedVivoNativeExpressAdListener)NativeExpressAdLoader.this.listener).onAdClose(NativeExpressAdLoader.this.expressView);
			}
		}
		
		@Override
		public void onADExposure(NativeExpressADView view)
		{
			if (NativeExpressAdLoader.this.listener != null && NativeExpressAdLoader.this.expressView != null) {
				((UnifiedVivoNativeExpressAdListener)NativeExpressAdLoader.this.listener)
				.onAdShow(NativeExpressAdLoader.this.expressView);
			}
			// Time since loadStartTime, e.g. a load started at 1000 ms and an exposure at 4500 ms
			// gives 3500.
			long duration = System.currentTimeMillis() - NativeExpressAdLoader.this.loadStartTime;
			AdReportUtil.reportExposure(StringDecoder2.decode(new byte[0], 83), String.valueOf(AdConfig.configType), NativeExpressAdLoader.this.reportInfo.mediaUuid, NativeExpressAdLoader.this.reportInfo.slotId, NativeExpressAdLoader.this.reportInfo.slotToken, duration, 0, NativeExpressAdLoader.this.isBidding);
			AdReportUtil.dispatchAdEvent(NativeExpressAdLoader.this.adModel, AdEventType.EXPOSURE, null);
		}
		
		@Override
		public void onADLeftApplication(NativeExpressADView view) {}
		
		@Override
		public void onADLoaded(List<NativeExpressADView> list)
		{
			// Only the first view is kept, since loadAD asks for a count of 1; a null or empty
			// list, or a null first element, falls through to the error path.
			if ((list != null) && (list.size() > 0) && (list.get(0) != null))
			{
				NativeExpressAdLoader.this.nativeExpressAdView = list.get(0);
				// The return skips the error path; success is signalled later from
				// onRenderSuccess, not here.
				NativeExpressAdLoader.this.nativeExpressAdView.render();
				return;
			}
			NativeExpressAdLoader.this.notifyError(
					new AdErrorInfo().setErrorMsg(StringDecoder.decryptString(new byte[0], 91)).
					setErrorCode(402116).
					setSuccess(false).setConfigType(AdConfig.configType));
			
			AdReportUtil.reportAdState(NativeExpressAdLoader.this.reportInfo.slotToken, NativeExpressAdLoader.this.reportInfo.slotId, StringDecoder.decryptString(new byte[0], 21), NativeExpressAdLoader.this.reportInfo.mediaUuid, 0, 1, 2, 402116, StringDecoder2.decode(new byte[0], 138), AdConfig.configType, NativeExpressAdLoader.this.isBidding);
		}
		
		@Override
		public void onNoAD(AdError error)
		{
			// These defaults keep the error path working when the SDK passes a null error, giving
			// code -1 and an empty message.
			int errorCode = -1;
			String msg = "";
			if (error != null)
			{
				errorCode = error.getErrorCode();
				msg = error.getErrorMsg();
			}
			// The listener gets the code mapped through CodeTable.normalizeTypeA, while
			// reportAdState below receives the raw SDK code.
			NativeExpressAdLoader.this.notifyError(
					new AdErrorInfo().setErrorMsg(msg).
					setErrorCode(CodeTable.normalizeTypeA(errorCode)).setSuccess(false).setConfigType(AdConfig.configType));
			
			AdReportUtil.reportAdState(NativeExpressAdLoader.this.reportInfo.slotToken, NativeExpressAdLoader.this.reportInfo.slotId, StringDecoder.decryptString(new byte[0], 25), NativeExpressAdLoader.this.reportInfo.mediaUuid, 0, 1, 2, errorCode, msg, AdConfig.configType, NativeExpressAdLoader.this.isBidding);
		}

		@Override
		public void onRenderFail(NativeExpressADView nativeExpressADView) {
			NativeExpressAdLoader.this.notifyError(new AdErrorInfo().setErrorMsg(
					StringDecoder.decryptString(new byte[0], 0))
					.setErrorCode(402116)
					.setSuccess(false).setConfigType(AdConfig.configType));
			// The failed view is destroyed after the error is raised; a null view is skipped.
			if (nativeExpressADView != null){
				nativeExpressADView.destroy();
			}
			AdReportUtil.reportAdState(NativeExpressAdLoader.this.reportInfo.slotToken, NativeExpressAdLoader.this.reportInfo.slotId, StringDecoder2.decode(new byte[0], 115), NativeExpressAdLoader.this.reportInfo.mediaUuid, 0, 1, 2,
					402116, StringDecoder2.decode(new byte[0], 153), AdConfig.configType, NativeExpressAdLoader.this.isBidding);
		}

		@Override
		public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
			// notifyError carries both outcomes, and here it is called with success true to mean a
			// rendered ad; the report passes 1 where the failure paths pass 2.
			NativeExpressAdLoader.this.notifyError(new AdErrorInfo().setConfigType(AdConfig.configType).setSuccess(true));
			AdReportUtil.reportAdState(NativeExpressAdLoader.this.reportInfo.slotToken, NativeExpressAdLoader.this.reportInfo.slotId, StringDecoder2.decode(new byte[0], 162), NativeExpressAdLoader.this.reportInfo.mediaUuid, 0, 1, 1,
					-10000, "", AdConfig.configType, NativeExpressAdLoader.this.isBidding);
		}
	};
	
	public NativeExpressAdLoader(Context context, AdParams adParams){
		super(context, adParams);
	}

	// A price is only reported for loads that went through bidding.
	@Override
	public int getPrice(){
		if (!isBidding) {
			return -3002;
		}
		return super.getPrice();
	}

	@Override
	public void createExpressView(){
		// With no loaded view, expressView is left unchanged.
		if (this.nativeExpressAdView != null) {
			this.expressView = new NativeExpressMediaView(this.context, this.nativeExpressAdView, 
					this.reportInfo.mediaUuid,
					this.reportInfo.slotId,
					this.reportInfo.slotToken, this);
		}
	}

	@Override
	public void loadAd(){
		loadNativeExpressAd(null);
	}
	
	public void loadNativeExpressAd(String token){
		// A missing context, missing params or empty position id fails at once through
		// notifyError, and no request is made.
		if ((this.context == null) || (this.adParams == null) || (TextUtils.isEmpty(this.adParams.getPositionId()))) {
			notifyError(new AdErrorInfo().setConfigType(AdConfig.configType).
					setErrorCode(402116).
					setErrorMsg(StringDecoder.decryptString(new byte[0], 27)).
					setSuccess(false));
			return;
		}
		int width = calculateWidth(this.context, this.adParams.getNativeExpressWidth());
		// A width that is not positive keeps the default size, e.g. 0 gives ADSize(-1, -2) while
		// 360 gives ADSize(360, -2).
		ADSize adSize = new ADSize(-1, -2);
		if (width > 0) {
			adSize = new ADSize(width, -2);
		}
		NativeExpressAD nativeExpressAD;
		// A non-empty token, as on the bidding path, selects the constructor that takes it; null
		// or empty uses the plain one.
		if (!TextUtils.isEmpty(token)) {
			nativeExpressAD = new NativeExpressAD(this.context, adSize, this.adParams.getPositionId(), this.nativeExpressListener, token);
		} else {
			nativeExpressAD = new NativeExpressAD(this.context, adSize, this.adParams.getPositionId(), this.nativeExpressListener);
		}
		VideoOption.Builder videoOption = new VideoOption.Builder();
		// The video lets the user control playback and autoplays muted, under the policy taken
		// from the params.
		videoOption.setEnableUserControl(true).
		setAutoPlayPolicy(this.adParams.getVideoPolicy()).setAutoPlayMuted(true);
		nativeExpressAD.setVideoOption(videoOption.build());
		// The result arrives later through the listener, so the timed event below is reported when
		// the request is made, not when it completes.
		nativeExpressAD.loadAD(1);
		
		AdReportUtil.reportTimedEventLite(this.reportInfo.slotToken, this.reportInfo.slotId, StringDecoder2.decode(new byte[0], 27), 1, 0, 1, AdConfig.configType, 1, this.isBidding);
	}

	@Override
	public void onAdModelLoaded(AdInfo adModel, long timeout){
		// The bidding path needs the video info, because its token drives the load.
		if ((adModel == null) || (adModel.getVideoInfo() == null)) {
			notifyError(new AdErrorInfo().setErrorMsg(StringDecoder.decryptString(new byte[0], 231)).
					setErrorCode(402116).setSuccess(false).
					setConfigType(AdConfig.configType));
			return;
		}
		try
		{
			// isBidding is set before loading so that getPrice and every report from this load
			// carry the bidding flag; the click and exposure callbacks dispatch their events
			// against adModel.
			this.isBidding = true;
			this.adModel = adModel;
			loadNativeExpressAd(adModel.getVideoInfo().getToken());
		}
		catch (Exception e)
		{
			// Any exception thrown while starting the load is turned into an error through
			// notifyError; isBidding and adModel stay set.
			notifyError(new AdErrorInfo().setErrorMsg(StringDecoder.decryptString(new byte[0], 52)).setErrorCode(402116).setSuccess(false).setConfigType(AdConfig.configType));
		}
	}
}
