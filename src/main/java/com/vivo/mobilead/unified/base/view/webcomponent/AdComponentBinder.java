/*
 * Keeps references to named elements of a virtual-view template and drives them from one ad
 * record. bindViews must run first: it looks up the container, cover, web component, description
 * and logo group, click text, end-card text and rating widgets by name, and keeps each one only if
 * it has the expected type. The other methods check each stored view for null before using it.
 * setAdData stores the ad fields and may start an asynchronous load that fills blurBitmap from a
 * callback. showContent later reads that field, or falls back to a disk-cached or local bitmap, to
 * paint the cover; the other methods forward lifecycle and setting calls to the web component or
 * set visibility values on the stored views.
 */
package com.vivo.mobilead.unified.base.view.webcomponent;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdCreativeInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.cache.DiskCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.animation.NativeTextView;
import com.vivo.mobilead.unified.base.template.animation.RatingStarView;
import com.vivo.mobilead.unified.base.template.animation.WebComponent;
import com.vivo.mobilead.unified.base.view.endcard.RewardVideoView;
import com.vivo.mobilead.util.BitmapUtil;
import com.vivo.mobilead.util.DeviceUtils;
import com.vivo.mobilead.util.DrawableUtils;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.fetch.ResourceLoader;
import com.vivo.mobilead.util.image.fetch.listener.LoadListener;

public class AdComponentBinder {

    /**
     * Set by setAdData and read by showContent and loadImageIfNeeded without a null check, so
     * setAdData must run before showContent.
     */
    private AdInfo adModel;
    private String sourceTag;
    private BackUrlInfo backUrlInfo;
    private int sourcePosition;
    private int sourceType;
    /**
     * Set by bindViews. Its visibility is 0 after binding, 1 after showContent or showH5Mode, and
     * 2 after hideContainer.
     */
    private ViewBase containerView;//整个容器

    private ViewBase coverView;//模板遮罩背景
    /**
     * Bound in bindViews, which also attaches a touch listener to its native view that calls the
     * reward view's onCloseClick.
     */
    public NativeText clickView;//点击区域
    private WebComponent webComponent;
    /**
     * Written only by the blur callback in applyBlurBackground, and only when the context is not
     * finishing. showContent prefers it over the cached bitmap while it is not recycled.
     */
    private Bitmap blurBitmap;

    private NativeText descText;
    private NativeImage logoView;

    private NativeTextView endCardView;


    //评分组件相关
    private RatingStarView coverComponent;
    private NativeText ratingView;
    /**
     * Stored whatever its type. It is only used in bindAdInfo, where it is set to 2 when there is
     * no app info.
     */
    private ViewBase fallbackView;
    private NativeText titleText;
    private NativeImage iconImage;

    private Context context;

    public AdComponentBinder(Context context) {
        this.context = context;
    }


    public void setComponentPaused(boolean isPaused) {
        if (webComponent != null) {
            webComponent.setPaused(isPaused);
        }
    }

    /**
     * True only when the click text was bound and its visibility equals 1, the value that
     * showClickView and showClickArea set.
     */
    public boolean isClickViewVisible() {
        return clickView != null && clickView.getVisibility() == 1;
    }

    public boolean isContainerVisible() {
        return containerView != null && containerView.getVisibility() == 1;
    }

    public void resumeComponent() {
        if (webComponent != null) {
            webComponent.resume();
        }
    }

    /**
     * Passes the ad stored by setAdData. If setAdData has not run yet, the end-card view receives
     * null.
     */
    public void bindEndCard() {
        if (endCardView != null) {
            endCardView.bindAd(adModel);
        }
    }

    /**
     * Hands the web component the five values captured by setAdData, so setAdData must run first
     * for real data to arrive.
     */
    public void loadComponent() {
        if (webComponent != null) {
            webComponent.setAdData(adModel, sourceTag, backUrlInfo, sourceType, sourcePosition);
        }
    }

    public void stopComponent() {
        if (webComponent != null) {
            webComponent.stop();
        }
    }

    public void showClickView() {
        if (clickView != null) {
            clickView.setVisibility(1);
        }
    }

