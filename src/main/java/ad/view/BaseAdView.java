/*
 * Abstract ad view that turns an AdItemView config into on-screen content and reports how that
 * went. renderAd picks the content source: a ready-made view, a local logo bitmap, or an image
 * fetched by link through ImageCache. After a successful fetch it stores the image, marks
 * adLoaded, binds layout through bindAd and then calls showAd. showAd either records a show event
 * or starts the pending state, then attaches this view to the given callback or to the AdManager3
 * singleton. fetchAd replays the bind-and-show steps, but only once adLoaded is set. Failures take
 * one of two reporting paths, chosen by whether the instance status is -1.
 */
package ad.view;

import app.ads.core2.AdHost;
import app.ads.core2.AdItemView;
import app.ads.core2.AdViewHolder;
import app.ads.manager.AdCallback;
import app.ads.manager.AdManager3;
import app.ads.manager.AdRequest;
import app.asset.crypto.LogUtils;
import app.cache.ImageCache;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.toast.DensityUtil2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ex.zqps.vivo.R;

import java.util.List;

public abstract class BaseAdView extends BaseAdView2 {
    public BaseAdView(@NonNull Context context, AdItemView config) {
        // Passes null attributes on, so every constructor ends in the four-argument one, which is
        // where rendering starts.
        this(context, null, config);
    }

    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, AdItemView config) {
        super(context, attrs, defStyleAttr, config);
        // Rendering runs only when the superclass constructor has left an adInstance. It gets a
        // null callback, so a later successful image load attaches the view through AdManager3.
        if (this.adInstance != null)
            renderAd(null);
    }


    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, AdItemView config) {
        this(context, attrs, 0, config);

    }


    public void bindTextView(TextView labelView) {
        this.config.setCallback(new AdHost.Callback() {
        });
    }

    public int getRequestTimeout(AdRequest instance) {
        int i = instance.getInt(StringDecoder2.decode(new byte[]{}, 33));
        // Only negative values fall back to 1000, so 0 passes through unchanged. For example, -1
        // gives 1000 and 0 gives 0.
        return i < 0 ? 1000 : i;
    }

    @Override
    public void bindAd(AdViewHolder state) {
        try {
            // The two attach steps sit in separate try blocks, so a failure in the first one still
            // lets the container step run. That failure could be a ClassCastException when the
            // view's params are not FrameLayout.LayoutParams.
            config.attachLayoutParams(state, childViews, (FrameLayout.LayoutParams) state.getView().getLayoutParams());
        } catch (Exception e) {
            LogUtils.debugWithThrowable(StringDecoder2.decode(new byte[]{}, 119), StringDecoder2.decode(new byte[]{}, 65), e);
        }
        try {
            config.attachContainer((ViewGroup) state.getView(), childViews, state.getView().getLayoutParams());
        } catch (Exception e) {
            LogUtils.debugWithThrowable(StringDecoder.decryptString(new byte[]{}, 77), StringDecoder2.decode(new byte[]{}, 71), e);
        }

    }

    @Override
    public void fetchAd(AdCallback callback) {
        // Nothing happens before renderAd or its image listener has set adLoaded. After that, the
        // layout is rebound from adState if present and the view is shown with this class's ad
        // type.
        if (adLoaded) {
            getView();
            if (null != adState) {
                bindAd(adState.build());
            }
            showAd(callback, getAdType());
        }
    }

    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(StringDecoder2.decode(new byte[]{}, 203));
        // With no bitmap, the image view gets a solid parsed background colour instead of an
        // image.
        if (null != bitmap)
            imageView.setImageBitmap(bitmap);
        else
            imageView.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 111)));
        return imageView;
    }

    public void requestAd(String label, ImageCache.Listener listener) {
        // Hands the lookup to the default ImageCache, and the result comes back through the
        // listener's onSuccess or onError.
        ImageCache.getDefault().fetchImage(getContext(), label, listener);

    }

    /**
     * Returns the first non-empty link, or else the config's default label. The result is null
     * only when config is null. For example, links ["", "x"] give "x", and an empty list gives the
     * default label.
     */
    public String getLabel() {
        String label = null;
        if (null != config) {
            List<String> labels = config.getLinks();
            if (null != labels && labels.size() > 0) {
                for (String l : labels) {
                    if (!TextUtils.isEmpty(l)) {
                        label = l;
                        break;
                    }
                }
            }
            if (null == label || TextUtils.isEmpty(label))
                label = config.getDefaultLabel();
            return label;
        }
        return null;
    }

    public void addLogoViews(LinearLayout layout) {
        if (null == config) {
            return;
        }
        // The source tag is added only when the config has non-empty source text. It is white 10sp
        // text with 5dp side padding, placed before the logo.
        if (!TextUtils.isEmpty(config.getSourceText())) {
            TextView sourceView = new TextView(getContext());
            sourceView.setId(R.id.tv_source);
            sourceView.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 240)));
            sourceView.setText(config.getSourceText());
            sourceView.setPadding(DensityUtil2.dpToPx(getContext(), 5), 0, DensityUtil2.dpToPx(getContext(), 5), 0);
            sourceView.setGravity(Gravity.CENTER);
            sourceView.setTextColor(Color.WHITE);
            sourceView.setTextSize(10);
            sourceView.setText(config.getSourceText());
            layout.addView(sourceView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // dp holds 15dp already converted to pixels, and it serves as the logo's fixed height.
        int dp = DensityUtil2.dpToPx(getContext(), 15);
        ImageView logoImageView = new ImageView(getContext());
        int itemViewWidth;
        if (null != config.getLogoBitmap()) {
            // Keep the logo's aspect ratio at a fixed height
            float scale = (float) config.getLogoBitmap().getWidth() / config.getLogoBitmap().getHeight();
            // For example, a 200x100 logo gives scale 2.0, so the width is twice the 15dp pixel
            // height.
            itemViewWidth = (int) (scale * dp);
            logoImageView.setImageBitmap(config.getLogoBitmap());
        } else {
            // Without a logo bitmap, a bundled drawable is used at a fixed 30dp width.
            itemViewWidth = DensityUtil2.dpToPx(getContext(), 30);
            logoImageView.setImageResource(R.drawable.m);
        }
        logoImageView.setId(R.id.u9f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemViewWidth, DensityUtil2.dpToPx(getContext(), 15));
        lp.leftMargin = DensityUtil2.dpToPx(getContext(), 10);
        layout.addView(logoImageView, lp);
    }

    @Override
    public void showAd(AdCallback callback, String key) {
        if (null != adInstance) {
            adInstance.prepare();
            adInstance.resolve();
            int status = adInstance.getStatus();
            // Status -1 records a SHOW event through AdRequest.report. For any other status,
            // startPending runs only when none of the four checked params equals its expected
            // string, ignoring case.
            if (status == -1) {
                AdRequest.report(adInstance.getParam(StringDecoder2.decode(new byte[]{}, 33)), AdRequest.EventType.SHOW, adInstance.getSource());
            } else if (!StringDecoder2.decode(new byte[]{}, 67).equalsIgnoreCase(adInstance.getParam(StringDecoder2.decode(new byte[]{}, 32)))
                    && !StringDecoder.decryptString(new byte[]{}, 91).equalsIgnoreCase(adInstance.getParam(StringDecoder2.decode(new byte[]{}, 114)))
                    && !StringDecoder.decryptString(new byte[]{}, 1).equalsIgnoreCase(adInstance.getParam(StringDecoder2.decode(new byte[]{}, 150)))
                    && !StringDecoder.decryptString(new byte[]{}, 244).equalsIgnoreCase(adInstance.getParam(StringDecoder2.decode(new byte[]{}, 236)))) {
                adInstance.startPending();
            }
        }
        // The view is attached even when adInstance is null. The caller's callback is preferred,
        // and attach errors are logged rather than thrown.
        try {
            if (null != callback) {
                callback.addADView(this, key);
            } else {
                AdManager3.sharedInstance().attachAdView(this, key);
            }
        } catch (Exception e) {
            LogUtils.debugWithThrowable(StringDecoder.decryptString(new byte[]{}, 102), StringDecoder2.decode(new byte[]{}, 67), e);
        }
    }

    @Override
    public void renderAd(AdCallback callback) {
        View view = this.config.getView();
        // A ready-made view takes precedence, then a local image, then an image loaded from a link
        if (null != view) {
            // An Android View can have only one parent, so the view is detached first; without
            // that, addChildView would fail when adding it.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            this.adLoaded = true;
            addChildView(view);
        } else {
            String mLabel = getLabel();
            // The logo path marks the ad loaded and sets the bitmap but does not call showAd here.
            // Showing waits for a later fetchAd.
            if (null != config.getLogo()) {
                this.adLoaded = true;
                this.setBitmap(config.getLogo());
            } else if (!TextUtils.isEmpty(mLabel)) {
                requestAd(mLabel, new ImageCache.Listener() {
                    @Override
                    public void onError(String label, String error) {
                        // adInstance is checked again at callback time, because the listener may
                        // run after it has been cleared or was never set.
                        if (null == adInstance) {
                            LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 27), StringDecoder2.decode(new byte[]{}, 172));
                            return;
                        }
                        int status = adInstance.getStatus();
                        // This mirrors showAd: status -1 sends an ERROR event through
                        // AdRequest.report, and any other status goes through reportFailure.
                        if (status != -1) {
                            adInstance.reportFailure(StringDecoder.decryptString(new byte[]{}, 122), error, "", "");
                        } else {
                            AdRequest.report(adInstance.getParam(StringDecoder2.decode(new byte[]{}, 101)), AdRequest.EventType.ERROR, adInstance.getSource());
                        }
                    }

                    @Override
                    public void onSuccess(String label, Bitmap bitmap) {
                        if (null == adInstance) {
                            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 211), StringDecoder2.decode(new byte[]{}, 207));
                            return;
                        }
                        // Null and recycled bitmaps are each reported as failures before use,
                        // because a recycled bitmap cannot be drawn.
                        if (null == bitmap) {
                            adInstance.reportFailure(StringDecoder.decryptString(new byte[]{}, 212), StringDecoder.decryptString(new byte[]{}, 157), "", "");
                            return;
                        }
                        if (bitmap.isRecycled()) {
                            adInstance.reportFailure(StringDecoder2.decode(new byte[]{}, 151), StringDecoder2.decode(new byte[]{}, 209), "", "");
                            return;
                        }
                        // The order matters: store the image on the config, mark the ad loaded,
                        // display the bitmap, bind the layout, then show with the callback passed
                        // to renderAd.
                        config.setImage(bitmap);
                        adLoaded = true;
                        setBitmap(bitmap);
                        if (null != adState) {
                            bindAd(adState.build());
                        }
                        showAd(callback, getAdType());
                    }
                });
            } else {
                // This branch is reached when there is no ready view, no logo and no usable link.
                // With no content source, failure is reported right away using the same status
                // split.
                if (adInstance.getStatus() != -1) {
                    adInstance.reportFailure(StringDecoder.decryptString(new byte[]{}, 123), StringDecoder.decryptString(new byte[]{}, 225), "", "");
                } else {
                    AdRequest.report(adInstance.getParam(StringDecoder2.decode(new byte[]{}, 29)), AdRequest.EventType.ERROR, adInstance.getSource());
                }
            }
        }
    }

}
