/*
 * Wraps a supplied NativeExpressADView inside a VivoNativeExpressView so callers can handle it
 * through that type. The constructor stores the slot, request and extra strings, adds the ad view
 * as a child and registers an anonymous NativeExpressMediaListener on it. That listener forwards
 * video start, pause, completion and error events to mediaListener when it is set, and a video
 * start also sends a report built from the stored strings and the bidding flag. destroy releases
 * the wrapped ad view.
 */
package com.vivo.mobilead.unified.base.view.feedback;

import app.strings.StringDecoder;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.vivo.mobilead.model.constant.AdConfig;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.NetworkTypeUtils;
import com.vivo.mobilead.util.AdReportUtil;

public class NativeExpressMediaView extends VivoNativeExpressView {
   private NativeExpressADView expressAd;
   private String slotId;
   private String requestId;
   private String extraInfo;
   private boolean bidding;
   /**
    * Only four callbacks act (start, pause, complete, error); the other six are empty, so init,
    * loading, ready, page and cache events are dropped.
    */
   private NativeExpressMediaListener mediaCallback = new NativeExpressMediaListener() {
      public void onVideoInit(NativeExpressADView view) {
      }

      public void onVideoLoading(NativeExpressADView view) {
      }

      public void onVideoReady(NativeExpressADView view, long duration) {
      }

      // The report below is sent whether or not mediaListener is set; only the forwarding depends
      // on it.
      public void onVideoStart(NativeExpressADView view) {
         if(NativeExpressMediaView.this.mediaListener != null) {
            NativeExpressMediaView.this.mediaListener.onVideoStart();
         }

         String source = String.valueOf(AdConfig.SOURCE_GDT);
         String currentSlotId = NativeExpressMediaView.this.slotId;
         String currentRequestId = NativeExpressMediaView.this.requestId;
         String currentExtraInfo = NativeExpressMediaView.this.extraInfo;
         boolean isBidding = NativeExpressMediaView.this.bidding;
         // Report that the video has started playing
         AdReportUtil.reportRequest(StringDecoder.decryptString(new byte[]{}, 75), source, currentSlotId, currentRequestId, currentExtraInfo, 1, isBidding);
      }

      public void onVideoPause(NativeExpressADView view) {
         if(NativeExpressMediaView.this.mediaListener != null) {
            NativeExpressMediaView.this.mediaListener.onVideoPause();
         }

      }

      public void onVideoComplete(NativeExpressADView view) {
         if(NativeExpressMediaView.this.mediaListener != null) {
            NativeExpressMediaView.this.mediaListener.onVideoCompletion();
         }

      }

      // Nothing is built unless mediaListener is set; a null AdError becomes code -1 with an empty
      // message, otherwise the ad SDK's code and message are copied across.
      public void onVideoError(NativeExpressADView view, AdError error) {
         if(NativeExpressMediaView.this.mediaListener != null) {
            VivoAdError vivoError = new VivoAdError(-1, "");
            if(error != null) {
               vivoError = new VivoAdError(error.getErrorCode(), error.getErrorMsg());
            }

            NativeExpressMediaView.this.mediaListener.onVideoError(vivoError);
         }

      }

      public void onVideoPageOpen(NativeExpressADView view) {
      }

      public void onVideoPageClose(NativeExpressADView view) {
      }

      public void onVideoCached(NativeExpressADView view) {
      }
   };

   public NativeExpressMediaView(Context context, NativeExpressADView expressAd, String slotId, String requestId, String extraInfo, IBidding bidding) {
      super(context, null, bidding);
      this.expressAd = expressAd;
      this.slotId = slotId;
      this.requestId = requestId;
      this.extraInfo = extraInfo;
      // Only whether a bidding object was given is kept here, and it becomes the flag sent with
      // the start report.
      this.bidding = bidding != null;
      // With a null expressAd the view stays empty and no listener is registered, so no video
      // events are ever forwarded or reported.
      if(expressAd != null) {
         // -1 is the color int 0xFFFFFFFF, opaque white, and -2 in the layout params is
         // WRAP_CONTENT for both width and height.
         this.setBackgroundColor(-1);
         this.addView(expressAd, new FrameLayout.LayoutParams(-2, -2));
         expressAd.setMediaListener(this.mediaCallback);
         // Preload the video only when the network type check returns 100
         if(NetworkTypeUtils.getNetworkType3(context) == 100) {
            expressAd.preloadVideo();
         }

      }
   }

   public void destroy() {
      // The null check lets destroy be called on a view constructed without an ad.
      if(this.expressAd != null) {
         this.expressAd.destroy();
      }

   }
}
