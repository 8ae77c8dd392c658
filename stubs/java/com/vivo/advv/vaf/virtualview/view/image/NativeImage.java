package com.vivo.advv.vaf.virtualview.view.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** Stand-in for the phone maker's template (virtual-view) engine, which this program does not have: a template image drawn by an ImageView, with the size its content gives (auto dims). */
public class NativeImage extends ImageBase {
    protected final ImageView imageView;
    private int autoDimX;
    private int autoDimY;

    public NativeImage(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        imageView = new ImageView(context.forViewConstruction());
        __mNative = imageView;
    }

    public void setAutoDimX(int x) {
        autoDimX = x;
    }

    public void setAutoDimY(int y) {
        autoDimY = y;
    }

    public int getAutoDimX() {
        return autoDimX;
    }

    public int getAutoDimY() {
        return autoDimY;
    }

    public void setBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setImageDrawable(Drawable drawable, boolean refresh) {
        imageView.setImageDrawable(drawable);
        if (refresh) {
            imageView.requestLayout();
        }
    }
}
