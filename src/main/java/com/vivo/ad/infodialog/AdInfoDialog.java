/*
 * Builds an abstract ad-information dialog in a transparent window with no title. Its main part is
 * a fixed-width vertical column holding a corner close icon, subclass content and a round close
 * button, optionally beside a column of three small feedback labels. The constructor stores the ad
 * data and callbacks, then builds the root layout (which calls the subclass's initContentViews),
 * then calls initTextViews, and finally attaches a badge view to touchView, which the subclass
 * must have assigned by then. Tapping a feedback label records its index in clickType, reports the
 * event and opens a second AdDialog at that index. updateLayout picks the visible close control
 * and the feedback column's offset from layoutMode and orientation, and onShow reports touchView's
 * screen bounds to a PositionListener.
 */
package com.vivo.ad.infodialog;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.init.AdViewHelper;

import com.vivo.ad.badge.AdBadgeView;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.view.AdDialog;
import com.vivo.mobilead.callback.InteractionCallback;
import com.vivo.mobilead.listener.ShowListenerWrapper;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.adclick.TouchAdClickView;
import com.vivo.mobilead.util.AdCheckUtil;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceUtils;
import com.vivo.mobilead.util.DrawableUtils;

/**
 * Also serves as its own show listener; setPositionListener installs it through a wrapper.
 */
