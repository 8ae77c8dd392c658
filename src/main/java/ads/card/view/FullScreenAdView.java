/*
 * Builds a banner-style ad card that sits at the bottom of its parent at a fixed height of
 * imageSize dp. initView inflates the layout, wires the labels and the close button, and must run
 * first, because setBitmap, addChildView and showAd use the fields it sets. setBitmap and
 * addChildView both call setupBackground to fill mediaContainer with a background and a shadow,
 * then put the ad content on top and add logos to actionBar. The background comes from a given
 * bitmap, from an image requested by URL, or from a solid colour. destroy recycles whatever bitmap
 * backgroundBitmap holds at that time.
 */
package ads.card.view;

import app.ads.manager.AdCallback;
import app.ads.core2.AdHost;
import app.ads.core2.AdItemView;
import app.ads.core2.AdViewHolder;
import ad.view.BaseAdView;
import app.toast.DensityUtil2;
import app.cache.ImageCache;
import app.asset.crypto.LogUtils;
import app.strings.StringDecoder2;
import app.strings.StringDecoder;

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

import androidx.annotation.NonNull;

import com.ex.zqps.vivo.R;
import com.widget.AspectRatioFrameLayout;

public class FullScreenAdView extends BaseAdView {

    public RelativeLayout rootLayout;
    /**
     * Holds either the RGB_565 copy made in setBitmap or the bitmap delivered to onSuccess;
     * destroy recycles it and clears the field.
     */
    public Bitmap backgroundBitmap;
    public AspectRatioFrameLayout mediaContainer;
    public TextView subtitleView;
    public LinearLayout actionBar;
    public ViewGroup contentView;

    /**
     * Static, so a change affects every instance: it is the card height in getView and the base
     * for the media width in initView.
     */
    public static int imageSize = 100;

    static {
        StringDecoder.decryptString(new byte[]{}, 153);
    }