    /**
     * Sets the container and cover to 1 and the web component to 2. It then picks the cover bitmap
     * in this order: the blurred bitmap if it exists and is not recycled, then the disk-cache
     * entry keyed by the privacy info checksum, then a locally loaded bitmap.
     */
    public void showContent() {
        if (containerView != null) {
            containerView.setVisibility(1);
        }
        if (coverView != null) {
            coverView.setVisibility(1);
        }
        if (webComponent != null) {
            webComponent.setVisibility(2);
        }

        Paint paint = null;
        Bitmap bitmap;

        AdCreativeInfo info = adModel.getPrivacyInfo();
        // Missing privacy info gives an empty key, and an empty key skips the disk-cache lookup
        // below.
        String checksum = (null == info) ? "" : info.getChecksum();
        if (blurBitmap == null || blurBitmap.isRecycled()) {
            bitmap = TextUtils.isEmpty(checksum) ? null : DiskCache.getInstance().getBitmap(checksum);
            if (bitmap == null) {
                bitmap = DrawableUtils.loadBitmap(context, StringDecoder2.decode(new byte[]{},58));
            }
        } else {
            bitmap = blurBitmap;
        }
        // In landscape, a bitmap at least as tall as it is wide is tiled through a repeating
        // shader; in portrait, a bitmap at least as wide as it is tall is tiled. Any other shape
        // is set directly as the background image. Example: a 1080x1920 bitmap is tiled in
        // landscape but set as the background in portrait.
        if (bitmap != null) {
            if (DeviceUtils.isLandscape(context)) {
                if (bitmap.getHeight() >= bitmap.getWidth()) {
                    paint = new Paint();
                    paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT,
                            Shader.TileMode.REPEAT));
                }
            } else {
                if (bitmap.getHeight() <= bitmap.getWidth()) {
                    paint = new Paint();
                    paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT,
                            Shader.TileMode.REPEAT));
                }
            }

            // If bindViews found no cover, the chosen bitmap is not used.
            if (coverView != null) {
                if (paint != null) {
                    coverView.setShaderPaint(paint);
                } else {
                    coverView.setBackgroundImg(bitmap);
                }
            }
        }
    }


    /**
     * Reverses showContent for the cover and web component: the cover gets 2, and the web
     * component gets 1, then mode 0, then start().
     */
    public void showH5Mode() {
        if (containerView != null) {
            containerView.setVisibility(1);
        }
        if (coverView != null) {
            coverView.setVisibility(2);
        }
        if (webComponent != null) {
            webComponent.setVisibility(1);
            webComponent.setMode(0);
            webComponent.start();
        }
    }

    /**
     * The context argument, not the stored field, is used to load the default icon. The star
     * widget always gets the clamped rating, but the rating text, title and icon are filled only
     * when the template left them empty.
     */
    public void bindAdInfo(Context context) {
        if (adModel == null) {
            return;
        }
        AdAppInfo appInfo = adModel.getEndCardInfo();
        if (appInfo != null) {
            //评分限制在4到5之间
            float rating = 4.0F;
            if (appInfo != null) {
                // Clamped to the range 4 to 5. Example: 3.2 becomes 4.0, 5.6 becomes 5.0, and 4.5
                // stays 4.5; ratingView then shows "4.0", "5.0" or "4.5".
                rating = appInfo.getRating();
                if (rating < 4.0F) {
                    rating = 4.0F;
                }
                if (rating > 5.0F) {
                    rating = 5.0F;
                }
            }

            //设置星级评分
            if (coverComponent != null) {
                coverComponent.setRating(rating);
            }
            //设置评分数值
            if (ratingView != null && com.vivo.advv.TextUtils.isEmpty(ratingView.getText())) {
                ratingView.setText(String.valueOf(rating));
            }
            if (titleText != null && com.vivo.advv.TextUtils.isEmpty(titleText.getText())) {
                // The title becomes the developer name plus a decoded suffix, and only when the
                // developer name is not empty.
                String developer = appInfo.getDeveloper();
                if (!com.vivo.advv.TextUtils.isEmpty(developer)) {
                    titleText.setText(developer + StringDecoder.decryptString(new byte[]{},179));
                }
            }

            //当广告图标路径为空，使用本地默认图标
            if (iconImage != null && com.vivo.advv.TextUtils.isEmpty(iconImage.getSrc())) {
                Drawable drawable = DrawableUtils.loadDrawable(context, StringDecoder2.decode(new byte[]{},114));
                iconImage.setImageDrawable(drawable, true);
            }
        } else {
            // 没有应用信息时隐藏评分相关控件
            if (coverComponent != null) {
                coverComponent.setVisibility(2);
            }
            if (ratingView != null) {
                ratingView.setVisibility(2);
            }
            if (fallbackView != null) {
                fallbackView.setVisibility(2);
            }
            if (titleText != null) {
                titleText.setVisibility(2);
            }
            if (iconImage != null) {
                iconImage.setVisibility(2);
            }
        }
    }

    public void showClickArea() {
        if (clickView != null) {
            clickView.setVisibility(1);
        }
    }

    /**
     * 从容器中查找整个模板的元素并进行对应配置
     *
     * @param view 模板的根容器
     */
    public void bindViews(RewardVideoView rewardView, ViewBase view) {
        // A null root returns at once and leaves every stored reference unchanged.
        if (view == null) {
            return;
        }
        // These two are assigned directly and may become null. Both are set to 0 right after
        // lookup, so a later showContent or showH5Mode call is what sets them to 1.
        containerView = view.findViewBaseByName(StringDecoder.decryptString(new byte[]{},111));
        coverView = view.findViewBaseByName(StringDecoder2.decode(new byte[]{},70));
        if (containerView != null) {
            containerView.setVisibility(0);
        }
        if (coverView != null) {
            coverView.setVisibility(0);
        }
        ViewBase tempViewBase;
        // From here on, a lookup result is kept only if it has the expected subtype. A match of
        // any other type is dropped, and the field keeps its previous value.
        tempViewBase = view.findViewBaseByName(StringDecoder.decryptString(new byte[]{},195));
        if (tempViewBase instanceof WebComponent) {
            webComponent = (WebComponent) tempViewBase;
        }
        // The description text and logo image are searched inside this group, not the whole root.
        // A third named child of the group is set to 2.
        tempViewBase = view.findViewBaseByName(StringDecoder.decryptString(new byte[]{},185));
        if (tempViewBase != null) {
            ViewBase tempText = tempViewBase.findViewBaseByName(StringDecoder.decryptString(new byte[]{},152));
            if (tempText instanceof NativeText) {
                descText = (NativeText) tempText;
            }
            ViewBase tempImg = tempViewBase.findViewBaseByName(StringDecoder.decryptString(new byte[]{},150));
            if (tempImg instanceof NativeImage) {
                logoView = (NativeImage) tempImg;
            }
            ViewBase tempBtn = tempViewBase.findViewBaseByName(StringDecoder2.decode(new byte[]{},127));
            if (tempBtn != null) {
                tempBtn.setVisibility(2);
            }
        }

        tempViewBase = view.findViewBaseByName(StringDecoder2.decode(new byte[]{},159));
        if (tempViewBase instanceof NativeText) {
            clickView = (NativeText) tempViewBase;
            View nativeView = clickView.getNativeView();
            if (nativeView != null) {
                // DOWN is consumed only when the click text is clickable by either flag, so that
                // the same gesture's UP is delivered here. On that UP it calls
                // rewardView.onCloseClick. Every other case returns false and falls through to
                // default handling.
                nativeView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        boolean isClick = clickView.isClickable() || clickView.isClick2();
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            if (isClick) {
                                return true;
                            }
                        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            if (isClick) {
                                if (rewardView != null) {
                                    rewardView.onCloseClick();
                                }
                                return true;
                            }
                        }
                        return false;
                    }
                });
            }
            // A default label is set only when the template gave the click text none.
            if (com.vivo.advv.TextUtils.isEmpty(clickView.getText())) {
                clickView.setText(StringDecoder2.decode(new byte[]{},39));
            }
        }

        tempViewBase = view.findViewBaseByName(StringDecoder2.decode(new byte[]{},176));
        if (tempViewBase instanceof NativeTextView) {
            endCardView = (NativeTextView) tempViewBase;
        }

        tempViewBase = view.findViewBaseByName(StringDecoder2.decode(new byte[]{},168));
        if (tempViewBase instanceof RatingStarView) {
            coverComponent = (RatingStarView) tempViewBase;
        }
        tempViewBase = view.findViewBaseByName(StringDecoder2.decode(new byte[]{},233));
        if (tempViewBase instanceof NativeText) {
            ratingView = (NativeText) tempViewBase;
        }
        tempViewBase = view.findViewBaseByName(StringDecoder2.decode(new byte[]{},227));
        if (tempViewBase instanceof NativeText) {
            titleText = (NativeText) tempViewBase;
        }
        tempViewBase = view.findViewBaseByName(StringDecoder2.decode(new byte[]{},227));
        if (tempViewBase instanceof NativeImage) {
            iconImage = (NativeImage) tempViewBase;
        }
        // Stored without a type check, so it may be any ViewBase or null.
        fallbackView = view.findViewBaseByName(StringDecoder2.decode(new byte[]{},211));
    }

    public void hideContainer() {
        if (containerView != null) {
            containerView.setVisibility(2);
        }
    }

    public void setComponentMuted(boolean isMuted) {
        if (webComponent != null) {
            webComponent.setMuted(isMuted);
        }
    }

    public void setComponentEnabled(boolean enabledEndCard) {
        if (webComponent != null) {
            webComponent.setEndCardEnabled(enabledEndCard);
        }
    }

    public void setComponentType(int type) {
        if (webComponent != null) {
            webComponent.setType(type);
        }
    }

    /**
     * adInfo must be non-null. The stored values are read later by loadComponent, bindEndCard and
     * showContent, and the last step may start the asynchronous blur load.
     */
    public void setAdData(AdInfo adInfo, String adsource, BackUrlInfo jumpUrlInfo, int adsourceType, int sourcePosition) {
        this.adModel = adInfo;
        this.adModel = adInfo;
        this.backUrlInfo = jumpUrlInfo;
        this.sourceTag = adsource;
        adInfo.getStatType();
        this.sourceType = adsourceType;
        this.sourcePosition = sourcePosition;
        loadImageIfNeeded();
    }

    private void loadImageIfNeeded() {
        // The blur load runs only when the ad's brand name is empty.
        if (TextUtils.isEmpty(adModel.getBrandName())) {
            loadBlurBitmap(adModel);
        }
    }

    /**
     * 将图片模糊处理后保存，用作封面背景
     *
     * @param bitmap 待模糊的Bitmap
     */
    private void applyBlurBackground(Bitmap bitmap) {
        // Returns without blurring when the bitmap is null or recycled, when there is no end-card
        // info, or when its status is 0.
        if (bitmap != null && !bitmap.isRecycled()) {
            if (adModel.getEndCardInfo() == null) {
                return;
            }
            if (adModel.getEndCardInfo().getStatus() == 0) {
                return;
            }
            // Uses the same shape test as showContent's tiling: a tall bitmap in landscape or a
            // wide one in portrait is blurred, and any other shape is ignored.
            boolean isContainHorizontalPic;
            if (DeviceUtils.isLandscape(context)) {
                isContainHorizontalPic = bitmap.getWidth() <= bitmap.getHeight();
            } else {
                isContainHorizontalPic = bitmap.getWidth() >= bitmap.getHeight();
            }
            if (isContainHorizontalPic) {
                // The blur runs asynchronously with arguments 1.0f and 20. showContent can run
                // before the result arrives, and it then uses the fallback bitmaps.
                BitmapUtil.blurAsync(bitmap, 1.0f, 20, new BitmapUtil.BlurListener() {
                    @Override
                    public void onSuccess(Bitmap blur) {
                        if (isFinished(context) || blur == null || blur.isRecycled()) {
                            return;
                        }
                        blurBitmap = blur;
                    }

                    @Override
                    public void onFailure() {
                        // On failure the event is only logged, and blurBitmap keeps its previous
                        // value.
                        LogUtils.logDebug(StringDecoder.decryptString(new byte[]{},106), StringDecoder2.decode(new byte[]{},81));
                    }
                });
            }
        }
    }

    private boolean isFinished(Context context) {
        // Only an Activity can report finishing; any other context is treated as not finished.
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return false;
    }

    public void setDescAndImage(String videoDesc, Bitmap imageBitmap) {
        // A null bitmap sets the logo to 2 instead of clearing it. An empty description leaves the
        // current text unchanged.
        if (imageBitmap != null) {
            if (logoView != null) {
                logoView.setBitmap(imageBitmap);
            }
        } else {
            if (logoView != null) {
                logoView.setVisibility(2);
            }
        }
        if (descText != null && !TextUtils.isEmpty(videoDesc)) {
            descText.setText(videoDesc);
        }
    }

    public void setH5Callback(WebCallback webCallback) {
        if (webComponent != null) {
            webComponent.setWebCallback(webCallback);
        }
    }

    public void destroyComponent() {
        if (webComponent != null) {
            webComponent.destroy();
        }
    }

    //加载模糊Bitmap
    private void loadBlurBitmap(AdInfo adInfo) {
        // Only template types 2, 8 and 12 get a blurred background. Other types, and ads without
        // privacy info, do nothing.
        int renderUiType = adInfo.getTemplateType();
        AdCreativeInfo info = adInfo.getPrivacyInfo();
        if (info == null) {
            return;
        }
        String imageUrl = info.getChecksum();
        switch (renderUiType) {
            case 2:
            case 8:
            case 12:
                //创建模糊底色
                if (adInfo.isAdAllowed()) {
                    ResourceLoader.getInstance().load(imageUrl, new LoadListener() {
                        @Override
                        public void onBitmapLoaded(String url, Bitmap bitmap) {
                            applyBlurBackground(bitmap);
                        }
                    });
                } else {
                    Bitmap bitmap = DiskCache.getInstance().getBitmap(imageUrl);
                    applyBlurBackground(bitmap);
                }
                break;
        }
    }
}
