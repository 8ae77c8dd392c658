/*
 * Builds a full-screen ad card from one of two inflated layouts. initView inflates the layout,
 * registers view ids on an AdViewHolder builder, fills the id and code text views from config and
 * attaches listeners. Content then arrives through setBitmap or addChildView, and each stacks it
 * in contentLayout over a background made by fillBackground, with a logo row in the bottom-right
 * corner. initView must run before setBitmap, addChildView or showAd, because those dereference
 * contentLayout, logoContainer, cardView and logo. showAd reveals the logo after a timeout and
 * starts a pulsing animation, and destroy recycles backgroundBitmap.
 */
package ads.card.view;

import app.ads.manager.AdCallback;
import app.ads.core2.AdHost;
import app.ads.core2.AdItemView;
import app.ads.core2.AdViewHolder;
import ad.view.BaseAdView;
import app.cache.ImageCache;
import app.asset.crypto.LogUtils;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ex.zqps.vivo.R;
import com.widget.AspectRatioFrameLayout;

public class BlurredSplashView extends BaseAdView {

    /**
     * Holds either the mutable RGB_565 copy made in setBitmap or the bitmap delivered by the
     * download in fillBackground; destroy recycles whichever is held last.
     */
    public Bitmap backgroundBitmap;
    /**
     * Root of the inflated card, found by id at the end of inflateLayout; null before that, so
     * bindListeners and showAd depend on inflateLayout having run.
     */
    public View cardView;
    /**
     * Every content layer is added here in call order, so later layers draw on top: background,
     * overlay frame, content, then the logo row.
     */
    public AspectRatioFrameLayout contentLayout;
    /**
     * Chosen from layoutType in inflateLayout.
     */
    public int layoutRes;

    public BlurredSplashView(@NonNull Context context, @NonNull AdItemView adItemView) {
        super(context, adItemView);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // The passed bitmap is shown centered and unscaled past the view bounds, above the
        // background layers that fillBackground adds first.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.fil);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams1.gravity = Gravity.CENTER;

        // The background gets its own copy, which destroy recycles; the caller's bitmap is left
        // alone. RGB_565 drops any alpha channel.
        backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        fillBackground(contentLayout, backgroundBitmap);
        contentLayout.addView(imageView, layoutParams1);

        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // The logo row is attached after the content so it sits on top, and is filled only after
        // it is in the tree.
        contentLayout.addView(logoContainer, layoutParams2);
        addLogoViews(logoContainer);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clearing the field after recycling lets a second destroy call skip the recycle.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    @Override
    public boolean getView() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        return true;
    }

    public final void bindListeners(TextView textView) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        config.addHostListener(new AdHost.Listener() {
        });

        // Runs on every layout pass until the inner view is at least as large as cardView in both
        // dimensions. Example: cardView 1080x600 and inner view 1000x600 gives a smaller width, so
        // the inner view is set to 1080x600 and the check repeats on the next pass. The cast
        // requires cardView's params to be FrameLayout params.
        cardView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cardView.getLayoutParams();
                int widthWindow = cardView.getWidth();
                int heightWindow = cardView.getHeight();

