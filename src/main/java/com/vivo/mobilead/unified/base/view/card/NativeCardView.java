/*
 * Builds a horizontal ad card and fills it from an AdInfo, choosing one of four layouts from the
 * ad's type and data. bindAdData is the entry point: initViews rebuilds every child view, one
 * build method arranges those shared views inside a fresh container, then the close button, the
 * optional interaction widget and the optional close overlay are added, and bindAdView runs last.
 * The build methods rely on view ids and on rightContainer and mainImage created in initViews, and
 * bindOverlayView relies on closeIcon created in addCloseButton, so this order must be kept.
 * Clicks on the card, the image and the action widgets are all passed to the inherited adListener,
 * carrying the current adModel.
 */
package com.vivo.mobilead.unified.base.view.card;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.ui.shape.ShapeUtils;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdEventUrls;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdMaterialInfo;
import com.vivo.ad.view.AdImageView;
import com.vivo.ad.view.AdOverlayView;
import com.vivo.ad.view.DownloadButtonView;
import com.vivo.mobilead.cache.DiskCache;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.adclick.BaseClickListenerView;
import com.vivo.mobilead.unified.base.view.adclick.ExtendedNativeJumpView;
import com.vivo.mobilead.unified.base.view.adclick.JumpAdClickContainer;
import com.vivo.mobilead.util.AdClickBinder;
import com.vivo.mobilead.util.AdInfoUtil;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.AdCheckUtil;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.BitmapUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceUtils;
import com.vivo.mobilead.util.DrawableUtils;
import com.vivo.mobilead.util.fetch.ResourceLoader;
import com.vivo.mobilead.util.image.fetch.listener.LoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

/**
 * Card view registered as an S8View; adView and loadTask, which are assigned here, come from
 * BaseCardView, as do the touch coordinates and downloadStyle read below.
 */
public class NativeCardView extends BaseCardView implements S8View {

    /**
     * Root of the current layout; each build method creates a new one, so it always belongs to the
     * latest bindAdData call.
     */
    private RelativeLayout container;
    /**
     * Holds adWidgetView and, when present, interactionView. Its id anchors the LEFT_OF rules of
     * the text columns, so it must exist before any build method runs.
     */
    private RelativeLayout rightContainer;
    /**
     * Created by addCloseButton; bindOverlayView adds the overlay into it and resizes closeIcon,
     * so it needs both to exist first.
     */
    private RelativeLayout closeContainer;
    private ImageView closeIcon;
    private AdOverlayView overlayView;

    private String presetText = StringDecoder.decryptString(new byte[]{}, 67);
    private String presetLabel = StringDecoder.decryptString(new byte[]{}, 159);
    private String infoTextColor = StringDecoder.decryptString(new byte[]{}, 186);

    /**
     * Shared by adWidgetView, interactionView and every AdClickBinder.bind call. It reads adModel
     * when the click happens, so it always reports the ad from the latest bind.
     */
    private ADWidgetClickListener adClickListener = new ADWidgetClickListener() {
        @Override
        public void onClick(View view, ClickInfo clickInfo) {
            if (NativeCardView.this.adListener != null) {
                NativeCardView.this.adListener.onWidgetClick(NativeCardView.this.adModel, clickInfo);
            }
        }
    };
    /**
     * 60dp square image placed left of the text column in the default and info layouts; the simple
     * and background layouts do not add it.
     */
    private JumpAdClickContainer mainImage;
    private TextView titleText;
    private TextView descText;
    private ImageView adIcon;
    private TextView scoreText;
    private TextView detailText;
    private ImageView arrowIcon;
    private TextView developerText;
    private TextView sizeText;
    private TextView infoText;
    /**
     * Created only in buildInfoLayout; it is null for the other three layouts.
     */
    private DownloadButtonView downloadButton;

    private BaseClickListenerView adWidgetView;
    /**
     * Built only when the material from buildAdAsset reports a size; it then takes over the click
     * handling of adWidgetView.
     */
    private ExtendedNativeJumpView interactionView;
    private AdInfo adModel;

    public NativeCardView(Context context) {
        this(context, null);
    }

    public NativeCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Static accessors that let code holding a card reference read the bound ad and reuse the
     * private corner-rounding routine.
     */
    public static AdInfo getAdModel(NativeCardView cardView) {
        return cardView.adModel;
    }

