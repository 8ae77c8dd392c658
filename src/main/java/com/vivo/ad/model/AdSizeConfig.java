/*
 * Decides whether an ad's size data can be used. It holds an enabled flag, minimum sizes and
 * measured real sizes, and is built either directly or from an AdInfo2. isAvailable needs the flag
 * and both real sizes above zero. With the AdInfo2 constructor the real sizes stay 0, so
 * setRealWidth and setRealHeight must run before it can return true.
 */
package com.vivo.ad.model;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class AdSizeConfig {

    private boolean       enabled;
    private double        minWidth;
    private double        minHeight;

    private double realWidth;
    private double realHeight;

    public AdSizeConfig(boolean enabled, double minWidth, double minHeight, double realWidth,
            double realHeight) {
        this.enabled = enabled;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.realWidth = realWidth;
        this.realHeight = realHeight;
    }

    /**
     * Enabled only for feed types 3, 4 and 7. minWidth takes the config's unscaled click touch
     * slop and minHeight its unscaled click radius; both stay 0 when adInfo or its config is null.
     */
    public AdSizeConfig(AdInfo2 adInfo) {
        if(adInfo != null){
            this.enabled = adInfo.isFeed();
            AdInteractionConfig config = adInfo.getConfig();
            if(config != null){
                this.minWidth = config.getClickTouchSlop();
                this.minHeight = config.getClickRadius();
            }
        }
    }

    public void setRealWidth(double realWidth) {
        this.realWidth = realWidth;
    }

    public void setRealHeight(double realHeight) {
        this.realHeight = realHeight;
    }

    public double getRealWidth() {
        return realWidth;
    }

    public double getRealHeight() {
        return realHeight;
    }

    public boolean isAvailable() {
        // Example: enabled, with realWidth 320 and realHeight 0, gives false.
        return this.enabled && realWidth > 0 && realHeight > 0;
    }

    @Override
    public String toString() {
        return StringDecoder.decryptString(new byte[]{}, 100) + enabled + StringDecoder.decryptString(new byte[]{}, 110) + realWidth
                + StringDecoder2.decode(new byte[]{}, 230) + realHeight
                + StringDecoder2.decode(new byte[]{}, 2) + minWidth
                + StringDecoder2.decode(new byte[]{}, 188) + minHeight + "}";
    }

    public double getMinWidth() {
        return minWidth;
    }

    public double getMinHeight() {
        return minHeight;
    }
}
