/*
 * Builds and shows a native ad card whose layout depends on the template type read from the ad
 * request. initView chooses the path. Templates 9 to 11 get a bare frame holding the ad's own view
 * and a close icon. Any other template inflates a layout and fills the title, description, action
 * text and app info. loadAd then calls getView to size the card, and either fetches content for
 * the text templates or binds and shows at once. Media arrives through addChildView or setBitmap,
 * which place a background layer under it; showAd pulses the action button, and destroy recycles
 * the held bitmap.
 */
package ads.card.view;

import app.toast.DensityUtil2;
import app.cache.ImageCache;
import app.asset.crypto.LogUtils;
import app.ads.manager.AdCallback;
import app.ads.manager.AdRequest;
import app.ads.core.view.AdConstants;
import app.ads.core2.AdItemView;
import app.ads.core2.AdViewHolder;
import ad.view.BaseAdView;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ex.zqps.vivo.R;
import com.widget.AspectRatioFrameLayout;

public class NativeAdView extends BaseAdView {
    public ImageView closeView;
    public TextView titleView;
    public ViewGroup container;
    public TextView descView;
    public TextView actionButton;
    /**
     * Card height in pixels, set by getView and used as the fixed layout height.
     */
    public int heightPx;
    /**
     * Holds either the RGB_565 copy made in setBitmap or the bitmap loaded for the background;
     * destroy recycles whichever is held last.
     */
    public Bitmap iconBitmap;
    /**
     * Copied from the ad request in initView; getView and initViews branch on it, so initView has
     * to run before loadAd.
     */
    public int templateType;
    public LinearLayout bottomLayout;
    public AspectRatioFrameLayout mediaContainer;
    public TextView appNameView;
    public TextView companyView;
    public TextView versionView;
    public TextView privacyView;
    public TextView permissionView;
    public TextView introduceView;

    public NativeAdView(Context context, AdItemView adResponse) {
        super(context, adResponse);
        StringDecoder.decryptString(new byte[]{}, 145);
    }

    /** Applies the height and line counts of the template; false for the close-button-only templates 9 to 11. */
    @Override
    public boolean getView() {
        // The result decides the path in loadAd: true goes through fetchAd, false binds and shows
        // right away.
        boolean isMultiTextView = false;
        // Templates 2 and 11 keep this 100dp default.
        int heightDp = 100;

        switch (templateType) {
            case 1 :
                descView.setLines(2);
                isMultiTextView = true;
                heightDp = 80;
                break;
            case 2 :
                descView.setLines(2);
                isMultiTextView = true;
                break;
            case 3 :
                descView.setLines(3);
                isMultiTextView = true;
                heightDp = 120;
                break;
            case 4 :
                descView.setLines(3);
                isMultiTextView = true;
                heightDp = 150;
                break;
            case 9 :
                heightDp = 50;
                break;
            case 10 :
                heightDp = 80;
                break;
            case 11 :
                heightDp = 100;
                break;
            // Any unlisted type, such as 0 or 5, gets one line each for title and description at
            // 50dp.
            default:
                titleView.setLines(1);
                descView.setLines(1);
                isMultiTextView = true;
                heightDp = 50;
                break;
        }

        // For example, template 3 gives 120dp, which DensityUtil2.dpToPx turns into the pixel
        // height stored for the layout.
        heightPx = DensityUtil2.dpToPx(getContext(), heightDp);
        // -1 is MATCH_PARENT, so the card fills the parent's width at the computed height.
        setLayoutParams(new FrameLayout.LayoutParams(-1, heightPx));

        return isMultiTextView;
    }

    public final void initViews() {
        // The layout is inflated with a null root, so its size comes only from the full-size
        // params passed to addView below.
        container = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.cip, null);
        addView(container, new FrameLayout.LayoutParams(-1, -1));

