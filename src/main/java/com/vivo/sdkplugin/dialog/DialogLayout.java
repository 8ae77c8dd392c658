package com.vivo.sdkplugin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.unionsdk.utils.DensityUtil;

/** The SDK dialogs' view, built in code: a title, the content, and one or two buttons. */
public class DialogLayout extends LinearLayout {
    public enum Style {
        DOUBLE_BUTTON, SINGLE_BUTTON
    }

    private final TextView titleView;
    private final TextView contentView;
    private final TextView leftButton;
    private final TextView rightButton;

    public DialogLayout(Context context) {
        this(context, Style.DOUBLE_BUTTON);
    }

    public DialogLayout(Context context, Style style) {
        super(context);
        setOrientation(VERTICAL);
        int pad = DensityUtil.dip2px(context, 16);
        setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(pad / 2f);
        setBackground(bg);

        titleView = text(context, 18, Color.BLACK);
        contentView = text(context, 15, Color.DKGRAY);
        addView(titleView);
        addView(contentView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        leftButton = button(context, Color.LTGRAY, Color.BLACK);
        rightButton = button(context, Color.rgb(0x41, 0x5f, 0xff), Color.WHITE);
        if (style == Style.SINGLE_BUTTON) {
            leftButton.setVisibility(View.GONE);
        }
        buttons.addView(leftButton, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(rightButton, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(buttons);
    }

    private static TextView text(Context context, int sp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private static TextView button(Context context, int background, int color) {
        TextView view = text(context, 16, color);
        view.setBackgroundColor(background);
        int pad = DensityUtil.dip2px(context, 10);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public ViewGroup.LayoutParams getDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(DensityUtil.dip2px(getContext(), 300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }
}
