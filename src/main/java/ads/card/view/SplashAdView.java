/*
 * Builds and runs a full-screen splash ad view on top of BaseAdView. initView inflates one of two
 * layouts by the screen orientation from SplashManager, fills the title, description, button and
 * host app info from config, registers view ids in an AdViewHolder.Builder kept in adState, and
 * creates a four-second countdown. The media area is then filled either by setBitmap with a ready
 * image or by addChildView with a given child plus an image loaded from the label URL; both end by
 * placing actionRow bottom-right with logo views. showAd starts the countdown, and destroy, called
 * by the countdown text click and by the timer's finish, cancels it.
 */
package ads.card.view;

import app.strings.StringDecoder2;
import app.strings.StringDecoder;
import app.ads.manager.AdRequest;
import app.ads.core2.AdViewHolder;
import app.ads.core2.AdItemView;
import app.ads.manager.AdCallback;
import ad.view.BaseAdView;
import app.asset.crypto.LogUtils;
import app.cache.ImageCache;
import app.remoteconfig.SplashManager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ex.zqps.vivo.R;
import com.widget.AspectRatioFrameLayout;
import com.welvatia.RippleLoadingView;

/**
 * 启动页广告UI构建器
 */
public class SplashAdView extends BaseAdView
{
    /**
     * Created in initView, started by showAd and cancelled in destroy; it stays null until
     * initView runs, which is why showAd and destroy check it.
     */
    public CountDownTimer countDownTimer;
    public ViewGroup rootView;
    /**
     * Horizontal row filled by addLogoViews; setBitmap and addChildView each add it to mediaView,
     * and a view can have only one parent, so only one of them may run per instance.
     */
    public LinearLayout actionRow;
    public TextView countdownText;
    /**
     * Holds the media, the overlay and actionRow; its ratio comes from a landscape bitmap or is
     * fixed at 4:3.
     */
    public AspectRatioFrameLayout mediaView;

