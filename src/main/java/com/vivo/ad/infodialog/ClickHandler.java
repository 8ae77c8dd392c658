package com.vivo.ad.infodialog;

import android.graphics.Bitmap;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.util.AdCheckUtil;

/**
 * The material an ad-info dialog shows: the ad, its loaded image and icon, and the style they give. An ad without a
 * large image is shown by its icon (material 20) on a card; an ad with an app is always shown on a card.
 */
public class ClickHandler {
    public static final int MATERIAL_IMAGE = 1;
    public static final int MATERIAL_ICON = 20;

    private final AdInfo adInfo;
    private final Bitmap imageBitmap;
    private final Bitmap iconBitmap;

    public ClickHandler(AdInfo adInfo, Bitmap imageBitmap, Bitmap iconBitmap) {
        this.adInfo = adInfo;
        this.imageBitmap = imageBitmap;
        this.iconBitmap = iconBitmap;
    }

    public boolean isCardStyle() {
        return AdCheckUtil.matchesRule(adInfo);
    }

    public boolean isIconStyle() {
        return imageBitmap == null && (iconBitmap != null || isIconGif());
    }

    public boolean isTextStyle() {
        return imageBitmap == null && !isIconStyle();
    }

    public int getMaterialType() {
        return imageBitmap == null ? MATERIAL_ICON : MATERIAL_IMAGE;
    }

    public boolean isIconGif() {
        String url = getIconUrl();
        return url != null && url.toLowerCase().endsWith(".gif");
    }

    public String getIconUrl() {
        return adInfo.getIconUrl();
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public String getTitle() {
        return adInfo.getTitle();
    }

    public String getDescription() {
        AdAppInfo app = adInfo.getEndCardInfo();
        return app == null ? "" : app.getDescription();
    }

    public int getAdType() {
        return adInfo.getAdType();
    }
}
