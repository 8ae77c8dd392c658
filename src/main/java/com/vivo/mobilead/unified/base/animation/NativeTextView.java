/*
 * Adapts a NativeTextImpl into a virtual-view node for ad text. setAttribute and setRPAttribute
 * overloads store parsed layout values in fields or hand expression values to mViewCache.
 * onParseValueFinished then converts those fields into native text styling, gravity and size
 * limits. bindAd later picks one of four stored texts from the ad's display type, sets a solid or
 * remotely loaded background, and renders through setRealText, which applies HTML and line-height
 * handling. Because onParseValueFinished reads fields that the setters fill, attributes must be
 * set before it runs for them to take effect.
 */
package com.vivo.mobilead.unified.base.animation;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdInfo;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.Helper.RtlHelper;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.fetch.ResourceLoader;
import com.vivo.mobilead.util.image.fetch.listener.LoadListener;

import java.io.File;

public class NativeTextView extends NativeViewBase
{
    private NativeTextImpl nativeView;
    public static class TextViewBuilder implements ViewBase.IBuilder {
        public TextViewBuilder() {
        }

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new NativeTextView(context, viewCache);
        }
    }

    public com.vivo.advv.vaf.virtualview.view.text.NativeText.VVLineHeightSpannableStringBuilder lineHeightBuilder;
    private String text;
    private int textColor = 0xFF000000;
    private boolean htmlEnabled = false;
    private float fontScale = 1.0f;
    private float spacingExtra = 0.0f;
    /**
     * NaN marks an unset line height; setRealText only wraps text in a line-height span once this
     * holds a real number.
     */
    private float lineHeight = Float.NaN;
    /**
     * Integer.MAX_VALUE marks an unset limit, and onParseValueFinished only passes a limit on when
     * it differs from this value.
     */
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;
    /**
     * -1 means unset; any other value makes onParseValueFinished apply maxEms and skip maxWidth
     * and maxHeight entirely.
     */
    private int maxEms = -1;
    private int textStyleFlags;
    private int maxLines;
    /**
     * -1 leaves ellipsizing untouched; other values index TextUtils.TruncateAt.values(), so they
     * must stay within that enum's range.
     */
    private int ellipsizeIndex = -1;
    private int titleAttrId;
    private int titleExprAttrId;

    private int bgAttrId;
    private int bgExprAttrId;
    private int primaryAttrId;
    private int secondaryAttrId;
    private int fallbackAttrId;
    private int tertiaryAttrId;
    private int cornerRadius;
    private String bgUrl;
    /**
     * Zero is read by bindAd as no color set, which swaps in a default parsed from a decoded
     * string.
     */
    private int bgColor;
    private String primaryText;
    private String secondaryText;
    private String fallbackText;
    private String tertiaryText;

    public int scaleType = 1;

    public NativeTextView(VafContext context, ViewCache vc) {
        super(context, vc);
        nativeView = new NativeTextImpl(context.forViewConstruction());
        __mNative = nativeView;

        StringLoader sl = context.getStringLoader();
        // Each attribute name is resolved to an id once here, and the setAttribute overloads
        // compare incoming keys against these ids.
        titleAttrId = sl.getStringId(StringDecoder.decryptString(new byte[]{}, 146), false);
        titleExprAttrId = sl.getStringId(StringDecoder.decryptString(new byte[]{}, 127), false);
        bgAttrId = sl.getStringId(StringDecoder.decryptString(new byte[]{}, 112), false);
        bgExprAttrId = sl.getStringId(StringDecoder.decryptString(new byte[]{}, 255), false);
        primaryAttrId = sl.getStringId(StringDecoder.decryptString(new byte[]{}, 11), false);
        secondaryAttrId = sl.getStringId(StringDecoder.decryptString(new byte[]{}, 74), false);
        fallbackAttrId = sl.getStringId(StringDecoder2.decode(new byte[]{}, 209), false);
        tertiaryAttrId = sl.getStringId(StringDecoder.decryptString(new byte[]{}, 143), false);
    }

    /**
     * Static accessor that the anonymous LoadListener in bindAd uses to reach the native view of
     * the enclosing instance.
     */
    public static NativeTextImpl getNativeView(NativeTextView nativeTextView) {
        return nativeTextView.nativeView;
    }

    @Override
    public void onParseValueFinished(float scale) {
        super.onParseValueFinished(scale);
        if (this.isRtl()) {
            // RTL resolution runs before the gravity bits are read further down, so the translated
            // Android gravity already reflects the layout direction.
            this.mGravity = RtlHelper.resolveRtlGravity(this.mGravity);
        }
        nativeView.setScaleType(ImageBase.IMAGE_SCALE_TYPE.get(scaleType));
        // maxWidth and maxHeight were already converted from dp by the setters and are multiplied
        // by mScaleFactor again here; for example, with a scale factor of 1.5, a stored 200
        // becomes 300.
        if (maxEms != -1) {
            nativeView.setMaxEms(maxEms);
        } else {
            if (maxWidth != Integer.MAX_VALUE) {
                nativeView.setMaxWidth((int) (maxWidth * mScaleFactor));
            }
            if (maxHeight != Integer.MAX_VALUE) {
                nativeView.setMaxHeight((int) (maxHeight * mScaleFactor));
            }
        }
        // The scaled cornerRadius value is what gets passed to applyTextSize, and the four border
        // radii that follow are scaled the same way before being applied.
        nativeView.applyTextSize(0, cornerRadius * mScaleFactor);
        nativeView.setBorderTopLeftRadius((int) (mBorderTopLeftRadius * mScaleFactor));
        nativeView.setBorderTopRightRadius((int) (mBorderTopRightRadius * mScaleFactor));
        nativeView.setBorderBottomLeftRadius((int) (mBorderBottomLeftRadius * mScaleFactor));
        nativeView.setBorderBottomRightRadius((int) (mBorderBottomRightRadius * mScaleFactor));
        nativeView.setTextColor(textColor);

        // Translate the style bits into paint flags
        int flag = (textStyleFlags & (1 << 0)) != 0
                ? Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG
                : Paint.ANTI_ALIAS_FLAG;
        // With textStyleFlags of 5 (bits 0 and 2), the paint flags become anti-alias, fake bold
        // and underline; bit 3 would add strike-through.
        if ((textStyleFlags & (1 << 3)) != 0) {
            flag |= Paint.STRIKE_THRU_TEXT_FLAG;
        }
        if ((textStyleFlags & (1 << 2)) != 0) {
            flag |= Paint.UNDERLINE_TEXT_FLAG;
        }
        nativeView.setPaintFlags(flag);
        // Bit 1 switches the typeface to bold italic separately from the paint flags, so it can
        // combine with bit 0's fake bold.
        if ((textStyleFlags & (1 << 1)) != 0) {
            nativeView.applyTypeface(null, Typeface.BOLD_ITALIC);
        }

        // Zero or negative maxLines leaves the line count untouched; key 390232059 sets the native
        // max lines directly instead.
        if (maxLines > 0) {
            nativeView.setLines(maxLines);
        }

        if (ellipsizeIndex >= 0) {
            nativeView.setEllipsize(TextUtils.TruncateAt.values()[ellipsizeIndex]);
        }

        // Translate the virtual view gravity bits into Android gravity
        int gravity = 0;
        // Horizontal bits are checked in priority order left, right, then center, and vertical
        // bits in the order top, bottom, then center; for example, an mGravity of 36 (bits 2 and
        // 5) yields CENTER_HORIZONTAL | CENTER_VERTICAL, while no bits leave gravity at 0.
        if ((mGravity & (1 << 0)) != 0) {
            gravity = Gravity.LEFT;
        } else if ((mGravity & (1 << 1)) != 0) {
            gravity = Gravity.RIGHT;
        } else if ((mGravity & (1 << 2)) != 0) {
            gravity = Gravity.CENTER_HORIZONTAL;
        }
        if ((mGravity & (1 << 3)) != 0) {
            gravity |= Gravity.TOP;
        } else if ((mGravity & (1 << 4)) != 0) {
            gravity |= Gravity.BOTTOM;
        } else if ((mGravity & (1 << 5)) != 0) {
            gravity |= Gravity.CENTER_VERTICAL;
        }
        nativeView.setGravity(gravity);
        nativeView.applyLineSpacing(spacingExtra, fontScale);
        // A null or empty text is rendered as an empty string, so setRealText always receives a
        // non-null value here.
        if (!TextUtils.isEmpty(text)) {
            setRealText(text);
        } else {
            setRealText("");
        }
    }

    @Override
    public boolean setAttribute(int key, String value) {
        if (super.setAttribute(key, value)) {
            return true;
        }
        // Values that Utils.isEL accepts are handed to mViewCache with a type code to be resolved
        // later; plain values are stored in fields directly.
        if (3556653 == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, 3556653, value, 2);
            } else {
                text = value;
            }
        } else if (-675792745 == key) {
            return true;
        } else if (-1003668786 == key) {
            mViewCache.put(this, -1003668786, value, 1);
        } else if (-1063571914 == key) {
            mViewCache.put(this, -1063571914, value, 3);
        } else if (-1048634236 == key) {
            mViewCache.put(this, -1048634236, value, 8);
        } else if (-515807685 == key) {
            mViewCache.put(this, -515807685, value, 1);
        } else if (titleAttrId == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                bgUrl = value;
            }
        } else if (titleExprAttrId == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            }
        } else if (bgAttrId == key) {
            mViewCache.put(this, key, value, 3);
        } else if (bgExprAttrId == key) {
            mViewCache.put(this, key, value, 3);
        } else if (primaryAttrId == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                primaryText = value;
            }
        } else if (secondaryAttrId == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                secondaryText = value;
            }
        } else if (fallbackAttrId == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                fallbackText = value;
            }
        } else if (tertiaryAttrId == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                tertiaryText = value;
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean setAttribute(int key, float value) {
        if (super.setAttribute(key, value)) {
            return true;
        }
        if (-667362093 == key) {
            this.fontScale = value;
        } else if (-1118334530 == key) {
            this.spacingExtra = value;
        } else if (506010071 == key) {
            // Any positive value turns HTML rendering on, so 0.5 enables it and 0 or a negative
            // value disables it.
            this.htmlEnabled = value > 0;
        } else if (-515807685 == key) {
            this.lineHeight = Utils.dp2px(value);
        }  else if (-1003668786 == key) {
            // The float is rounded before dp conversion, so 2.4 and 2.6 convert as 2 and 3 dp.
            this.cornerRadius = Utils.dp2px(Math.round(value));
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean setAttribute(int key, int value) {
        if (super.setAttribute(key, value)) {
            return true;
        }
        if (-1063571914 == key) {
            this.textColor = value;
        } else if (-1048634236 == key) {
            this.textStyleFlags =  value;
        } else if (102977279 == key) {
            this.maxLines = value;
        } else if (1554823821 == key) {
            this.ellipsizeIndex = value;
        } else if (506010071 == key) {
            this.htmlEnabled = value > 0;
        } else if (-667362093 == key) {
            this.fontScale = value;
        } else if (-1118334530 == key) {
            this.spacingExtra = value;
        } else if(390232059 == key){
            // Unlike maxLines, this value goes straight to the native view instead of waiting for
            // onParseValueFinished.
            nativeView.setMaxLines(value);
        } else if (-515807685 == key) {
            this.lineHeight = Utils.dp2px(value);
        } else if (400381634 == key) {
            this.maxWidth = Utils.dp2px(value);
        } else if (-906066005 == key) {
            this.maxHeight = Utils.dp2px(value);
        } else if (-1081163577 == key) {
            this.maxEms = value;
        } else if (-1877911644 == key) {
            this.scaleType = value;
        } else if (-1003668786 == key) {
            this.cornerRadius = Utils.dp2px(value);
        } else if (bgAttrId == key) {
            bgColor = value;
        } else if (bgExprAttrId == key) {
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean setRPAttribute(int key, int value) {
        if (super.setRPAttribute(key, value)) {
            return true;
        }

        if (400381634 == key) {
            // These RP variants convert with rp2px, while the plain setAttribute overloads use
            // Utils.dp2px for the same keys; whichever setter runs last decides the stored value.
            this.maxWidth = rp2px(value);
        } else if (-906066005 == key) {
            this.maxHeight = rp2px(value);
        } else if (-515807685 == key) {
            this.lineHeight = rp2px(value);
        } else  if (-1003668786 == key) {
            this.cornerRadius = rp2px(value);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean setRPAttribute(int key, float value) {
        if (super.setRPAttribute(key, value)) {
            return true;
        }
        // Only line height and cornerRadius accept float RP values; all other float RP keys are
        // rejected unless the base class takes them.
        if (-515807685 == key) {
            this.lineHeight = rp2px(value);
        }  else  if (-1003668786 == key) {
            this.cornerRadius = rp2px(value);
        } else {
            return false;
        }
        return true;
    }

    public void setRealText(String text) {
        CharSequence content = text;
        // HTML parsing happens before the line-height span, so the span wraps the already styled
        // text.
        if (htmlEnabled) {
            content = Html.fromHtml(text);
        }
        if (!Float.isNaN(lineHeight)) {
            // One builder is created lazily and reused by later calls, with setContent replacing
            // its content each time.
            if (lineHeightBuilder == null) {
                lineHeightBuilder = new NativeText.VVLineHeightSpannableStringBuilder();
            }
            // lineHeight is scaled by mScaleFactor at render time; for example, a stored 20 with a
            // factor of 2 gives a 40-pixel line height.
            lineHeightBuilder.setContent(content, lineHeight * mScaleFactor);
            nativeView.setText(lineHeightBuilder);
        } else {
            nativeView.setText(content);
        }
    }

    /**
     * Returns early without changing anything when the ad, the VafContext or its Context is
     * missing.
     */
    public void bindAd(AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        VafContext vafContext = mContext;
        if (vafContext == null) {
            return;
        }
        Context context = vafContext.forViewConstruction();
        if (context == null) {
            return;
        }
        int adDisplayType = AdDisplayUtils.getAdDisplayType(context, adInfo);
        String realText = "";
        // Display types 1, 2 and 4 take their text straight from the stored attributes, and any
        // other type leaves the text as an empty string.
        if (adDisplayType == 1) {
            realText = primaryText;
        } else if (adDisplayType == 2) {
            realText = secondaryText;
        } else if (adDisplayType == 3) {
            AdConfig rtbInfo = adInfo.getRtbInfo();
            // Type 3 prefers the RTB extra string when AdDisplayUtils allows it and the string is
            // non-empty; otherwise it uses fallbackText.
            if (AdDisplayUtils.canUseVivoFeature(rtbInfo) && rtbInfo != null) {
                String descString = rtbInfo.getStringExtra();
                if (!TextUtils.isEmpty(descString)) {
                    realText = descString;
                }
            }
            if (com.vivo.advv.TextUtils.isEmpty(realText)) {
                realText = fallbackText;
            }
        } else if (adDisplayType == 4) {
            realText = tertiaryText;
        }
        // Overwriting text means a later onParseValueFinished renders this chosen text instead of
        // the attribute value.
        text = realText;
        String picUri = bgUrl;
        int bgColor = this.bgColor == 0 ? ColorUtil.parseColor(StringDecoder2.decode(new byte[]{}, 67)) : this.bgColor;
        // With no background URL, the solid color is applied synchronously and no load starts.
        if (com.vivo.advv.TextUtils.isEmpty(picUri)) {
            nativeView.setTvBg(bgColor);
        } else {
            // Captures the resolved color so the failure callback can fall back to it after an
            // asynchronous load.
            int finalColor = bgColor;
            ResourceLoader.getInstance().load(picUri, new LoadListener() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    super.onBitmapLoaded(url, bitmap);
                    // A loaded image first clears the solid background to 0, then draws the bitmap
                    // or the raw file data.
                    NativeTextView.getNativeView(NativeTextView.this).setTvBg(0);
                    NativeTextView.getNativeView(NativeTextView.this).setPicBg(bitmap);
                }

                @Override
                public void onFileLoaded(String url, byte[] data, File file) {
                    super.onFileLoaded(url, data, file);
                    NativeTextView.getNativeView(NativeTextView.this).setTvBg(0);
                    NativeTextView.getNativeView(NativeTextView.this).setPicBgData(data, file);
                }

                @Override
                public void onFailed(VivoAdError adError) {
                    NativeTextView.getNativeView(NativeTextView.this).setTvBg(finalColor);
                }
            });
        }

        // The chosen text may be null when its attribute was never set, so it is normalized to an
        // empty string before rendering.
        setRealText(TextUtils.isEmpty(text) ? "" : text);
    }
}
