package com.vivo.mobilead.unified.base.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.AdReportModel.AdEventType;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.util.AdEventReporter;

/**
 * Base of a native ad card: the listener of its clicks and close, where the last touch went down and up, the view
 * that takes the ad's clicks, and the show report once the card is drawn.
 */
public abstract class BaseCardView extends FrameLayout {

    /** What a card tells: a click on the ad, a click on one of its widgets, the close. */
    public interface CardListener {
        void onAdClick(AdInfo adInfo, ClickInfo clickInfo);

        void onWidgetClick(AdInfo adInfo, ClickInfo clickInfo);

        void onClose();
    }

    protected CardListener adListener;
    protected int downX;
    protected int downY;
    protected int upX;
    protected int upY;
    protected View adView;
    protected Object loadTask;
    /** The download button's style (0 plain). */
    protected int downloadStyle;

    public BaseCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdListener(CardListener listener) {
        this.adListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getX();
            downY = (int) event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            upX = (int) event.getX();
            upY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    public abstract int getDefaultHeight();

    public abstract int getDefaultWidth();

    public abstract void bindAdData(AdInfo adInfo, int showType);

    /** The card's line about the ad: its text, else its title. */
    protected String formatTitle(AdInfo adInfo) {
        String text = adInfo.getRewardInfo() == null ? null : adInfo.getRewardInfo().getContent();
        return TextUtils.isEmpty(text) ? adInfo.getTitle() : text;
    }

    /** Reports the ad's show once the card is first drawn. */
    protected void bindAdView(final View card, final AdInfo adInfo) {
        card.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                card.getViewTreeObserver().removeOnPreDrawListener(this);
                AdEventReporter.reportSimple(adInfo, AdEventType.SHOW, "");
                return true;
            }
        });
    }
}
