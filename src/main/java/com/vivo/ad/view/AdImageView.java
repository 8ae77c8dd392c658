package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

/** A clickable image of an ad. It keeps where the last touch was lifted; subclasses make the click from it in onClick. */
public class AdImageView extends ImageView implements View.OnClickListener {
    protected int touchRawX;
    protected int touchRawY;
    protected int touchX;
    protected int touchY;
    protected ADWidgetClickListener clickListener;

    public AdImageView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public AdImageView(Context context, int style) {
        super(context);
        setOnClickListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            touchRawX = (int) event.getRawX();
            touchRawY = (int) event.getRawY();
            touchX = (int) event.getX();
            touchY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    public void setOnADWidgetClickListener(ADWidgetClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View view) {
    }

    /** The colour behind a GIF's rounded corners. */
    public void setGifRoundWithOverlayColor(int color) {
        setBackgroundColor(color);
    }

    public void setGifData(byte[] data, java.io.File file) {
        if (data != null && data.length > 0) {
            setImageBitmap(android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length));
        }
    }
}
