/*
 * Shows the rewarded-video end card. Each of the three layout hooks builds a fresh EndCardInfoView
 * and places it: a 334dp right column in landscape, or a 334dp or 288dp bottom panel otherwise.
 * Each hook then applies the matching EndCardInfoView style, binds the model, and anchors
 * contentLayout beside or above the panel. The close view is moved and raised, and after 100ms an
 * action view is appended to contentLayout. Panel clicks reach endCardListener through the two
 * listener fields, each tagged with a type code.
 */
package com.vivo.mobilead.unified.base.view.endcard;

import app.strings.StringDecoder2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

public class RewardEndCardView extends BaseEndCardView {
    /**
     * Installed by initBtnView as the button listener. After zeroing the click offsets it reports
     * onButtonClick with type 3 once isFinished is set, otherwise 0; it does nothing if the
     * listener, model or clickInfo is null.
     */
    public final ADWidgetClickListener bgClickListener = new ADWidgetClickListener() {
        @Override
        public void onClick(View view, ClickInfo clickInfo) {
            if (endCardListener != null && adModel != null && clickInfo != null) {
                int type = isFinished ? 3 : 0;

                clickInfo.setOffsetY(0).setOffsetX(0);

                endCardListener.onButtonClick(clickInfo, type);
            }
        }
    };

    /**
     * Installed as the background and icon listener; forwards onBackgroundClick with type 4, and
     * only while bgClickEnabled is true.
     */
    public final ADWidgetClickListener btnClickListener = new ADWidgetClickListener() {
        @Override
        public void onClick(View view, ClickInfo clickInfo) {
            if (endCardListener != null && bgClickEnabled && adModel != null && clickInfo != null) {
                endCardListener.onBackgroundClick(clickInfo, 4);
            }
        }
    };

    public RewardEndCardView(Context context) {
        super(context);
    }

    /**
     * Must run before addView in each layout hook, because it creates the view those hooks add;
     * the fixed infoViewId is what the LEFT_OF and ABOVE rules refer to.
     */
    private void initBtnView() {
        endCardInfoView = new EndCardInfoView(context);
        endCardInfoView.setId(infoViewId);
        endCardInfoView.setDialogListener(dialogListener);

        endCardInfoView.setBtnClick(bgClickListener);
        endCardInfoView.setBgClick(btnClickListener);

    }

    @Override
    public void onHide() {
        super.onHide();
        // endCardInfoView is created only by the layout hooks, so this requires one of them to
        // have run.
        endCardInfoView.setVisibility(View.GONE);
    }

    @Override
    public void onShowEndCard() {
        // The styled description is applied only while isFinished is false.
        if (!isFinished) {
            endCardInfoView.setSpannableDesc(adModel);
        }
    }

    @Override
    public void initLandscapeLayout() {
        initBtnView();
        // 334dp wide, full height, pinned right; contentLayout then takes the space to its left.
        RelativeLayout.LayoutParams btnLp = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 334f), -1);
        btnLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(endCardInfoView, btnLp);
        endCardInfoView.setupCardLayout();
        endCardInfoView.bindData(adModel, adSource);
        RelativeLayout.LayoutParams inf = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        inf.addRule(RelativeLayout.LEFT_OF, endCardInfoView.getId());
        contentLayout.setLayoutParams(inf);
        // The close view is shifted by 20dp, raised above the panel just added, and its reward
        // background is cleared.
        closeView.setCloseTextColor(StringDecoder2.decode(new byte[]{}, 181));
        closeView.adjustPosition(getContext(), DensityUtils.dp2pxRaw(getContext(), 20));
        closeView.bringToFront();
        closeView.setRewardCloseBg(null);
        addActionViewDelayed();
    }

    @Override
    public void initBottomLayout() {
        initBtnView();
        // Bottom panel 334dp tall; the close view goes to 350.3dp, and contentLayout fills the
        // space above the panel.
        RelativeLayout.LayoutParams btnLp = new RelativeLayout.LayoutParams(-1, DensityUtils.dp2px(context, 334f));
        btnLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(endCardInfoView, btnLp);
        endCardInfoView.setupBottomLayout();
        endCardInfoView.bindData(adModel, adSource);
        RelativeLayout.LayoutParams inf = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        inf.addRule(RelativeLayout.ABOVE, endCardInfoView.getId());
        contentLayout.setLayoutParams(inf);
        closeView.adjustPosition(getContext(), DensityUtils.dp2pxRaw(getContext(), 350.3f));
        closeView.bringToFront();
        addActionViewDelayed();
    }

    @Override
    public void initSmallLayout() {
        initBtnView();
        // The small layout uses a 288dp panel with the single-line description style and places
        // the close view at 449.3dp.
        RelativeLayout.LayoutParams btnLp = new RelativeLayout.LayoutParams(-1, DensityUtils.dp2px(context, 288));
        btnLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(endCardInfoView, btnLp);
        endCardInfoView.setupDescLayout();
        endCardInfoView.bindData(adModel, adSource);
        RelativeLayout.LayoutParams inf = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        inf.addRule(RelativeLayout.ABOVE, endCardInfoView.getId());
        contentLayout.setLayoutParams(inf);
        closeView.adjustPosition(getContext(), DensityUtils.dp2pxRaw(getContext(), 449.3f));
        closeView.bringToFront();
        addActionViewDelayed();
    }

    private void addActionViewDelayed() {
        // The 100ms delay creates the action view after the current layout work. It gets a fresh
        // id, and the bottom-align rule is added only when its params are RelativeLayout params.
        postDelayed(new SafeRunnable() {
            @Override
            public void safelyRun() {
                prepareActionView();
                actionView = getActionView();
                if (actionView != null) {
                    actionView.setId(AdViewUtils.nextViewId());
                    if (actionView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) actionView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    contentLayout.addView(actionView);
                }
            }
        }, 100);
    }

    @Override
    public void bindModel(AdInfo adInfo, BackUrlInfo backUrlInfo, String adSource, int fromType, int type) {
        super.bindModel(adInfo, backUrlInfo, adSource, fromType, type);
    }

    @Override
    public void resetBackground() {
        super.resetBackground();
        // Set after super so black replaces whatever background the base applies.
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public void setDuration(long closeTime) {
        super.setDuration(closeTime);
    }
}