        titleView = findViewById(R.id.jby);
        descView = findViewById(R.id.h43);
        closeView = findViewById(R.id.v97);
        bottomLayout = findViewById(R.id.l3y);
        mediaContainer = findViewById(R.id.wh3);

        View layout = findViewById(R.id.jtl);

        // The builder records the container and the view ids used when the ad is bound; loadAd
        // later calls build on it through adState.
        AdViewHolder.Builder builder = new AdViewHolder.Builder(container);
        builder.setCtaId(R.id.wh3);
        builder.setTitleId(R.id.l3y);
        adState = builder;
        // Default action text, replaced by the config URL whenever that is non-empty.
        String url = StringDecoder2.decode(new byte[]{}, 91);
        if (!TextUtils.isEmpty(config.getUrl())) {
            url = config.getUrl();
        }

        if (!TextUtils.isEmpty(config.getLabel())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(config.getLabel());
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(config.getId())) {
            descView.setVisibility(View.VISIBLE);
            descView.setText(config.getId());
        } else {
            descView.setVisibility(View.GONE);
        }

        // When the label is empty, this undoes the GONE set above and shows a fixed fallback title
        // instead.
        if (TextUtils.isEmpty(config.getLabel())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(StringDecoder2.decode(new byte[]{}, 203));
        }

        // The view with id jtl matches the parent's width for template 4 and wraps its content for
        // all other templates.
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();

        // Template 4 uses a separate action view, g7h; the chosen id is also registered as the
        // media id on the builder.
        if (templateType == 4) {
            actionButton = findViewById(R.id.g7h);
            adState.setMediaId(R.id.g7h);
            layoutParams.width = -1;
        } else {
            actionButton = findViewById(R.id.ng8);
            adState.setMediaId(R.id.ng8);
            layoutParams.width = -2;
        }
        actionButton.setVisibility(View.VISIBLE);
        // The action view shows the URL string chosen above, either the config value or the
        // default.
        actionButton.setText(url);

        layout.setLayoutParams(layoutParams);

