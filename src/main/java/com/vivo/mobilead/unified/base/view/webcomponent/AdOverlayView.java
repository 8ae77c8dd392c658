/*
 * Builds four views once per instance: a full-size mask, a full-size smart H5 content view, a
 * rounded close label at the top right, and an ad tag at the top left. It then adds them to, or
 * removes them from, a RelativeLayout supplied by the caller. attachTo adds each view only if it
 * is absent, and it starts the content load only on the call that first adds the content view.
 * detachFrom removes all four. The other methods forward ad data, callbacks and lifecycle calls to
 * the content view or the tag view.
 */
package com.vivo.mobilead.unified.base.view.webcomponent;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.view.AdTagView;
import com.vivo.mobilead.cache.DiskCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.util.DensityUtils;

public class AdOverlayView {
    private View maskView;//全屏遮罩
    private TextView closeView;//右上角关闭按钮（需要根据横竖屏动态调整边距）
    private SmartH5View contentView;//内容区域
    private AdTagView tagView;//左上角标签
    /**
     * Decoded once per instance and used as the close view's text in buildViews.
     */
    private String closeLabel = StringDecoder2.decode(new byte[]{},118);

    public AdOverlayView(Context context) {
        buildViews(context);
    }

    /**
     * Layout sizes -1 and -2 are MATCH_PARENT and WRAP_CONTENT. Sizes, margins and corner radii
     * are dp values converted to pixels through DensityUtils, for example a close view 54.67 by
     * 25.33 dp.
     */
    private void buildViews(Context context) {
        //遮罩背景
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
        maskView = new View(context);
        maskView.setBackgroundColor(0xFFFFFFFF);
        maskView.setLayoutParams(lp);

        //主要显示位内容
        lp = new RelativeLayout.LayoutParams(-1, -1);
        contentView = new SmartH5View(context);
        contentView.setLayoutParams(lp);

        closeView = new TextView(context);
        GradientDrawable backDraw = new GradientDrawable();
        backDraw.setShape(GradientDrawable.RECTANGLE);
        backDraw.setColor(Color.parseColor(StringDecoder2.decode(new byte[]{},12)));
        backDraw.setStroke(1, Color.parseColor(StringDecoder2.decode(new byte[]{},28)));
        backDraw.setCornerRadius(DensityUtils.dp2px(context, 12.67f));
        closeView.setText(closeLabel);
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        closeView.setGravity(Gravity.CENTER);
        closeView.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{},100)));
        closeView.setBackground(backDraw);
        int closeWidth = DensityUtils.dp2px(context, 54.67f);
        int closeHeight = DensityUtils.dp2px(context, 25.33f);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(closeWidth, closeHeight);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        //根据横竖屏设置右边距
        if (DensityUtils.getOrientation(context) == 1) {
            lp1.rightMargin = DensityUtils.dp2px(context, 20f);
        } else {
            lp1.rightMargin = DensityUtils.dp2px(context, 24.66f);
        }
        lp1.topMargin = DensityUtils.dip2px(context, 19.33f);
        closeView.setLayoutParams(lp1);

        tagView = new AdTagView(context);
        GradientDrawable backDraw1 = new GradientDrawable();
        backDraw1.setShape(GradientDrawable.RECTANGLE);
        backDraw1.setColor(Color.parseColor(StringDecoder2.decode(new byte[]{},93)));
        backDraw1.setStroke(1, Color.parseColor(StringDecoder2.decode(new byte[]{},87)));
        backDraw1.setCornerRadius(DensityUtils.dp2px(context, 3));
        tagView.setTagBackground(backDraw1);
        tagView.setTagTextStyle(10, -0x1);

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(-2, -2);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp2.leftMargin = DensityUtils.dip2px(context, 20);
        lp2.topMargin = DensityUtils.dip2px(context, 25);
        tagView.setLayoutParams(lp2);
    }

    /**
     * Only the content view is tested; the mask, tag and close views are not checked.
     */
    public boolean isAttachedTo(RelativeLayout container) {
        if (container == null) {
            return false;
        }
        if (contentView != null) {
            return container.indexOfChild(contentView) >= 0;
        }
        return false;
    }

    public void pauseContent() {
        if (contentView != null) {
            contentView.pause();
        }
    }

    public void resumeContent() {
        if (contentView != null) {
            contentView.resume();
        }
    }

    public void showAd(AdInfo info, String sourceTag, BackUrlInfo jumpUrlInfo, int adsourceType, int sourcePosition) {
        // Smart H5 mode is set before the ad data is handed over.
        contentView.setSmartH5(true);
        contentView.setAdData(info, sourceTag, jumpUrlInfo, adsourceType, sourcePosition);
    }

    public void setFromType(int from) {
        if (contentView != null) {
            contentView.setFrom(from);
        }
    }

    /**
     * Can be called repeatedly: the indexOfChild checks keep each view from being added twice.
     * Views are added in mask, content, tag, close order, so later ones draw above earlier ones.
     */
    public void attachTo(RelativeLayout container, boolean closeButtonEnabled) {
        if (container == null) {
            return;
        }
        if (container.indexOfChild(maskView) < 0) {
            container.addView(maskView);
        }
        if (container.indexOfChild(contentView) < 0) {
            // setPreloadFlag(0) and startLoad run only when the content view is newly added, so
            // the load starts once per attachment.
            container.addView(contentView);
            contentView.setPreloadFlag(0);
            contentView.startLoad();
        }
        if (container.indexOfChild(tagView) < 0) {

            container.addView(tagView);
        }
        // The flag is applied on every call, so a later call with false removes a close view that
        // an earlier call added.
        if (closeButtonEnabled) {
            if (container.indexOfChild(closeView) < 0) {
                container.addView(closeView);
            }
        } else {
            if (container.indexOfChild(closeView) >= 0) {
                container.removeView(closeView);
            }
        }
    }

    public void detachFrom(RelativeLayout container) {
        if (container == null) {
            return;
        }
        // Removes the views but does not destroy the content view; call destroy() separately to
        // release it.
        container.removeView(maskView);
        container.removeView(contentView);
        container.removeView(tagView);
        container.removeView(closeView);
    }

    public void setWebCallback(WebCallback webCallback) {
        contentView.setWebCallback(webCallback);
    }

    public void setTagImage(String imageUrl, String deeplink, String autoClickReason) {
        if (tagView != null) {
            // The tag receives the disk-cached bitmap for the URL, with false as the last
            // argument.
            tagView.setTagContent(DiskCache.getInstance().getBitmap(imageUrl), deeplink, autoClickReason, false);
        }
    }

    public void setCloseListener(View.OnClickListener listener) {
        if (closeView != null) {
            closeView.setOnClickListener(listener);
        }
    }

    public void destroy() {
        if (contentView != null) {
            contentView.destroy();
        }
    }

}
