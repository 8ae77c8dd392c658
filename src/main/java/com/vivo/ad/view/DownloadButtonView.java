package com.vivo.ad.view;

import android.content.Context;
import android.util.TypedValue;

import com.vivo.mobilead.unified.base.view.ClickBaseView;

/** The small download button of a native card: an action button whose text colour and size the card sets. */
public class DownloadButtonView extends ClickBaseView {

    public DownloadButtonView(Context context) {
        super(context);
    }

    public void setTextStyle(int color, int sizeDp) {
        setTextColor(color);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
    }
}
