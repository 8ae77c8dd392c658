/*
 * Builds the end-card info panel of an ad: a vertical content column holding an app info strip and
 * an action button, plus a detail view chosen by a setup method. The caller constructs it, calls
 * one of setupCardLayout, setupBottomLayout or setupDescLayout, and then calls bindData, because
 * bindData only fills the cardView or bottomView that a setup call created. bindData stores the
 * model and title text. The pre-draw listener later passes these to AdReporter once per attach,
 * tagged as card or bottom style from layoutType. Touch coordinates captured in dispatchTouchEvent
 * go into the ClickInfo built by onClick.
 */
package com.vivo.mobilead.unified.base.view.endcard;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.appinfo.AppInfoView;
import com.vivo.ad.ui.appinfo.CardStyles;
import com.vivo.ad.ui.shape.ShapeUtils;
import com.vivo.ad.view.dialog.PermissionDialogListener;
import com.vivo.mobilead.cache.DiskCache;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.AdReportModel.AdRequestCallback;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.BottomDetailView;
import com.vivo.mobilead.unified.base.view.CardDetailView;
import com.vivo.mobilead.unified.base.view.adclick.AdEventView;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.AdReporter;
import com.vivo.mobilead.util.AdCheckUtil;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.UrlLauncher;
import com.vivo.mobilead.util.fetch.ResourceLoader;
import com.vivo.mobilead.util.image.fetch.listener.LoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

public class EndCardInfoView extends LinearLayout implements View.OnClickListener, S1View {
    private AdInfo adModel;
    private String titleText;
    /**
     * Marker that setSpannableDesc searches for to split the description into colored parts; it is
     * appended when the text lacks it.
     */
    private String separatorText = StringDecoder.decryptString(new byte[]{}, 99);

    /**
     * Inner column that every child view is added to; the setup methods change its gravity and
     * padding, while the outer view supplies the background.
     */
    private LinearLayout contentLayout;

    // 竖版的信息条
    private AppInfoView infoView;
    // 横版or竖版的确认按钮
    private AdEventView btnView;

    /**
     * Receives clicks on the panel background and on the info strip icon; set by setBgClick.
     */
    private ADWidgetClickListener clickListener;
    /**
     * These four are overwritten on each ACTION_UP in dispatchTouchEvent: downX and downY hold the
     * up event's view-local position, and rawX and rawY hold its screen position.
     */
    private int downX = 0;
    private int downY = 0;
    private int rawX = 0;
    private int rawY = 0;
    private CardDetailView cardView;
    private BottomDetailView bottomView;

    // 1底版类型，2卡片类型
    private int layoutType = 1;
    private String reservedText = StringDecoder.decryptString(new byte[]{}, 169);
    private String spareText = StringDecoder.decryptString(new byte[]{}, 226);
    private String backupText = StringDecoder.decryptString(new byte[]{}, 155);


    public EndCardInfoView(Context context) {
        this(context, null);
    }

    public EndCardInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so initView runs once per instance and infoView and btnView
     * exist before any public method is called.
     */
    public EndCardInfoView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // A generated id is assigned at construction so parent RelativeLayout rules can refer to
        // this view; a caller may replace it with setId.
        setId(AdViewUtils.nextViewId());
        setOnClickListener(this);

        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the column fills this view.
        LayoutParams contentParams = new LayoutParams(-1, -1);
        contentParams.gravity = Gravity.CENTER_VERTICAL;
        contentLayout.setLayoutParams(contentParams);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(contentLayout);

        infoView = new AppInfoView(getContext());
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(-1, -2);
        contentLayout.addView(infoView, iconParams);

