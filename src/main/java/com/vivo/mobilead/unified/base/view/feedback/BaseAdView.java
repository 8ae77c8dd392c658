package com.vivo.mobilead.unified.base.view.feedback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

/**
 * Base of an ad's feedback bar: the ad it is for, its scale (density, 1 = as designed), where the last touch was
 * lifted, and the listeners of its ad clicks and its close button. A subclass builds its rows from these.
 */
public abstract class BaseAdView extends LinearLayout {
    protected final Context context;
    protected float density = 1f;
    protected AdInfo adInfo;
    protected AdParams adParams;
    protected int touchX;
    protected int touchY;
    protected ADWidgetClickListener widgetClickListener;
    protected View.OnClickListener clickListener;

    public BaseAdView(Context context) {
        super(context);
        this.context = context;
    }

    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /** Sets the ad (and the request's params) the bar is for, and sizes the bar for it. */
    public void bind(AdInfo adInfo, AdParams adParams) {
        this.adInfo = adInfo;
        this.adParams = adParams;
        initDimensions(adInfo, adParams);
    }

    public void setOnADWidgetClickListener(ADWidgetClickListener listener) {
        this.widgetClickListener = listener;
    }

    /** The close button's listener. */
    public void setCloseListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    /** The app's score as the score row shows it. */
    protected String getAppInfoText(AdAppInfo app) {
        return String.valueOf(app.getRating());
    }

    public abstract void initDimensions(AdInfo adInfo, AdParams adParams);

    public abstract LinearLayout buildScoreSizeRow(AdAppInfo adAppInfo);

    public abstract LinearLayout buildDefaultAdTag(AdInfo adInfo, AdParams adParams);
}
