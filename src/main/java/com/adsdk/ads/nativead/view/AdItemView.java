/*
 * A native ad item view built on AbstractAdView that keeps its child views, two bitmaps, integer
 * size values and an AdSource in public fields. The base-class hooks it overrides and its own
 * final methods are all native. The Java side adds static accessors that read adData, the icon and
 * logo views and both bitmaps, and that store either bitmap. Further static methods call the
 * private introduce, privacy and permission handlers, each of which reports to clickListener with
 * its own InfoType.
 */
package com.adsdk.ads.nativead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.util.xotWCLDi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ads.core.view.AdConstants.Compliance.InfoType;
import com.adsdk.ads.nativead.AdConfig;
import com.adsdk.ads.nativead.base.AbstractAdView;
import com.adsdk.ads.model.AdDataModel;
import com.adsdk.ads.model.AdRequest;
import com.adsource.AdSource;

/**
 * 原生广告条目视图
 */
public class AdItemView extends AbstractAdView {
    public ViewGroup adContainer;
    public ImageView iconView, logoView;
    public TextView titleView, privacyView, ratingView, introduceView, bodyView, ctaView, descView, permissionView;
    public LinearLayout buttonContainer;
    public TextView ctaButton;
    /**
     * Separate from the inherited adBitmap; setBitmap and getBitmap touch only this one.
     */
    public Bitmap bitmap;
    /**
     * Plain ints default to 0 until set; no Java code here assigns them.
     */
    public int widthPx, heightPx, logoValue, paddingValue, widthValue, heightValue, marginValue, offsetValue;
    public AdSource adSource;

    static {
        // Runs once on class load, before the first AdItemView is built.
        xotWCLDi.classes2Init0(451);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param config  广告配置对象
     */
    public AdItemView(@NonNull Context context, @NonNull AdConfig config) {
        // Both arguments are passed straight to AbstractAdView.
        super(context, config);
    }

    // 静态访问方法

    public static AdDataModel getAdData(AdItemView itemView) {
        // getAdData, readAdData, fetchAdData, obtainAdData, queryAdData, peekAdData and
        // currentAdData all return this same adData reference; a null itemView throws
        // NullPointerException.
        return itemView.adData;
    }

    public static AdDataModel readAdData(AdItemView itemView) {
        return itemView.adData;
    }

    /**
     * Static bridge so code outside the instance can fire the private introduce handler.
     */
    public static void performIntroduceClick(AdItemView itemView, View view) {
        itemView.onIntroduceClick(view);
    }

    public static AdDataModel fetchAdData(AdItemView itemView) {
        return itemView.adData;
    }

    public static AdDataModel obtainAdData(AdItemView itemView) {
        return itemView.adData;
    }

    public static AdDataModel queryAdData(AdItemView itemView) {
        return itemView.adData;
    }

    public static ImageView getIconView(AdItemView itemView) {
        return itemView.iconView;
    }

    /**
     * Returns its argument so a caller can store and use the bitmap in one expression.
     */
    public static Bitmap setBitmap(AdItemView itemView, Bitmap bitmap) {
        itemView.bitmap = bitmap;
        return bitmap;
    }

    public static ImageView getLogoView(AdItemView itemView) {
        return itemView.logoView;
    }

    /**
     * Writes the inherited adBitmap field, not bitmap.
     */
    public static Bitmap setAdBitmap(AdItemView itemView, Bitmap adBitmap) {
        itemView.adBitmap = adBitmap;
        return adBitmap;
    }

    public static void performPrivacyClick(AdItemView itemView, View view) {
        itemView.onPrivacyClick(view);
    }

    public static AdDataModel peekAdData(AdItemView itemView) {
        return itemView.adData;
    }

    public static Bitmap getBitmap(AdItemView itemView) {
        return itemView.bitmap;
    }

    /**
     * Reports the click to clickListener with InfoType.INTRODUCE. A null clickListener throws
     * here.
     */
    private void onIntroduceClick(View view) {
        clickListener.onViewClick(InfoType.INTRODUCE, view);
    }

    public static AdDataModel currentAdData(AdItemView itemView) {
        return itemView.adData;
    }

    /**
     * Same pattern as above, reported with InfoType.PRIVACY.
     */
    private void onPrivacyClick(View view) {
        clickListener.onViewClick(InfoType.PRIVACY, view);
    }

    public static Bitmap getAdBitmap(AdItemView itemView) {
        return itemView.adBitmap;
    }

    public static void performPermissionClick(AdItemView itemView, View view) {
        itemView.onPermissionClick(view);
    }

    /**
     * Same pattern as above, reported with InfoType.PERMISSION.
     */
    private void onPermissionClick(View view) {
        clickListener.onViewClick(InfoType.PERMISSION, view);
    }

    /**
     * From here on, the overrides and final methods have no Java body; they are implemented in
     * native code.
     */
    @Override
    public native String O0OOOOo();

    @Override
    public native void oOooOO(AdRequest adRequest, String bytes);

    @Override
    public native boolean oooooo0();

    @Override
    public native void O0ooo0O0();

    @Override
    public native void O0O0OOoo(Bitmap logoBitmap);

    @Override
    public native void OO0ooO0();

    @Override
    public native void ooOOO0oo(View container);

    /**
     * @param adSource 广告来源
     * @param bitmap   图片
     */
    public final native void OOOoo0(AdSource adSource, Bitmap bitmap);

    public final native void O0Oo0O();

    public final native void OOoOOO0();

    public final native void o0ooo0o();
}
