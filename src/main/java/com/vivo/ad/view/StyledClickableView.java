package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

/** A clickable (GIF-capable) image of an ad; style is the style the caller picked for it. It keeps where the last touch was lifted; subclasses make the click from it in onClick. */
public class StyledClickableView extends AdImageView {
    protected int rawX;
    protected int rawY;
    protected int clickX;
    protected int clickY;
    protected ADWidgetClickListener widgetClickListener;

    public StyledClickableView(Context context, int style) {
        super(context, style);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            clickX = (int) event.getX();
            clickY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(ADWidgetClickListener listener) {
        super.setOnADWidgetClickListener(listener);
        this.widgetClickListener = listener;
    }

    @Override
    public void onClick(View view) {
    }

    public void setImageData(byte[] data, java.io.File file) {
        if (data != null && data.length > 0) {
            setImageBitmap(android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length));
        }
    }
}