    public SplashAdView(Context context, AdItemView adItemView) {
        super(context, adItemView);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // A null bitmap fails the load: a slot index other than -1 reports through onLoadFailed,
        // while -1 only records an ERROR event; either way adLoaded is cleared and no views are
        // added.
        if (bitmap == null) {
            LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 52), StringDecoder.decryptString(new byte[]{}, 139));
            if (adInstance.getSlotIndex() != -1) {
                String fallback = StringDecoder.decryptString(new byte[]{}, 202);
                adInstance.onLoadFailed(fallback, "");
            } else {
                AdRequest.recordEvent(adInstance.buildEventKey(StringDecoder2.decode(new byte[]{}, 152)), AdRequest.EventType.ERROR,adInstance.getEventExtra());
            }
            adLoaded = false;
            return;
        }

        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.fil);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imgParams.gravity = Gravity.CENTER;

        float imageRatio = width * 1.0f / height;
        // Images under 150 px on either side keep their pixel size instead of filling the
        // container, e.g. 120x400 is laid out at exactly 120 by 400, centered.
        if (width < 150 || height < 150) {
            imgParams.width = width;
            imgParams.height = height;
        }

        // Only landscape bitmaps change the container ratio, to width/height, e.g. 1200x600 gives
        // 2.0; square and portrait ones keep the existing ratio.
        if (width > height) {
            mediaView.setRatio(imageRatio);
        }

        // The image is added before actionRow, so the row is drawn over its bottom-right corner.
        mediaView.addView(imageView, imgParams);
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaView.addView(actionRow, buttonParams);
        addLogoViews(actionRow);
    }

    @Override
    public void destroy() {
        // Cancelling first keeps a pending onFinish from calling destroy again after an early
        // destroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.destroy();
    }

    public final void setupListeners(RippleLoadingView loadingView) {
        setOnClickListener(v -> {
        });
        // Tapping the countdown ends the ad before the timer runs out.
        countdownText.setOnClickListener(v -> this.destroy());
        bindTextView(loadingView.getCenterText());
    }

    @Override
    public boolean getView() {
        // -1 is MATCH_PARENT, so the ad fills its parent, centered; the result is always true.
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(-1, -1);
        adParams.gravity = Gravity.CENTER;
        setLayoutParams(adParams);
        return true;
    }

    public final void populateMedia(AspectRatioFrameLayout container, Bitmap image) {
        // With a bitmap the image shows at once; the fjj drawable is added after it, so it lies
        // over the image as a FIT_XY overlay.
        if (image != null) {
            ImageView imgView = createImageView(getContext(), image);
            container.addView(imgView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(R.drawable.fjj);
            container.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            // Without a bitmap, getLabel() is used as the image URL; an empty value leaves the
            // container untouched apart from the log below.
            String mediaUrl = getLabel();
            if (!TextUtils.isEmpty(mediaUrl)) {
                // The placeholder starts empty and receives a bitmap only if the request succeeds
                // with one.
                ImageView placeholder = createImageView(getContext(), null);
                container.addView(placeholder, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageResource(R.drawable.fjj);
                container.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                requestAd(mediaUrl, new ImageCache.Listener() {
                    @Override
                    public void onError(String callId, String errorMsg) {
                        LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 169), StringDecoder2.decode(new byte[]{}, 243) + errorMsg);
                    }

                    @Override
                    public void onSuccess(String callId, Bitmap bitmap) {
                        // If the ad instance is gone when the image arrives, the result is dropped
                        // and the placeholder stays empty.
                        if (getListener(SplashAdView.this) == null) {
                            LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 14), StringDecoder.decryptString(new byte[]{}, 102));
                            return;
                        }

                        // A null bitmap here, like an onError call, is only logged, so the overlay
                        // stays without an image under it.
                        if (bitmap == null) {
                            LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 68), StringDecoder.decryptString(new byte[]{}, 164));
                        } else {
                            LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 90), StringDecoder2.decode(new byte[]{}, 155));
                            placeholder.setImageBitmap(bitmap);
                        }
                    }
                });
            }

        }

        // Logged on every path, including when nothing was added.
        LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 175), StringDecoder2.decode(new byte[]{}, 179));
    }

    @Override
    public void addChildView(View child) {
        // The child spans the width and wraps its height, centered in mediaView.
        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        imgParams.gravity = Gravity.CENTER;
        // The ratio is fixed at 4:3, about 1.33, whatever the child's size.
        float aspectRatio = 4.0f / 3.0f;
        mediaView.setRatio(aspectRatio);
        LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 125), StringDecoder.decryptString(new byte[]{}, 158) + aspectRatio);

        // Placeholder and overlay go in first, so the child added next is drawn above them; with
        // an empty label only the child is added.
        populateMedia(mediaView, null);
        mediaView.addView(child, imgParams);

        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaView.addView(actionRow, buttonParams);
        addLogoViews(actionRow);
    }

    @Override
    public void initView() {
        // Orientation 0 picks the xfm layout and a horizontal mediaView; any other value picks ek_
        // and a vertical one.
        int screenOrientation = SplashManager.getInstance().getScreenOrientation();
        if (screenOrientation == 0) {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.xfm, null);
        } else {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ek_, null);
        }
        TextView topLabel = this.rootView.findViewById(R.id.title_text);

        countdownText = this.rootView.findViewById(R.id.o8n);
        mediaView = this.rootView.findViewById(R.id.wh3);

        TextView bottomLabel = this.rootView.findViewById(R.id.loz);

        RippleLoadingView adButton = this.rootView.findViewById(R.id.aqh);
        // The button's center text gets the ng8 id so the builder below can find it inside
        // rootView.
        adButton.getCenterText().setId(R.id.ng8);

        actionRow = new LinearLayout(getContext());
        actionRow.setOrientation(LinearLayout.HORIZONTAL);
        actionRow.setId(R.id.l3y);
        // The builder pairs each slot with an id inside rootView and is kept in adState.
        final AdViewHolder.Builder builder = new AdViewHolder.Builder(rootView);
        builder.setMediaId(R.id.ng8);
        builder.setLayoutId(R.id.title_text);
        builder.setIconId(R.id.loz);
        builder.setCtaId(R.id.wh3);
        builder.setTitleId(R.id.l3y);
        adState = builder;

        if (screenOrientation == 0) {
            mediaView.setOrientation(LinearLayout.HORIZONTAL);
        }else{
            mediaView.setOrientation(LinearLayout.VERTICAL);
        }

        // Four seconds with ticks every 100 ms; it runs only once showAd starts it, and onFinish
        // destroys the ad.
        countDownTimer = new CountDownTimer(4000L, 100L) {
            @Override
            public void onFinish() {
                destroy();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors, so the label shows one more: 3950 ms gives 3 and shows
                // 4, 950 ms gives 0 and shows 1; a tick at exactly 4000 ms gives 4 and fails the
                // check.
                long countdownSeconds = millisUntilFinished / 1000; // 秒转换
                if (getCountdownText(SplashAdView.this) != null && countdownSeconds < 4L) {
                    getCountdownText(SplashAdView.this).setVisibility(View.VISIBLE);
                    getCountdownText(SplashAdView.this).setText(StringDecoder.decryptString(new byte[]{}, 201) + (countdownSeconds + 1L) + StringDecoder.decryptString(new byte[]{}, 196));
                }
            }
        };
        View divider = rootView.findViewById(R.id.mn_);

        divider.setBackgroundColor(Color.WHITE);
        divider.setPadding(0, 0, 0, 0);
        // The cast holds only while the divider's parent in the layout is a FrameLayout.
        FrameLayout.LayoutParams lineParams = (FrameLayout.LayoutParams) divider.getLayoutParams();
        lineParams.setMargins(0, 0, 0, 0);
        divider.setLayoutParams(lineParams);
        childViews.add(divider);

        // Without config the method ends here: only the divider is in childViews, and rootView is
        // not added to this view.
        if (config == null) {
            return;
        }

        if (adButton != null) {
            adButton.setCenterColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 44)));
            adButton.setRingColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 109)));
        }

        // config.getId() supplies the description text; null or empty becomes an empty string.
        String adDescription = TextUtils.isEmpty(config.getId()) ? "" : config.getId();

        String adTitle;
        String adMediaUrl;

        // An empty label or URL falls back to a decoded default; the URL value ends up as the
        // button's center text.
        if (!TextUtils.isEmpty(config.getLabel())) {
            adTitle = config.getLabel();
        } else {
            adTitle = StringDecoder.decryptString(new byte[]{}, 73);
        }

        if (!TextUtils.isEmpty(config.getUrl())) {
            adMediaUrl = config.getUrl();
        } else {
            adMediaUrl = StringDecoder2.decode(new byte[]{}, 42);
        }

        if (topLabel != null && !TextUtils.isEmpty(adTitle)) {
            topLabel.setText(adTitle);
        }

        // The bottom label shows the description, or the title when the description is empty; if
        // both are empty it keeps its layout state.
        if (!TextUtils.isEmpty(adDescription) || !TextUtils.isEmpty(adTitle)) {
            if (TextUtils.isEmpty(adDescription)) {
                adDescription = adTitle;
            }

            bottomLabel.setVisibility(View.VISIBLE);
            bottomLabel.setText(adDescription);
        }
        // Media view and button join the divider in childViews, in that order.
        childViews.add(mediaView);
        childViews.add(adButton);
        adButton.getCenterText().setText(adMediaUrl);

        bindAppInfo();
        setupListeners(adButton);
        LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 148), StringDecoder.decryptString(new byte[]{}, 111));

        // rootView is added to this view only after all its children are filled.
        FrameLayout.LayoutParams finalParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(rootView, finalParams);
    }

    /*
     * 更新应用信息
     * */
    public final void bindAppInfo() {
        TextView appName = rootView.findViewById(R.id.app_name);
        TextView appVersion = rootView.findViewById(R.id.app_version);
        ImageView appIcon = rootView.findViewById(R.id.app_icon);
        // Reads this app's own package for label, versionName and icon; on NameNotFoundException
        // the trace is printed and the three views keep their layout values.
        try {
            PackageManager pm = getContext().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getContext().getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            String appName1 = getContext().getResources().getString(labelRes);
            appName.setText(appName1);
            appVersion.setText(packageInfo.versionName);
            appIcon.setImageDrawable(packageInfo.applicationInfo.loadIcon(pm));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showAd(AdCallback adCallback, String string) {
        // The countdown starts only after the base class has shown the ad; if initView never ran,
        // the timer is null and the ad does not close on its own.
        super.showAd(adCallback, string);
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public String getAdType() {
        return StringDecoder.decryptString(new byte[]{}, 186);
    }

    /**
     * The anonymous image listener and timer read adInstance and countdownText through these
     * static accessors.
     */
    public static AdRequest getListener(SplashAdView splashAdView) {
        return splashAdView.adInstance;
    }

    public static TextView getCountdownText(SplashAdView splashAdView) {
        return splashAdView.countdownText;
    }

}
