package com.adsdk.ads.nativead.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import app.ads.core.view.AdConstants;

import com.adsdk.ads.model.AdDataModel;
import com.adsdk.ads.model.AdRequest;
import com.adsdk.ads.nativead.AdConfig;

/**
 * 原生广告视图基类
 */
public abstract class AbstractAdView extends FrameLayout {
    public AdDataModel adData;
    public Bitmap adBitmap;
    public ClickListener clickListener;

    /** Hears the clicks on the app facts a native ad links to. */
    public interface ClickListener {
        void onViewClick(AdConstants.Compliance.InfoType type, View view);
    }

    public AbstractAdView(Context context, AdConfig config) {
        super(context);
    }

    public abstract String O0OOOOo();

    public abstract void oOooOO(AdRequest adRequest, String bytes);

    public abstract boolean oooooo0();

    public abstract void O0ooo0O0();

    public abstract void O0O0OOoo(Bitmap logoBitmap);

    public abstract void OO0ooO0();

    public abstract void ooOOO0oo(View container);
}
