package com.szcfkz;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ads.card.view.NativePopupAd;
import app.ads.core2.AdHost;
import app.ads.core2.AdItemView;
import app.ads.manager.AdCallback;
import app.ads.manager.AdManager3;
import app.ads.manager.AdRequest;
import app.strings.StringDecoder2;

/** The native popup ad in its own screen: started with the ad's id, it closes with the ad. */
public class AdPopupActivity extends Activity {
    private NativePopupAd popup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FrameLayout root = new FrameLayout(this);
        setContentView(root);
        // the same extra that the native ad manager puts the id under
        int id = getIntent().getIntExtra(StringDecoder2.decode(new byte[0], 57), -1);
        AdRequest request = AdManager3.sharedInstance().getAdInfoById(id);
        AdHost host = AdManager3.sharedInstance().toAdHost(request);
        if (!(host instanceof AdItemView)) {
            finish();
            return;
        }
        popup = new NativePopupAd(this, (AdItemView) host);
        popup.setCloseListener(this::finish);
        popup.loadAd(new AdCallback() {
            @Override
            public void addADView(View view, String layoutKey) {
                if (view.getParent() == null) {
                    root.addView(view);
                }
            }

            @Override
            public Activity getActivity() {
                return AdPopupActivity.this;
            }

            @Override
            public ViewGroup getParent() {
                return root;
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (popup != null) {
            popup.destroy();
            popup = null;
        }
        super.onDestroy();
    }
}
