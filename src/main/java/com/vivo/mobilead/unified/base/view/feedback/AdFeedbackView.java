/*
 * Builds the small views that ad layouts place around an ad: the ad tag row with an optional close
 * button, a row of category, privacy and three underlined feedback links, a rating and size row
 * for app ads, and asynchronously loaded images. Pixel sizes live in static fields that
 * initDimensions fills, so it must run before any builder that reads them; until then they are
 * zero. Each feedback link records which link was tapped in clickIndex, reports the event and then
 * opens an AdDialog at that index. Clicks on the tag open an AdTagDialogBuilder dialog positioned
 * at the last touch point, and close clicks go to the inherited clickListener.
 */
package com.vivo.mobilead.unified.base.view.feedback;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.dialog.tag.AdTagDialogBuilder;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.view.AdDialog;
import com.vivo.ad.view.AdImageView;
import com.vivo.ad.view.AdTagView;
import com.vivo.ad.view.AdWidgetLayout;
import com.vivo.mobilead.cache.DiskCache;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.adclick.SimpleAdClickContainer;
import com.vivo.mobilead.unified.base.view.adclick.SimpleAdClickFrame;
import com.vivo.mobilead.util.AdCheckUtil;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DrawableUtils;
import com.vivo.mobilead.util.fetch.ResourceLoader;
import com.vivo.mobilead.util.image.fetch.listener.LoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

public abstract class AdFeedbackView extends BaseAdView {

    /**
     * Static, so every instance shares them: each initDimensions call overwrites all of them with
     * pixel values for that instance's density.
     */
    public static int size3dp;
    public static int size4dp;
    public static int size5dp;
    public static int size6dp;
    public static int size8dp;
    public static int size8point67dp;
    public static int size10dp;
    public static int size12dp;
    public static int size13dp;
    public static int size37dp;
    public static int size44dp;
    public static int size50dp;
    public static int size53dp;
    public static int size60dp;
    public static int size66dp;
    public static int size71dp;
    public static int size98dp;
    public static int size100dp;
    public static int size144dp;
    public static int size212dp;
    public static int size783dp;

    /**
     * Which feedback link was tapped last: 0, 1 or 2. showDialog opens the dialog at this index,
     * so it must be set before showDialog runs.
     */
    private int clickIndex;

    // Scales the shared dimension sizes by the current density.
    @Override
    public void initDimensions(final AdInfo adInfo, final AdParams adParams) {
        // Each size is dpToPx of density times its number. With density 2, size4dp becomes
        // dpToPx(8), and size8point67dp becomes dpToPx(17.34).
        size3dp = DensityUtils.dpToPx(this.context, (float) (density * 3));
        size4dp = DensityUtils.dpToPx(this.context, (float) (density * 4));
        size5dp = DensityUtils.dpToPx(this.context, (float) (density * 5));
        size6dp = DensityUtils.dpToPx(this.context, (float) (density * 6));
        size8dp = DensityUtils.dpToPx(this.context, (float) (density * 8));
        size8point67dp = DensityUtils.dpToPx(this.context, density * 8.67F);
        size10dp = DensityUtils.dpToPx(this.context, (float) (density * 10));
        size12dp = DensityUtils.dpToPx(this.context, (float) (density * 12));
        size13dp = DensityUtils.dpToPx(this.context, (float) (density * 13));
        DensityUtils.dpToPx(this.context, (float) (density * 16));
        size37dp = DensityUtils.dpToPx(this.context, (float) (density * 37));
        size44dp = DensityUtils.dpToPx(this.context, (float) (density * 44));
        size50dp = DensityUtils.dpToPx(this.context, (float) (density * 50));
        size53dp = DensityUtils.dpToPx(this.context, (float) (density * 53));
        size60dp = DensityUtils.dpToPx(this.context, (float) (density * 60));
        size66dp = DensityUtils.dpToPx(this.context, (float) (density * 66));
        size71dp = DensityUtils.dpToPx(this.context, (float) (density * 71));
        size98dp = DensityUtils.dpToPx(this.context, (float) (density * 98));
        size100dp = DensityUtils.dpToPx(this.context, (float) (density * 100));
        size144dp = DensityUtils.dpToPx(this.context, (float) (density * 144));
        size212dp = DensityUtils.dpToPx(this.context, (float) (density * 212));
        size783dp = DensityUtils.dpToPx(this.context, (float) (density * 783));
    }

