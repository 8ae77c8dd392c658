package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;

/** A clickable frame of an ad. It keeps where the last touch was lifted; subclasses make the click from it in onClick. */
public class TouchClickView extends FrameLayout implements View.OnClickListener {
    protected int touchRawX;
    protected int touchRawY;
    protected int touchX;
    protected int touchY;
    protected ADWidgetClickListener clickListener;

    public TouchClickView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public TouchClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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

    /** Shows the material's icon, at the material's size. */
    public void setDataToView(com.vivo.ad.model.AdMaterialInfo material) {
        android.widget.ImageView icon = new android.widget.ImageView(getContext());
        removeAllViews();
        addView(icon, new LayoutParams(material.resolveWidth(getContext(), 16), material.resolveHeight(getContext(), 16)));
        MaterialImages.load(icon, material.getIconUrl());
    }

    public void setOnADWidgetClickListener(ADWidgetClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View view) {
    }
}