public abstract class AdInfoDialog extends Dialog implements DialogInterface.OnShowListener {
    public AdBadgeView adView;
    private FrameLayout closeIconContainer;
    private LinearLayout feedbackLayout;
    /**
     * Top margins in dp for the feedback column: the compact one goes with the round close button,
     * the expanded one with the corner icon alone.
     */
    private float compactMargin = 20.0f;
    private float expandedMargin = 45.0f;
    /**
     * Index of the last tapped feedback label (0, 1 or 2, top to bottom); showInfoDialog passes it
     * to AdDialog.showForIndex.
     */
    public int clickType;
    /**
     * Only 0 and 1 change anything in updateLayout; other values leave the close controls as they
     * are.
     */
    private int layoutMode = 0;
    private Button closeIcon;
    public Button closeButton;
    public AdInfo adModel;
    public AdAppInfo adInfo;
    /**
     * Never assigned in this class; a subclass must set it in initTextViews or initContentViews,
     * because the constructor's loadAdView adds the badge to it and onShow measures it.
     */
    public TouchAdClickView touchView;
    public ClickHandler clickHandler;
    public String posId;
    public ADWidgetClickListener actionCallback;
    private DialogInterface.OnShowListener showListener;
    private DialogInterface.OnDismissListener dismissListener;
    public int mode;
    public InteractionCallback interactionCallback;
    public RelativeLayout rootLayout;
    public LinearLayout contentLayout;
    public TextView titleView;
    public TextView adLabelView;
    public TextView sourceView;
    public TextView nameView;
    public TextView tagView;
    public TextView descView;
    public TextView priceView;
    public TextView extraView;
    public TextView ctaView;
    public PositionListener positionListener;
    /**
     * Shared by the corner icon container and the round close button, so both just dismiss the
     * dialog.
     */
    public View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AdInfoDialog.this.dismiss();
        }
    };

    public AdInfoDialog(Context context, AdInfo adInfo, AdAppInfo adAppInfo, ClickHandler clickTrackingLib, String str, ADWidgetClickListener adWidgetClickListener, InteractionCallback bVar, int i) {
        // Starts from the platform dialog theme; the window is then given a transparent background
        // so only the views built here are drawn.
        super(context, android.R.style.Theme_Dialog);
        this.mode = i;
        this.interactionCallback = bVar;
        this.adModel = adInfo;
        this.posId = str;
        this.adInfo = adAppInfo;
        this.clickHandler = clickTrackingLib;
        this.actionCallback = adWidgetClickListener;
        // Taps outside the window do not dismiss the dialog.
        setCanceledOnTouchOutside(false);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setFeatureDrawableAlpha(0, 0);
        // Feature 1 is the platform's no-title feature, requested before any content views are
        // built below.
        requestWindowFeature(1);
        // Order matters: initRootLayout calls the abstract initContentViews, initTextViews
        // follows, and loadAdView needs touchView set by one of them. These abstract calls run
        // before subclass field initializers and constructor bodies, so subclass fields are still
        // at their defaults.
        initRootLayout();
        initTextViews();
        loadAdView(adInfo, context);
    }

    /**
     * Static entry used by the feedback labels' click handlers; it only delegates to the private
     * showInfoDialog.
     */
    public static void openInfoDialog(AdInfoDialog adInfoDialog) {
        adInfoDialog.showInfoDialog();
    }

    private View createFeedbackView() {
        // Top margin is 20dp, or 10dp when the orientation code is 2; updateLayout later
        // overwrites it through setFeedbackMargin.
        int pixelFromDp = DensityUtils.dp2px(getContext(), 20.0f);
        if (2 == DensityUtils.getOrientation(getContext())) {
            pixelFromDp = DensityUtils.dp2px(getContext(), 10.0f);
        }
        feedbackLayout = new LinearLayout(getContext());
        feedbackLayout.setOrientation(1);
        // The column is 16dp wide and wraps its height; its generated id lets initRootLayout place
        // the content column to its right.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(), 16.0f), -2);
        layoutParams.topMargin = pixelFromDp;
        feedbackLayout.setLayoutParams(layoutParams);
        feedbackLayout.setId(AdViewUtils.nextViewId());
        float pixelFromDp2 = DensityUtils.dp2px(getContext(), 3.0f);
        // Corner radii in GradientDrawable order (top-left, top-right, bottom-right, bottom-left,
        // x then y each): only the two left corners are rounded by 3dp, so each label's right edge
        // stays square.
        float[] fArr = {pixelFromDp2, pixelFromDp2, 0.0f, 0.0f, 0.0f, 0.0f, pixelFromDp2, pixelFromDp2};
        int pixelFromDp3 = DensityUtils.dp2px(getContext(), 3.0f);
        TextView textView = new TextView(getContext());
        textView.setText(StringDecoder2.decode(new byte[]{}, 131));
        textView.setId(AdViewUtils.nextViewId());
        textView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 114)));
        // Unit 1 is dip, so the 10-unit text size does not follow the system font scale.
        textView.setTextSize(1, 10.0f);
        textView.setPadding(pixelFromDp3, pixelFromDp3, pixelFromDp3, pixelFromDp3);
        textView.setBackground(createRoundedBackground(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 9)), fArr));
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
        TextView textView2 = new TextView(getContext());
        textView2.setText(StringDecoder2.decode(new byte[]{}, 207));
        textView2.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 123)));
        textView2.setTextSize(1, 10.0f);
        textView2.setPadding(pixelFromDp3, pixelFromDp3, pixelFromDp3, pixelFromDp3);
        textView2.setBackground(createRoundedBackground(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 137)), fArr));
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
        // The second and third labels get a 4dp gap above them; the first sits directly at the
        // column's top margin.
        layoutParams3.topMargin = DensityUtils.dp2px(getContext(), 4.0f);
        TextView textView3 = new TextView(getContext());
        textView3.setText(StringDecoder2.decode(new byte[]{}, 249));
        textView3.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 151)));
        textView3.setTextSize(1, 10.0f);
        textView3.setPadding(pixelFromDp3, pixelFromDp3, pixelFromDp3, pixelFromDp3);
        textView3.setBackground(createRoundedBackground(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 75)), fArr));
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams4.topMargin = DensityUtils.dp2px(getContext(), 4.0f);
        feedbackLayout.addView(textView, layoutParams2);
        feedbackLayout.addView(textView2, layoutParams3);
        feedbackLayout.addView(textView3, layoutParams4);
        // Added straight to rootLayout, before the content column, because initRootLayout needs
        // its id in place first.
        rootLayout.addView(feedbackLayout);
        // The three listeners differ only in clickType: first label 0, second 1, third 2.
        // clickType must be set before openInfoDialog, since showInfoDialog reads it to choose the
        // entry.
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdInfoDialog adInfoDialog = AdInfoDialog.this;
                adInfoDialog.clickType = 1;
                AdReportUtil.reportAdEvent(adInfoDialog.adModel, AdInfoDialog.this.posId);
                AdInfoDialog.openInfoDialog(AdInfoDialog.this);
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdInfoDialog adInfoDialog = AdInfoDialog.this;
                adInfoDialog.clickType = 0;
                AdReportUtil.reportAdEvent(adInfoDialog.adModel, AdInfoDialog.this.posId);
                AdInfoDialog.openInfoDialog(AdInfoDialog.this);
            }
        });
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdInfoDialog adInfoDialog = AdInfoDialog.this;
                adInfoDialog.clickType = 2;
                AdReportUtil.reportAdEvent(adInfoDialog.adModel, AdInfoDialog.this.posId);
                AdInfoDialog.openInfoDialog(AdInfoDialog.this);
            }
        });
        return feedbackLayout;
    }

    private void initRootLayout() {
        this.rootLayout = new RelativeLayout(getContext());
        // The content column is fixed at 266.67dp wide and wraps its height.
        int pixelFromDp = DensityUtils.dp2px(getContext(), 266.67f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(pixelFromDp, -2);
        this.contentLayout = new LinearLayout(getContext());
        this.contentLayout.setOrientation(1);
        // When the feedback column is built, the content column is placed to its right through
        // rule 1 with the feedback column's id, so that view must be created before these rules
        // are added.
        if (AdCheckUtil.shouldShowAppInfo(this.adModel)) {
            View createFeedbackView = createFeedbackView();
            layoutParams.addRule(5);
            layoutParams.addRule(6);
            layoutParams.addRule(1, createFeedbackView.getId());
        }
        this.rootLayout.addView(this.contentLayout, layoutParams);
        // Children of the content column appear in call order: corner close icon on top, subclass
        // content, then the round close button at the bottom.
        initCloseIcon();
        initContentViews();
        initCloseButton();
    }

    public abstract void initContentViews();

    public abstract void initTextViews();

    private void showInfoDialog() {
        // Opens a separate AdDialog for the same ad and position. Its show and dismiss events go
        // to onDialogVisibilityChanged as true and false, and the entry it shows is the one chosen
        // by clickType.
        AdDialog dialog = new AdDialog(getContext(), this.adModel, this.posId);
        dialog.setDialogListener(new com.vivo.ad.view.dialog.PermissionDialogListener() {
            @Override
            public void dismiss() {
                AdInfoDialog.this.onDialogVisibilityChanged(false);
            }

            @Override
            public void onShow() {
                AdInfoDialog.this.onDialogVisibilityChanged(true);
            }
        });
        dialog.showForIndex(this.clickType);
    }

    public void initCloseButton() {
        this.closeButton = new Button(getContext());
        this.closeButton.setBackgroundDrawable(DrawableUtils.loadDrawable(getContext(), StringDecoder2.decode(new byte[]{}, 49)));
        // A 33dp square button, centred horizontally (gravity 1) with 27dp above it; updateLayout
        // replaces these params per mode and orientation.
        int pixelFromDp = DensityUtils.dp2px(getContext(), 33.0f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pixelFromDp, pixelFromDp);
        layoutParams.topMargin = DensityUtils.dp2px(getContext(), 27.0f);
        layoutParams.gravity = 1;
        this.closeButton.setLayoutParams(layoutParams);
        this.contentLayout.addView(this.closeButton);
        AdViewHelper.setupAdWindow(this.closeButton, this);
        this.closeButton.setOnClickListener(this.dismissClickListener);
    }

    public void initCloseIcon() {
        // The 15.33dp icon is not clickable and sits right-centre (gravity 21) inside a 25dp
        // container aligned right (gravity 5). The container takes the tap, giving a target larger
        // than the icon.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(getContext(), 15.33f), DensityUtils.dp2px(getContext(), 15.33f));
        layoutParams.gravity = 21;
        this.closeIcon = new Button(getContext());
        this.closeIcon.setClickable(false);
        this.closeIcon.setBackgroundDrawable(DrawableUtils.loadDrawable(getContext(), StringDecoder.decryptString(new byte[]{}, 29)));
        this.closeIcon.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 25.0f), DensityUtils.dp2px(getContext(), 25.0f));
        layoutParams2.gravity = 5;
        this.closeIconContainer = new FrameLayout(getContext());
        this.closeIconContainer.setLayoutParams(layoutParams2);
        this.closeIconContainer.addView(this.closeIcon);
        this.contentLayout.addView(this.closeIconContainer);
        this.closeIconContainer.setOnClickListener(this.dismissClickListener);
    }

    public void setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    public void setShowListener(DialogInterface.OnShowListener onShowListener) {
        this.showListener = onShowListener;
    }

    public void setLayoutMode(int layoutMode) {
        // Takes effect immediately; both close controls exist once the constructor has run, so
        // this is valid any time after construction.
        this.layoutMode = layoutMode;
        updateLayout();
    }

    public void updateLayout() {
        int pixelFromDp = DensityUtils.dp2px(getContext(), 33.0f);
        // A fresh params object is built on each call so earlier margins are not kept; when only
        // the corner icon is shown it goes unused.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pixelFromDp, pixelFromDp);
        int e = DensityUtils.getOrientation(getContext());
        // Example: mode 0 with orientation code 1 shows the round button 27dp below the content,
        // hides the corner icon and puts the feedback column at 20dp. Any other code shows only
        // the corner icon and moves the column to 45dp. Mode 1 always shows the round button, 27dp
        // down for code 1 and 13dp otherwise, with the column at 20dp.
        int i = this.layoutMode;
        if (i == 0) {
            if (e == 1) {
                layoutParams.topMargin = DensityUtils.dp2px(getContext(), 27.0f);
                layoutParams.gravity = 1;
                this.closeButton.setLayoutParams(layoutParams);
                this.closeButton.setVisibility(0);
                this.closeIconContainer.setVisibility(8);
                setFeedbackMargin(this.compactMargin);
            } else {
                this.closeIconContainer.setVisibility(0);
                this.closeButton.setVisibility(8);
                setFeedbackMargin(this.expandedMargin);
            }
        } else if (i == 1) {
            this.closeButton.setVisibility(0);
            this.closeIconContainer.setVisibility(8);
            if (e == 1) {
                layoutParams.topMargin = DensityUtils.dp2px(getContext(), 27.0f);
            } else {
                layoutParams.topMargin = DensityUtils.dp2px(getContext(), 13.0f);
            }
            layoutParams.gravity = 1;
            this.closeButton.setLayoutParams(layoutParams);
            setFeedbackMargin(this.compactMargin);
        }
    }

    public void loadAdView(AdInfo adInfo, Context context) {
        AdBadgeView.Builder gVar = new AdBadgeView.Builder(context, adInfo, this.posId);
        // Both listeners are read at call time. During the constructor they are still null, so
        // listeners given through the setters reach the badge only on a later loadAdView call.
        gVar.setOnShowListener(this.showListener);
        gVar.setOnDismissListener(this.dismissListener);
        // The first call builds the badge and pins it to touchView's right edge (rule 11) under a
        // new view id. Later calls update that badge in place instead of adding another.
        if (this.adView == null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams.addRule(11);
            this.adView = gVar.build();
            this.adView.setId(AdViewUtils.nextViewId());
            this.touchView.addView(this.adView, layoutParams);
            return;
        }
        this.adView.update(gVar);
    }

    // Reports the on-screen bounds of the touch view once the dialog is shown.
    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Skipped when no PositionListener is set or touchView is null; both returned arrays need
        // at least two entries.
        if (this.positionListener != null && this.touchView != null) {
            int[] viewLocationOnScreen = DeviceUtils.getViewLocationOnScreen(this.touchView);
            int[] viewBottomRight = DeviceUtils.getViewBottomRight(this.touchView);
            if (viewLocationOnScreen != null && viewLocationOnScreen.length > 1 && viewBottomRight != null && viewBottomRight.length > 1) {
                // Right and bottom are the second array added to the top-left: location (100, 200)
                // with (300, 50) reports left 100, top 200, right 400, bottom 250.
                this.positionListener.onLocationChanged(dialogInterface, viewLocationOnScreen[0], viewLocationOnScreen[1], viewBottomRight[0] + viewLocationOnScreen[0], viewBottomRight[1] + viewLocationOnScreen[1]);
            }
        }
    }

    public void setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
        // Wraps this dialog and sets it as the platform show listener, replacing any earlier one,
        // so onShow runs when the dialog appears.
        setOnShowListener(new ShowListenerWrapper<>(this));
    }

    public Drawable createRoundedBackground(int i, float[] fArr) {
        // Returns a new solid-colour drawable on every call, so each label gets its own instance
        // with the given pixel radii.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(i);
        gradientDrawable.setCornerRadii(fArr);
        return gradientDrawable;
    }

    public void setFeedbackMargin(float f) {
        // Uses the same check as initRootLayout, so the column is touched only when it could have
        // been built; the null check covers the case where it was not. The value is in dp, e.g. 45
        // becomes 45dp converted to pixels.
        if (AdCheckUtil.shouldShowAppInfo(this.adModel)) {
            if (this.feedbackLayout == null) {
                return;
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.feedbackLayout.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dp2px(getContext(), f);
            this.feedbackLayout.setLayoutParams(layoutParams);
        }
    }

    public void onPanelToggled(boolean z) {
    }

    /**
     * Hook called with true when the second AdDialog shows and false when it is dismissed; empty
     * here.
     */
    public void onDialogVisibilityChanged(boolean z) {
    }

    /**
     * Receives the dialog and touchView's left, top, right and bottom screen coordinates, as
     * computed in onShow.
     */
    public interface PositionListener {
        void onLocationChanged(DialogInterface dialogInterface, int i, int i2, int i3, int i4);
    }
}