        // The button is added after the info strip, so it sits below it; detail views from the
        // setup methods are appended after the button.
        initBtnView(contentLayout);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            ClickInfo clickInfo = ClickInfo.create(rawX, rawY, downX, downY, false, AdRequestCallback.CLICK).withView(v);
            clickListener.onClick(v, clickInfo);
        }
    }


    /**
     * The same listener also goes to the info strip icon, so icon taps and background taps reach
     * one handler.
     */
    public void setBgClick(ADWidgetClickListener listener) {
        this.clickListener = listener;
        if (infoView != null) {
            infoView.setIconClick(listener);
        }
    }

    public void setBtnClick(ADWidgetClickListener listener) {
        if (btnView != null) {
            btnView.setOnADWidgetClickListener(listener);
        }
    }

    /**
     * The button derives its label from the model; bindData also calls this.
     */
    public void setDownloadBtn(AdInfo model) {
        if (btnView != null) {
            btnView.setText(model);
        }
    }


    /**
     * 默认的布局样式
     */
    private void initBtnView(LinearLayout contentLayout) {
        btnView = new AdEventView(getContext());
        btnView.applyDefaultStyle();
        btnView.setScrollClcikEnable(false);
        LayoutParams btnParams = new LayoutParams(-1, -2);
        // 21.3dp above and 18dp below separate the button from the info strip and the detail view;
        // setupDescLayout later changes these to 17dp and 14dp.
        btnParams.topMargin = DensityUtils.dp2px(getContext(), 21.3f);
        btnParams.bottomMargin = DensityUtils.dp2px(getContext(), 18f);
        contentLayout.addView(btnView, btnParams);
    }


    /**
     * 卡片样式
     */
    public void setupCardLayout() {
        // Card style: a CardDetailView is appended below the button with an 18dp top margin, and
        // layoutType 2 makes the pre-draw report use CardStyles.Style.CARD.
        cardView = new CardDetailView(getContext());

        LayoutParams cardViewLp = new LayoutParams(-1, -2);
        // 这里设置了一个距离顶部的margin的差值
        cardViewLp.topMargin = DensityUtils.dp2px(getContext(), 18f);
        contentLayout.addView(cardView, cardViewLp);
        layoutType = 2;
        // BOTTOM gravity pushes the column's children toward the bottom edge of the panel.
        contentLayout.setGravity(Gravity.BOTTOM);
        setBackground(ShapeUtils.getRoundRectDrawable(getContext(), 16, StringDecoder.decryptString(new byte[]{}, 39)));
        int contentMargin = DensityUtils.dp2px(getContext(), 23.3f);
        int contentMarginBottom = DensityUtils.dp2px(getContext(), 16f);
        // Side padding of 23.3dp with no top padding; the description is then cut to one line at
        // most 247dp wide, ending in an ellipsis.
        contentLayout.setPadding(contentMargin, 0, contentMargin, contentMarginBottom);
        // getDescView may return null, hence the guard before restyling.
        TextView tvDesc = infoView.getDescView();

        if (tvDesc != null) {
            tvDesc.setMaxWidth(DensityUtils.dp2px(getContext(), 247f));
            tvDesc.setEllipsize(TextUtils.TruncateAt.END);
            tvDesc.setSingleLine();
        }
        cardView.applyCardStyle();
    }

    /**
     * 底部卡片样式
     */
    public void setupBottomLayout() {
        // Bottom style: uses a BottomDetailView instead of a CardDetailView and sets layoutType 1,
        // so the report uses CardStyles.Style.BOTTOM; padding is 46.3dp on the sides and 29.6dp on
        // top.
        bottomView = new BottomDetailView(getContext());
        LayoutParams bottomViewLp = new LayoutParams(-1, -2);
        contentLayout.addView(bottomView, bottomViewLp);
        layoutType = 1;
        contentLayout.setGravity(Gravity.BOTTOM);

        setBackground(ShapeUtils.getRoundRectDrawable(getContext(), 16, StringDecoder2.decode(new byte[]{}, 131)));
        int contentMarginLR = DensityUtils.dp2px(getContext(), 46.3f);
        int contentMarginTop = DensityUtils.dp2px(getContext(), 29.6f);
        int contentMarginBottom = DensityUtils.dp2px(getContext(), 16f);
        contentLayout.setPadding(contentMarginLR, contentMarginTop, contentMarginLR, contentMarginBottom);
    }


    /**
     * 单行描述的底部卡片样式
     */
    public void setupDescLayout() {
        // Single-line description style: like the card style it adds a CardDetailView, but it
        // keeps layoutType 1, so it is reported as bottom style.
        cardView = new CardDetailView(getContext());

        LayoutParams cardViewLp = new LayoutParams(-1, -2);
        contentLayout.addView(cardView, cardViewLp);
        layoutType = 1;
        contentLayout.setGravity(Gravity.BOTTOM);

        setBackground(ShapeUtils.getRoundRectDrawable(getContext(), 16, StringDecoder.decryptString(new byte[]{}, 235)));


        int contentMargin = DensityUtils.dp2px(getContext(), 30f);
        int contentMarginBottom = DensityUtils.dp2px(getContext(), 18f);

        contentLayout.setPadding(contentMargin, 0, contentMargin, contentMarginBottom);
        // The cast holds because initBtnView added btnView to the LinearLayout column with
        // LinearLayout params; the margins are edited in place and apply on the next layout pass.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) btnView.getLayoutParams();
        // 设置距描述17dp
        layoutParams.topMargin = DensityUtils.dp2px(getContext(), 17f);
        layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 14f);
        TextView tvDesc = infoView.getDescView();
        if (tvDesc != null) {
            tvDesc.setMaxLines(1);
            tvDesc.setEllipsize(TextUtils.TruncateAt.END);
            tvDesc.setSingleLine();
        }
        cardView.applyDescStyle();
    }

    /**
     * Y of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
     */
    private float touchDownY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // An up event that moved more than 1px vertically is consumed without calling
                // super, so no click fires. For example, down at y=100 and up at y=101.5 gives 1.5
                // and the event is swallowed, while up at y=100.8 gives 0.8 and still clicks.
                if (Math.abs(event.getY() - touchDownY) > 1) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Coordinates are stored before super dispatches the event, so onClick, triggered from the
        // up handling, reads this gesture's values.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            downX = (int) event.getX();
            downY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * The title starts as AdDisplayUtils.getDownloadUrl(model) and is replaced by the end-card
     * title only when AdCheckUtil.matchesRule passes and end-card info exists.
     */
    public void bindData(@NonNull AdInfo model, String adSource) {
        this.adModel = model;
        titleText = AdDisplayUtils.getDownloadUrl(model);
        if (AdCheckUtil.matchesRule(model)) {
            AdAppInfo endCardInfo = model.getEndCardInfo();
            if (endCardInfo != null) {
                titleText = endCardInfo.getTitle();
            }
        }
        String imageUrl = AdDisplayUtils.getImageUrl(model);
        Bitmap bitmap = null;
        final AdAppInfo endCardInfo = model.getEndCardInfo();

        // The getPackageName value is the icon source. With the matching suffix it is fetched
        // through ResourceLoader and applied on the UI thread via post; otherwise a bitmap is read
        // synchronously from DiskCache.
        final String imgUrl = AdDisplayUtils.getPackageName(model);
        if (!TextUtils.isEmpty(imgUrl) && imgUrl.endsWith(StringDecoder.decryptString(new byte[]{}, 226))) {
            ResourceLoader.getInstance().load(imgUrl, new LoadListener() {
                @Override
                public void onFileLoaded(final String requestUrl, final byte[] data, final File file) {
                    super.onFileLoaded(requestUrl, data, file);
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            infoView.setIconFromFile(data, file);
                        }
                    });
                }
            });
        } else {
            bitmap = DiskCache.getInstance().getBitmap(imgUrl);
        }

        // In the async branch bitmap is still null here, so setIcon(null) runs first and the
        // loaded file replaces it when the posted runnable executes.
        infoView.setIcon(bitmap);


        infoView.setTitle(titleText);

        // The description slot receives the getImageUrl value computed above.
        infoView.setDesc(imageUrl);

        // -1 marks a missing rating; it stays -1 when the model has no end-card info, which hides
        // the score row below.
        float rate = -1;
        String devName = "";
        long expire = 0;
        if (endCardInfo != null) {
            rate = endCardInfo.getRating();
            devName = endCardInfo.getDeveloper();
            expire = endCardInfo.getExpireTime();
        }

        // 按条件显示评分信息
        if (AdCheckUtil.matchesRule(model)) {
            // The comparison with -1 is exact. A real rating such as 4.5 shows the row and fills
            // it with rating, developer and expire time, while a model that fails matchesRule has
            // its whole score layout hidden.
            if (rate == -1) {
                infoView.setLlScoreState(false);
            } else {
                infoView.setLlScoreState(true);
                infoView.setScore(rate);
                infoView.setDownloadCount(devName);
                infoView.setAppSize(expire);
            }

        } else {
            infoView.hideScoreLayout();
        }
        setDownloadBtn(model);


        // Each detail view is bound only if a setup method created it; without a prior setup call
        // neither is filled.
        if (cardView != null) {
            cardView.bindData(model, true, adSource);
        }
        if (bottomView != null) {
            bottomView.bindData(model, true, adSource);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered on each attach and removes itself on its first call.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    /**
     * Fires before the first draw after attach and removes itself so it reports once. It passes
     * the model, title view, title text, button and this view to AdReporter, with style BOTTOM for
     * layoutType 1 and CARD for 2; returning true lets the draw proceed.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            Context context = EndCardInfoView.this.getContext();
            AdInfo model = EndCardInfoView.this.adModel;
            TextView tvtitle = infoView.getTvTitle();
            String titleStr = titleText;
            int adsourceType = layoutType == 1 ? CardStyles.Style.BOTTOM : CardStyles.Style.CARD;

            AdReporter.report(context, model, tvtitle, titleStr, btnView, EndCardInfoView.this,
                    adsourceType, 2);

            return true;

        }
    };

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the listener again covers a detach before any draw happened, so a leftover
        // listener cannot report later.
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);

    }

    /**
     * Forwards only to the detail views that exist at call time; a view created by a later setup
     * call does not receive this listener.
     */
    public void setDialogListener(PermissionDialogListener listener) {
        if (cardView != null) {
            cardView.setPermissionDialogListener(listener);
        }
        if (bottomView != null) {
            bottomView.setPermissionDialogListener(listener);
        }
    }

    /**
     * Uses the text of the first RTB material; a null or empty list, or null or empty text, leaves
     * the description untouched.
     */
    public void setSpannableDesc(AdInfo model) {
        if (model.getRtbInfo() != null && model.getRtbInfo().getItems() != null) {
            List<AdMaterial> materialList = model.getRtbInfo().getItems();
            if (materialList != null && materialList.size() > 0) {
                AdMaterial bean = materialList.get(0);
                if (bean != null && bean.getText() != null && !bean.getText().isEmpty()) {
                    String text = bean.getText();
                    // 满足条件时替换素材描述内容
                    if (model.getEndCardInfo() != null && model.getRtbInfo() != null) {
                        // When the end-card package is installed on the device, both the displayed
                        // text and the material in the model are replaced, and the material type
                        // becomes 10, so the change persists on the shared AdInfo.
                        if (UrlLauncher.isPackageInstalled(getContext(), model.getEndCardInfo().getPackageName())) {
                            text = StringDecoder.decryptString(new byte[]{}, 208);
                            bean.setType(10);
                            bean.setText(StringDecoder2.decode(new byte[]{}, 14));
                        }
                    }
                    // Appending the separator when it is absent ensures indexOf finds it.
                    if (!text.contains(separatorText)) {
                        text += separatorText;
                    }
                    SpannableStringBuilder spanStr = new SpannableStringBuilder(text);
                    // Colors three ranges: the text before the separator, the two characters
                    // starting at it, and the rest. For example, with the separator at index 5 in
                    // a 12-character text, the spans cover 0–5, 5–7 and 7–12, end exclusive.
                    int index = text.indexOf(separatorText);
                    if (index != -1) {
                        ForegroundColorSpan graySpan = new ForegroundColorSpan(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 152)));
                        spanStr.setSpan(graySpan, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 151)));
                        spanStr.setSpan(blueSpan, index, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 102)));
                        spanStr.setSpan(blackSpan, index + 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        infoView.showExtraText(spanStr);
                    }
                }
            }
        }
    }
}
