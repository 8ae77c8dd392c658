/*
 * Builds a floating popup ad whose size, position and opacity come from string settings read
 * through adInstance. initView must run before getView: it creates rootLayout, mediaView and
 * footerLayout, stores a view-holder builder keyed by their IDs in adState, and turns the opacity
 * setting into this view's alpha and the showBorder flag. getView then lays those views out inside
 * rootLayout, adds the footer logos, the optional border and a close button, and places this view
 * with its own size and margins. setBitmap and addChildView fill mediaView with the ad content.
 */
package ads.card.view;

import app.strings.StringDecoder2;
import app.strings.StringDecoder;
import app.ads.core2.AdItemView;
import app.ads.core2.AdViewHolder;
import ad.view.BaseAdView;
import app.toast.DensityUtil2;
import app.asset.crypto.LogUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ex.zqps.vivo.R;
import com.widget.AspectRatioFrameLayout;



/**
 * 原生弹窗广告
 */
public class NativePopupAd extends BaseAdView {

    /**
     * Holds the media area, footer, border and close button; it is the only child added directly
     * to this view.
     */
    public FrameLayout rootLayout;
    public LinearLayout footerLayout;
    /**
     * Set in initView and read in getView to decide whether the border image is drawn.
     */
    public boolean showBorder;
    public AspectRatioFrameLayout mediaView;

    public NativePopupAd(@NonNull Context context, @NonNull AdItemView model) {
        super(context, model);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        mediaView.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void addChildView(View childView) {
        mediaView.addView(childView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initView() {
        rootLayout = new FrameLayout(getContext());
        mediaView = new AspectRatioFrameLayout(getContext());
        footerLayout = new LinearLayout(getContext());
        footerLayout.setOrientation(LinearLayout.HORIZONTAL);

        // The builder looks these views up by ID, so the IDs must be set before it is created.
        rootLayout.setId(R.id.mn_);
        mediaView.setId(R.id.wh3);
        footerLayout.setId(R.id.l3y);

        addView(rootLayout);
        childViews.add(rootLayout);

        AdViewHolder.Builder builder = new AdViewHolder.Builder(rootLayout);
        builder.setCtaId(R.id.wh3);
        builder.setTitleId(R.id.l3y);
        adState = builder;

        showBorder = true;
        // Any failure here, such as a non-numeric value, leaves showBorder true and alpha
        // unchanged.
        try {
            String alphaValue = adInstance.getString(StringDecoder.decryptString(new byte[]{}, 178));
            LogUtils.debug(StringDecoder2.decode(new byte[]{}, 185), StringDecoder2.decode(new byte[]{}, 0) + alphaValue);
            if (alphaValue != null && !alphaValue.isEmpty()) {
                // 配置值为百分比透明度，0 按完全不透明处理
                float alpha = Float.parseFloat(alphaValue) / 100;
                // For example, "40" gives 0.4, which is below 0.5, so no border is drawn; "0"
                // becomes 1.0, fully opaque with a border.
                if (alpha == 0) {
                    alpha = (float) 1.0;
                }
                showBorder = alpha >= 0.5;
                this.setAlpha(alpha);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean getView() {
        // None of these four values is checked, so a missing or non-numeric setting throws from
        // parseInt out of getView.
        int leftMargin = Integer.parseInt(adInstance.getString(StringDecoder.decryptString(new byte[]{}, 77)));
        int topMargin = Integer.parseInt(adInstance.getString(StringDecoder.decryptString(new byte[]{}, 141)));
        int width = Integer.parseInt(adInstance.getString(StringDecoder2.decode(new byte[]{}, 197)));
        int height = Integer.parseInt(adInstance.getString(StringDecoder2.decode(new byte[]{}, 180)));

        int hpadding = DensityUtil2.dpToPx(getContext(), 2.0f);
        int logoSize = DensityUtil2.dpToPx(getContext(), 15.0f);

        int imageWidth = width;
        // The media height is 6/5 of the width in integer math; for example, a width of 300 gives
        // a height of 360, whatever the configured height.
        int imageHeight = imageWidth * 6 / 5;

        FrameLayout.LayoutParams videoParam;
        videoParam = new FrameLayout.LayoutParams(imageWidth, imageHeight);
        videoParam.gravity = Gravity.CENTER;
        videoParam.setMargins(hpadding, hpadding, hpadding, hpadding);

        rootLayout.addView(mediaView, videoParam);
        FrameLayout.LayoutParams titleParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        titleParam.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        rootLayout.addView(footerLayout, titleParam);
        addLogoViews(footerLayout);

        // It is added after the media and footer, and a FrameLayout draws later children on top,
        // so the border covers both.
        if (showBorder) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setBackgroundResource(R.drawable.native_msg_gif_border);
            rootLayout.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        ImageView closeView = new ImageView(getContext());
        closeView.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams adTagParam = new FrameLayout.LayoutParams(logoSize, logoSize);
        adTagParam.gravity = Gravity.RIGHT | Gravity.TOP;
        adTagParam.setMargins(hpadding, hpadding, hpadding, hpadding);
        // It is added last, so it sits above the border and the media and receives taps on that
        // corner.
        rootLayout.addView(closeView, adTagParam);

        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the popup tears the whole ad view down through destroy.
                destroy();
            }
        });

        // Places this view in its parent FrameLayout at the configured offset, with the configured
        // width and height.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width, height);
        param.topMargin = topMargin;
        param.leftMargin = leftMargin;
        this.setLayoutParams(param);

        this.setBackgroundColor(Color.WHITE);
        return true;
    }

    @Override
    public String getAdType() {
        return StringDecoder.decryptString(new byte[]{}, 250);
    }
}