        // When the close position equals a fixed value, rule 11 (ALIGN_PARENT_RIGHT) moves the
        // close icon to the right edge; the cast requires the icon's parent to be a
        // RelativeLayout.
        String postId = adInstance.getClosePosition();
        if (!TextUtils.isEmpty(postId) && StringDecoder2.decode(new byte[]{}, 18).equals(postId)) {
            RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) closeView.getLayoutParams();
            buttonParams.addRule(11, closeView.getId());
        }
    }

    /**
     * Used for templates 9 to 11. It creates a plain frame instead of the inflated layout, so
     * titleView, descView, actionButton, mediaContainer and bottomLayout stay null on this path.
     */
    public final void addCloseButton() {
        container = new FrameLayout(getContext());
        addView(container, new FrameLayout.LayoutParams(-1, -1));

        AdViewHolder.Builder builder = new AdViewHolder.Builder(container);
        builder.setCtaId(R.id.wh3);
        adState = builder;

        // 18dp is the side of the square close icon, and half of it becomes the margin of the ad
        // view's frame.
        int size = DensityUtil2.dpToPx(getContext(), 18);
        if (config.getView() != null) {
            View adIconView = config.getView();
            // The ad's view is first removed from any current parent, because a View with a parent
            // makes addView throw; failures here are only printed.
            try {
                ViewGroup vg = (ViewGroup) (adIconView.getParent());
                if (null != vg) {
                    vg.removeView(adIconView);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            // The wrapper takes id wh3, the same id that the builder's setCtaId received above.
            FrameLayout frameLayout = new FrameLayout(getContext());
            frameLayout.setId(R.id.wh3);
            int width = DensityUtil2.dpToPx(getContext(), 2.0F);
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(width, width);
            // 51 is Gravity.TOP | Gravity.LEFT (48 | 3), pinning the frame to the top-left corner.
            frameLayoutParams.gravity = 51;
            // For example, an 18dp size of 36px gives an 18px top and left margin.
            int margin = size / 2;
            frameLayoutParams.topMargin = frameLayoutParams.leftMargin = margin;
            frameLayout.addView(adIconView);
            container.addView(frameLayout, frameLayoutParams);
        }

        // Added last, so the close icon draws above the ad view frame at the top-left corner.
        closeView = new ImageView(getContext());
        closeView.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
        layoutParams.gravity = 51;
        container.addView(closeView, layoutParams);
    }

    @Override
    public String getAdType() {
        return StringDecoder2.decode(new byte[]{}, 173);
    }

    @Override
    public void initView() {
        int type = adInstance.getTemplateType();
        templateType = type;

        // The close-button-only templates skip the inflated layout and the app info block.
        if (type == 9 || type == 10 || type == 11) {
            addCloseButton();
        } else {
            initViews();
            populateAdInfo();
        }

        // The card registers itself in childViews, a list inherited from BaseAdView.
        childViews.add(this);

        // Runs after the views are built, so closeView and actionButton are already assigned or
        // null.
        bindClicks();
    }

    public final void bindClicks() {
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing the card runs destroy, which also recycles the held bitmap.
                    NativeAdView.this.destroy();
                }
            });
        }

        // Setting any listener makes the card clickable, so taps on empty areas are consumed here
        // rather than passed to views behind it.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 不做任何处理
            }
        });

        // actionButton is null for templates 9 to 11, so only the inflated templates get this
        // binding.
        if (null != actionButton) {
            bindTextView(actionButton);
        }
    }

    @Override
    public void loadAd(AdCallback callback) {
        // A card that already has a parent is not loaded again; it logs, reports an event and
        // returns without calling the callback.
        if (getParent() != null) {
            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 205), StringDecoder.decryptString(new byte[]{}, 208) + this);
            adInstance.reportEvent(StringDecoder2.decode(new byte[]{}, 92), StringDecoder.decryptString(new byte[]{}, 70), "", "");
            return;
        }
        if (getView()) {
            fetchAd(callback);
        } else {
            // Close-button-only templates mark the ad loaded, bind the built holder and show at
            // once, without fetching.
            adLoaded = true;
            AdViewHolder.Builder builder = adState;
            if (builder != null) {
                bindAd(builder.build());
            }
            showAd(callback, getAdType());
        }
    }

    @Override
    public void addChildView(View view) {
        // A supplied media view always gets a fixed 1.6 ratio, whatever its content size.
        mediaContainer.setRatio(1.6f);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DensityUtil2.dpToPx(getContext(), 4.0F);
        layoutParams.gravity = Gravity.CENTER;
        // The background is added before the view, so it sits underneath; the 4dp right margin
        // offsets the view inside the container.
        addBackgroundLayer(mediaContainer, config.getImageBitmap());
        mediaContainer.addView(view, layoutParams);
        LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 32), StringDecoder.decryptString(new byte[]{}, 190));
        // Logo views go into the bottom layout after the media is in place, as setBitmap does too.
        addLogoViews(bottomLayout);
    }

    /**
     * App info is filled only when the app name is non-empty. The whole body is inside a try
     * block, so a missing view or failing getter is logged instead of thrown.
     */
    public final void populateAdInfo() {
        try {
            String appName = config.getAppName();
            if (TextUtils.isEmpty(appName)) {
                LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 130), StringDecoder.decryptString(new byte[]{}, 158));
                return;
            }

            RelativeLayout infoContainer = findViewById(R.id.ago);
            appNameView = findViewById(R.id.ad_app_name);
            companyView = findViewById(R.id.ad_company);
            versionView = findViewById(R.id.ad_app_version);
            privacyView = findViewById(R.id.ad_privacy);
            permissionView = findViewById(R.id.ad_permission);
            introduceView = findViewById(R.id.ad_introduce);

            infoContainer.setVisibility(View.VISIBLE);

            String company = config.getCompany();
            String version = config.getAppVersion();

            appNameView.setText(appName);
            companyView.setText(company);
            versionView.setText(version);

            LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 63), StringDecoder.decryptString(new byte[]{}, 217) + appName + StringDecoder.decryptString(new byte[]{}, 152) + company + StringDecoder2.decode(new byte[]{}, 26) + version);

            privacyView.setText(StringDecoder2.decode(new byte[]{}, 98));
            // Each of the three info labels opens config.showAppInfo with its own info type and
            // the tapped view.
            privacyView.setOnClickListener(view -> onPrivacyClick(view));

            permissionView.setText(StringDecoder.decryptString(new byte[]{}, 142));
            permissionView.setOnClickListener(view -> onPermissionClick(view));

            introduceView.setText(StringDecoder.decryptString(new byte[]{}, 137));
            introduceView.setOnClickListener(view -> onIntroduceClick(view));

        } catch (Throwable throwable) {
            throwable.printStackTrace();
            LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 154), StringDecoder.decryptString(new byte[]{}, 148) + throwable);
        }
    }

    private void onPermissionClick(View view) {
        config.showAppInfo(AdConstants.Compliance.InfoType.PERMISSION, view);
    }

    private void onPrivacyClick(View view) {
        config.showAppInfo(AdConstants.Compliance.InfoType.PRIVACY, view);
    }

    private void onIntroduceClick(View view) {
        config.showAppInfo(AdConstants.Compliance.InfoType.INTRODUCE, view);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView iconView = new ImageView(getContext());
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iconView.setImageBitmap(bitmap);
        iconView.setId(R.id.fil);
        // The float division keeps the fraction, e.g. 1280 by 720 gives about 1.78; a zero height
        // gives Infinity or NaN instead of throwing.
        float ratio = (float) (bitmap.getWidth() / (float) bitmap.getHeight());
        mediaContainer.setRatio(ratio);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = Gravity.CENTER;
        // The mutable RGB_565 copy feeds only the background layer and is the bitmap that destroy
        // recycles; the original stays on the front image view.
        iconBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        addBackgroundLayer(mediaContainer, iconBitmap);
        // Added after the background layer, so the image draws on top of it.
        mediaContainer.addView(iconView, layoutParams);
        int focusedChildCount = mediaContainer.getChildCount();
        LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 78), StringDecoder2.decode(new byte[]{}, 153) + focusedChildCount);
        addLogoViews(bottomLayout);
    }

    /**
     * Three cases: with a bitmap, it is shown cropped under a mask drawable; with no bitmap and an
     * empty label, the layout gets a solid color; otherwise an image is requested by label and
     * filled in when it arrives.
     */
    public final void addBackgroundLayer(AspectRatioFrameLayout layout, Bitmap targetBitmap) {
        String packageName;
        if (targetBitmap != null) {
            LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 34), StringDecoder.decryptString(new byte[]{}, 221));
            targetBitmap.getWidth();
            targetBitmap.getHeight();
            ImageView topImageView = createImageView(getContext(), targetBitmap);
            topImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            layout.addView(topImageView, layoutParams);

            ImageView maskView = new ImageView(getContext());
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageResource(R.drawable.fjj);
            layout.addView(maskView, new FrameLayout.LayoutParams(-1, -1));
        } else {
            // getLabel supplies the key passed to requestAd below.
            packageName = getLabel();
            if (TextUtils.isEmpty(packageName)) {
                LogUtils.debug(StringDecoder2.decode(new byte[]{}, 25), StringDecoder2.decode(new byte[]{}, 125));
                layout.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 247)));
            } else {
                LogUtils.debug(StringDecoder2.decode(new byte[]{}, 24), StringDecoder.decryptString(new byte[]{}, 203));
                // This placeholder starts with no bitmap and receives the loaded image in
                // onSuccess.
                ImageView backgroundTargetView = createImageView(getContext(), null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
                layoutParams.gravity = Gravity.CENTER;
                layout.addView(backgroundTargetView, layoutParams);

                ImageView maskImageView = new ImageView(getContext());
                maskImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskImageView.setImageResource(R.drawable.fjj);
                layout.addView(maskImageView, new FrameLayout.LayoutParams(-1, -1));

                requestAd(packageName, new ImageCache.Listener() {
                    @Override
                    public void onSuccess(String url, Bitmap loadedBitmap) {
                        // The callback does nothing once this view has no ad request.
                        if (getAdInfo(NativeAdView.this) == null) {
                            LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 179), StringDecoder2.decode(new byte[]{}, 4));
                            return;
                        }

                        if (loadedBitmap == null) {
                            LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 59), StringDecoder.decryptString(new byte[]{}, 210));
                            layout.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 239)));
                        } else {
                            LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 194), StringDecoder2.decode(new byte[]{}, 67));
                            // The loaded bitmap replaces whatever iconBitmap held, so destroy
                            // recycles this one from then on.
                            setIconBitmap(NativeAdView.this, loadedBitmap);
                            backgroundTargetView.setImageBitmap(getIconBitmap(NativeAdView.this));
                        }
                    }

                    @Override
                    public void onError(String url, String message) {
                        // Failures recolor the layout only while the view still has an ad request.
                        if (getAdInfoForCallback(NativeAdView.this) == null) {
                            LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 112), StringDecoder2.decode(new byte[]{}, 124));
                        } else {
                            LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 48), StringDecoder.decryptString(new byte[]{}, 67) + message);
                            layout.setBackgroundColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 128)));
                        }
                    }
                });
            }
        }

        // This runs straight after the request is queued, so on the load path it logs before
        // either callback fires.
        LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 164), StringDecoder.decryptString(new byte[]{}, 231));
    }

    @Override
    public void showAd(AdCallback callback, String adType) {
        // The base showAd runs first; the pulse is skipped when there is no action button, which
        // happens for templates 9 to 11.
        super.showAd(callback, adType);
        if (null == actionButton) {
            return;
        }

        AnimatorSet animatorSet = new AnimatorSet();
        // Each animator moves its property from 1 to 0.8 and back to 1 and repeats forever.
        ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(actionButton,
                StringDecoder2.decode(new byte[]{}, 30),
                1f, 0.8f, 1f);
        ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(actionButton,
                StringDecoder.decryptString(new byte[]{}, 240),
                1f, 0.8f, 1f);
        firstAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        secondAnimator.setRepeatCount(ObjectAnimator.INFINITE);

        // 设置动画的持续时间
        animatorSet.setDuration(1000);

        // 同时播放这两个动画
        animatorSet.play(firstAnimator).with(secondAnimator);
        // The running set is kept in the inherited animator field.
        animator = animatorSet;

        animatorSet.start();
    }

    /**
     * This and getAdInfo both return adInstance; the background-load listener uses them only for
     * null checks.
     */
    public static AdRequest getAdInfoForCallback(NativeAdView nativeAdView) {
        return nativeAdView.adInstance;
    }

    public static AdRequest getAdInfo(NativeAdView nativeAdView) {
        return nativeAdView.adInstance;
    }

    /**
     * Returns the same bitmap it stores, for use by the background-load listener.
     */
    public static Bitmap setIconBitmap(NativeAdView nativeAdView, Bitmap iconBitmap) {
        nativeAdView.iconBitmap = iconBitmap;
        return iconBitmap;
    }

    public static Bitmap getIconBitmap(NativeAdView nativeAdView) {
        return nativeAdView.iconBitmap;
    }

    @Override
    public void destroy() {
        super.destroy();
        // The reference is cleared after recycling, so a second destroy, such as a repeated close
        // tap, skips it.
        if (iconBitmap != null && !iconBitmap.isRecycled()) {
            iconBitmap.recycle();
            iconBitmap = null;
        }
    }
}
