package com.vivo.mobilead.unified.base.view.endcard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.AdReportModel.AdRequestCallback;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/** Base of a reward video screen: it is bound to its ad, plays it, tells its listeners and takes clicks on its area. */
public abstract class BaseVideoView extends RelativeLayout {
    protected final Context mContext;
    private int touchRawX;
    private int touchRawY;
    private int touchX;
    private int touchY;

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            touchRawX = (int) event.getRawX();
            touchRawY = (int) event.getRawY();
            touchX = (int) event.getX();
            touchY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    /** With fullArea, a tap anywhere on the screen is a click of the ad, with where it was lifted; else none is. */
    protected void bindClickArea(AdInfo adInfo, boolean fullArea, final ADWidgetClickListener listener) {
        if (!fullArea) {
            setOnClickListener(null);
            setClickable(false);
            return;
        }
        setOnClickListener(v -> listener.onClick(v,
                ClickInfo.create(touchRawX, touchRawY, touchX, touchY, false, AdRequestCallback.CLICK).withView(v)));
    }

    public abstract void initView();

    public abstract void bindModel(AdInfo adInfo, BackUrlInfo backUrlInfo, String sourceId, int adType, int scene);

    public abstract void setMediaListener(MediaListener mediaListener);

    public abstract void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener);

    public abstract void refreshTip();

    public abstract void pause();

    public abstract void resume();

    public abstract void destroy();
}
