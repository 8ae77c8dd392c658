/*
 * Shows a horizontal strip with an icon image on the left and a framed, two-line text label on the
 * right, and acts as a clickable widget. The one-argument constructor chains to the two-argument
 * one, which first runs the three-argument constructor (which registers the click listener) and
 * then builds the children. onTouchEvent records where each touch ended, and the click listener
 * passes those coordinates to the download listener as a ClickInfo. bindAdInfo sets the label text
 * or hides the label and its frame.
 */
package com.vivo.mobilead.unified.base.view.appinfo;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdContentInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.AdReportModel.AdRequestCallback;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import androidx.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DrawableUtils;
import com.vivo.mobilead.util.UrlLauncher;

public class AppInfoView extends LinearLayout implements S4View {

    private ImageView icon;
    private ViewGroup container;
    private TextView nameText;

    /**
     * Position of the most recent ACTION_UP: the raw pair is screen-relative and the other pair is
     * view-relative. Each is 0 until the first touch-up.
     */
    private float touchRawX;
    private float touchRawY;
    private float touchX;
    private float touchY;
    /**
     * When null, clicks are ignored.
     */
    private ADWidgetClickListener downloadListener;
    private String iconKey = StringDecoder2.decode(new byte[]{}, 2);
    private String backgroundKey = StringDecoder2.decode(new byte[]{}, 218);
    private String labelKey = StringDecoder.decryptString(new byte[]{}, 135);

    public AppInfoView(Context context) {
        this(context, null);
    }

    public void setDownloadListener(ADWidgetClickListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // These are stored before super.onTouchEvent handles the same UP event, because the click
        // that super triggers reads them. Otherwise the click would report the previous tap.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchRawX = event.getRawX();
            touchRawY = event.getRawY();
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Needs icon, which only the two-argument constructor creates.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        icon.setScaleType(scaleType);
    }

    public AppInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        setOrientation(HORIZONTAL);

        // Icon slot is 52 x 60 dp. The label frame is as wide as its content, 60 dp tall and has 6
        // dp of right padding.
        icon = new ImageView(context);
        Bitmap bottomBg = DrawableUtils.loadBitmap(context, StringDecoder2.decode(new byte[]{}, 145));
        icon.setBackground(new BitmapDrawable(context.getResources(), bottomBg));
        LinearLayout.LayoutParams icParams = new LinearLayout.LayoutParams(DensityUtils.dpToPxRounded(context, 52),
                DensityUtils.dpToPxRounded(context, 60));
        addView(icon, icParams);

        container = new FrameLayout(context);
        container.setPadding(0, 0, DensityUtils.dpToPx(context, 6), 0);
        Bitmap bitmap = DrawableUtils.loadBitmap(context, StringDecoder.decryptString(new byte[]{}, 160));
        container.setBackground(new BitmapDrawable(context.getResources(), bitmap));

        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                DensityUtils.dpToPxRounded(context, 60));
        addView(container, nameParams);

        nameText = new TextView(context);
        nameText.setTextColor(ColorUtil.parseColor(StringDecoder2.decode(new byte[]{}, 225)));
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        nameText.setGravity(Gravity.CENTER_VERTICAL);
        // With at most 36 dp of width and exactly two lines, longer labels wrap and any text past
        // the second line is cut.
        nameText.setMaxWidth(DensityUtils.dpToPx(context, 36));
        nameText.setLines(2);
        FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.
                LayoutParams.WRAP_CONTENT);
        labelParams.gravity = Gravity.CENTER;
        container.addView(nameText, labelParams);
    }

    public void bindAdInfo(AdInfo adInfo, Context context) {
        // The label is shown only on phones where isVivoPhone() is true, with a non-null ad that
        // is not interactive, splash or native, whose package is not installed, and whose rtb
        // config yields non-empty text. Every other case hides the frame and the text.
        if (SystemUtils.isVivoPhone()) {
            boolean isInstalled;
            String label;
            if (adInfo != null) {
                isInstalled = false;
                // The install check runs only for ads that are neither interactive nor splash. A
                // missing end card is checked with an empty package name.
                if (!adInfo.isInteractType() && !adInfo.isSplashType()) {
                    AdContentInfo contentInfo = adInfo.getEndCardInfo();
                    isInstalled = UrlLauncher.isPackageInstalled(context, contentInfo == null ?
                            "" :
                            contentInfo.getSummary());
                }

                // For example, a splash ad always gets an empty label here and ends up hidden.
                if (isInstalled || adInfo.isInteractType() || adInfo.isSplashType() ||
                        adInfo.isNativeType()) {
                    label = "";
                } else {
                    AdConfig rtbInfo = adInfo.getRtbInfo();
                    label = "";
                    if (AdDisplayUtils.canUseVivoFeature(rtbInfo) && rtbInfo != null) {
                        label = rtbInfo.getStringExtra();
                    }
                }
                // This method never sets the views back to VISIBLE, so a view hidden by an earlier
                // call stays hidden after a later bind sets text.
                if (!TextUtils.isEmpty(label)) {
                    nameText.setText(label);
                } else {
                    container.setVisibility(GONE);
                    nameText.setVisibility(GONE);
                }
            } else {
                container.setVisibility(GONE);
                nameText.setVisibility(GONE);
            }
        } else {
            container.setVisibility(GONE);
            nameText.setVisibility(GONE);
        }
    }

    public AppInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadListener != null) {
                    // The float coordinates are truncated when cast to int, so 123.7 becomes 123.
                    ClickInfo clickInfo = ClickInfo.create((int)touchRawX, (int)touchRawY,
                            (int)touchX, ((int)touchY), true, AdRequestCallback.CLICK).setView(v);
                    downloadListener.onClick(v, clickInfo);
                }
            }
        });
    }
}
