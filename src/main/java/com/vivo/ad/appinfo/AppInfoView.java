/*
 * Builds a vertically stacked, centred app-info card entirely in code: a rounded 60 dp icon, a
 * one-line title, a two-line description, a hidden extra-text line, and a horizontal row with a
 * rating, a download count and a size separated by thin dividers. Every child view is created
 * once, through initView in the constructor chain, so the setters can run any time after
 * construction and only change text, images or visibility. showExtraText swaps the description for
 * the extra line, and the score row can be made invisible while keeping its space.
 */
package com.vivo.ad.appinfo;

import app.strings.StringDecoder2;
import app.strings.StringDecoder2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DrawableUtils;

import java.io.File;

/**
 * Text colours and the title font family are parsed from decoded strings, so a bad decoded value
 * fails during construction.
 */
public class AppInfoView extends LinearLayout {

    /**
     * Middle text of the score row, between the two dividers. It shows a trailing arrow when that
     * drawable loads.
     */
    private TextView downloadCountView;

    private TextView sizeView;

    /**
     * Rounded icon with a 16 dp corner radius. It takes images either as a Bitmap or from a file.
     */
    private com.vivo.mobilead.unified.base.view.image.RoundImageView iconView;

    private TextView descView;

    /**
     * The rating, count and size row. It is hidden with INVISIBLE rather than GONE, so the card's
     * height does not change.
     */
    private LinearLayout scoreLayout;

    private TextView titleView;

    private RatingView ratingView;

    private LinearLayout.LayoutParams buttonParams;

    private LinearLayout.LayoutParams descParams;

    private LinearLayout.LayoutParams scoreParams;

    private LinearLayout.LayoutParams titleParams;

    /**
     * Starts GONE and takes the description's place only after showExtraText runs.
     */
    private TextView extraTextView;

    public AppInfoView(Context context) {
        this(context, null);
    }