    public static Bitmap applyRoundCorners(NativeCardView cardView, Bitmap bitmap, float corner) {
        return cardView.roundCorners(bitmap, corner);
    }

    @Override
    public int getDefaultHeight() {
        return DensityUtils.dp2px(getContext(), 90f);
    }

    @Override
    public int getDefaultWidth() {
        // Takes the smaller of 360dp and the shorter screen side, then removes 15dp on each side.
        // If dp2px gives 1080 for 360dp and 45 for 15dp on a 1080 x 2340 screen, the width is
        // min(1080, 1080) − 90 = 990 px.
        return Math.min(DensityUtils.dp2px(getContext(), 360f), Math.min(DeviceUtils.getScreenWidth(getContext()), DeviceUtils.getOrientedScreenHeight(getContext())))
                - DensityUtils.dp2px(getContext(), 15f) * 2;
    }

    /**
     * Clears all children and recreates every shared view, so calling bindAdData again replaces
     * the old layout instead of stacking a second one on top of it.
     */
    private void initViews(Context context) {
        removeAllViews();
        // Card-wide click. The ClickInfo is built from the recorded down and up coordinates plus
        // the jump type and area reported by NativeManager. If building it throws, the empty
        // ClickInfo is kept so that onAdClick is still reported.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    ClickInfo clickInfo = new ClickInfo();
                    try {
                        clickInfo = ClickInfo.create(downX, downY, upX, upY, false, com.vivo.mobilead.model.AdReportModel.AdRequestCallback.VIEW_CLICK)
                                .setJumpType(NativeManager.getInstance().handlerJump(v))
                                .setArea(NativeManager.getInstance().getArea(v));
                    } catch (Throwable t) {

                    }
                    adListener.onAdClick(adModel, clickInfo);
                }
            }
        });

        setBackground(ShapeUtils.getRoundRectDrawable(getContext(), 16, StringDecoder.decryptString(new byte[]{}, 59)));

        mainImage = new JumpAdClickContainer(context, DensityUtils.dp2px(context, 15));

        // 14dp above and below a 60dp image gives 88dp, which fits inside the 90dp default card
        // height.
        int imageSize = DensityUtils.dp2px(context, 60);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
        int margin = DensityUtils.dp2px(context, 14);
        layoutParams.leftMargin = DensityUtils.dp2px(context, 15);
        layoutParams.topMargin = margin;
        layoutParams.bottomMargin = margin;
        mainImage.setLayoutParams(layoutParams);
        mainImage.setId(AdViewUtils.nextViewId());
        mainImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Image clicks report onAdClick rather than onWidgetClick, so listeners can tell them
        // apart from clicks on the action widget.
        mainImage.setOnADWidgetClickListener(new ADWidgetClickListener() {
            @Override
            public void onClick(View view, ClickInfo clickInfo) {
                if (adListener != null) {
                    adListener.onAdClick(adModel, clickInfo);
                }
            }
        });

        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleText.setTextColor(Color.BLACK);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        // Title and description stay on one line and are cut at the end with an ellipsis, so long
        // text cannot push the card taller.
        titleText.setSingleLine();
        titleText.setEllipsize(TextUtils.TruncateAt.END);

        adIcon = new ImageView(context);
        LinearLayout.LayoutParams adIconParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 8), DensityUtils.dp2px(context, 9));
        adIconParams.rightMargin = DensityUtils.dp2px(context, 3);
        adIcon.setImageDrawable(DrawableUtils.loadDrawable(context, StringDecoder.decryptString(new byte[]{}, 83)));
        adIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        adIcon.setLayoutParams(adIconParams);

        scoreText = new TextView(context);
        scoreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        scoreText.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 241)));
        scoreText.setSingleLine();
        scoreText.setIncludeFontPadding(false);

        detailText = new TextView(context);
        detailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        detailText.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 245)));
        detailText.setSingleLine();
        detailText.setAlpha(0.7f);
        detailText.setIncludeFontPadding(false);

        arrowIcon = new ImageView(context);
        arrowIcon.setImageDrawable(DrawableUtils.loadDrawable(context, StringDecoder.decryptString(new byte[]{}, 176)));
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 7.42f), DensityUtils.dp2px(context, 7.4f));
        arrowParams.leftMargin = DensityUtils.dp2px(context, 4.3f);
        arrowIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        arrowIcon.setLayoutParams(arrowParams);

        descText = new TextView(context);
        descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        descText.setTextColor(Color.BLACK);
        descText.setAlpha(0.5f);
        descText.setSingleLine();
        descText.setEllipsize(TextUtils.TruncateAt.END);

        developerText = new TextView(context);
        developerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        developerText.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 131)));
        developerText.setSingleLine();
        developerText.setAlpha(0.5f);

        sizeText = new TextView(context);
        sizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        sizeText.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 249)));
        sizeText.setSingleLine();
        sizeText.setAlpha(0.5f);

        infoText = new TextView(context);
        infoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        infoText.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 186)));
        infoText.setSingleLine();
        infoText.setEllipsize(TextUtils.TruncateAt.END);

        // These params pin the container to the right edge with a 15dp margin. The default and
        // info layouts add it without params and keep these, while the simple and background
        // layouts pass their own buttonParams, which replace them.
        rightContainer = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        adWidgetView = new BaseClickListenerView(context);
        RelativeLayout.LayoutParams adWidgetParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        adWidgetParams.addRule(RelativeLayout.CENTER_VERTICAL);
        adWidgetView.setLayoutParams(adWidgetParams);

        // A generated id is needed because RelativeLayout rules such as LEFT_OF refer to views by
        // id.
        rightContainer.setId(AdViewUtils.nextViewId());
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightParams.rightMargin = DensityUtils.dp2px(context, 15);
        rightContainer.setLayoutParams(rightParams);

        rightContainer.addView(adWidgetView);

        // Widget clicks go through adClickListener; bindInteractionView removes this listener when
        // it adds an interaction view.
        adWidgetView.setOnADWidgetClickListener(adClickListener);
    }

    /**
     * Used by either the close icon or the overlay view, whichever bindOverlayView leaves active.
     */
    private View.OnClickListener closeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (adListener != null) {
                adListener.onClose();
            }
        }
    };

    /**
     * The close container is added straight to the card after the layout, so it is drawn above it
     * at a 8dp left and 2.33dp top offset. Adding closeIcon to a RelativeLayout converts its
     * FrameLayout params into RelativeLayout params, which is what bindOverlayView later checks
     * for.
     */
    private void addCloseButton() {
        closeContainer = new RelativeLayout(getContext());
        closeIcon = new ImageView(getContext());
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(getContext(), 16),
                DensityUtils.dp2px(getContext(), 16));
        closeIcon.setLayoutParams(closeParams);
        closeIcon.setImageDrawable(DrawableUtils.loadDrawable(getContext(), StringDecoder.decryptString(new byte[]{}, 225)));
        closeIcon.setOnClickListener(closeClickListener);

        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParams.leftMargin = DensityUtils.dp2px(getContext(), 8);
        containerParams.topMargin = DensityUtils.dp2px(getContext(), 2.33f);
        closeContainer.addView(closeIcon);
        addView(closeContainer, containerParams);
    }

    @Override
    public void bindAdData(final AdInfo adInfo, int showType) {
        this.adModel = adInfo;
        initViews(getContext());

        // Ads that are not video, splash or native use the reward info. When there are no click
        // trackers they get the plain text layout; otherwise they get the image background layout.
        // Video, splash and native ads get the app-info layout when AdCheckUtil allows it, and the
        // default image layout otherwise.
        if (!adInfo.isVideoType() && !adInfo.isSplashType() && !adInfo.isNativeType()) {
            AdEventUrls eventUrls = adInfo.getRewardInfo();
            // True when the reward info is missing, its tracker list is null, or the list is
            // empty; any one of these selects the simple layout.
            boolean simpleMode = eventUrls == null || eventUrls.getClickTrackers() == null || eventUrls.getClickTrackers().size() <= 0;

            if (simpleMode) {
                buildSimpleLayout(adInfo);
            } else {
                buildBackgroundLayout(adInfo);
            }
        } else {
            if (AdCheckUtil.useAppInfoStyle(adInfo)) {
                buildInfoLayout(adInfo);
            } else {
                buildDefaultLayout(adInfo);
            }
        }
        // Must run before bindOverlayView, which reads closeIcon and adds views into
        // closeContainer.
        addCloseButton();
        bindInteractionView(adInfo);
        bindOverlayView(adInfo);

        loadTask = null;

        // Runs after every child is in place, so bindAdView sees the finished card.
        bindAdView(this, adInfo);
    }

    /**
     * Text-only layout: title above description on the left and the action widget on the right,
     * with no image.
     */
    private void buildSimpleLayout(AdInfo adInfo) {
        Context context = getContext();
        RelativeLayout.LayoutParams params;
        container = new RelativeLayout(context);
        addView(container, getDefaultWidth(), getDefaultHeight());

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        textLayout.addView(titleText);
        textLayout.addView(descText);

        // The previous adView is passed in and the returned view is stored, so adView follows the
        // latest layout.
        adView = AdClickBinder.bind(getContext(), textLayout, adInfo, adView, adClickListener);

        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 24dp left margin and 27dp top and bottom margins. LEFT_OF keeps the text from running
        // under the widget, so long titles are ellipsized instead.
        params.leftMargin = DensityUtils.dp2px(context, 24);
        int topMargin = DensityUtils.dp2px(context, 27);
        params.topMargin = topMargin;
        params.bottomMargin = topMargin;
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.LEFT_OF, rightContainer.getId());
        container.addView(textLayout, params);

        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonParams.rightMargin = DensityUtils.dp2px(context, 15);
        container.addView(rightContainer, buttonParams);

        AdEventUrls eventUrls = adInfo.getRewardInfo();

        // The title is filled only when reward info exists; otherwise titleText stays empty.
        if (eventUrls != null) {
            AdReporter.bindTitle(getContext(), adInfo, titleText, eventUrls.getContent());
        }

        descText.setText(formatTitle(adInfo));

        // The widget's style is reset before the default style and text are applied, so nothing
        // carries over from a previous configuration.
        adWidgetView.resetStyle();
        adWidgetView.applyDefaultStyle();
        adWidgetView.setText(adInfo);
    }

    /**
     * A rounded background frame fills the card, with a 52dp row centered in it holding white,
     * shadowed title and description text on the left and the widget on the right. When the first
     * click-tracker URL is already in DiskCache, that bitmap becomes the row background at once
     * and a blurred copy is requested asynchronously. If it is not cached, no image is fetched
     * here.
     */
    private void buildBackgroundLayout(final AdInfo adInfo) {
        final Context context = getContext();
        FrameLayout bgContainer = new FrameLayout(context);
        FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(getDefaultWidth(), getDefaultHeight());
        bgContainer.setBackground(ShapeUtils.getRoundRectDrawable(context, 16, StringDecoder.decryptString(new byte[]{}, 131)));
        addView(bgContainer, bgParams);

        RelativeLayout.LayoutParams params;
        container = new RelativeLayout(context);

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);

        titleText.setTextColor(Color.WHITE);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setShadowLayer(4, 0, 4, Color.parseColor(StringDecoder.decryptString(new byte[]{}, 50)));

        descText.setTextColor(Color.WHITE);
        descText.setTypeface(Typeface.DEFAULT_BOLD);
        descText.setShadowLayer(4, 0, 4, Color.parseColor(StringDecoder.decryptString(new byte[]{}, 39)));
        // Undoes the 0.5 alpha set in initViews so the white text stays fully opaque over the
        // image.
        descText.setAlpha(1);

        textLayout.addView(titleText);
        textLayout.addView(descText);

        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dp2px(context, 24);
        int topMargin = DensityUtils.dp2px(context, 27);
        params.topMargin = topMargin;
        params.bottomMargin = topMargin;
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.LEFT_OF, rightContainer.getId());
        container.addView(textLayout, params);

        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonParams.rightMargin = DensityUtils.dp2px(context, 15);
        container.addView(rightContainer, buttonParams);

        adWidgetView.resetStyle();
        adWidgetView.applyDefaultStyle();
        adWidgetView.setText(adInfo);

        AdEventUrls eventUrls = adInfo.getRewardInfo();

        if (eventUrls != null) {
            AdReporter.bindTitle(getContext(), adInfo, titleText, eventUrls.getContent());

            final List<String> list = eventUrls.getClickTrackers();
            if (list != null && !list.isEmpty()) {
                final String url = list.get(0);
                Bitmap bitmap = DiskCache.getInstance().getBitmap(url);

                if (bitmap != null) {
                    container.setBackground(new BitmapDrawable(bitmap));

                    // The bitmap is center-cropped to the card's default size before blurring.
                    // NativeCardBlurCallback receives the card, the context and the cropped bitmap
                    // to use with the result.
                    Bitmap cropped = BitmapUtil.centerCrop(bitmap, getDefaultWidth(), getDefaultHeight());
                    BitmapUtil.blurAsync(cropped, 1f, 50, new NativeCardBlurCallback(this, context, cropped));
                }
            }
        }

        descText.setText(formatTitle(adInfo));

        // A 52dp row centered in the 90dp frame leaves 19dp above and below it.
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(getDefaultWidth(),
                DensityUtils.dp2px(context, 52));
        containerParams.gravity = Gravity.CENTER_VERTICAL;
        bgContainer.addView(container, containerParams);
        // Bound on bgContainer rather than the text column, so the whole card area feeds
        // adClickListener in this layout.
        adView = AdClickBinder.bind(getContext(), bgContainer, adInfo, adView, adClickListener);
    }

    /**
     * Image on the left, a text column in the middle and the widget on the right. The column holds
     * the title, a row with icon, score, divider, detail text and arrow, and then the description.
     */
    private void buildDefaultLayout(AdInfo adInfo) {
        Context context = getContext();
        RelativeLayout.LayoutParams params;
        container = new RelativeLayout(context);
        addView(container, getDefaultWidth(), getDefaultHeight());

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);

        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dp2px(context, 10f);
        params.rightMargin = DensityUtils.dp2px(context, 11f);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        // The text column sits between the image and the widget through id rules. RelativeLayout
        // resolves these by dependency, not by the order in which children are added.
        params.addRule(RelativeLayout.RIGHT_OF, this.mainImage.getId());
        params.addRule(RelativeLayout.LEFT_OF, this.rightContainer.getId());

        LinearLayout horizontalLayout = new LinearLayout(context);
        horizontalLayout.setGravity(Gravity.CENTER_VERTICAL);
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
        horizontalLayout.addView(adIcon);
        horizontalLayout.addView(scoreText);

        View divider = new View(context);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 1),
                DensityUtils.dp2px(context, 8));
        dividerParams.leftMargin = DensityUtils.dp2px(context, 7);
        dividerParams.rightMargin = DensityUtils.dp2px(context, 7);
        dividerParams.topMargin = DensityUtils.dp2px(context, 0.33f);
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 13)));
        divider.setAlpha(0.7f);
        horizontalLayout.addView(divider);

        horizontalLayout.addView(detailText);
        horizontalLayout.addView(arrowIcon);

        textLayout.addView(titleText);

        int margin = DensityUtils.dp2px(context, 4);
        LinearLayout.LayoutParams horizontalParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        horizontalParams.topMargin = margin;
        textLayout.addView(horizontalLayout, horizontalParams);

        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        descParams.topMargin = margin;
        textLayout.addView(descText, descParams);

        adView = AdClickBinder.bind(getContext(), textLayout, adInfo, adView, adClickListener);

        container.addView(mainImage);
        container.addView(textLayout, params);
        container.addView(rightContainer);

        // The string returned by AdInfoUtil.getAdTitle is used as the address of the image to
        // load.
        loadImageInto(mainImage, AdInfoUtil.getAdTitle(adInfo));

        AdEventUrls eventUrls = adInfo.getRewardInfo();

        if (eventUrls != null) {
            AdReporter.bindTitle(getContext(), adInfo, titleText, eventUrls.getContent());
        }

        AdAppInfo appAdInfo = adInfo.getEndCardInfo();

        // The score row is shown only for non-native ads that have end-card info. The rating is
        // shown through String.valueOf, so 4.5 appears as "4.5"; native ads and ads without
        // end-card info hide the whole row.
        if (appAdInfo != null) {
            if (adInfo.isNativeType()) {
                horizontalLayout.setVisibility(View.GONE);
            } else {
                scoreText.setText(String.valueOf(appAdInfo.getRating()));
                detailText.setText(formatDeveloperText(appAdInfo));
            }
        } else {
            horizontalLayout.setVisibility(View.GONE);
        }
        descText.setText(formatTitle(adInfo));

        adWidgetView.resetStyle();
        adWidgetView.applyDefaultStyle();
        adWidgetView.setText(adInfo);
    }

    /**
     * Same frame as the default layout, but the text column holds the title, a developer and size
     * row, and a bottom row with the category, a divider and a download button.
     */
    private void buildInfoLayout(AdInfo adInfo) {
        Context context = getContext();
        RelativeLayout.LayoutParams params;
        container = new RelativeLayout(context);
        addView(container, getDefaultWidth(), getDefaultHeight());

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);

        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dp2px(context, 10f);
        params.rightMargin = DensityUtils.dp2px(context, 11f);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.RIGHT_OF, this.mainImage.getId());
        params.addRule(RelativeLayout.LEFT_OF, this.rightContainer.getId());

        LinearLayout horizontalLayout = new LinearLayout(context);
        horizontalLayout.setGravity(Gravity.CENTER_VERTICAL);
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
        horizontalLayout.addView(developerText);

        View divider = new View(context);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 1),
                DensityUtils.dp2px(context, 10));
        dividerParams.leftMargin = DensityUtils.dp2px(context, 7);
        dividerParams.rightMargin = DensityUtils.dp2px(context, 7);
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 235)));
        horizontalLayout.addView(divider);
        horizontalLayout.addView(sizeText);

        LinearLayout bottomLayout = new LinearLayout(context);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // infoText takes the remaining width with weight 1, and its ellipsis trims long
        // categories. The divider and download button have weight 0 and keep their own size.
        infoParams.weight = 1f;
        bottomLayout.addView(infoText, infoParams);

        View bottomDivider = new View(context);
        int margin = DensityUtils.dp2px(context, 4);
        LinearLayout.LayoutParams bottomDividerParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 1),
                DensityUtils.dp2px(context, 8));
        bottomDividerParams.leftMargin = margin;
        bottomDividerParams.rightMargin = margin;
        bottomDividerParams.weight = 0f;
        bottomDivider.setBackgroundColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 231)));
        bottomLayout.addView(bottomDivider, bottomDividerParams);

        LinearLayout.LayoutParams downloadParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        downloadParams.weight = 0f;
        downloadButton = new DownloadButtonView(getContext());
        downloadButton.setTextStyle(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 167)), 9);
        downloadButton.setId(AdViewUtils.nextViewId());
        bottomLayout.addView(downloadButton, downloadParams);
        textLayout.addView(titleText);

        int margin1 = DensityUtils.dp2px(context, 4);
        LinearLayout.LayoutParams horizontalParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        horizontalParams.topMargin = margin1;
        textLayout.addView(horizontalLayout, horizontalParams);

        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomParams.topMargin = margin1;
        textLayout.addView(bottomLayout, bottomParams);

        adView = AdClickBinder.bind(getContext(), textLayout, adInfo, adView, adClickListener);

        container.addView(mainImage);
        container.addView(textLayout, params);
        container.addView(rightContainer);

        loadImageInto(mainImage, AdInfoUtil.getAdTitle(adInfo));

        AdAppInfo appAdInfo = adInfo.getEndCardInfo();

        if (appAdInfo != null) {
            if (adInfo.isNativeType()) {
                horizontalLayout.setVisibility(View.GONE);
            } else {
                // The privacy URL is prefixed with a fixed string and then cut to its first 8
                // characters, so a 20-character result shows only 8. An empty URL leaves
                // developerText blank.
                if (!TextUtils.isEmpty(appAdInfo.getPrivacyUrl())) {
                    String url = appAdInfo.getPrivacyUrl();
                    url = StringDecoder.decryptString(new byte[]{}, 6) + url;

                    if (url.length() > 8) {
                        url = url.substring(0, 8);
                    }
                    developerText.setText(url);
                }

                // The value is divided by 1024 and truncated to an int, then raised to at least 1.
                // For example, 5120 gives 5, and anything below 1024, including zero or negative
                // values, becomes 1.
                int size = (int) (appAdInfo.getExpireTime() / 1024);
                if (size <= 0) {
                    size = 1;
                }

                sizeText.setText(size + StringDecoder.decryptString(new byte[]{}, 170));
                infoText.setText(appAdInfo.getCategory());

                // In this layout the title comes from the end-card info rather than from the
                // reward info, and it is set only for non-native ads.
                AdReporter.bindTitle(getContext(), adInfo, titleText, appAdInfo.getTitle());
            }
        } else {
            horizontalLayout.setVisibility(View.GONE);
        }

        // Runs whether or not end-card info exists, using the inherited downloadStyle.
        downloadButton.bindAd(adInfo, downloadStyle);
        adWidgetView.resetStyle();
        adWidgetView.applyDefaultStyle();
        adWidgetView.setText(adInfo);
    }

    /**
     * When buildAdAsset returns material, the widget is bound in mode 1. If the material also has
     * a size, a new ExtendedNativeJumpView is added beside the widget and becomes the only click
     * source, because the widget's listener is set to null.
     */
    private void bindInteractionView(AdInfo adInfo) {
        AdMaterialInfo materialInfo = adInfo.buildAdAsset();

        if (materialInfo != null) {
            if (interactionView != null) {
                rightContainer.removeView(interactionView);
            }
            adWidgetView.bindAd(adInfo, 1);

            if (materialInfo.hasSize()) {
                interactionView = new ExtendedNativeJumpView(getContext());
                adWidgetView.setOnADWidgetClickListener(null);
                interactionView.setOnADWidgetClickListener(adClickListener);
                interactionView.setDataToView(materialInfo);
                rightContainer.addView(interactionView);
            }
        }
    }

    /**
     * When native config is present, closeIcon is centered and resized through resolveWidth and
     * resolveHeight, with 16 passed as the default. If the config has a size, an AdOverlayView is
     * added to closeContainer and takes over the close action from the icon.
     */
    private void bindOverlayView(AdInfo adInfo) {
        AdMaterialInfo materialInfo = adInfo.getNativeConfig();

        if (materialInfo != null) {
            overlayView = new AdOverlayView(getContext());
            ViewGroup.LayoutParams layoutParams = closeIcon.getLayoutParams();
            closeIcon.setScaleType(ImageView.ScaleType.FIT_XY);

            // True after addCloseButton, because RelativeLayout replaced the icon's FrameLayout
            // params when the icon was added. Without that, the resize here would be skipped.
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) layoutParams;
                relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                relativeParams.width = materialInfo.resolveWidth(getContext(), 16);
                relativeParams.height = materialInfo.resolveHeight(getContext(), 16);
                closeIcon.setLayoutParams(relativeParams);
            }

            if (materialInfo.hasSize()) {
                closeIcon.setOnClickListener(null);
                overlayView.setDataToView(materialInfo);
                overlayView.setOnClickListener(closeClickListener);
                closeContainer.addView(overlayView);
            }
        }
    }

    /**
     * Returns a fixed fallback string when there is no app info or the developer is empty;
     * otherwise it returns the developer followed by a fixed suffix.
     */
    private String formatDeveloperText(AdAppInfo adAppInfo) {
        if (adAppInfo == null || TextUtils.isEmpty(adAppInfo.getDeveloper())) {
            return StringDecoder.decryptString(new byte[]{}, 130);
        }

        return adAppInfo.getDeveloper() + StringDecoder.decryptString(new byte[]{}, 21);
    }

    /**
     * Returns a new bitmap of the same size in ARGB_4444 and leaves the source bitmap unchanged. A
     * rounded rectangle is drawn as a mask, then the source is drawn with SRC_IN, so only pixels
     * inside the rounded shape survive and the corners stay transparent.
     */
    private Bitmap roundCorners(Bitmap bitmap, float corner) {
        Bitmap dst = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(dst);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);

        // Clears the new canvas to fully transparent, so the areas outside the mask end up with
        // zero alpha.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, corner, corner, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rectF, paint);
        return dst;
    }

    /**
     * Loads the image through ResourceLoader and applies the result with View.post, so the image
     * view is updated on the UI thread whichever thread the callback uses. Static bitmaps and GIF
     * data each have their own callback.
     */
    private void loadImageInto(final AdImageView imageView, String url) {
        ResourceLoader.getInstance().load(url, new LoadListener() {
            @Override
            public void onBitmapLoaded(String url, Bitmap bitmap) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (imageView != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }

            @Override
            public void onFileLoaded(String url, byte[] gifData, File gifFile) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (imageView != null) {
                            // The overlay color is set before the GIF data, so it is already in
                            // place when setGifData runs.
                            imageView.setGifRoundWithOverlayColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 73)));
                            imageView.setGifData(gifData, gifFile);
                        }
                    }
                });
            }
        });
    }
}