    public FullScreenAdView(@NonNull Context context, AdItemView adInstance) {
        super(context, adInstance);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.fil);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // small square images keep their own size instead of filling the container
        if (bitmapWidth == bitmapHeight && (bitmapWidth < 150.0F || bitmapHeight < 150.0F)) {
            // A square under 150 px on a side keeps its pixel size, so 120x120 stays 120x120,
            // while 120x160 and 200x200 fill the container.
            layoutParams.width = bitmapWidth;
            layoutParams.height = bitmapHeight;
        }
        // The background gets its own mutable copy so that destroy can recycle it without touching
        // the bitmap shown in imageView.
        backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        // The background and shadow go in before imageView, so the FrameLayout draws the ad image
        // on top of them.
        setupBackground(mediaContainer, backgroundBitmap);
        mediaContainer.addView(imageView, layoutParams);
        addLogoViews(actionBar);
    }

    @Override
    public void bindTextView(TextView textView) {
        config.requestTexts(new AdHost.TextCallback() {});
    }

    @Override
    public void destroy() {
        super.destroy();
        // The null and isRecycled checks make a second destroy call do nothing with the bitmap.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled() ) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    @Override
    public boolean getView() {
        int width = FrameLayout.LayoutParams.MATCH_PARENT;
        int height = DensityUtil2.dpToPx(getContext(), imageSize);
        // The card height is fixed; the width fills the parent, and true is returned whatever the
        // size.
        setLayoutParams(new FrameLayout.LayoutParams(width, height));
        return true;
    }

    /**
     * Adds layers to backgroundContainer in one of three ways: a given bitmap plus a shadow, a
     * placeholder plus a shadow filled later from getLabel's URL, or a plain colour when there is
     * neither.
     */
    public final void setupBackground(FrameLayout backgroundContainer, Bitmap bitmap) {
        if (bitmap != null) {
            ImageView bitmapImageView = createImageView(getContext(), bitmap);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            backgroundContainer.addView(bitmapImageView, params);
            ImageView shadowView = new ImageView(getContext());
            shadowView.setScaleType(ImageView.ScaleType.FIT_XY);
            shadowView.setImageResource(R.drawable.fjj);
            backgroundContainer.addView(shadowView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // With no bitmap, getLabel supplies the image URL; an empty or null value falls
            // through to the solid colour at the end.
            final String url = getLabel();
            if (!TextUtils.isEmpty(url)) {
                // The placeholder and shadow are added before the request starts, so the loaded
                // image lands under the shadow whenever it arrives.
                final ImageView imageView = createImageView(getContext(), null);
                backgroundContainer.addView(imageView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView shadowView = new ImageView(getContext());
                shadowView.setScaleType(ImageView.ScaleType.FIT_XY);
                shadowView.setImageResource(R.drawable.fjj);
                backgroundContainer.addView(shadowView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                requestAd(url, new ImageCache.Listener() {
                    @Override
                    public void onError(String uri, String error) {
                        // With no adInstance the result is only logged and the container is left
                        // as it is.
                        if (adInstance == null) {
                            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 221), StringDecoder2.decode(new byte[]{}, 218));
                            return;
                        }
                        LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 200), StringDecoder.decryptString(new byte[]{}, 152) + error);
                        backgroundContainer.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 4)));
                    }

                    @Override
                    public void onSuccess(String uri, Bitmap bitmap) {
                        if (adInstance == null) {
                            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 96), StringDecoder2.decode(new byte[]{}, 212));
                            return;
                        }
                        if (bitmap == null) {
                            LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 254), StringDecoder2.decode(new byte[]{}, 204));
                            backgroundContainer.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 88)));
                            return;
                        }
                        LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 132), StringDecoder2.decode(new byte[]{}, 47));
                        // Keeping the loaded bitmap in the field means destroy will recycle it
                        // along with the card.
                        backgroundBitmap = bitmap;
                        imageView.setImageBitmap(backgroundBitmap);
                    }
                });
            } else {
                backgroundContainer.setBackgroundColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 242)));
            }
        }
        LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 167), StringDecoder2.decode(new byte[]{}, 159));
    }

    @Override
    public void addChildView(View childView) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Unlike setBitmap, the background here comes from config.getImage(), which may be null
        // and so trigger the URL or colour path.
        setupBackground(mediaContainer, config.getImage());
        mediaContainer.addView(childView, layoutParams);
        addLogoViews(actionBar);
    }

    @Override
    public void initView() {
        // Inflated without a parent, then added with WRAP_CONTENT height and BOTTOM gravity so the
        // content sits at the foot of the card.
        contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.jo6, null);
        FrameLayout.LayoutParams layoutLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutLayoutParams.gravity = Gravity.BOTTOM;
        addView(contentView,layoutLayoutParams);
        rootLayout = findViewById(R.id.mn_);
        subtitleView = findViewById(R.id.ng8);
        TextView titleView = findViewById(R.id.title_text);
        TextView descriptionView = findViewById(R.id.loz);
        mediaContainer = findViewById(R.id.wh3);
        ImageView closeButton = findViewById(R.id.o8n);
        // actionBar is built in code and pinned to the bottom-right of rootLayout; setBitmap and
        // addChildView later fill it with logos.
        actionBar = new LinearLayout(getContext());
        actionBar.setOrientation(LinearLayout.HORIZONTAL);
        actionBar.setId(R.id.l3y);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(actionBar, logoParams);
        // Maps roles to ids for the holder stored in adState: media to subtitleView, CTA to
        // mediaContainer, title to actionBar, layout to titleView, icon to descriptionView.
        AdViewHolder.Builder builder = new AdViewHolder.Builder(contentView);
        builder.setMediaId(R.id.ng8);
        builder.setCtaId(R.id.wh3);
        builder.setTitleId(R.id.l3y);
        builder.setLayoutId(R.id.title_text);
        builder.setIconId(R.id.loz);
        adState = builder;
        ViewGroup.LayoutParams layoutParams = mediaContainer.getLayoutParams();
        // Gives the media box a 16:9 shape against the card height; at 3x density 100 dp is 300
        // px, so the width is 300*16/9 = 533 px after integer division.
        layoutParams.width = DensityUtil2.dpToPx(getContext(), imageSize) * 16 / 9;
        mediaContainer.setLayoutParams(layoutParams);
        childViews.add(rootLayout);
        childViews.add(mediaContainer);
        childViews.add(this.subtitleView);
        childViews.add(titleView);
        // With no id the description is INVISIBLE rather than GONE, so it still takes up its space
        // in the layout.
        String id = !TextUtils.isEmpty(config.getId()) ? config.getId() : "";
        if (!TextUtils.isEmpty(id)) {
            descriptionView.setText(id);
        } else {
            descriptionView.setVisibility(INVISIBLE);
        }
        String url = config.getUrl();

        if (!TextUtils.isEmpty(url)) {
            this.subtitleView.setText(url);
        } else {
            this.subtitleView.setText(StringDecoder.decryptString(new byte[]{}, 140));
        }
        titleView.setText(TextUtils.isEmpty(config.getLabel()) ? StringDecoder2.decode(new byte[]{}, 58) : config.getLabel());
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };

        setOnClickListener(clickListener);
        // Closing calls this view's destroy, which also recycles the background bitmap.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                destroy();
            }
        });
        // Called last, after subtitleView has been given its URL or fallback text.
        bindTextView(this.subtitleView);
    }

    @Override
    public void showAd(AdCallback normalAdEvent, String url) {
        // The base showAd runs first; the looping animator is then started and kept in the
        // animator field.
        super.showAd(normalAdEvent, url);
        AnimatorSet animatorSet = new AnimatorSet();
        // Animates the property named by the decoded string through 0, 15, 0 and -15 over thirteen
        // keyframes; a repeat count of -1 makes it loop without end, one 1000 ms pass at a time.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(subtitleView, StringDecoder2.decode(new byte[]{}, 216), 0, 15, 0, -15, 0, 15, 0, -15, 0, 15, 0, -15, 0);
        rotationAnimator.setRepeatCount(-1);
        animatorSet.setDuration(1000);
        animatorSet.play(rotationAnimator);
        animator = animatorSet;
        animatorSet.start();
    }

    @Override
    public String getAdType() {
        return StringDecoder.decryptString(new byte[]{}, 71);
    }
}