    /**
     * Holds the most recently created feedback dialog; showDialog replaces it on every call.
     */
    private AdDialog dialog;

    public AdFeedbackView(Context context) {
        super(context);
    }

    public AdFeedbackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passes a null radius, so buildAdRow falls back to buildDefaultAdTag with 4dp corners.
     * showCloseBtn becomes buildAdRow's flag for appending the close button.
     */
    public LinearLayout buildInfoBar(AdInfo adInfo, AdParams adParams, boolean showCloseBtn) {
        return buildAdRow(adInfo, adParams, showCloseBtn, null);
    }

    /**
     * Lays out, left to right, an optional category, an optional privacy entry and three feedback
     * links, with a thin separator after each item except the last link. widthLimitW caps the
     * category width and widthLimitH caps the privacy width.
     */
    public LinearLayout createDislikeLinks(
            final AdInfo adInfo,
            boolean showContainer,
            final String source,
            int widthLimitW,
            int widthLimitH,
            int textColor,
            boolean showShadow) {
        // Without end card info there is nothing to show, so the caller gets null instead of an
        // empty row.
        if (adInfo == null || adInfo.getEndCardInfo() == null) {
            return null;
        }
        AdWidgetLayout linearLayout;
        // Both choices are AdWidgetLayout subclasses, so the widget click listener set at the end
        // works for either one.
        if (showContainer) {
            linearLayout = new SimpleAdClickContainer(this.context);
        } else {
            linearLayout = new SimpleAdClickFrame(this.context);
        }
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        AdAppInfo endCardInfo = adInfo.getEndCardInfo();
        // One LayoutParams object serves every separator: 0.5dp wide, 10dp tall, with size4dp on
        // each side. Editing it changes all the separators at once.
        final LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(-2, -2);
        parames.height = DensityUtils.dpToPx(this.context, 10.0f);
        parames.width = DensityUtils.dpToPx(this.context, 0.5f);
        parames.leftMargin = size4dp;
        parames.rightMargin = size4dp;
        // The category and its trailing separator appear only when the category is non-empty. When
        // it is empty, the row starts with the privacy entry or the first link.
        if (!TextUtils.isEmpty(endCardInfo.getCategory())) {
            TextView textView = new TextView(this.context);
            textView.setIncludeFontPadding(false);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0f);
            textView.setTextColor(textColor);
            textView.setMaxWidth(widthLimitW);
            textView.setText(endCardInfo.getCategory());
            linearLayout.addView(textView);
            if (showShadow) {
                textView.setShadowLayer(4.0f, 0.0f, 4.0f, 1291845632);
            }
            View view = new View(this.context);
            view.setBackgroundColor(textColor);
            linearLayout.addView(view, parames);
        }
        // The text is a decoded prefix followed by the privacy URL, kept to one line and
        // ellipsized at the end once it reaches widthLimitH.
        if (!TextUtils.isEmpty(endCardInfo.getPrivacyUrl())) {
            TextView textView = new TextView(this.context);
            textView.setIncludeFontPadding(false);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0f);
            textView.setTextColor(textColor);
            textView.setMaxWidth(widthLimitH);
            textView.setText(StringDecoder.decryptString(new byte[]{}, 128) + endCardInfo.getPrivacyUrl());
            linearLayout.addView(textView);
            if (showShadow) {
                textView.setShadowLayer(4.0f, 0.0f, 4.0f, 1291845632);
            }
            View view2 = new View(this.context);
            view2.setBackgroundColor(textColor);
            linearLayout.addView(view2, parames);
        }
        // The three links always appear, whatever end card fields are present. Unlike the optional
        // entries, they get their shadows after all of them have been added.
        TextView textView4 = new TextView(this.context);
        textView4.setIncludeFontPadding(false);
        textView4.setSingleLine();
        textView4.setEllipsize(TextUtils.TruncateAt.END);
        float textSize = 9.0f;
        textView4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        textView4.setTextColor(textColor);
        textView4.setText(StringDecoder.decryptString(new byte[]{}, 21));
        // Flag 8 is Paint.UNDERLINE_TEXT_FLAG, so this adds an underline to the existing paint
        // flags.
        textView4.setPaintFlags(textView4.getPaintFlags() | 8);
        textView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 0 is stored before showDialog runs so that the dialog opens at this link's
                // page. The event is reported first, with the caller's source.
                AdFeedbackView.this.clickIndex = 0;
                AdReportUtil.reportAdEvent(adInfo, source);
                AdFeedbackView.this.showDialog();
            }
        });
        linearLayout.addView(textView4);
        View view3 = new View(this.context);
        view3.setBackgroundColor(textColor);
        linearLayout.addView(view3, parames);
        TextView textView2 = new TextView(this.context);
        textView2.setIncludeFontPadding(false);
        textView2.setSingleLine();
        textView2.setEllipsize(TextUtils.TruncateAt.END);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        textView2.setTextColor(textColor);
        textView2.setText(StringDecoder.decryptString(new byte[]{}, 89));
        textView2.setPaintFlags(textView2.getPaintFlags() | 8);
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the first link, but this one opens the dialog at index 1.
                AdFeedbackView.this.clickIndex = 1;
                AdReportUtil.reportAdEvent(adInfo, source);
                AdFeedbackView.this.showDialog();
            }
        });
        linearLayout.addView(textView2);
        View view4 = new View(this.context);
        view4.setBackgroundColor(textColor);
        linearLayout.addView(view4, parames);
        TextView textView3 = new TextView(this.context);
        textView3.setIncludeFontPadding(false);
        textView3.setSingleLine();
        textView3.setEllipsize(TextUtils.TruncateAt.END);
        textView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        textView3.setTextColor(textColor);
        textView3.setText(StringDecoder2.decode(new byte[]{}, 177));
        textView3.setPaintFlags(textView3.getPaintFlags() | 8);
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow again; this link opens the dialog at index 2.
                AdFeedbackView.this.clickIndex = 2;
                AdReportUtil.reportAdEvent(adInfo, source);
                AdFeedbackView.this.showDialog();
            }
        });
        linearLayout.addView(textView3);
        // The row's own widget clicks go to the inherited widgetClickListener. The links keep
        // their own listeners set above.
        linearLayout.setOnADWidgetClickListener(this.widgetClickListener);
        // The optional entries already received shadows inside their blocks; this gives the three
        // fixed links the same shadow when showShadow is set.
        if (showShadow) {
            textView3.setShadowLayer(4.0f, 0.0f, 4.0f, 1291845632);
            textView2.setShadowLayer(4.0f, 0.0f, 4.0f, 1291845632);
            textView4.setShadowLayer(4.0f, 0.0f, 4.0f, 1291845632);
        }
        return linearLayout;
    }

    /**
     * Tries each source in turn and returns the first that applies: the end card title when
     * AdCheckUtil.matchesRule accepts the ad, then the privacy material name, then the reward
     * title. If none applies, including for a null adInfo, it returns an empty string.
     */
    public String getAdName(AdInfo adInfo) {
        if (adInfo != null) {
            if (AdCheckUtil.matchesRule(adInfo)) {
                return adInfo.getEndCardInfo().getTitle();
            }
            if (adInfo.getPrivacyInfo() != null) {
                return adInfo.getPrivacyInfo().getMaterialName();
            }
            if (adInfo.getRewardInfo() != null) {
                return adInfo.getRewardInfo().getTitle();
            }
        }
        return "";
    }

    /**
     * Returns null for a null adAppInfo. Otherwise it builds a rating, info and size row for video
     * ads, or only the size text for any other ad type.
     */
    @Override
    public LinearLayout buildScoreSizeRow(AdAppInfo adAppInfo) {
        if (adAppInfo == null) {
            return null;
        }
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The video check reads this view's adInfo field, not the adAppInfo argument, so the field
        // must be set before this is called.
        if (this.adInfo.isVideoType() && adAppInfo != null) {
            Bitmap bitmap = DrawableUtils.loadBitmap(this.context, StringDecoder.decryptString(new byte[]{}, 120));
            ImageView imageView = new ImageView(this.context);
            // The star icon is 9 times density in dp, converted with dpToIconPx instead of dpToPx.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToIconPx(this.context, (float) (density * 9)),
                    DensityUtils.dpToIconPx(this.context, (float) (density * 9)));
            imageView.setImageBitmap(bitmap);
            linearLayout.addView(imageView, layoutParams);
            TextView textView = new TextView(getContext());
            textView.setTextColor(Color.parseColor(StringDecoder
                    .decryptString(new byte[]{}, 4)));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (density * 10));
            // Rounds to one decimal place: a rating of 4.26 becomes Math.round(42.6) = 43, then 43
            // / 10.0f = 4.3.
            textView.setText(String.valueOf(Math.round(adAppInfo.getRating() * 10.0f) / 10.0f));
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
            layoutParams2.setMargins(DensityUtils.dpToPx(getContext(), (float) (density * 1)), 0, 0, 0);
            linearLayout.addView(textView, layoutParams2);
            View view = new View(getContext());
            view.setBackgroundColor(Color.parseColor(StringDecoder2
                    .decode(new byte[]{}, 14)));
            // Each divider is 1dp wide and size6dp tall, with size6dp on either side. If
            // initDimensions has not run, the height and margins are zero.
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(DensityUtils.dpToPx(getContext(), 1.0f),
                    size6dp);
            layoutParams3.setMargins(size6dp, 0, size6dp, 0);
            linearLayout.addView(view, layoutParams3);
            TextView textView2 = new TextView(getContext());
            textView2.setTextColor(Color.parseColor(StringDecoder2
                    .decode(new byte[]{}, 155)));
            textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (density * 10));
            textView2.setText(getAppInfoText(adAppInfo));
            textView2.setLines(1);
            Drawable drawable2 = DrawableUtils.loadDrawable(this.context, StringDecoder2
                    .decode(new byte[]{}, 110));
            if (drawable2 != null) {
                // The drawable's minimum width and intrinsic height are treated as dp values and
                // converted to pixels again for its bounds.
                drawable2.setBounds(0, 0, DensityUtils.dpToPx(getContext(), (float) drawable2.getMinimumWidth()), DensityUtils
                        .dpToPx(getContext(), (float) drawable2.getIntrinsicHeight()));
                textView2.setCompoundDrawables(drawable2, null, null, null);
                textView2.setCompoundDrawablePadding(size4dp);
            }
            linearLayout.addView(textView2);
            View view2 = new View(getContext());
            view2.setBackgroundColor(Color.parseColor(StringDecoder2
                    .decode(new byte[]{}, 141)));
            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(DensityUtils.dpToPx(getContext(), 1.0f),
                    size6dp);
            layoutParams4.setMargins(size6dp, 0, size6dp, 0);
            linearLayout.addView(view2, layoutParams4);
        }
        TextView textView3 = new TextView(this.context);
        textView3.setTextColor(Color.parseColor(StringDecoder
                .decryptString(new byte[]{}, 223)));
        textView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (density * 10));
        // Integer division by 1024 drops the remainder, so 5000 gives 4. A decoded suffix is then
        // appended.
        textView3.setText((adAppInfo.getExpireTime() / 1024L) + StringDecoder
                .decryptString(new byte[]{}, 236));
        textView3.setLines(1);
        linearLayout.addView(textView3);
        return linearLayout;
    }

    /**
     * With showUnderline the button gets 2dp padding, a rounded 4dp background and an 11.3dp icon.
     * Without it the button gets 6dp padding, no background and an 8dp icon.
     */
    public RelativeLayout createCloseButton(boolean showUnderline) {
        int padding = DensityUtils.dpToPx(getContext(), showUnderline ? 2 : 6);
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        if (showUnderline) {
            float dpToPx = (float) DensityUtils.dpToPx(getContext(), 4);
            float[] radius = new float[]{dpToPx, dpToPx, dpToPx, dpToPx, dpToPx, dpToPx, dpToPx, dpToPx};
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor(StringDecoder2
                    .decode(new byte[]{}, 32)));
            gradientDrawable.setCornerRadii(radius);
            relativeLayout.setBackgroundDrawable(gradientDrawable);
        }
        relativeLayout.setPadding(padding, padding, padding, padding);
        // Sets a content description so accessibility services can announce the button, which has
        // no visible text.
        relativeLayout.setContentDescription(StringDecoder2
                .decode(new byte[]{}, 128));
        ImageView closeImageView = new ImageView(getContext());
        closeImageView.setImageDrawable(DrawableUtils.loadDrawable(getContext(), showUnderline ? StringDecoder2
                .decode(new byte[]{}, 252) : StringDecoder2
                .decode(new byte[]{}, 132)));
        int dpToPx = DensityUtils.dpToIconPx(getContext(), showUnderline ? 11.3f : 8.0f);
        relativeLayout.addView(closeImageView, new RelativeLayout.LayoutParams(dpToPx, dpToPx));
        // Forwards the click to the inherited clickListener, which must be set before the button
        // is tapped.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdFeedbackView.this.clickListener.onClick(view);
            }
        });
        return relativeLayout;
    }


    /**
     * The ad tag is fixed at 15dp tall. A non-empty radius array selects buildAdTag with those
     * corners; a null or empty array selects the default tag.
     */
    public LinearLayout buildAdRow(
            final AdInfo adInfo,
            final AdParams adParams,
            boolean showUnderline,
            float[] radius) {
        LinearLayout wrapAdTag = new LinearLayout(getContext());
        wrapAdTag.setOrientation(LinearLayout.HORIZONTAL);
        wrapAdTag.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                DensityUtils.dpToPx(this.context, 15f));
        layoutParams.gravity = Gravity.CENTER;
        wrapAdTag.addView(radius != null && radius.length != 0 ? buildAdTag(adInfo, adParams, radius) : buildDefaultAdTag(adInfo, adParams), layoutParams);
        // The close button sits 7 times density dp after the tag, with 13.67 times density dp
        // after it. With density 1 those are dpToPx(7) and dpToPx(13.67).
        if (showUnderline) {
            int abs = DensityUtils.dpToPx(getContext(), (float) (density * 7));
            int spaceBetweenTagAndClose = DensityUtils.dpToPx(getContext(), density * 13.67F);
            RelativeLayout closeButton = createCloseButton(true);
            LinearLayout.LayoutParams layoutParams2 =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.setMargins(abs, 0, spaceBetweenTagAndClose, 0);
            wrapAdTag.addView(closeButton, layoutParams2);
        }
        return wrapAdTag;
    }

    /**
     * GradientDrawable.setCornerRadii takes eight values, an x and y radius for each corner in
     * turn, so radius should hold eight values.
     */
    public LinearLayout buildAdTag(final AdInfo adInfo, final AdParams adParams, float[] radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 148)));
        gradientDrawable.setCornerRadii(radius);
        AdTagView adTagView = new AdTagView(getContext());
        adTagView.setTextStyle(10, -1);
        int padding = DensityUtils.dpToPx(getContext(), (float) (density * 4));
        adTagView.setPadding(padding, 0, padding, 0);
        adTagView.setTagBackground(gradientDrawable);
        if (adInfo != null) {
            // A null or empty tag list uses the plain tag setter; otherwise the list-aware setter
            // is called with true. Both get the bitmap cached under the ad tag key.
            if (adInfo.getTagList() == null || adInfo.getTagList().isEmpty()) {
                adTagView.setTagInfo(DiskCache.getInstance().getBitmap(adInfo.getAdTag()), adInfo.getLogoUrl(), adInfo.getPosId());
            } else {
                adTagView.setTagInfoWithList(DiskCache.getInstance().getBitmap(adInfo.getAdTag()), adInfo.getLogoUrl(), adInfo.getPosId(), true);
            }
            // The dialog is placed at touchX and touchY as they stand when the tag is tapped, and
            // it carries the source append, or an empty string when adParams is null.
            adTagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AdTagDialogBuilder(AdFeedbackView.this.getContext())
                            .setAdInfo(adInfo)
                            .setSourceAppend(adParams == null ? "" : adParams.getSourceAppend())
                            .setTouchX(AdFeedbackView.this.touchX)
                            .setTouchY(AdFeedbackView.this.touchY)
                            .show();
                }
            });
        } else {
            // Without ad info the tag gets no bitmap, an empty logo URL, a decoded position id and
            // no click listener.
            adTagView.setTagInfo(null, "", StringDecoder2
                    .decode(new byte[]{}, 244));
        }
        return adTagView;
    }

    /**
     * Gives all four corners a 4dp radius in both x and y, which is why the array repeats the same
     * value eight times.
     */
    @Override
    public LinearLayout buildDefaultAdTag(AdInfo adInfo, AdParams adParams) {
        float dpToPx = (float) DensityUtils.dpToPx(getContext(), 4);
        return buildAdTag(adInfo, adParams, new float[]{
                dpToPx, dpToPx, dpToPx, dpToPx,
                dpToPx, dpToPx, dpToPx, dpToPx});
    }

    /**
     * Loading is asynchronous. A bitmap result sets a static image, and a file result sets GIF
     * data. Both updates are skipped when imageView is null.
     */
    public void loadImageInto(final AdImageView imageView, String str) {
        ResourceLoader.getInstance().load(str, new LoadListener() {
            @Override
            public void onBitmapLoaded(String str, Bitmap bitmap) {
                // View.post runs the update on this view's UI thread, whichever thread the loader
                // calls back on.
                AdFeedbackView.this.post(new com.vivo.mobilead.util.thread.SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (imageView != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }

            @Override
            public void onFileLoaded(String str, final byte[] bArr, final File file) {
                AdFeedbackView.this.post(new com.vivo.mobilead.util.thread.SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (imageView != null) {
                            // The overlay color is set on the image view before the GIF bytes and
                            // file are handed to it.
                            imageView.setGifRoundWithOverlayColor(Color.parseColor(StringDecoder.decryptString(
                                    new byte[]{}, 40)));
                            imageView.setGifData(bArr, file);
                        }
                    }
                });
            }
        });
    }

    /**
     * Does nothing when this view's adInfo is null. Otherwise it creates a new AdDialog and opens
     * it at clickIndex.
     */
    private void showDialog() {
        if (adInfo == null) {
            return;
        }
        // A null adParams passes an empty string as the source append.
        dialog = new AdDialog(getContext(), adInfo, adParams == null ? "" : adParams.getSourceAppend());
        if (!dialog.isShowing()) {
            dialog.showForIndex(clickIndex);
        }
    }

}