                View view = cardView.findViewById(R.id.zm2);
                int widthView = view.getWidth();
                int heightView = view.getHeight();
                // Check if the width or height of the view is less than the width or height of the window
                if (widthView < widthWindow || heightView < heightWindow) {
                    // Set the adjusted width and height to the view
                    layoutParams.width = widthWindow;
                    layoutParams.height = heightWindow;
                    view.setLayoutParams(layoutParams);
                } else {
                    // Remove the OnGlobalLayoutListener as we no longer need it
                    cardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        // The logo stays invisible until showAd reveals it, so this destroy path is reachable only
        // after that.
        logo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                destroy();
            }
        });
    }

    @Override
    public void addChildView(View view) {
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams1.gravity = Gravity.CENTER;

        // A fixed 1.6 ratio is applied whatever the child's own size.
        float ratio = 16f/10f;
        contentLayout.setRatio(ratio);
        LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 226), StringDecoder2.decode(new byte[]{}, 159) + ratio);

        // Unlike setBitmap, the background comes from the config image; when that is null,
        // fillBackground falls back to a download or a solid color.
        fillBackground(contentLayout, config.getImage());
        // A ConstraintLayout child is added without the centered full-size params used for other
        // views.
        if (view instanceof ConstraintLayout) {
            contentLayout.addView(view);
        } else {
            contentLayout.addView(view, layoutParams1);
        }

        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        contentLayout.addView(logoContainer, layoutParams2);
        addLogoViews(logoContainer);
    }

    public ImageView logo;
    public LinearLayout logoContainer;
    public TextView titleView;
    public TextView idView;
    public TextView codeView;

    @Override
    public void initView() {
        inflateLayout();

        // The CTA id is the view later kept as contentLayout, the title id is later given to
        // logoContainer, and the layout id is the title text view.
        AdViewHolder.Builder builder = new AdViewHolder.Builder(cardView);
        builder.setMediaId(R.id.ng8);
        builder.setCtaId(R.id.wh3);
        builder.setTitleId(R.id.l3y);
        builder.setLayoutId(R.id.title_text);
        builder.setIconId(R.id.loz);
        adState = builder;
        logo = findViewById(R.id.o8n);
        // Created in code, not taken from the layout, and stays detached until setBitmap or
        // addChildView adds it to contentLayout.
        logoContainer = new LinearLayout(getContext());
        titleView = findViewById(R.id.title_text);
        contentLayout = findViewById(R.id.wh3);
        idView = findViewById(R.id.loz);
        codeView = findViewById(R.id.ng8);
        logoContainer.setOrientation(LinearLayout.HORIZONTAL);
        logoContainer.setId(R.id.l3y);

        // titleView joins this list only when the layout contains it.
        childViews.add(cardView);
        childViews.add(contentLayout);
        childViews.add(codeView);

        // Together with the next check, a non-empty config id is shown; otherwise the view is
        // hidden but keeps its space.
        String id;
        if (!TextUtils.isEmpty(config.getId()))
            id = config.getId();
        else
            id = "";
        if (!TextUtils.isEmpty(id)) {
            idView.setText(id);
        } else {
            idView.setVisibility(INVISIBLE);
        }
        String url = config.getUrl();
        // An empty URL is replaced by a fixed fallback before being formatted for display.
        url = TextUtils.isEmpty(url) ? StringDecoder.decryptString(new byte[]{}, 149) : url;

        url = formatCode(url);
        codeView.setText(url);
        // findViewById returns null when the inflated layout has no view with this id.
        if (titleView != null) {
            String label = TextUtils.isEmpty(config.getLabel()) ? StringDecoder.decryptString(new byte[]{}, 73) : config.getLabel();

            titleView.setText(label);
            childViews.add(titleView);
        }
        // Must come after cardView and logo are assigned, because the listeners it installs use
        // both.
        bindListeners(codeView);
        logo.setVisibility(INVISIBLE);
    }

    /**
     * Written by inflateLayout and read by formatCode, so codes are formatted for the layout that
     * was actually inflated.
     */
    public int layoutType;

    /**
     * Only types 16 and 17 have layouts. Any other value, for example 5, is logged and rewritten
     * to 16 so later checks in formatCode see 16.
     */
    public final void inflateLayout() {
        layoutType = adInstance.getLayoutType();
        switch (layoutType) {
            case 16: {
                layoutRes = R.layout.hq;
                break;
            }
            case 17: {
                layoutRes = R.layout.wvv;
                break;
            }
            default: {
                // Unknown layout types fall back to type 16
                layoutType = 16;
                adInstance.logEvent(StringDecoder.decryptString(new byte[]{}, 98), StringDecoder2.decode(new byte[]{}, 232));
                layoutRes = R.layout.hq;
                break;
            }
        }

        // MATCH_PARENT width and WRAP_CONTENT height, centered; the layout is inflated with no
        // root, so these params replace the ones in its XML root.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.gravity = Gravity.CENTER;
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(layoutRes, null);
        addView(view, layoutParams);
        setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 138)));
        // Looked up after addView, since the search runs through this view's own children.
        cardView = findViewById(R.id.mn_);
    }

    /**
     * Adds a picture layer and a stretched overlay drawable on top of it. A non-null bitmap is
     * shown at once. Without one, the string from getLabel is downloaded through requestAd into
     * the empty picture layer. If that string is empty, or the download fails or returns null,
     * only a solid background color is set.
     */
    public final void fillBackground(AspectRatioFrameLayout frameLayout, Bitmap bitmap) {
        if (bitmap != null) {
            ImageView imageView = createImageView(getContext(), bitmap);
            frameLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView frameView = new ImageView(getContext());
            frameView.setScaleType(ImageView.ScaleType.FIT_XY);
            frameView.setImageResource(R.drawable.fjj);
            frameLayout.addView(frameView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String frameUrl = getLabel();
            if (!TextUtils.isEmpty(frameUrl)) {
                ImageView frameView = createImageView(getContext(), null);
                frameLayout.addView(frameView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageResource(R.drawable.fjj);
                frameLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));

                requestAd(frameUrl, new ImageCache.Listener() {
                    @Override
                    public void onSuccess(String downloadUrl, Bitmap bitmap) {
                        // A null adInstance makes the callback log and return without touching the
                        // views.
                        if (adInstance == null) {
                            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 183),
                                    StringDecoder2.decode(new byte[]{}, 212));
                            return;
                        }
                        if (bitmap != null) {
                            LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 61), StringDecoder2.decode(new byte[]{}, 213));
                            // Kept so destroy recycles the downloaded bitmap.
                            backgroundBitmap = bitmap;
                            frameView.setImageBitmap(bitmap);
                        } else {
                            LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 226),
                                    StringDecoder.decryptString(new byte[]{}, 103));
                            frameLayout.setBackgroundColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 90)));

                        }
                    }

                    @Override
                    public void onError(String downloadUrl, String message) {
                        if (adInstance == null) {
                            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 162),
                                    StringDecoder.decryptString(new byte[]{}, 67));
                            return;
                        }
                        LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 64),
                                StringDecoder2.decode(new byte[]{}, 217) + message);
                        frameLayout.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 75)));
                    }
                });
            } else {
                frameLayout.setBackgroundColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 116)));
            }
        }
        // Logged on every path, before any download finishes.
        LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 44), StringDecoder.decryptString(new byte[]{}, 121));
    }

    @Override
    public void showAd(AdCallback listener, String type) {
        super.showAd(listener, type);
        // A positive timeout delays showing the logo by that many milliseconds; zero or negative
        // shows it immediately.
        int delay = getRequestTimeout(adInstance);
        if (delay > 0) {
            // The no-argument Handler binds to the calling thread's looper, so this must be called
            // on a thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    logo.setVisibility(VISIBLE);

                }
            }, delay);
        } else {
            logo.setVisibility(VISIBLE);
        }

        View view = cardView.findViewById(R.id.btn_layout);
        AnimatorSet animatorSet = new AnimatorSet();
        // Both properties go 1.0 to 0.8 and back to 1.0 within the 1000 ms set on the AnimatorSet,
        // repeating forever while playing together.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, StringDecoder.decryptString(new byte[]{}, 18), 1.0f, 0.8f, 1.0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, StringDecoder2.decode(new byte[]{}, 97), 1.0f, 0.8f, 1.0f);
        animator1.setRepeatCount(ObjectAnimator.INFINITE);
        animator2.setRepeatCount(ObjectAnimator.INFINITE);
        animatorSet.setDuration(1000);
        animatorSet.play(animator1).with(animator2);
        // Stored in the inherited field so the running animation can be reached after this method
        // returns.
        this.animator = animatorSet;
        animatorSet.start();
    }

    @Override
    public String getAdType() {
        // Fixed type string, the same for both layouts.
        return StringDecoder2.decode(new byte[]{}, 158);
    }

    // Splits a four-character code in the middle with a separator when layout type 16 is used
    public final String formatCode(String uc) {
        // Example: "AB12" with layoutType 16 becomes "AB", then the separator, then "12"; with
        // layoutType 17 or any length other than four it is returned unchanged, and null or empty
        // input is returned as is.
        if (!TextUtils.isEmpty(uc)) {
            int length = uc.length();
            if (length == 4) {
                if (layoutType == 16) {
                    StringBuilder stringBuilder = new StringBuilder();
                    String substring = uc.substring(0, 2);
                    stringBuilder.append(substring)
                            .append(StringDecoder.decryptString(new byte[]{}, 223))
                            .append(uc.substring(2));
                    uc = stringBuilder.toString();
                }
            }
        }
        return uc;
    }
}
