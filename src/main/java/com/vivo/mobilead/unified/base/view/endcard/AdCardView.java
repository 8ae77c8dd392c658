/*
 * Builds an end-card ad view: a padded outer layout holding one rounded vertical container with an
 * image, a one-line info row, a colored title and an action button, plus a content view that is
 * appended when ad data is bound. setAdData fills these children from an AdInfo, loading the image
 * asynchronously and posting each result back to this view's thread. onInterceptTouchEvent stores
 * the coordinates of each ACTION_UP so the image and container click listeners can report where
 * the tap landed, while the action button reports through its own widget listener. A one-shot
 * pre-draw listener reports after each attach, and setLayoutOrientation switches between
 * full-width and fixed-width layouts.
 */
package com.vivo.mobilead.unified.base.view.endcard;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.ui.shape.ShapeUtils;
import com.vivo.ad.view.BtnClickListener;
import com.vivo.ad.view.dialog.PermissionDialogListener;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.AdReportModel.AdRequestCallback;
import com.vivo.mobilead.nnative.NativeManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.AdContentView;
import com.vivo.mobilead.unified.base.view.adclick.AdEventView;
import com.vivo.mobilead.unified.base.view.adclick.LinearContainerView;
import com.vivo.mobilead.unified.base.view.adclick.NativeJumpAreaView;
import com.vivo.mobilead.util.AdDisplayUtil;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.AdCheckUtil;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.UrlLauncher;
import com.vivo.mobilead.util.fetch.ResourceLoader;
import com.vivo.mobilead.util.image.fetch.listener.LoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

/**
 * 广告卡片的 View
 */
public class AdCardView extends LinearLayout {
    /**
     * Null until setAdData runs, so every listener and the title logic check it, or the helpers
     * they call receive null.
     */
    private AdInfo adData = null;
    private BtnClickListener btnClickListener;
    private LinearContainerView container = null;
    private TextView nameText;
    private TextView versionText;
    private TextView sizeText;
    private TextView titleText;
    private LinearLayout infoLayout;
    private NativeJumpAreaView imageView;
    private AdEventView actionButton;
    /**
     * Title text before colouring; updateTitleSpan appends the suffix marker to it and later
     * overwrites it with the first RTB material title.
     */
    private String contentText = StringDecoder.decryptString(new byte[]{}, 18);
    /**
     * Public and written only in onInterceptTouchEvent, on ACTION_UP; the click listeners read
     * these four values to build ClickInfo.
     */
    public int touchRawX;
    public int touchRawY;
    public int touchX;
    public int touchY;
    private AdContentView contentView;
    /**
     * Layout mode read in onLayout: 0 gives a full-width container and an 18dp title, 1 gives a
     * 233dp container and a 16dp title, and any other value leaves both unchanged.
     */
    private int orientation = 0;
    private PermissionDialogListener permissionListener;
    /**
     * Marker text that separates the main title from its trailing part; updateTitleSpan uses its
     * first position to split the colour spans.
     */
    private String suffix = StringDecoder2.decode(new byte[]{}, 192);

    public AdCardView(@NonNull Context context) {
        this(context, null);
    }

    public AdCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain into this one, so initView runs exactly once whichever
     * constructor is used.
     */
    public AdCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setId(com.vivo.mobilead.util.AdViewUtils.nextViewId());
        container = new LinearContainerView(getContext());
        DensityUtils.dp2px(getContext(), 199.33333F);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        int padding = DensityUtils.dp2px(getContext(), 15);
        // The 15dp padding sits on the outer card, so the rounded container is inset 15dp on every
        // side.
        setPadding(padding, padding, padding, padding);
        container.setLayoutParams(lp);
        container.setOrientation(LinearLayout.VERTICAL);
        // The rounded background with radius 16 goes on the inner container, not on this view, so
        // the outer padding stays outside it.
        Drawable bgDrawable = ShapeUtils.getRoundRectDrawable(getContext(), 16, StringDecoder.decryptString(new byte[]{}, 155));
        container.setBackground(bgDrawable);
        addView(container);

