/*
 * Builds and fills a fixed-width interstitial ad dialog whose content is either an icon card, a
 * large image with a caption block, or a full image alone. initContentViews builds every view once
 * and keeps them in fields, and initTextViews later chooses which of them to show and fills them
 * from clickHandler, adInfo and adModel. Clicks on tagged views go to actionCallback, and widget
 * or info-dialog clicks are stamped with fixed coordinates before they are passed on. On dismiss,
 * the shake or slide distance from whichever shake view exists is reported with the ad's location.
 * Optional app-info rows are built only when AdCheckUtil.useAppInfoStyle holds for the ad, so code
 * that reads them checks for null or repeats that test.
 */
package com.vivo.ad.infodialog;

import app.ads.init.AdViewHelper;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdInteractionConfig;
import com.vivo.ad.appinfo.RatingView;
import com.vivo.ad.view.ShakeDistanceView;
import com.vivo.ad.view.ShakeView;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.adclick.BaseClickListenerView;
import com.vivo.mobilead.unified.base.view.adclick.JumpAdClickContainer;
import com.vivo.mobilead.unified.base.view.adclick.JumpAdClickHolder;
import com.vivo.mobilead.unified.base.view.adclick.SimpleAdClickFrame;
import com.vivo.mobilead.unified.base.view.adclick.TouchAdClickView;
import com.vivo.mobilead.unified.base.view.adclick.JumpAdClickView;
import com.vivo.mobilead.util.AdCheckUtil;
import com.vivo.mobilead.util.AdDisplayUtil;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DrawableUtils;
import com.vivo.mobilead.util.fetch.ResourceLoader;
import com.vivo.mobilead.util.image.fetch.listener.LoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

public class InterstitialAdDialog extends AdInfoDialog implements DialogInterface.OnShowListener, com.vivo.mobilead.unified.base.view.interaction.InteractionListener {

    /**
     * Sets the dialog width from the style: 260dp by default, or 276dp when useAppInfoStyle is
     * true for adInfo. The height wraps its content.
     */
    public InterstitialAdDialog(Context context, AdInfo adInfo, AdAppInfo adAppInfo
            , ClickHandler videoListener, String posId, ADWidgetClickListener dialogListener, com.vivo.mobilead.callback.InteractionCallback adListener, int mode) {
        super(context, adInfo, adAppInfo, videoListener, posId, dialogListener, adListener, mode);

        int contentLayoutWidth = DensityUtils.dipToPx(getContext(), 260f);
        if (AdCheckUtil.useAppInfoStyle(adInfo)) {
            contentLayoutWidth = DensityUtils.dipToPx(getContext(), 276f);
        }
        // rootLayout is inherited and gets the computed width. Its height follows the 266.67dp
        // touch area built in initContentViews.
        setContentView(rootLayout, new ViewGroup.LayoutParams(contentLayoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Builds the whole view tree once. touchView holds imageContainer and blurBackground, and
     * imageContainer holds mainImage, an optional slide view and the vertical contentLayout2.
     * Children are added to contentLayout2 in this order: icon row, title, optional title row,
     * description, rating, optional shake view, optional top info row, download button and
     * optional bottom info row. Views are created here but left in their default visibility, and
     * initTextViews hides whatever the chosen layout does not use.
     */
    @Override
    public void initContentViews() {
        int contentLayoutHeight = DensityUtils.dipToPx(getContext(), 266.67f);
        touchView = new TouchAdClickView(getContext());
        LinearLayout.LayoutParams interactiveLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, contentLayoutHeight);
        touchView.setLayoutParams(interactiveLayoutParams);
        // The colour is parsed at runtime. It only lasts until initTextViews replaces the
        // background with a rounded drawable.
        touchView.setBackgroundColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 108)));

        contentLayout.addView(touchView);

        imageContainer = new TouchAdClickView(getContext());
        RelativeLayout.LayoutParams imageContainerLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
        imageContainer.setLayoutParams(imageContainerLayoutParams);
        touchView.addView(imageContainer);

