package com.vivo.ad.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** An ad's animation, shown as an animated drawable; pause stops it where it is. */
public class LottieAnimView extends ImageView {

    public LottieAnimView(Context context) {
        super(context);
    }

    public void pause() {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }
}
