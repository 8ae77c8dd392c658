package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ex.zqps.vivo.R;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BaseAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.fetch.ResourceLoader;

/**
 * A full-screen splash ad: the ad's image with a skip button that counts down the ad's duration. The view is handed
 * to the app in onAdReady; it reports its show when attached, a click on the image goes to the click path, and the
 * countdown's end or the skip button ends it.
 */
public class UnifiedVivoSplashAd extends BaseAd {
    static final int AD_TYPE = 3;
    private static final int DEFAULT_SECONDS = 5;

    private final UnifiedVivoSplashAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FrameLayout splashView;
    private TextView skipView;
    private int secondsLeft;
    private boolean ended;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        super(activity, params);
        this.listener = listener;
    }

    @Override
    protected int getAdType() {
        return AD_TYPE;
    }

    @Override
    protected void onAdFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }

    @Override
    protected void onAdLoaded(AdInfo adInfo) {
        splashView = new FrameLayout(context);
        splashView.setBackgroundColor(Color.WHITE);
        final ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        splashView.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        bindClick(imageView, listener::onAdClick);

        skipView = new TextView(context);
        skipView.setTextColor(Color.WHITE);
        skipView.setBackgroundColor(0x99000000);
        int pad = DensityUtils.dp2px(context, 8);
        skipView.setPadding(pad * 2, pad, pad * 2, pad);
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END);
        skipParams.setMargins(pad, pad * 3, pad * 2, pad);
        splashView.addView(skipView, skipParams);
        skipView.setOnClickListener(v -> end(true));

        secondsLeft = adInfo.getDuration() > 0 ? adInfo.getDuration() : DEFAULT_SECONDS;
        showSeconds();
        splashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                reportShow();
                listener.onAdShow();
                handler.postDelayed(tick, 1000);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(tick);
            }
        });
        String imageUrl = adInfo.getRewardInfo() != null ? adInfo.getRewardInfo().getImageUrl() : adInfo.getIconUrl();
        ResourceLoader.getInstance().load(imageUrl, imageInto(imageView));
        listener.onAdReady(splashView);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft <= 0) {
                end(false);
            } else {
                showSeconds();
                handler.postDelayed(this, 1000);
            }
        }
    };

    private void showSeconds() {
        skipView.setText(context.getString(R.string.unified_splash_skip, secondsLeft));
    }

    private void end(boolean skipped) {
        if (ended || destroyed) {
            return;
        }
        ended = true;
        handler.removeCallbacks(tick);
        if (skipped) {
            listener.onAdSkip();
        } else {
            listener.onAdTimeOver();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        handler.removeCallbacks(tick);
    }
}
