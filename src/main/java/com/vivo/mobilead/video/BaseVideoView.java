package com.vivo.mobilead.video;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdInfo;

/**
 * Base of an ad's video view: a frame whose subclass builds its content in initView, with a loading mark shown over
 * it until playing starts.
 */
public abstract class BaseVideoView extends RelativeLayout {
    protected final Context mContext;
    protected final View loadingView;

    public BaseVideoView(Context context) {
        super(context);
        this.mContext = context;
        loadingView = new ProgressBar(context);
        initView();
    }

    /** Puts the loading mark over the content the subclass built. */
    protected void onViewsCreated() {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(loadingView, lp);
    }

    public abstract void initView();

    public abstract void setData(AdInfo adInfo);

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract int getLastCurrentPosition();

    public abstract void pause();

    public abstract void resume();

    public abstract void stop();

    public abstract void setMediaCallback(AdReportParamFiller callback);

    public abstract void setOnTouchListenerIntercept(boolean intercept);

    public abstract void setNeedLooper(boolean needLooper);
}