        // The second argument is a 3.33dp corner radius, the same radius createCornerDrawable uses
        // for touchView's background.
        mainImage = new JumpAdClickHolder(getContext(), DensityUtils.dipToPx(getContext(), 3.33f));
        mainImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams mainImageLayoutParams = new RelativeLayout.LayoutParams(
                -1, DensityUtils.dipToPx(getContext(), 266.67f));
        mainImage.setLayoutParams(mainImageLayoutParams);
        imageContainer.addView(mainImage);
        // The slide view only exists when both shake info is present and slide is enabled. dismiss
        // later reads its distance under the same test.
        if (adModel != null && adModel.getShakeInfo() != null) {
            if (adModel.getShakeInfo().isSlideEnabled()) {
                topShakeView = createShakeView();
                // The params are copied from mainImage, so the slide view covers the same
                // full-width, 266.67dp area. It is added after mainImage, so it lies on top of it.
                imageContainer.addView(topShakeView, new RelativeLayout.LayoutParams(mainImageLayoutParams));
            }
        }

        contentLayout2 = new LinearLayout(getContext());
        contentLayout2.setOrientation(LinearLayout.VERTICAL);
        contentLayout2.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
        contentLayout2.setLayoutParams(contentLayoutParams);
        imageContainer.addView(contentLayout2);

        // Added to touchView after imageContainer, so it sits above it. initTextViews shows only
        // one of the two at a time.
        blurBackground = new JumpAdClickHolder(getContext(), DensityUtils.dipToPx(getContext(), 3.33f));
        blurBackground.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams blurBackgroundLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
        blurBackground.setLayoutParams(blurBackgroundLayoutParams);
        touchView.addView(blurBackground);

        iconContainer = new JumpAdClickView(getContext());
        iconContainer.setLayoutParams(new LinearLayout.LayoutParams(-1,
                DensityUtils.dipToPx(getContext(), 106.67f)));

        Drawable iconContainerBackgroundDrawable = DrawableUtils.loadDrawable(getContext(), StringDecoder2.decode(new byte[]{}, 223));
        iconContainer.setBackgroundDrawable(iconContainerBackgroundDrawable);

        iconImage = new JumpAdClickContainer(getContext(), DensityUtils.dipToPx(getContext(), 11));

        int iconImageWidth = DensityUtils.dipToPx(getContext(), 65.33f);
        RelativeLayout.LayoutParams iconImageLayoutParams = new RelativeLayout.LayoutParams(
                iconImageWidth, iconImageWidth);
        // The 65.33dp square icon is centred in its 106.67dp-tall row.
        iconImageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iconImage.setLayoutParams(iconImageLayoutParams);

        iconContainer.addView(iconImage);
        // In mode 1 a ShakeView is created here, and again at the second mode 1 block below. The
        // field keeps the later instance, and that is the one dismiss reads.
        if (mode == 1) {
            shakeView = new ShakeView(getContext(), adModel, actionCallback, this);
            View shakeAnimationView = shakeView.getView();
            if (shakeAnimationView != null) {
                iconContainer.addView(shakeAnimationView);
            }
        }

        contentLayout2.addView(iconContainer);

