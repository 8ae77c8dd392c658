/*
 * Shows one of two images in a NativeImage node and keeps two image URL strings read from layout
 * attributes. The constructor resolves both attribute names to ids through the context's
 * StringLoader, and setAttribute matches incoming keys against those ids. Callers supply a pair of
 * bitmaps through setBitmaps, then call showFirstImage or showSecondImage to swap between them.
 * When no bitmap pair is present, both show methods fall back to a pair of drawable resource ids
 * and do nothing if neither pair is present.
 */
package com.vivo.mobilead.unified.base.animation;

import app.strings.StringDecoder2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;

public class NativeImageSwitcher extends NativeImage
{
    private int imageUrlId;
    private int secondImageUrlId;

    private String imageUrl;

    private String secondImageUrl;

    public NativeImageSwitcher(VafContext context, ViewCache vc) {
        super(context, vc);
        StringLoader sl = context.getStringLoader();
        // Both ids are looked up once per instance so that setAttribute can compare keys with
        // plain int equality.
        imageUrlId = sl.getStringId(StringDecoder2.decode(new byte[]{}, 128), false);
        secondImageUrlId = sl.getStringId(StringDecoder2.decode(new byte[]{}, 225), false);
    }

    /**
     * Holds either null or an array of exactly two bitmaps, because setBitmaps ignores any other
     * length.
     */
    private Bitmap[] bitmaps;
    private int[] drawableIds;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSecondImageUrl() {
        return secondImageUrl;
    }

    /**
     * Copying the field into a local keeps the length check and the indexing on the same array
     * even if setBitmaps replaces the field meanwhile.
     */
    public void showFirstImage() {
        Bitmap[] bitmaps = this.bitmaps;
        if (bitmaps != null && bitmaps.length == 2) {
            // The auto dimensions are set from the bitmap's own size before it is shown, so the
            // node is sized to match the image it displays.
            setAutoDimX(bitmaps[0].getWidth());
            setAutoDimY(bitmaps[0].getHeight());
            setBitmap(bitmaps[0]);
        } else {
            int[] drawableIds = this.drawableIds;
            if (drawableIds != null && drawableIds.length == 2) {
                // The drawable path needs a real Android Context for its Resources; a null context
                // or resources ends the call without changing the image.
                Context context = mContext.forViewConstruction();
                if (context != null) {
                    Resources resources = context.getResources();
                    if (resources != null) {
                        Drawable drawable = resources.getDrawable(drawableIds[0]);
                        if (drawable != null) {
                            setAutoDimX(drawable.getIntrinsicWidth());
                            setAutoDimY(drawable.getIntrinsicHeight());
                            setImageDrawable(drawable, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Mirrors showFirstImage but uses index 1 of whichever pair is present, with bitmaps taking
     * priority over drawable ids.
     */
    public void showSecondImage() {
        Bitmap[] bitmaps = this.bitmaps;
        if (bitmaps != null && bitmaps.length == 2) {
            setAutoDimX(bitmaps[1].getWidth());
            setAutoDimY(bitmaps[1].getHeight());
            setBitmap(bitmaps[1]);
        } else {
            int[] drawableIds = this.drawableIds;
            if (drawableIds != null && drawableIds.length == 2) {
                Context context = mContext.forViewConstruction();
                if (context != null) {
                    Resources resources = context.getResources();
                    if (resources != null) {
                        Drawable drawable = resources.getDrawable(drawableIds[1]);
                        if (drawable != null) {
                            setAutoDimX(drawable.getIntrinsicWidth());
                            setAutoDimY(drawable.getIntrinsicHeight());
                            setImageDrawable(drawable, false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean setAttribute(int key, String value) {
        // Keys the base image class handles never reach the two URL checks; for example, a key
        // equal to imageUrlId only lands in imageUrl if super rejects it.
        if (super.setAttribute(key, value)) {
            return true;
        }

        if (imageUrlId == key) {
            imageUrl = value;
        } else if (secondImageUrlId == key) {
            secondImageUrl = value;
        } else {
            return false;
        }
        return true;
    }

    /**
     * An array that is null or not exactly two long is silently ignored, leaving any earlier pair
     * in place.
     */
    public void setBitmaps(Bitmap[] bitmaps) {
        if (bitmaps != null && bitmaps.length == 2) {
            this.bitmaps = bitmaps;
        }
    }

    public static class ImageSwitcherBuilder implements ViewBase.IBuilder {
        public ImageSwitcherBuilder() {
        }

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new NativeImageSwitcher(context, viewCache);
        }
    }
}
