package com.vivo.mobilead.unified.base.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/**
 * The Android view of a template text: a TextView on a background that is a colour or a picture, with rounded
 * corners (px) for the colour.
 */
public class NativeTextImpl extends TextView {
    private final float[] radii = new float[8];
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;

    public NativeTextImpl(Context context) {
        super(context);
    }

    /** How a picture background fills the view: stretched (FIT_XY) or at its own size in the centre. */
    public void setScaleType(ImageView.ScaleType scaleType) {
        if (scaleType != null) {
            this.scaleType = scaleType;
        }
    }

    public void applyTextSize(int unit, float size) {
        setTextSize(unit, size);
    }

    public void applyTypeface(Typeface typeface, int style) {
        setTypeface(typeface, style);
    }

    public void applyLineSpacing(float extra, float multiplier) {
        setLineSpacing(extra, multiplier);
    }

    public void setBorderTopLeftRadius(int radius) {
        radii[0] = radii[1] = radius;
    }

    public void setBorderTopRightRadius(int radius) {
        radii[2] = radii[3] = radius;
    }

    public void setBorderBottomRightRadius(int radius) {
        radii[4] = radii[5] = radius;
    }

    public void setBorderBottomLeftRadius(int radius) {
        radii[6] = radii[7] = radius;
    }

    /** A colour background (0: none). */
    public void setTvBg(int color) {
        if (color == 0) {
            setBackground(null);
            return;
        }
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadii(radii);
        setBackground(bg);
    }

    public void setPicBg(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        BitmapDrawable bg = new BitmapDrawable(getResources(), bitmap);
        if (scaleType != ImageView.ScaleType.FIT_XY) {
            bg.setGravity(android.view.Gravity.CENTER);
        }
        setBackground(bg);
    }

    /** A picture background from its loaded bytes, else from its file. */
    public void setPicBgData(byte[] data, File file) {
        Bitmap bitmap = data != null ? BitmapFactory.decodeByteArray(data, 0, data.length)
                : file != null ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        setPicBg(bitmap);
    }
}
