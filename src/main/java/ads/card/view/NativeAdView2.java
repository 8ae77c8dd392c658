/*
 * Builds a native ad card view. initView inflates a root layout holding a media container and a
 * logo, plus a text overlay pinned to the bottom, and registers their ids on an AdViewHolder
 * builder kept in adState. setBitmap then stacks a cropped background copy, a stretched overlay
 * drawable and the main image in the container. fillContainer instead loads the cover through
 * requestAd when it has no bitmap. The cachedBitmap field is shared by setBitmap, the load
 * callback and destroy. initView must run before setBitmap or addChildView, because only initView
 * assigns container and mainImageView.
 */
package ads.card.view;

import app.ads.core2.AdItemView;
import app.ads.core2.AdViewHolder;
import ad.view.BaseAdView;
import app.ads.manager.AdRequest;
import app.cache.ImageCache;
import app.asset.crypto.LogUtils;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.ex.zqps.vivo.R;
import com.widget.AspectRatioFrameLayout;

public class NativeAdView2 extends BaseAdView {

    private static final String TAG = NativeAdView2.class.getSimpleName();
    private View.OnClickListener clickListener;
    private AspectRatioFrameLayout container;
    /**
     * Holds either the RGB_565 copy made in setBitmap or the cover delivered by the load callback;
     * destroy recycles whichever is held and clears the field.
     */
    private Bitmap cachedBitmap; // 用于持有缓存的 Bitmap
    private ImageView mainImageView;
    private ImageView logoView;

    private View rootView;
    private RelativeLayout textLayout;

    /**
     * Returns null until initView has inflated the d9k layout.
     */
    public RelativeLayout getTextLayout() {
        return textLayout;
    }

    public NativeAdView2(@NonNull Context context, AdItemView adConfig) {
        super(context, adConfig);
    }

    @Override
    public boolean getView() {
        return true;
    }

    @Override
    public String getAdType() {
        return StringDecoder.decryptString(new byte[]{},42);
    }
    /**
     * Shows the image in two places: mainImageView in the text overlay gets it directly, and the
     * container gets cover layers plus a new ImageView. image must be non-null because its size is
     * read at once.
     */
    @Override
    public void setBitmap(Bitmap image) {
        // 1. 获取图片的宽高
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();

        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(image);

        imageView.setId(R.id.fil);


        mainImageView.setImageBitmap(image);

        FrameLayout.LayoutParams imageLayoutParams=new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        // Centering only matters when the small-image branch below shrinks the params; at
        // MATCH_PARENT the view already fills the container.
        imageLayoutParams.gravity =  Gravity.CENTER;


        // 2. 小图按原始尺寸显示
        if(imageWidth<150||imageHeight<150){
            // Reached when either side is under 150 px. For example, a 120x300 image is shown at
            // 120x300 px centred, while a 150x150 image keeps MATCH_PARENT and is scaled by
            // FIT_CENTER.
            imageLayoutParams.width  = imageWidth;
            imageLayoutParams.height  = imageHeight;
        }



        // 3. 缓存一份 RGB_565 副本，并用它铺满容器背景
        Bitmap copiedBitmap = image
                .copy(Bitmap.Config.RGB_565, true);
        Bitmap bitmap = copiedBitmap;
        // The mutable RGB_565 copy is the one stored for destroy to recycle; the image passed in
        // is not recycled here.
        this.cachedBitmap = bitmap;
        // Runs before the addView below, so the cover and overlay layers sit beneath the main
        // image, since later FrameLayout children draw on top.
        fillContainer(container, bitmap);

        // 4. 将主图添加到容器中
        container.addView(imageView, imageLayoutParams);
    }


    @Override
    public void destroy() {
        LogUtils.logDebug(TAG, StringDecoder.decryptString(new byte[]{},51)
                + adInstance.getPlacementId());
        // The base class is destroyed first; the null and isRecycled checks stop a second destroy
        // call from recycling the same bitmap again.
        super.destroy();
        // 释放内存
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }


