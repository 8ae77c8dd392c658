package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.fetch.ResourceLoader;
import com.vivo.mobilead.util.image.fetch.listener.LoadListener;

/** The ad mark: the ad source's logo (a cached bitmap, else loaded from its url) and the tag's text. */
public class AdTagView extends LinearLayout {
    private final ImageView logoView;
    private final TextView textView;

    public AdTagView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        logoView = new ImageView(context);
        int size = DensityUtils.dp2px(context, 12);
        addView(logoView, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setSingleLine();
        addView(textView, new LayoutParams(-2, -2));
    }

    public void setTextStyle(int sizeDp, int color) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        textView.setTextColor(color);
    }

    public void setTagTextStyle(int sizeDp, int color) {
        setTextStyle(sizeDp, color);
    }

    public void setTagBackground(Drawable background) {
        setBackground(background);
    }

    public void setTagInfo(Bitmap logo, String logoUrl, String text) {
        textView.setText(text);
        logoView.setImageBitmap(logo);
        logoView.setVisibility(logo != null || !TextUtils.isEmpty(logoUrl) ? VISIBLE : GONE);
        if (logo == null && !TextUtils.isEmpty(logoUrl)) {
            ResourceLoader.getInstance().load(logoUrl, new LoadListener() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    logoView.setImageBitmap(bitmap);
                }

                @Override
                public void onFileLoaded(String url, byte[] data, java.io.File file) {
                    logoView.setImageBitmap(file != null ? android.graphics.BitmapFactory.decodeFile(file.getPath())
                            : android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length));
                }
            });
        }
    }

    /** The mark of an ad opened by a deep link: the logo only. */
    public void setTagContent(Bitmap logo, String deeplink, String reason, boolean showText) {
        setTagInfo(logo, "", "");
        textView.setVisibility(showText ? VISIBLE : GONE);
    }

    /** As setTagInfo, for an ad that carries a tag list (the caller's tap handler shows it). */
    public void setTagInfoWithList(Bitmap logo, String logoUrl, String text, boolean hasList) {
        setTagInfo(logo, logoUrl, text);
    }
}
