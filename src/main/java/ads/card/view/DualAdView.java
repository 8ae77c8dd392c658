package ads.card.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ad.view.AdContainer;
import ad.view.CloseListener;
import app.ads.core2.AdHost;
import app.ads.core2.AdItemView;
import app.ads.manager.AdCallback;
import app.ads.manager.AdManager3;
import app.ads.manager.AdRequest;

import java.util.ArrayList;
import java.util.List;

/** Two native ads side by side (card style 27): the engine's JSON names both slots. */
public class DualAdView extends LinearLayout implements AdContainer {
    private final List<AdContainer> ads = new ArrayList<>();
    private CloseListener closeListener;

    public DualAdView(Context context, String json) {
        super(context);
        setOrientation(HORIZONTAL);
        List<AdRequest> requests = AdManager3.sharedInstance().parseAdInfos(json);
        if (requests != null) {
            for (AdRequest request : requests) {
                AdHost host = AdManager3.sharedInstance().toAdHost(request);
                if (host instanceof AdItemView) {
                    ads.add(new NativeAdView(context, (AdItemView) host));
                }
            }
        }
    }

    @Override
    public void loadAd(final AdCallback callback) {
        AdCallback both = new AdCallback() {
            @Override
            public void addADView(View view, String layoutKey) {
                if (view.getParent() == null) {
                    addView(view, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                }
                if (DualAdView.this.getParent() == null) {
                    callback.addADView(DualAdView.this, layoutKey);
                }
            }

            @Override
            public Activity getActivity() {
                return callback.getActivity();
            }

            @Override
            public ViewGroup getParent() {
                return callback.getParent();
            }
        };
        for (AdContainer ad : ads) {
            ad.loadAd(both);
        }
    }

    @Override
    public void setCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    @Override
    public void onClick() {
        for (AdContainer ad : ads) {
            ad.onClick();
        }
    }

    @Override
    public void destroy() {
        for (AdContainer ad : ads) {
            ad.destroy();
        }
        ads.clear();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (closeListener != null) {
            closeListener.onClose();
            closeListener = null;
        }
    }
}