    /**
     * 将 Bitmap 填充到容器中，通过 CENTER_CROP 裁剪铺满；没有 Bitmap 时按地址异步加载。
     *
     * @param container    承载图片的容器
     * @param bitmap       要显示的图片
     */
    private void fillContainer(AspectRatioFrameLayout container, Bitmap bitmap) {
        // With a bitmap, two full-size layers are added in order: the cover cropped to fill, then
        // R.drawable.fjj stretched over it with FIT_XY.
        if (bitmap != null) {
            int imageWidth = bitmap.getWidth();
            int imageHeight = bitmap.getHeight();

            // 创建 ImageView 用于显示 Bitmap
            ImageView coverImageView = createImageView(getContext(), bitmap);

            // 核心：设置 ImageView 的缩放类型为 CENTER_CROP
            coverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // 让 ImageView 填满容器
            FrameLayout.LayoutParams coverParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            );
            container.addView(coverImageView, coverParams);

            // 在封面上叠加一层铺满的图片
            ImageView imageView2 = new ImageView(getContext());
            imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView2.setImageResource(R.drawable.fjj);
            container.addView(imageView2,
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                    ));

        }else {
             // Without a bitmap, the image address comes from getLabel(); a null or empty value
             // falls to the plain background colour in the last else branch.
             String imageUrl = getLabel();

             if(!TextUtils.isEmpty(imageUrl)){
                 // The cover starts without an image and is captured by the listener below, which
                 // fills it once a load succeeds.
                 ImageView coverImageView = createImageView(getContext(), null);

                 FrameLayout.LayoutParams coverParams = new FrameLayout.LayoutParams(
                         FrameLayout.LayoutParams.MATCH_PARENT,
                         FrameLayout.LayoutParams.MATCH_PARENT
                 );
                 coverParams.gravity = Gravity.CENTER;

                 container.addView(coverImageView, coverParams);

                 ImageView imageView2 = new ImageView(getContext());
                 imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
                 imageView2.setImageResource(R.drawable.fjj);
                 container.addView(imageView2,
                         new FrameLayout.LayoutParams(
                                 FrameLayout.LayoutParams.MATCH_PARENT,
                                 FrameLayout.LayoutParams.MATCH_PARENT
                         ));

                 // Each callback first checks adInstance and returns after logging when it is
                 // null, so the container is left untouched for a view that has no ad instance.
                 requestAd(imageUrl, new ImageCache.Listener() {
                     @Override
                     public void onError(String url, String error) {
                         if (getPresenter(NativeAdView2.this) == null) {
                             LogUtils.logDebug(
                                     StringDecoder.decryptString(new byte[]{},145),
                                     StringDecoder2.decode(new byte[]{},225));
                             return;
                         }

                         LogUtils.printDebug(TAG,StringDecoder2.decode(new byte[]{},207) + error);

                         // A failed load leaves a solid background colour instead of a cover;
                         // Color.parseColor throws IllegalArgumentException if the decoded string
                         // is not a colour.
                         container.setBackgroundColor(Color.parseColor(
                                 StringDecoder2.decode(new byte[]{},67)));
                     }

                     @Override
                     public void onSuccess(String url, Bitmap loadedCover) {
                         if (getAdPresenter(NativeAdView2.this) == null) {
                             LogUtils.logDebug(StringDecoder.decryptString(new byte[]{},64),
                                     StringDecoder.decryptString(new byte[]{},189));
                             return;
                         }
                         if (loadedCover != null) {
                             LogUtils.printDebug(TAG,StringDecoder2.decode(new byte[]{},98));

                             // The loaded cover goes into cachedBitmap and is read back for the
                             // ImageView, so a later destroy will recycle this bitmap as well.
                             assignBitmap(NativeAdView2.this, loadedCover);

                             coverImageView.setImageBitmap(getBitmap(NativeAdView2.this));


                         } else {

                             LogUtils.printDebug(TAG,StringDecoder2.decode(new byte[]{},190));

                             // A successful call that delivers a null bitmap gets the same kind of
                             // colour fallback as an error.
                             container.setBackgroundColor(Color.parseColor(
                                     StringDecoder.decryptString(new byte[]{},95)));
                         }
                     }
                 });
             }else{

                 container.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{},147)));
             }
        }
        // Logged on every path as soon as the layers or the request are set up, before any
        // asynchronous result arrives.
        LogUtils.printDebug(TAG,StringDecoder2.decode(new byte[]{},40));
    }

    /**
     * Stores the bitmap on the given view and returns the same reference unchanged.
     */
    public static Bitmap assignBitmap(NativeAdView2 nativeAdView2, Bitmap loadedCover) {
        nativeAdView2.cachedBitmap = loadedCover;
        return loadedCover;
    }

    public static Bitmap getBitmap(NativeAdView2 nativeAdView2) {
        return nativeAdView2.cachedBitmap;
    }

    /**
     * Returns the same adInstance field as getAdPresenter below.
     */
    public static AdRequest getPresenter(NativeAdView2 nativeAdView2) {
        return nativeAdView2.adInstance;
    }

    public static AdRequest getAdPresenter(NativeAdView2 nativeAdView2) {
        return nativeAdView2.adInstance;
    }

    public static String getTag2() {
        return TAG;
    }


    /**
     * Builds the card from two inflated layouts: rootView (tq_) with the pk6 container and
     * ad_logo, and textLayout (d9k) with the title, description, button and mainImageView. The
     * builder is placed in adState before its ids are set, so the later setters act on that stored
     * builder.
     */
    @Override
    public void initView() {
        Context context = getContext();
        rootView = inflate(context, R.layout.tq_, null);
        AdViewHolder.Builder holderBuilder = new AdViewHolder.Builder(rootView);
        holderBuilder.setCtaId(R.id.pk6);
        adState = holderBuilder;
         container = rootView.findViewById(R.id.pk6);

        logoView = rootView.findViewById(R.id.ad_logo);

        textLayout = (RelativeLayout) inflate(context, R.layout.d9k, null);

        TextView textView = textLayout.findViewById(R.id.tv_tittle);
        mainImageView = textLayout.findViewById(R.id.nqu);

        adState.setLayoutId(R.id.tv_tittle);

        TextView descTextView = textLayout.findViewById(R.id.tv_desc);
        adState.setIconId(R.id.tv_desc);

        TextView callToActionButton = textLayout.findViewById(R.id.tv_btn);
        adState.setMediaId(R.id.tv_btn);
        adState.setCtaId(R.id.pk6);

        // Texts are taken from config: the label as title, getId as description and getUrl as
        // button text.
        textView.setText(config.getLabel());
        descTextView.setText(config.getId());
        callToActionButton.setText(config.getUrl());

        // The three text views are added to childViews, a collection held by the base class.
        childViews.add(textView);
        childViews.add(descTextView);
        childViews.add(callToActionButton);

        // Without a config bitmap, the logo keeps whatever its layout provides.
        if (config.getImage()!=null) {

            logoView.setImageBitmap(config.getImage());
        }

        FrameLayout.LayoutParams layoutparams=new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );

        layoutparams.gravity =  Gravity.CENTER;
        // rootView fills the whole view and is added first; textLayout is added after it, so it
        // draws on top, wrapped to its content height and aligned to the bottom.
        addView(rootView, layoutparams);
        addView(textLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }



    /**
     * Places the given view over the container's existing layers at full size. If config has an
     * image address, Glide then loads it into mainImageView in the text overlay, using the added
     * view's context for the request.
     */
    @Override
    public void addChildView(View view) {
        container.addView(view,new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));

        if(!TextUtils.isEmpty(config.getImageUrl())){
            Glide.with(view.getContext())
                    .load(config.getImageUrl())
                    .into(mainImageView);
        }
    }
}