    public AppInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so initView runs once per instance whichever
     * constructor is used.
     */
    public AppInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new com.vivo.mobilead.unified.base.view.image.RoundImageView(context, DensityUtils.dp2px(context, 16));
        LinearLayout.LayoutParams iconViewLP = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 60), DensityUtils.dp2px(context, 60));
        iconView.setLayoutParams(iconViewLP);
        titleView = new TextView(context);
        titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DensityUtils.dp2px(context, 17);
        titleView.setLayoutParams(titleParams);
        // The title stays on one line up to 181 dp wide and ends with an ellipsis when longer.
        titleView.setMaxWidth(DensityUtils.dp2px(context, 181));
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine();
        titleView.setIncludeFontPadding(false);
        titleView.setTypeface(Typeface.create(StringDecoder2.decode(new byte[]{}, 178), Typeface.NORMAL));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        titleView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 196)));
        descView = new TextView(context);
        descParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descParams.topMargin = DensityUtils.dp2px(context, 10);
        descView.setLayoutParams(descParams);
        // The size is given in pixels from dp2px, so 15 behaves as a 15 dp size that ignores the
        // user's font scaling.
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(context, 15));
        descView.setMaxLines(2);
        descView.setMaxWidth(DensityUtils.dp2px(context, 260));
        descView.setAlpha(0.7f);
        descView.setGravity(Gravity.CENTER);
        descView.setIncludeFontPadding(false);
        descView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 62)));
        scoreLayout = new LinearLayout(context);
        scoreLayout.setOrientation(LinearLayout.HORIZONTAL);
        scoreLayout.setGravity(Gravity.CENTER_VERTICAL);
        scoreParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        scoreParams.topMargin = DensityUtils.dp2px(context, 10);
        scoreLayout.setLayoutParams(scoreParams);
        ratingView = new RatingView(context);
        View rightView = new View(context);
        View leftView = new View(context);
        // Both dividers share this one LayoutParams instance: 1 dp wide, 8 dp tall, with 8 dp on
        // each side. Editing it changes both dividers.
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 1), DensityUtils.dp2px(context, 8));
        viewParams.leftMargin = DensityUtils.dp2px(context, 8);
        viewParams.rightMargin = DensityUtils.dp2px(context, 8);
        rightView.setLayoutParams(viewParams);
        rightView.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 124)));
        leftView.setLayoutParams(viewParams);
        leftView.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 212)));
        downloadCountView = new TextView(context);
        downloadCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(context, 15));
        downloadCountView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 199)));
        // The arrow is optional. When loadDrawable returns null, the count shows without it and no
        // bounds or padding are set.
        Drawable arrowDrawable = DrawableUtils.loadDrawable(context, StringDecoder2.decode(new byte[]{}, 98));
        if (arrowDrawable != null) {
            // Compound drawables need explicit bounds or they draw at zero size. The drawable's
            // minimum width and intrinsic height are passed through dp2px, so a reported width of
            // 12 becomes the pixel value of 12 dp on this screen.
            arrowDrawable.setBounds(0, 0, DensityUtils.dp2px(context, arrowDrawable.getMinimumWidth()), DensityUtils.dp2px(context, arrowDrawable.getIntrinsicHeight()));
            downloadCountView.setCompoundDrawables(null, null, arrowDrawable, null);
            downloadCountView.setCompoundDrawablePadding(DensityUtils.dp2px(context, 4));
        }
        sizeView = new TextView(context);
        sizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(context, 15));
        sizeView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 239)));
        // The adding order fixes the row as rating, divider, count, divider, size.
        scoreLayout.addView(ratingView);
        scoreLayout.addView(rightView);
        scoreLayout.addView(downloadCountView);
        scoreLayout.addView(leftView);
        scoreLayout.addView(sizeView);
        buttonParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 200), DensityUtils.dp2px(context, 41));
        buttonParams.topMargin = DensityUtils.dp2px(context, 20);
        addView(iconView);
        addView(titleView);
        addView(descView);
        // Added between the description and the score row, so the extra line appears in the same
        // slot when it replaces the description.
        initExtraView();
        addView(scoreLayout);
    }

    private void initExtraView() {
        extraTextView = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.topMargin = DensityUtils.dp2px(getContext(), 10.0f);
        extraTextView.setLayoutParams(params);
        extraTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
        extraTextView.setLines(1);
        extraTextView.setEllipsize(TextUtils.TruncateAt.END);
        extraTextView.setTypeface(Typeface.DEFAULT_BOLD);
        extraTextView.setPadding(DensityUtils.dp2px(getContext(), 10.0f), 0, DensityUtils.dp2px(getContext(), 10.0f), 0);
        // Added with params again, so that object is the one its layout uses.
        extraTextView.setVisibility(GONE);
        addView(extraTextView, params);
    }

    public TextView getDescView() {
        return descView;
    }

    public TextView getTvTitle() {
        return titleView;
    }

    /**
     * Integer division drops the remainder: 5,242,880 becomes 5120 and 1500 becomes 1, followed by
     * a decoded suffix. Any exception while building or setting the text is swallowed, and the
     * previous text stays.
     */
    public void setAppSize(long appSize) {
        try {
            sizeView.setText(appSize / 1024L + StringDecoder2.decode(new byte[]{}, 115));
        } catch (Exception ignored) {
        }
    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }

    public void setDownloadCount(String count) {
        downloadCountView.setText(count);
    }

    public void setIcon(Bitmap bm) {
        iconView.setImageBitmap(bm);
    }

    /**
     * The wrapper forwards each click unchanged. A null listener sets nothing and leaves whatever
     * listener the icon already had.
     */
    public void setIconClick(final ADWidgetClickListener listener) {
        if(listener!=null && iconView!=null){
            iconView.setOnADWidgetClickListener(new ADWidgetClickListener() {
                @Override
                public void onClick(View view, ClickInfo clickInfo) {
                    listener.onClick(view, clickInfo);
                }
            });
        }
    }

    /**
     * false uses INVISIBLE, so the row keeps its space. Nothing in this class sets it to GONE.
     */
    public void setLlScoreState(boolean isVisiable) {
        if (isVisiable) {
            scoreLayout.setVisibility(View.VISIBLE);
        } else {
            scoreLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void setScore(float score) {
        ratingView.setRating(score);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Showing the extra text also hides the description with GONE. No method here shows the
     * description again or hides the extra line.
     */
    public void showExtraText(SpannableStringBuilder builder){
        extraTextView.setText(builder);
        extraTextView.setVisibility(VISIBLE);

        descView.setVisibility(GONE);
    }

    /**
     * uids and file are handed straight to the icon view's own loader, which decides how the image
     * is read.
     */
    public void setIconFromFile( byte[] uids, File file){
        iconView.loadImage(uids, file);
    }

    /**
     * Has the same effect as setLlScoreState(false).
     */
    public void hideScoreLayout() {
        scoreLayout.setVisibility(INVISIBLE);
    }
}
