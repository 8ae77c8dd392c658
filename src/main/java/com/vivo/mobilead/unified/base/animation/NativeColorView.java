/*
 * Exposes a NativeColorImpl to the virtual-view framework as a node whose fill color comes from
 * layout attributes. ColorViewBuilder lets the framework create instances. setAttribute records
 * and applies a color for key 94842723, and onParseValueFinished pushes the current color to the
 * native view once parsing ends.
 */
package com.vivo.mobilead.unified.base.animation;

import app.strings.StringDecoder;

import android.graphics.Color;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

public class NativeColorView extends NativeViewBase
{
    public static class ColorViewBuilder implements ViewBase.IBuilder {
        public ColorViewBuilder() {
        }

        @Override
        public ViewBase build(VafContext context, ViewCache cache) {
            return new NativeColorView(context, cache);
        }
    }

    private NativeColorImpl nativeImpl;
    /**
     * The initial color is parsed from a decoded string once per instance, so a layout that never
     * sets key 94842723 still gets a color in onParseValueFinished.
     */
    private int defaultColor = Color.parseColor(StringDecoder.decryptString(new byte[]{}, 219));

    public NativeColorView(VafContext context, ViewCache cache) {
        super(context, cache);
        nativeImpl = new NativeColorImpl(context.forViewConstruction());
        // __mNative is the base class's field for the native view, so the impl must be assigned
        // here for NativeViewBase to work with it.
        __mNative = nativeImpl;
    }

    public void setOpacity(float opacity) {
        nativeImpl.setOpacity(opacity);
    }

    @Override
    public void onParseValueFinished(float scale) {
        super.onParseValueFinished(scale);
        // Reapplies defaultColor after parsing so the view shows either the constructor default or
        // the last color set through key 94842723.
        nativeImpl.setColor(defaultColor);
    }
    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public boolean setAttribute(int key, int value) {
        // The base class gets first claim on every key; only keys it rejects reach the color check
        // below.
        if (super.setAttribute(key, value)) {
            return true;
        }
        if(key == 94842723){
            defaultColor = value;
            nativeImpl.setColor(value);
            return true;
        }
        return false;
    }
}