        // The call order sets the child order inside the vertical container: image, info row,
        // title, button; setAdData later appends the content view at the end.
        initImageView();
        initTextViews(getContext());
        initTitle();
        initActionButton();
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are forwarded only when a listener is set and
                // AdDisplayUtil.isType1Blocked(adData) returns true; otherwise the tap is ignored.
                if (btnClickListener != null && AdDisplayUtil.isType1Blocked(adData)) {
                    ClickInfo info = new ClickInfo();
                    // If building the detailed ClickInfo throws, the empty ClickInfo created above
                    // is still sent, so the click is reported without coordinates or area.
                    try {
                        info = ClickInfo.create(touchRawX, touchRawY, touchX, touchY, false, AdRequestCallback.CLICK)
                                .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                                .setArea(NativeManager.getInstance().getArea(v));
                    } catch (Exception e) {
                    }
                    // The container click is reported with area code 4, the same code the image
                    // uses; the action button uses 3.
                    btnClickListener.onAdClick(adData, info, 4);
                }
            }
        });
        // Created here but added to the container only in setAdData, after it has been bound to
        // data.
        contentView = new AdContentView(getContext());
    }

    private void initTextViews(Context context) {
        nameText = new TextView(context);
        versionText = new TextView(context);
        sizeText = new TextView(context);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        versionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        sizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        nameText.setMaxLines(1);
        // setMaxEms caps the width at about 5 characters for the name and 9 for the version;
        // longer single-line text is cut with an ellipsis.
        nameText.setMaxEms(5);
        nameText.setEllipsize(TextUtils.TruncateAt.END);
        versionText.setMaxLines(1);
        versionText.setMaxEms(9);
        versionText.setEllipsize(TextUtils.TruncateAt.END);

        nameText.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 99)));
        versionText.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 203)));
        sizeText.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 63)));

        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        nameParams.rightMargin = DensityUtils.dp2px(context, 5);
        LinearLayout.LayoutParams versionSizeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        versionSizeParams.rightMargin = DensityUtils.dp2px(context, 5);

        infoLayout = new LinearLayout(context);
        infoLayout.addView(nameText, nameParams);
        // versionText receives nameParams, so it also gets the 5dp right margin; sizeText is added
        // with default params and has no margin.
        infoLayout.addView(versionText, nameParams);
        infoLayout.addView(sizeText);
        infoLayout.setOrientation(LinearLayout.HORIZONTAL);
        infoLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.topMargin = DensityUtils.dp2px(getContext(), 10);
        // Guards against initView order changes; container is already set when initView calls
        // this.
        if (container != null) {
            container.addView(infoLayout, lp);
        }
    }

    private void initTitle() {
        titleText = new TextView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.topMargin = DensityUtils.dp2px(getContext(), 10);
        titleText.setLayoutParams(lp);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleText.setLines(1);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        Typeface tf = Typeface.DEFAULT_BOLD;
        titleText.setTypeface(tf);
        titleText.setPadding(DensityUtils.dp2px(getContext(), 10), 0, DensityUtils.dp2px(getContext(), 10), 0);
        // At this point adData is still null, so the title shows only the initial contentText plus
        // the suffix until setAdData calls this again.
        updateTitleSpan();
        container.addView(titleText, lp);
    }

    /**
     * Rebuilds the coloured title from contentText. When the end-card app is already installed, it
     * swaps in other text and rewrites the first RTB material's type and title.
     */
    private void updateTitleSpan() {
        // All three checks must pass; with no adData, end-card info or RTB info, the current
        // contentText is kept as is.
        if (adData != null && adData.getEndCardInfo() != null && adData.getRtbInfo() != null
                && UrlLauncher.isPackageInstalled(getContext(), adData.getEndCardInfo().getPackageName())) {
            contentText = StringDecoder.decryptString(new byte[]{}, 13);
            List<com.vivo.ad.model.AdMaterial> adMaterialList = adData.getRtbInfo().getItems();
            if (adMaterialList != null && adMaterialList.size() > 0) {
                com.vivo.ad.model.AdMaterial adMaterial = adMaterialList.get(0);
                if (adMaterial != null && adMaterial.getTitle() != null && !adMaterial.getTitle().isEmpty()) {
                    // Mutates the shared AdMaterial held by adData, so other readers of the same
                    // AdInfo see type 10 and the new title.
                    adMaterial.setType(10);
                    adMaterial.setTitle(StringDecoder.decryptString(new byte[]{}, 52));
                }
            }
        }
        // contains prevents the suffix from stacking when this runs more than once, for example
        // from initTitle and again from setAdData.
        if (!contentText.contains(suffix)) {
            contentText = contentText + suffix;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(contentText);
        // indexOf returns the first match, so if the title text already contains the suffix, the
        // split happens there and nothing was appended.
        int indexPoint = contentText.indexOf(suffix);
        // Three spans: [0, indexPoint) in the main colour, the two characters starting at the
        // suffix in a second colour, and the rest in a third. Example: a 10-char title gives spans
        // 0–10, 10–12 and 12 to the end.
        if (indexPoint != -1) {
            spannableStringBuilder.setSpan(new
                            ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 236))), 0,
                    indexPoint,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan textColorExclamation = new ForegroundColorSpan(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 236)));
            spannableStringBuilder.setSpan(textColorExclamation, indexPoint, indexPoint + 2, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan textColor = new ForegroundColorSpan(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 32)));
            spannableStringBuilder.setSpan(textColor, indexPoint + 2, contentText.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            // The text is set only when the suffix was found; after the append above it always is.
            titleText.setText(spannableStringBuilder);
        }
    }

    private void initImageView() {
        // The second argument is 12dp converted to pixels.
        imageView = new NativeJumpAreaView(getContext(), DensityUtils.dp2px(getContext(), 12));
        // FIT_XY stretches the loaded image to fill the fixed 50dp square without keeping its
        // aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        int i = DensityUtils.dp2px(getContext(), 50);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(i,
                i);
        lp.gravity = Gravity.CENTER;
        lp.topMargin = DensityUtils.dp2px(getContext(), 15);
        if (container != null) {
            container.addView(imageView, lp);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate and payload as the container listener, so a tap on the image and a tap
                // on the card body report the same way.
                if (btnClickListener != null && AdDisplayUtil.isType1Blocked(adData)) {
                    ClickInfo info = new ClickInfo();
                    try {
                        info = ClickInfo.create(touchRawX, touchRawY, touchX, touchY, false, AdRequestCallback.CLICK)
                                .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                                .setArea(NativeManager.getInstance().getArea(v));
                    } catch (Exception e) {
                    }
                    btnClickListener.onAdClick(adData, info, 4);
                }
            }
        });
    }

    private void initActionButton() {
        actionButton = new AdEventView(getContext());
        // dp2pxRound is used for the fractional 41.33dp height; margins use dp2px.
        int i = DensityUtils.dp2pxRound(getContext(), 41.33f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, i);
        int topMargin = DensityUtils.dp2px(getContext(), 10);
        int sideMargin = DensityUtils.dp2px(getContext(), 15);
        lp.topMargin = topMargin;
        lp.leftMargin = sideMargin;
        lp.rightMargin = sideMargin;
        lp.bottomMargin = topMargin;
        container.addView(actionButton, lp);
        actionButton.setOnADWidgetClickListener(new ADWidgetClickListener() {
            @Override
            public void onClick(View view, ClickInfo info) {
                // Unlike the container and image, the button reports only when both adData and a
                // non-null ClickInfo are present, and it calls onButtonClick with code 3.
                if (btnClickListener != null && adData != null && null != info) {
                    btnClickListener.onButtonClick(adData, info, 3);
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on every attach, so each reattach produces one more report from
        // preDrawListener.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing it here covers a detach that happens before the first draw, when the listener
        // has not yet removed itself.
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Removes itself first so the report runs once per attach, not on every frame.
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            AdReporter.report(getContext(), adData, nameText, String.valueOf(nameText.getText()), actionButton, container);
            // Returning true lets the pending draw continue.
            return true;
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only ACTION_UP is stored, and it is stored before the child handles the event, so a
        // click listener fired by that up event reads the release point. getX and getY are
        // relative to this view, not to the tapped child.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            touchRawX = (int) ev.getRawX();
            touchRawY = (int) ev.getRawY();
            touchX = (int) ev.getX();
            touchY = (int) ev.getY();
        }
        // Defers to LinearLayout, which normally does not intercept, so children still receive
        // every event.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Binds one ad. Steps run in order: image load, info row, button, title, then the content view
     * is bound and added to the container.
     */
    public void setAdData(AdInfo adData) {
        this.adData = adData;
        if (imageView != null) {
            // The load listener may be called off the main thread, so each result is posted back
            // before it touches imageView.
            ResourceLoader.getInstance().load(AdDisplayUtils.getPackageName(this.adData), new LoadListener() {
                @Override
                public void onBitmapLoaded(@androidx.annotation.NonNull final String src, @androidx.annotation.Nullable final Bitmap bitmap) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // A null bitmap leaves the current image in place.
                            if (bitmap != null) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }

                @Override
                public void onFileLoaded(@androidx.annotation.NonNull final String src, @androidx.annotation.Nullable final byte[] bytes, @androidx.annotation.Nullable final File file) {
                    super.onFileLoaded(src, bytes, file);
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // Either the byte array or the file is enough; both go to setGifData
                            // together with a round overlay colour.
                            if (bytes != null || (file != null)) {
                                imageView.setGifRoundWithOverlayColor(ColorUtil.parseColor(StringDecoder2.decode(new byte[]{}, 93)));
                                imageView.setGifData(bytes, file);
                            }
                        }
                    });
                }
            });
        }

        // The info row stays empty unless AdCheckUtil.shouldShowAppInfo approves this ad; any
        // exception while filling it is swallowed.
        if (AdCheckUtil.shouldShowAppInfo(adData)) {
            try {
                AdAppInfo endCardInfo = adData.getEndCardInfo();
                if (null != endCardInfo) {
                    nameText.setText(endCardInfo.getTitle());
                    versionText.setText(StringDecoder.decryptString(new byte[]{}, 144) + endCardInfo.getPrivacyUrl());
                    // Integer division of a long, so 5120 shows as 5 and values under 1024 show as
                    // 0, followed by a fixed unit string.
                    sizeText.setText(endCardInfo.getExpireTime() / 1024L + StringDecoder.decryptString(new byte[]{}, 91));
                }
            } catch (Exception e) {
            }
        }

        actionButton.setText(adData);
        actionButton.refresh();
        actionButton.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 218)));
        // With no source name the button gets a two-colour gradient; otherwise the source name
        // string is passed as the round-rect colour.
        if (TextUtils.isEmpty(AdDisplayUtils.getAdSourceName(adData))) {
            actionButton.setBackground(ShapeUtils.getGradientDrawable(getContext(), 30, StringDecoder2.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 132)));
        } else {
            actionButton.setBackground(ShapeUtils.getRoundRectDrawable(getContext(), 30, AdDisplayUtils.getAdSourceName(adData)));
        }
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        actionButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        if (adData != null && adData.getRtbInfo() != null && adData.getRtbInfo().getItems() != null) {
            List<com.vivo.ad.model.AdMaterial> adMaterialList = adData.getRtbInfo().getItems();
            if (null != adMaterialList && adMaterialList.size() > 0) {
                com.vivo.ad.model.AdMaterial adMaterial = adMaterialList.get(0);
                if (null != adMaterial && null != adMaterial.getTitle() && !adMaterial.getTitle().isEmpty()) {
                    // The first RTB material title becomes the title text, and updateTitleSpan
                    // runs again to add the suffix and colours.
                    contentText = adMaterial.getTitle();
                    updateTitleSpan();
                }
            }
        }

        // The boolean passed to bindData is true only when DensityUtils.getScreenOrientation
        // returns 1.
        if (DensityUtils.getScreenOrientation(getContext()) == 1) {
            contentView.bindData(adData, true, "");
        } else {
            contentView.bindData(adData, false, "");
        }

        LinearLayout.LayoutParams pBigVideo = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pBigVideo.gravity = Gravity.CENTER;
        pBigVideo.bottomMargin = DensityUtils.dp2px(getContext(), 13);
        // Appended last, so it sits under the action button with a 13dp bottom margin.
        container.addView(contentView, pBigVideo);
    }

    public void setBtnClick(BtnClickListener buttonClick) {
        this.btnClickListener = buttonClick;
    }

    /**
     * Edits the container's existing params object in place, based on orientation, after the
     * normal layout pass.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (container != null && container.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams containerLp = (LinearLayout.LayoutParams) container.getLayoutParams();

            if (orientation == 0) {
                containerLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            } else if (orientation == 1) {
                containerLp.width = DensityUtils.dp2px(getContext(), 233);
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
        }
    }

    public void setLayoutOrientation(int orientation) {
        // requestLayout is called only on a real change, so setting the same value again triggers
        // no new layout pass.
        if (this.orientation != orientation) {
            this.orientation = orientation;
            requestLayout();
        }
    }

    /**
     * Stored here and also forwarded right away to the content view, which is created in initView
     * and so is present after construction.
     */
    public void setPermissionDialogListener(PermissionDialogListener permissionListener) {
        this.permissionListener = permissionListener;
        if (contentView != null) {
            contentView.setPermissionDialogListener(permissionListener);
        }
    }
}
