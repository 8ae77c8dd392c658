package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.vivo.mobilead.lottie.TextDelegate;

/**
 * An ad's animation, shown as an animated drawable; pause stops it where it is. No Lottie renderer is here: an
 * animation file shows only when it is an image.
 */
public class LottieAnimView extends ImageView {
    private int type;
    private boolean loop = true;
    private ShakeManager shakeManager;
    private TextDelegate textDelegate;

    public LottieAnimView(Context context) {
        super(context);
    }

    public void pause() {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }

    public void resumeAnimation() {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    /** The kind of template view the animation belongs to. */
    public void setType(int type) {
        this.type = type;
    }

    /** The shakes that play the animation: listened for while the view is on screen. */
    public void setShakeManager(ShakeManager shakeManager) {
        this.shakeManager = shakeManager;
        if (isAttachedToWindow()) {
            shakeManager.startShake();
        }
    }

    public void setTextDelegate(TextDelegate textDelegate) {
        this.textDelegate = textDelegate;
    }

    public void loop(boolean loop) {
        this.loop = loop;
    }

    /** Shows the animation file at path (cached under key). */
    public void loadAnimation(String path, String key) {
        Bitmap frame = path == null ? null : BitmapFactory.decodeFile(path);
        if (frame != null) {
            setImageBitmap(frame);
        }
    }

    public void release() {
        pause();
        if (shakeManager != null) {
            shakeManager.stopShake();
        }
        setImageDrawable(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (shakeManager != null) {
            shakeManager.startShake();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (shakeManager != null) {
            shakeManager.stopShake();
        }
        super.onDetachedFromWindow();
    }
}
