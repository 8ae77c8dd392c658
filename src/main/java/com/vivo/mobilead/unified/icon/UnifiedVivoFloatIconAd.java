package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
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
 * A floating icon ad: the ad's icon with a close mark, laid over the activity's content at the position the app
 * gives. A tap on the icon goes to the click path; the close mark takes it away.
 */
public class UnifiedVivoFloatIconAd extends BaseAd {
    static final int AD_TYPE = 9;
    private static final int ICON_DP = 56;

    private final UnifiedVivoFloatIconAdListener listener;
    private FrameLayout iconView;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams params, UnifiedVivoFloatIconAdListener listener) {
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
        listener.onAdReady();
    }

    /** Shows the icon over the activity's content with its top-left corner at (x, y) px. */
    public void showAd(Activity activity, int x, int y) {
        if (adInfo == null || destroyed || iconView != null) {
            return;
        }
        int size = DensityUtils.dp2px(activity, ICON_DP);
        iconView = new FrameLayout(activity);
        final ImageView image = new ImageView(activity);
        image.setBackgroundColor(Color.LTGRAY);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconView.addView(image, new FrameLayout.LayoutParams(size, size));
        bindClick(image, listener::onAdClick);
        TextView close = new TextView(activity);
        close.setText(R.string.unified_close);
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0x99000000);
        close.setGravity(Gravity.CENTER);
        int closeSize = size / 3;
        iconView.addView(close, new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END));
        close.setOnClickListener(v -> {
            removeIcon();
            listener.onAdClose();
        });
        ResourceLoader.getInstance().load(adInfo.getIconUrl(), imageInto(image));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
        lp.setMargins(Math.max(x, 0), Math.max(y, 0), 0, 0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(iconView, lp);
        reportShow();
        listener.onAdShow();
    }

    private void removeIcon() {
        if (iconView != null && iconView.getParent() instanceof ViewGroup) {
            ((ViewGroup) iconView.getParent()).removeView(iconView);
        }
        iconView = null;
    }

    @Override
    public void destroy() {
        super.destroy();
        removeIcon();
    }
}
