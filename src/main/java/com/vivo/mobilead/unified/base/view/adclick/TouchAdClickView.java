/*
 * An interstitial view that keeps its own touch coordinates and click listener instead of the
 * inherited ones. The view registers itself as its own click listener, and onTouchEvent saves the
 * lift-off point. onClick then sends a ClickInfo with those coordinates, plus NativeManager's jump
 * and area, to the listener given through setOnADWidgetClickListener.
 */
package com.vivo.mobilead.unified.base.view.adclick;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.AdReportModel.AdRequestCallback;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.interstitial.view.InterstitialBaseView;

public class TouchAdClickView extends InterstitialBaseView implements View.OnClickListener,S8View {


    /**
     * All four coordinates start at 0 and change only on ACTION_UP, so a click with no touch
     * before it, such as one triggered in code, reports zeros or the previous lift-off point.
     */
    private int touchX = 0;
    private int touchY = 0;
    private int rawTouchX = 0;
    private int rawTouchY = 0;
    private ADWidgetClickListener clickListener;
    private String encodedTagA = StringDecoder2.decode(new byte[]{-62}, 243);
    private String encodedTagC = StringDecoder.decryptString(new byte[]{}, 29);
    private String encodedTagE = StringDecoder.decryptString(new byte[]{}, 157);

    public TouchAdClickView(Context context) {
        super(context);
        // Without this registration, the onClick below would not run on a tap.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ClickInfo clickInfo = new ClickInfo();
        try {
            clickInfo = ClickInfo.create(rawTouchX, rawTouchY, touchX, touchY, false, AdRequestCallback.CLICK).withArea(NativeManager.getInstance().getArea(v)).withJump(NativeManager.getInstance().handlerJump(v));
        } catch (Exception ex) {
        }
        if (clickListener != null) {
            clickListener.onClick(v, clickInfo);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Remember where the finger was lifted so the click can be reported with it
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Float positions are truncated to int, so a lift at 120.7 is stored as 120; they
                // are saved before super.onTouchEvent, where a standard View starts its click.
                this.rawTouchX = (int) event.getRawX();
                this.rawTouchY = (int) event.getRawY();
                this.touchX = (int) event.getX();
                this.touchY = (int) event.getY();
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(ADWidgetClickListener clickListener) {
        // Stored in this class's own field, which onClick reads, rather than being passed up to
        // InterstitialBaseView.
        this.clickListener = clickListener;
    }

}
