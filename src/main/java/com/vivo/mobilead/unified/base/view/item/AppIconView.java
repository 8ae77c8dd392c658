/*
 * Builds a vertical ad item with an app icon, a one-line title and an action button, and sends
 * clicks on any of them to one listener, tagged with this item's ad index. The constructors run
 * initViews, which creates the three children, wires their click handlers and adds them. bindData
 * then fills the children from an AdInfo. onTouchEvent stores the touch coordinates that the
 * container's own click handler later reads. The icon is either fetched asynchronously through
 * ResourceLoader and posted back to the view, or read synchronously from DiskCache, with a bundled
 * bitmap as the fallback.
 */
package com.vivo.mobilead.unified.base.view.item;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.ui.shape.ShapeUtils;
import com.vivo.mobilead.cache.DiskCache;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.model.AdReportModel.AdRequestCallback;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import androidx.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.adclick.ClickPositionView;
import com.vivo.mobilead.unified.base.view.adclick.JumpAdClickContainer;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DrawableUtils;
import com.vivo.mobilead.util.fetch.ResourceLoader;
import com.vivo.mobilead.util.image.fetch.listener.LoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

public class AppIconView extends LinearLayout implements S8View {
    private String placeholderText = StringDecoder2.decode(
            new byte[]{}, 154);
    private String labelText = StringDecoder2.decode(new byte[]{}, 133);
    private String hintText = StringDecoder2.decode(new byte[]{}, 130);
    private boolean isLandscape;
    /**
     * The icon child reports its own ClickInfo, so taps on it reach itemClickListener through its
     * listener rather than through this container's onClick.
     */
    private JumpAdClickContainer iconView;
    private TextView titleView;
    private ClickPositionView actionButton;
    /**
     * These hold view-local (downX/downY) and screen (rawDownX/rawDownY) positions. They are
     * overwritten on every ACTION_UP and read only by the container's onClick.
     */
    private float downX;
    private float downY;
    private float rawDownX;
    private float rawDownY;

    private ADWidgetClickListener itemClickListener;
    /**
     * The ad index is set only by the two-argument constructor and stays 0 otherwise. Every
     * forwarded ClickInfo is stamped with it.
     */
    private int adIndex;

    /**
     * This chains to the attrs constructor first, so initViews runs before adIndex is assigned.
     * That works because the listeners read adIndex only when a click happens.
     */
    public AppIconView(Context context, int adIndex) {
        this(context, null);
        this.adIndex = adIndex;
    }

