package com.vivo.mobilead.unified.base.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.vivo.mobilead.util.BitmapUtil;
import com.vivo.mobilead.util.DensityUtils;

/** Puts the blurred cover of a native card behind it, with rounded corners; without a blur, the plain crop. */
public class NativeCardBlurCallback implements BitmapUtil.BlurListener {
    private final NativeCardView card;
    private final Context context;
    private final Bitmap cropped;

    public NativeCardBlurCallback(NativeCardView card, Context context, Bitmap cropped) {
        this.card = card;
        this.context = context;
        this.cropped = cropped;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        show(bitmap);
    }

    @Override
    public void onFailure() {
        show(cropped);
    }

    private void show(Bitmap bitmap) {
        Bitmap rounded = NativeCardView.applyRoundCorners(card, bitmap, DensityUtils.dp2px(context, 16));
        card.setBackground(new BitmapDrawable(context.getResources(), rounded));
    }
}
