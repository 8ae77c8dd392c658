/*
 * Captures where a touch is released and reports the click that follows to an
 * ADWidgetClickListener. onTouchEvent stores the release coordinates before handing the event to
 * InterstitialBaseView. The constructor registers this view as its own OnClickListener, which
 * routes the resulting click to onClick. onClick packs the stored coordinates, the CLICK callback
 * and NativeManager's area and jump data into a ClickInfo. That ClickInfo goes to the listener set
 * through setOnADWidgetClickListener.
 */
package com.vivo.mobilead.unified.base.view.adclick;

import app.strings.StringDecoder2;
import app.strings.StringDecoder;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.AdReportModel.AdRequestCallback;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.interstitial.view.InterstitialBaseView;

public class TouchTrackingClickView extends InterstitialBaseView implements View.OnClickListener,S1View {

    private String primaryText = StringDecoder.decryptString(new byte[]{}, 196);
    private String secondaryText = StringDecoder2.decode(new byte[]{ 13 }, 63);
    private String tertiaryText = StringDecoder2.decode(new byte[]{ 29 }, 41);
    /**
     * All four values start at 0, so a click that happens before any ACTION_UP has been seen, such
     * as a programmatic performClick, reports zeros.
     */
    private int downX = 0;
    private int downY = 0;
    private int upX = 0;
    private int upY = 0;
    private ADWidgetClickListener clickListener;

    public TouchTrackingClickView(Context context) {
        super(context);
        // Because the view registers itself, any click on it, not only a touch-driven one, runs
        // onClick below.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View clickView) {
        ClickInfo clickInfo = new ClickInfo();
        try {
            // upX and upY fill the raw coordinate slots, and downX and downY fill the view-local
            // ones. An Exception anywhere in the chain leaves the default ClickInfo.
            clickInfo = ClickInfo.create(this.upX, this.upY, this.downX, this.downY, false, AdRequestCallback.CLICK)
                    .setArea(NativeManager.getInstance().getArea(clickView)).setHandlerJump(NativeManager.getInstance().handlerJump(clickView));
        }catch (Exception e){
            // the empty click info is reported when the native lookup fails
        }

        if (this.clickListener != null) {
            this.clickListener.onClick(clickView, clickInfo);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release is recorded. It is stored before super.onTouchEvent, so a click handled
        // while super processes the release sees this touch. Values are truncated toward zero: a
        // raw x of 412.8 becomes 412.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.upX = (int) event.getRawX();
            this.upY = (int) event.getRawY();
            this.downX = (int) event.getX();
            this.downY = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }


    @Override
    public void setOnADWidgetClickListener(ADWidgetClickListener listener) {
        // onClick reads this field. Each call replaces the previous listener rather than adding
        // one, and a null listener disables reporting.
        this.clickListener = listener;
    }


}