        titleText = new TextView(getContext());
        titleText.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 209)));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21.33f);
        titleText.setSingleLine();
        titleText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.setMargins(0, DensityUtils.dipToPx(getContext(), 20f), 0,
                DensityUtils.dipToPx(getContext(), 7f));
        titleText.setLayoutParams(titleLayoutParams);

        contentLayout2.addView(titleText);

        // The title row is added right after titleText and before descText, so it appears between
        // them.
        if (AdCheckUtil.useAppInfoStyle(adModel)) {
            buildTitleRow();
        }

        descText = new TextView(getContext());
        descText.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 193)));
        descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.67f);
        descText.setSingleLine();
        descText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams descLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descText.setLayoutParams(descLayoutParams);

        contentLayout2.addView(descText);

        ratingView = new RatingView(getContext());

        LinearLayout.LayoutParams ratingLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ratingLayoutParams.setMargins(0, DensityUtils.dipToPx(getContext(), 5f), 0, 0);
        contentLayout2.addView(ratingView, ratingLayoutParams);

        // In mode 1 the shake view goes into contentLayout2, and an interaction view is added to
        // touchView. The interaction view is found through the id that addInteractionView returns.
        if (mode == 1) {
            shakeView = new ShakeView(getContext(), adModel, actionCallback, this);
            adVideoView = shakeView.getView();
            if (adVideoView != null) {
                contentLayout2.addView(adVideoView);
                int viewTag = com.vivo.mobilead.unified.base.view.interaction.InteractionViewHelper.addInteractionView(this, -1, adModel, getContext(), touchView,
                        shakeView);

                View view = touchView.findViewById(viewTag);
                if (view != null) {
                    // The interaction view gets tag 8 and the image area's size, but ends 56.33dp
                    // above the bottom.
                    view.setTag(8);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mainImageLayoutParams);
                    params.bottomMargin = DensityUtils.dipToPxInt(getContext(), 56.33f);
                    view.setLayoutParams(params);
                }
            }
        }

        // The top info row is inserted before the download button. The bottom info row, built
        // further down, follows the button.
        if (AdCheckUtil.useAppInfoStyle(adModel)) {
            buildTopInfoRow();
        }

        downloadButton = new BaseClickListenerView(getContext());
        // The button is passed to AdViewHelper.storeContainer before it is styled and given the
        // ad's text.
        AdViewHelper.storeContainer(downloadButton);
        downloadButton.applyDefaultStyle();
        downloadButton.setText(adModel);

        LinearLayout.LayoutParams downloadButtonLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        downloadButtonLayoutParams.setMargins(0, DensityUtils.dipToPx(getContext(), 6f), 0, 0);
        downloadButtonLayoutParams.gravity = Gravity.CENTER;
        downloadButton.setLayoutParams(downloadButtonLayoutParams);

        contentLayout2.addView(downloadButton);
        if (AdCheckUtil.useAppInfoStyle(adModel)) {
            buildBottomInfoRow();
        }

        // The download button is the only view here tagged 9. The other clickable views use 8.
        downloadButton.setTag(9);
        downloadButton.setOnADWidgetClickListener(actionCallback);

        // Only when isType8Blocked reports true do the image and icon views get tag 8 and
        // actionCallback. Otherwise this method sets no listener on them. Null checks cover
        // topShakeView and bottomShakeView, which may not exist; bottomShakeView is only created
        // later in initTextViews.
        if (AdDisplayUtil.isType8Blocked(adModel)) {
            if (imageContainer != null) {
                imageContainer.setTag(8);
                imageContainer.setOnADWidgetClickListener(actionCallback);
            }
            if (mainImage != null) {
                mainImage.setTag(8);
                mainImage.setOnADWidgetClickListener(actionCallback);
            }
            if (blurBackground != null) {
                blurBackground.setTag(8);
                blurBackground.setOnADWidgetClickListener(actionCallback);
            }

            if (bottomShakeView != null) {
                bottomShakeView.setTag(8);
                bottomShakeView.setOnADWidgetClickListener(actionCallback);
            }
            if (topShakeView != null) {
                topShakeView.setTag(8);
                topShakeView.setOnADWidgetClickListener(actionCallback);
            }
            if (iconContainer != null && iconContainer != null) {
                iconContainer.setTag(8);
                iconContainer.setOnADWidgetClickListener(actionCallback);
            }
            if (iconImage != null) {
                iconImage.setTag(8);
                iconImage.setOnADWidgetClickListener(actionCallback);
            }
        }
    }

    /**
     * Builds a centred horizontal row that puts ctaView and priceView side by side. The whole row
     * acts as a single click target with tag 8. Its views are filled by initTextViews only in the
     * icon layout with app-info style.
     */
    private void buildTitleRow() {
        SimpleAdClickFrame linearLayout = new SimpleAdClickFrame(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        ctaView = new TextView(getContext());
        ctaView.setTextColor(Color.parseColor(
                StringDecoder2.decode(new byte[]{}, 154)));
        ctaView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        ctaView.setSingleLine();
        ctaView.setEllipsize(TextUtils.TruncateAt.END);
        // The 3dp right padding keeps the name text from touching the price text.
        ctaView.setPadding(0, 0, DensityUtils.dipToPx(getContext(), 3f), 0);
        ctaView.setGravity(Gravity.CENTER);
        linearLayout.addView(ctaView);

        priceView = new TextView(getContext());
        priceView.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 89)));
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        priceView.setSingleLine();
        priceView.setEllipsize(TextUtils.TruncateAt.END);
        priceView.setGravity(Gravity.CENTER);
        linearLayout.addView(priceView);

        linearLayout.setTag(8);
        linearLayout.setOnADWidgetClickListener(actionCallback);

        LinearLayout.LayoutParams ctaPriceParam = new LinearLayout.LayoutParams(-1, -2);
        // The same 10dp is used for both the top and bottom margins.
        ctaPriceParam.topMargin = ctaPriceParam.bottomMargin = DensityUtils.dipToPxInt(getContext(), 10);
        contentLayout2.addView(linearLayout, ctaPriceParam);
    }

    /**
     * Builds a vertical frame: a first line of name, description and ad label with 3dp gaps
     * between them, then a line for the source. Every text gets a 1dp shadow shifted 1dp down. The
     * frame uses wrap-content params, so contentLayout2's CENTER_HORIZONTAL gravity centres it.
     * sourceView is created only here, and initTextViews uses it to tell whether the app-info
     * views exist.
     */
    private void buildTopInfoRow() {
        SimpleAdClickFrame topInfoClickFrame = new SimpleAdClickFrame(getContext());
        LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(-2, -2);
        topInfoClickFrame.setOrientation(LinearLayout.VERTICAL);

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        nameView = new TextView(getContext());
        nameView.setGravity(Gravity.CENTER);
        nameView.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 6)));
        nameView.setShadowLayer(DensityUtils.dipToPx(getContext(), 1f), 0f, DensityUtils.dipToPx(getContext(), 1f),
                Color.parseColor(StringDecoder2.decode(new byte[]{}, 160)));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        nameView.setSingleLine();
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams topInfoParam = new LinearLayout.LayoutParams(-2, -2);
        topInfoParam.rightMargin = DensityUtils.dipToPxInt(getContext(), 3);
        linearLayout.addView(nameView, topInfoParam);

        descView = new TextView(getContext());
        descView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 196)));
        descView.setShadowLayer(DensityUtils.dipToPx(getContext(), 1f), 0, DensityUtils.dipToPx(getContext(), 1f),
                Color.parseColor(StringDecoder.decryptString(new byte[]{}, 36)));
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        descView.setSingleLine();
        descView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        topInfoParam = new LinearLayout.LayoutParams(-2, -2);
        topInfoParam.rightMargin = DensityUtils.dipToPxInt(getContext(), 3);
        linearLayout.addView(descView, topInfoParam);

        adLabelView = new TextView(getContext());
        adLabelView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 54)));
        adLabelView.setShadowLayer(DensityUtils.dipToPx(getContext(), 1f), 0f, DensityUtils.dipToPx(getContext(), 1f), Color.parseColor(StringDecoder2.decode(new byte[]{}, 188)));
        adLabelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        adLabelView.setSingleLine();
        adLabelView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        linearLayout.addView(adLabelView);

        sourceView = new TextView(getContext());
        sourceView.setGravity(Gravity.CENTER);
        sourceView.setEllipsize(TextUtils.TruncateAt.END);
        sourceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        sourceView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 229)));
        sourceView.setShadowLayer(DensityUtils.dipToPx(getContext(), 1), 0, DensityUtils.dipToPx(getContext(), 1), Color.parseColor(StringDecoder.decryptString(new byte[]{}, 94)));
        topInfoClickFrame.addView(linearLayout);
        topInfoClickFrame.addView(sourceView);

        topInfoClickFrame.setTag(8);
        topInfoClickFrame.setOnADWidgetClickListener(actionCallback);
        contentLayout2.addView(topInfoClickFrame, parm);
    }

    /**
     * Builds a horizontal row with tagView and extraView, centred, with a 13dp top margin and a
     * 10dp bottom margin. It is added after the download button and is clickable as a whole with
     * tag 8.
     */
    private void buildBottomInfoRow() {
        SimpleAdClickFrame linearLayout = new SimpleAdClickFrame(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        tagView = new TextView(getContext());
        tagView.setEllipsize(TextUtils.TruncateAt.END);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        tagView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 95)));
        LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(-2, -2);
        parm.gravity = Gravity.CENTER;
        parm.topMargin = DensityUtils.dipToPx(getContext(), 13);
        parm.bottomMargin = DensityUtils.dipToPx(getContext(), 10);

        linearLayout.addView(tagView);
        extraView = new TextView(getContext());
        extraView.setEllipsize(TextUtils.TruncateAt.END);
        extraView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        extraView.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 187)));
        linearLayout.addView(extraView);

        linearLayout.setTag(8);
        linearLayout.setOnADWidgetClickListener(actionCallback);
        contentLayout2.addView(linearLayout, parm);
    }

    /**
     * Hides or shows the name and source texts of the top info row. The null checks allow it to
     * run when that row was never built.
     */
    private void setFirstRowVisibility(int visibility) {
        if (nameView != null) {
            nameView.setVisibility(visibility);
        }
        if (sourceView != null) {
            sourceView.setVisibility(visibility);
        }
    }

    /**
     * Despite its name, it toggles tagView from the bottom row and ctaView from the title row.
     * Both may be null when the app-info rows were not built.
     */
    private void setSecondRowVisibility(int visibility) {
        if (tagView != null) {
            tagView.setVisibility(visibility);
        }
        if (ctaView != null) {
            ctaView.setVisibility(visibility);
        }
    }

    /**
     * The eight values are x and y radii for the four corners, here all 3.33dp. The inner shapes
     * are null, so the rectangle is filled solid with the given colour.
     */
    private Drawable createCornerDrawable(int color) {
        int radius = DensityUtils.dipToPx(getContext(), 3.33f);
        RoundRectShape roundRectShape = new RoundRectShape(new float[]{
                radius, radius,
                radius, radius,
                radius, radius,
                radius, radius}, null, null);
        ShapeDrawable drawable = new ShapeDrawable(roundRectShape);
        drawable.getPaint().setColor(color);
        drawable.getPaint().setStyle(Paint.Style.FILL);

        return drawable;
    }

    /**
     * Picks one of three layouts and fills it. Card, icon or text style with material type 20
     * gives the icon card. The same styles with any other material type give a large image with
     * the caption block pinned to the bottom. Every other style gives the image-only layout. It
     * returns at once when clickHandler is null, so nothing is shown or filled in that case. The
     * ad-info view is attached to imageContainer at the end of every non-null path.
     */
    @Override
    public void initTextViews() {

        if (clickHandler == null) {
            return;
        }

        updateLayout();

        // In both non-image-only layouts the background turns white and rounded. imageContainer is
        // shown and blurBackground is hidden.
        if (clickHandler.isCardStyle() || clickHandler.isIconStyle() || clickHandler.isTextStyle()) {
            touchView.setBackgroundDrawable(createCornerDrawable(Color.WHITE));
            imageContainer.setVisibility(View.VISIBLE);
            blurBackground.setVisibility(View.GONE);

            if (clickHandler.getMaterialType() == 20) {
                iconContainer.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
                descText.setVisibility(View.VISIBLE);
                mainImage.setVisibility(View.GONE);

                // A still icon is set straight away. A GIF is loaded through ResourceLoader, and
                // its data is applied in a runnable posted to iconImage, so setGifData runs on
                // that view's thread.
                if (!clickHandler.isIconGif()) {
                    iconImage.setImageBitmap(clickHandler.getIconBitmap());
                } else {
                    ResourceLoader.getInstance().load(clickHandler.getIconUrl(), new LoadListener() {
                        @Override
                        public void onFileLoaded(String url, final byte[] data, final File file) {
                            iconImage.post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    iconImage.setGifRoundWithOverlayColor(Color.WHITE);
                                    iconImage.setGifData(data, file);
                                }
                            });
                        }
                    });
                }
                AdReporter.bindTitle(getContext(), adModel, titleText, clickHandler.getTitle());

                descText.setText(clickHandler.getDescription());
                // The rating row is shown only when the rating is above zero and there is a
                // download count. Otherwise it becomes INVISIBLE, so it keeps its space. Its top
                // margin is 14dp in portrait and 9dp in landscape.
                if (adInfo.getRating() > 0 && !TextUtils.isEmpty(adInfo.getDownloadCount())) {
                    ratingView.setDownloadStr(adInfo.getDownloadCount() + StringDecoder2.decode(new byte[]{}, 34));
                    ratingView.setRating(adInfo.getRating());
                    int orientation = getContext().getResources().getConfiguration().orientation;
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) ratingView.getLayoutParams();
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        param.setMargins(0, DensityUtils.dipToPx(getContext(), 14f), 0, 0);
                    } else {
                        param.setMargins(0, DensityUtils.dipToPx(getContext(), 9f), 0, 0);
                    }
                    ratingView.setLayoutParams(param);
                    ratingView.setVisibility(View.VISIBLE);
                } else {
                    ratingView.setVisibility(View.INVISIBLE);
                }

                // sourceView is non-null only when buildTopInfoRow ran, so this test also tells
                // that the title and bottom rows exist. In that case the app name goes in ctaView,
                // capped at 6 ems, in place of titleText and rating, and the version goes in
                // priceView.
                if (AdCheckUtil.useAppInfoStyle(adModel) && sourceView != null) {
                    AdAppInfo endCardInfo = adModel.getEndCardInfo();
                    ratingView.setVisibility(View.GONE);
                    titleText.setVisibility(View.GONE);

                    ctaView.setMaxLines(1);
                    ctaView.setMaxEms(6);
                    ctaView.setEllipsize(TextUtils.TruncateAt.END);
                    AdReporter.bindTitle(getContext(), adModel, ctaView, endCardInfo.getAppName());

                    priceView.setMaxLines(1);
                    priceView.setEllipsize(TextUtils.TruncateAt.END);
                    priceView.setText(StringDecoder.decryptString(new byte[]{}, 238) + endCardInfo.getVersionName());

                    // size is shown in KB
                    tagView.setText(adModel.getEndCardInfo().getDeveloper() + StringDecoder2.decode(new byte[]{}, 80) + adModel.getEndCardInfo().getSize() / 1024 + StringDecoder2.decode(new byte[]{}, 142));
                    setFirstRowVisibility(View.GONE);
                }


                // The icon layout drops the shake view from contentLayout2 if it was added there.
                // The interaction view placed on touchView stays.
                if (mode == 1 && contentLayout2.indexOfChild(adVideoView) >= 0) {
                    contentLayout2.removeView(adVideoView);
                }
            } else {
                // Large-image layout: the icon, title, description and rating are hidden, and the
                // image fills mainImage and the slide view when there is one.
                iconContainer.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
                descText.setVisibility(View.GONE);
                ratingView.setVisibility(View.GONE);

                mainImage.setVisibility(View.VISIBLE);
                mainImage.setImageBitmap(clickHandler.getImageBitmap());

                if (topShakeView != null) {
                    topShakeView.setImageBitmap(clickHandler.getImageBitmap());
                }

                // contentLayout2 gets these params at the end of this branch, so the caption block
                // shrinks to its content and sits at the bottom centre of imageContainer.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);

                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                param.setMargins(0, DensityUtils.dipToPxInt(getContext(), 8), 0, DensityUtils.dipToPxInt(getContext(), 23.33f));
                param.gravity = Gravity.CENTER;

                // With app-info style, the first line of the top info row shows the name (max 7
                // ems), the version and the size divided by 1024, with the developer below. The
                // title-row and bottom-row texts are hidden. Without it, the download button gets
                // an 8dp top margin and a 23.33dp bottom margin and is centred.
                if (AdCheckUtil.useAppInfoStyle(adModel)) {
                    AdAppInfo endCardInfo = adModel.getEndCardInfo();
                    nameView.setMaxLines(1);
                    nameView.setMaxEms(7);
                    nameView.setEllipsize(TextUtils.TruncateAt.END);
                    AdReporter.bindTitle(getContext(), adModel, nameView, endCardInfo.getAppName());

                    descView.setMaxLines(1);
                    descView.setEllipsize(TextUtils.TruncateAt.END);
                    descView.setText(StringDecoder.decryptString(new byte[]{}, 111) + endCardInfo.getVersionName());

                    adLabelView.setText(endCardInfo.getSize() / 1024 + StringDecoder2.decode(new byte[]{}, 127));
                    sourceView.setText(endCardInfo.getDeveloper());

                    setSecondRowVisibility(View.GONE);
                } else {
                    downloadButton.setLayoutParams(param);
                }

                contentLayout2.setLayoutParams(params);
            }
            // Ad type 6 hides the download button in both of these layouts. The image-only branch
            // does not check this.
            if (6 == clickHandler.getAdType()) {
                downloadButton.setVisibility(View.GONE);
            }
        } else {
            // Image-only layout: the whole image fills the dialog
            touchView.setBackgroundDrawable(createCornerDrawable(Color.parseColor(StringDecoder2.decode(new byte[]{}, 179))));
            imageContainer.setVisibility(View.GONE);
            blurBackground.setVisibility(View.VISIBLE);
            blurBackground.setImageBitmap(clickHandler.getImageBitmap());

            // The bottom slide view copies blurBackground's fill params and is added after it, so
            // it covers the image.
            if (adModel != null && adModel.getShakeInfo() != null && adModel.getShakeInfo().isSlideEnabled()) {
                bottomShakeView = createShakeView();
                touchView.addView(bottomShakeView, blurBackground.getLayoutParams());
            }
            if (bottomShakeView != null) {
                bottomShakeView.setImageBitmap(clickHandler.getImageBitmap());
            }

            // The shake animation is added only when its params are RelativeLayout params, since
            // the ALIGN_PARENT_BOTTOM rule needs them. The matching interaction view gets tag 8
            // and the full touch area.
            if (mode == 1) {
                shakeView = new ShakeView(getContext(), adModel, actionCallback, this);
                View shakeAnimationView = shakeView.getView();
                if (shakeAnimationView != null && shakeAnimationView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) shakeAnimationView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                    touchView.addView(shakeAnimationView);
                    int viewTag = com.vivo.mobilead.unified.base.view.interaction.InteractionViewHelper.addInteractionView(this, -1, adModel, getContext(), touchView,
                            shakeView);

                    View view = touchView.findViewById(viewTag);
                    if (view != null) {
                        view.setTag(8);
                        view.setLayoutParams(new RelativeLayout.LayoutParams(blurBackground.getLayoutParams()));
                    }
                }
            }
        }
        // The returned view is kept and passed in on the next call.
        adInfoView = com.vivo.mobilead.util.AdInfoViewUtil.attachAdInfoView(getContext(), imageContainer, adModel, adInfoView, actionCallback);
    }

    /**
     * Reads the slide threshold from the shake config, or uses 10 when there is no config. Callers
     * must check that getShakeInfo() is non-null, because it is dereferenced without a check.
     */
    private ShakeDistanceView createShakeView() {
        ShakeDistanceView shakeDistanceView = new ShakeDistanceView(getContext());
        AdInteractionConfig adInteractionConfig = adModel.getShakeInfo().getConfig();
        if (adInteractionConfig != null) {
            shakeDistanceView.setDistanceThreshold(adInteractionConfig.getSlideSlop());
        } else {
            shakeDistanceView.setDistanceThreshold(10);
        }
        return shakeDistanceView;
    }

    /**
     * Reports the interaction position after the superclass dismiss runs. x and y come only from
     * shakeView and stay 0 without it. When slide is enabled, the distance from bottomShakeView,
     * or else from topShakeView, replaces the shakeView distance. The image-only layout creates
     * bottomShakeView, so it takes precedence.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        double shake_x = 0;
        double shake_y = 0;
        double distance = 0;

        if (shakeView != null) {
            shake_x = shakeView.getShakeX();
            shake_y = shakeView.getShakeY();
            distance = shakeView.getShakeDistance();
        }

        if (adModel != null && adModel.getShakeInfo() != null && adModel.getShakeInfo().isSlideEnabled()) {
            if (bottomShakeView != null) {
                distance = bottomShakeView.getDistance();
            } else if (topShakeView != null) {
                distance = topShakeView.getDistance();
            }
        }

        AdReportUtil.reportAdLocation(adModel, posId, shake_x, shake_y, distance);
        com.vivo.mobilead.util.track.DialogTracker.onDismiss(adModel);
    }

    /**
     * Overwrites the click position with -999 for all four coordinates, sets zero offsets, marks
     * the click as from a widget with scene 2 and the widget-click trigger, then forwards it with
     * the clicked view. Nothing happens when actionCallback is null, and a null clickArea is
     * forwarded unchanged.
     */
    @Override
    public void onWidgetClick(View view, com.vivo.mobilead.model.ClickInfo clickArea) {
        if (actionCallback != null) {
            if (clickArea != null) {
                clickArea.setDownX(-999)
                        .setDownY(-999)
                        .setUpX(-999)
                        .setUpY(-999)
                        .setOffsetX(0)
                        .setOffsetY(0)
                        .setFromWidget(true)
                        .setClickScene(2)
                        .setTriggerType(com.vivo.mobilead.model.AdReportModel.AdRequestCallback.WIDGET_CLICK);
            }
            actionCallback.onClick(view, clickArea);
        }
    }

    /**
     * Like onWidgetClick, but with scene 3 and the info-dialog trigger. The offsets are left as
     * they were, and a null view is forwarded.
     */
    @Override
    public void openInfoDialog(com.vivo.mobilead.model.ClickInfo clickArea) {
        if (actionCallback != null) {
            if (clickArea != null) {
                clickArea.setDownX(-999)
                        .setDownY(-999)
                        .setUpX(-999)
                        .setUpY(-999)
                        .setFromWidget(true)
                        .setClickScene(3)
                        .setTriggerType(com.vivo.mobilead.model.AdReportModel.AdRequestCallback.INFO_DIALOG);
            }
            actionCallback.onClick(null, clickArea);
        }
    }

    /**
     * The vertical caption block inside imageContainer. It holds every text, rating and button
     * view.
     */
    private LinearLayout contentLayout2;

    /**
     * Parent of mainImage, the top slide view and contentLayout2. It is hidden in the image-only
     * layout.
     */
    private TouchAdClickView imageContainer;
    private JumpAdClickHolder mainImage;
    public JumpAdClickView iconContainer;
    public JumpAdClickContainer iconImage;

    public TextView titleText;
    public TextView descText;
    public BaseClickListenerView downloadButton;
    public JumpAdClickHolder blurBackground;

    private RatingView ratingView;

    /**
     * The shake view placed in contentLayout2 in mode 1. The icon layout removes it again.
     */
    private View adVideoView;
    /**
     * Holds the last ShakeView created, by initContentViews or by the image-only branch. dismiss
     * reads its shake values.
     */
    private ShakeView shakeView;
    /**
     * Created only in the image-only layout when slide is enabled.
     */
    private ShakeDistanceView bottomShakeView;
    /**
     * Created in initContentViews when slide is enabled. It sits over mainImage.
     */
    private ShakeDistanceView topShakeView;
    /**
     * Returned by attachAdInfoView and passed back to it on each initTextViews call.
     */
    private com.vivo.mobilead.unified.base.view.appinfo.AppInfoView adInfoView;
}