    public AppIconView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppIconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        initViews(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP updates the stored coordinates. super.onTouchEvent runs afterwards and
        // fires the click, so onClick sees the release point. Returning super's result keeps the
        // default clickable behaviour.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            downX = event.getX();
            downY = event.getY();
            rawDownX = event.getRawX();
            rawDownY = event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    public void setOnADWidgetItemClickListener(ADWidgetClickListener listener) {
        itemClickListener = listener;
    }

    private void initViews(Context context) {
        // isLandscape is true when DensityUtils reports 1. It chooses both the icon size and the
        // button's top margin.
        isLandscape = DensityUtils.getOrientation(context) == 1;
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    ClickInfo clickInfo = new ClickInfo();
                    // If building the ClickInfo throws anything, the empty ClickInfo created above
                    // is still sent, so the listener never receives null from this path.
                    try {
                        clickInfo = ClickInfo.create((int) rawDownX, (int) rawDownY, (int) downX, (int) downY, false, AdRequestCallback.DEFAULT).setIndex(adIndex).
                                setJumpType(NativeManager.getInstance().handlerJump(v)).
                                setArea(NativeManager.getInstance().getArea(v));

                    } catch (Throwable e) {

                    }

                    itemClickListener.onClick(v, clickInfo);
                }
            }
        });

        // 创建图标ImageView
        iconView = new JumpAdClickContainer(context, DensityUtils.dp2px(context, 13));
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The icon stays square: 58.3dp per side in landscape and 48.6dp in portrait, converted to
        // pixels by dp2px.
        int iconSize = isLandscape ?
                DensityUtils.dp2px(context, 58.3f) :
                DensityUtils.dp2px(context, 48.6f);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);

        iconView.setOnADWidgetClickListener(new ADWidgetClickListener() {
            @Override
            public void onClick(View view, ClickInfo clickInfo) {
                // The container-provided ClickInfo is reused, with only the index overwritten
                // before forwarding.
                if (itemClickListener != null) {
                    clickInfo.setIndex(adIndex);
                    itemClickListener.onClick(view, clickInfo);

                }
            }
        });

        // 创建标题TextView
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // The title is capped at five ems and one line and ellipsized at the end, so a long title
        // cannot widen the item past its icon column.
        titleView.setMaxEms(5);
        titleView.setMaxLines(1);
        titleView.setEllipsize(android.text.TextUtils.TruncateAt.END);
        titleView.setTextColor(Color.parseColor(StringDecoder2.decode(
                new byte[]{}, 174)));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DensityUtils.dp2px(context, 6);

        // 创建按钮TextView
        actionButton = new ClickPositionView(context);
        actionButton.setBackground(ShapeUtils.getRoundRectDrawable(context, 12f,
                StringDecoder.decryptString(
                        new byte[]{}, 177))
        );
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        actionButton.setTextColor(Color.parseColor(StringDecoder.decryptString(
                new byte[]{}, 185)));
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setIncludeFontPadding(false);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                DensityUtils.dp2px(context, 67),
                DensityUtils.dp2px(context, 24));
        buttonParams.topMargin = DensityUtils.dp2px(context, 6);
        // The final margin is 8dp in landscape and 6dp in portrait. This branch decides it,
        // whatever was assigned just above.
        if (isLandscape) {
            buttonParams.topMargin = DensityUtils.dp2px(context, 8);
        } else {
            buttonParams.topMargin = DensityUtils.dp2px(context, 6);
        }

        actionButton.setOnADWidgetClickListener(new ADWidgetClickListener() {
            @Override
            public void onClick(View view, ClickInfo clickInfo) {

                // A null ClickInfo from the button is dropped here instead of being forwarded.
                if (itemClickListener != null && clickInfo != null) {
                    clickInfo.setIndex(adIndex);
                    itemClickListener.onClick(view, clickInfo);

                }

            }
        });

        // 将控件添加到布局
        addView(iconView, iconParams);
        addView(titleView, titleParams);
        addView(actionButton, buttonParams);
    }

    public void bindData(AdInfo adInfo) {
        // A null ad returns early and leaves whatever was bound before on screen.
        if (adInfo == null) {
            return;
        }

        String imageUrl = AdDisplayUtils.getIconUrl(adInfo);
        String title = AdDisplayUtils.getTitle(adInfo);
        String buttonText = AdDisplayUtils.getButtonText(getContext(), adInfo);

        boolean isGif = false;
        // Only URLs ending with the decoded suffix take the ResourceLoader path, which delivers
        // raw bytes plus a file for setImageData. All other URLs, including empty ones, use the
        // disk cache.
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.endsWith(StringDecoder.decryptString(
                new byte[]{}, 13))) {
            isGif = true;
        }

        boolean isUseFetch = isGif;

        if (isUseFetch) {
            ResourceLoader.getInstance().load(imageUrl, new LoadListener() {
                @Override
                public void onFileLoaded(String url, byte[] data, File file) {
                    // The updates are posted to the view's queue so the icon is changed on the UI
                    // thread, whichever thread calls the listener. SafeRunnable wraps each update.
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            iconView.setImageData(data, file);
                        }
                    });
                }

                @Override
                public void onFailed(VivoAdError error) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // When loading fails, a bundled bitmap resolved by name through
                            // DrawableUtils is shown instead.
                            iconView.setImageBitmap(
                                    DrawableUtils.loadBitmap(AppIconView.
                                            this.getContext(), StringDecoder2.
                                            decode(new byte[]{}, 209)));
                        }
                    });
                }
            });
        } else {
            // This path only looks up the disk cache and never fetches, so a cache miss shows the
            // bundled fallback bitmap right away.
            Bitmap logoBmp = DiskCache.getInstance().getBitmap(imageUrl);

            if (logoBmp == null) {
                iconView.setImageBitmap(DrawableUtils.loadBitmap(getContext(), StringDecoder.decryptString(
                        new byte[]{}, 114)));
            } else {
                iconView.setImageBitmap(logoBmp);
            }

        }

        // The title and button text are set synchronously, so they can appear before an
        // asynchronously loaded icon.
        titleView.setText(title);
        actionButton.setText(buttonText);
    }
}
