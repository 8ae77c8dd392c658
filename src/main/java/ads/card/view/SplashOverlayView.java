/*
 * Builds an ad overlay view and then sizes and places it on screen from the ad's config values.
 * initView builds the view tree in one of two ways: a plain white frame made in code, or an
 * inflated layout that also has content, back, skip, touch, zoom and close views. It then wires
 * those controls through bindListeners. getView must run after initView because it reads rootView,
 * mainView, contentLayout and the buttons. It picks a weighted position with pickWeightedPair,
 * turns percentages of the screen into pixel margins, stores the result back into the ad's params
 * and applies the layout params to this view. Ad content enters mainView through addChildView or
 * setBitmap.
 */
package ads.card.view;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.ads.manager.AdManager3;
import app.ads.core2.AdItemView;
import app.ads.core2.AdViewHolder;
import ad.view.BaseAdView;
import app.ad.image.ViewUtils;
import app.toast.DensityUtil2;
import app.registry.ServiceLocator;
import sdk.ads.core.support.service.engine.InterstitialEngine;
import app.asset.crypto.DeviceUtils;
import app.asset.crypto.IntPair;
import app.asset.crypto.LogUtils;
import app.adsdk.bridge.AdSdkCore;
import app.remoteconfig.SplashManager;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.ex.zqps.vivo.R;
import com.widget.AspectRatioFrameLayout;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The ad object used throughout is the inherited adInstance, and the overlay's whole tree hangs
 * from rootView.
 */
public class SplashOverlayView extends BaseAdView {
    /**
     * The five button fields and contentLayout are only looked up in the inflated branch of
     * initView. In the plain-frame branch they stay null, which is why bindListeners checks each
     * one before wiring it.
     */
    public ImageView touchButton;
    public ImageView zoomButton;
    public ImageView closeButton;
    public ImageView backButton;
    public ImageView skipButton;
    public RelativeLayout contentLayout;
    /**
     * Tag used by this class's own debug lines in getView, bindListeners and onClick.
     */
    public String logTag = StringDecoder.decryptString(new byte[]{}, 72);
    /**
     * Set from the ad's layout in initView. getView's third branch may overwrite it with another
     * decoded value, and onClick compares against whatever value it holds at click time.
     */
    public String pageType;
    @Override
    public String getAdType() {
        // Returns the same layout string that initView copies into pageType. It does not return
        // the possibly reassigned pageType.
        return adInstance.getLayout();
    }

    public AspectRatioFrameLayout mainView;
    public ViewGroup rootView;

    public SplashOverlayView(@NonNull Context context, AdItemView ad) {
        super(context, ad);
    }

    @Override
    public void destroy() {
        // The back, skip and close listeners all end up here, so any extra teardown for this
        // overlay belongs in this method.
        super.destroy();

    }

    @Override
    public void addChildView(View view) {
        final FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        contentParams.gravity = Gravity.CENTER;
        // mainView is created in initView, so this must only be called after initView has run.
        // Children are wrapped and centred, unlike setBitmap, which stretches to full width.
        mainView.addView(view, contentParams);
        /**
         * 等待view布局完成
         * **/
        ViewUtils.waitForLayout(view);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // A new ImageView is made on every call, so repeated calls stack several images in
        // mainView instead of replacing the first. FIT_CENTER with full width and wrapped height
        // scales the bitmap to the container width and keeps its aspect ratio.
        ImageView contentView = new ImageView(getContext());
        contentView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        contentView.setImageBitmap(bitmap);
        final FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        contentParams.gravity = Gravity.CENTER;
        mainView.addView(contentView, contentParams);

    }

    @Override
    public void initView() {
        FrameLayout.LayoutParams adParams;

        // The layout string alone decides which of the two view trees is built below.
        this.pageType = adInstance.getLayout();

        if (TextUtils.equals(pageType, StringDecoder2.decode(new byte[]{}, 143))) {
            // Plain branch: only rootView and mainView exist, and no button or contentLayout is
            // looked up.
            rootView = new FrameLayout(getContext());
            rootView.setBackgroundColor(Color.WHITE);
            mainView = new AspectRatioFrameLayout(getContext());
            rootView.addView(mainView);
            adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.p84, null);
            contentLayout = (RelativeLayout) rootView.findViewById(R.id.mn_);
            mainView = (AspectRatioFrameLayout) rootView.findViewById(R.id.wh3);
            backButton = (ImageView) rootView.findViewById(R.id.o8n);
            skipButton = (ImageView) rootView.findViewById(R.id.ujt);

            touchButton = (ImageView) rootView.findViewById(R.id.ng4);
            zoomButton = (ImageView) rootView.findViewById(R.id.zg5);
            closeButton = (ImageView) rootView.findViewById(R.id.pd_);
            adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }

        // The holder is built around rootView, with mainView's id as the click-through target, and
        // is stored in the inherited adState.
        AdViewHolder.Builder builder = new AdViewHolder.Builder(rootView);
        builder.setCtaId(R.id.wh3);
        adState = builder;

        // Must follow the findViewById calls, because listeners are attached only to buttons that
        // are already non-null.
        bindListeners();

        // contentLayout is added as-is, so in the plain branch the value added here is the null
        // field.
        childViews.add(contentLayout);
        childViews.add(mainView);
        /**
         * 居中显示
         * **/
        adParams.gravity = Gravity.CENTER;
        addView(rootView, adParams);
    }


    //获取随机的一个二元组，表示广告的位置
    public Pair<Integer, Integer> pickWeightedPair(String jsonString) {
        try {
            LogUtils.debug(StringDecoder2.decode(new byte[]{}, 147), StringDecoder2.decode(new byte[]{}, 5) + jsonString);
            // 将字符串解析为 JSONObject
            JSONObject jsonObject = new JSONObject(jsonString);
            LogUtils.debug(StringDecoder.decryptString(new byte[]{65, 50, 73, 87, 102, 119, 108, 115, 78, 85, 65, 104, 84, 122, 120, 113, 65, 50, 89, 82, 10}, 77), StringDecoder.decryptString(new byte[]{}, 75) + jsonObject);
            // 提取 positions 数组
            JSONArray positionsArray = jsonObject.optJSONArray(StringDecoder.decryptString(new byte[]{}, 255));

            // 提取 weights 数组
            JSONArray weightsArray = jsonObject.optJSONArray(StringDecoder2.decode(new byte[]{}, 210));
            // 检查 weights 数组的长度是否与 positions 数组一致
            if (weightsArray.length() != positionsArray.length()) {
                // Thrown only to be caught by this method's own catch, which logs it and falls
                // through to the (-1, -1) result.
                throw new Exception(StringDecoder.decryptString(new byte[]{}, 183));
            }

            // 如果 positions 数组为空
            if (positionsArray.length() == 0) {
                // An empty but matched pair of arrays means no position was configured.
                return new Pair<>(-1, -1);
            }

            // 如果 positions 数组只有一个元素
            if (positionsArray.length() == 1) {
                // With one entry the weights are never read, so even a weight of zero still
                // selects it. A missing field becomes -1, and getView then treats that coordinate
                // as 50.
                JSONObject position = positionsArray.getJSONObject(0);
                int first = position.optInt(StringDecoder.decryptString(new byte[]{}, 104), -1);
                int second = position.optInt(StringDecoder2.decode(new byte[]{}, 205), -1);
                return new Pair<>(first, second);
            }

            // 计算权重总和
            int totalWeight = 0;
            // Sums all weights. For example, weights [1, 3] give totalWeight 4.
            for (int i = 0; i < weightsArray.length(); i++) {
                totalWeight += weightsArray.getInt(i);
            }


            // 生成随机数， 生成一个在 0 到 totalWeight 之间的随机数
            Random random = new Random();
            // nextInt returns a value from 0 to totalWeight - 1. If the total is 0 or negative it
            // throws IllegalArgumentException, which is caught below and gives (-1, -1).
            int randomNum = random.nextInt(totalWeight);
            LogUtils.debug(StringDecoder2.decode(new byte[]{}, 249), StringDecoder.decryptString(new byte[]{}, 90) + totalWeight);
            LogUtils.debug(StringDecoder2.decode(new byte[]{}, 202), StringDecoder.decryptString(new byte[]{}, 3) + randomNum);

            // 查找随机数在权重范围中的位置
            int cumulative = 0;
            // Walks the running total until it passes randomNum. With weights [1, 3], randomNum 0
            // picks index 0, and 1, 2 or 3 picks index 1, so the chances are one in four and three
            // in four.
            for (int i = 0; i < weightsArray.length(); i++) {
                cumulative += weightsArray.getInt(i);
                if (randomNum < cumulative) {
                    // 获取当前 positions 数组中的元素
                    JSONObject position = positionsArray.getJSONObject(i);
                    // Fields missing from the chosen position object default to -1 individually,
                    // so a result such as (30, -1) is possible.
                    int first = position.optInt(StringDecoder2.decode(new byte[]{}, 221), -1);
                    int second = position.optInt(StringDecoder2.decode(new byte[]{}, 196), -1);
                    LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 6), StringDecoder2.decode(new byte[]{}, 129) + first);
                    LogUtils.debug(StringDecoder2.decode(new byte[]{}, 147), StringDecoder2.decode(new byte[]{}, 123) + second);
                    LogUtils.debug(StringDecoder2.decode(new byte[]{}, 189), StringDecoder2.decode(new byte[]{}, 50) + i);
                    LogUtils.debug(StringDecoder2.decode(new byte[]{}, 127), StringDecoder.decryptString(new byte[]{}, 231) + weightsArray.getInt(i));

                    // 返回符合权重的二元组
                    return new Pair<>(first, second);
                }
            }
        } catch (Exception e) {
            LogUtils.debugWithThrowable(StringDecoder.decryptString(new byte[]{}, 252), StringDecoder.decryptString(new byte[]{}, 40) + e.getMessage(), e);
        }
        // Reached after any caught exception. getView reads (-1, -1) as no position configured.
        return new Pair<>(-1, -1);
    }

    // 根据配置和屏幕尺寸计算并设置广告的布局参数
    @Override
    public boolean getView() {
        /**
         * 禁用当前视图的点击事件响应和启用状态
         * **/
        setClickable(false);
        setEnabled(false);

        // Returns true after layout params are applied to this view, or false when anything inside
        // the try block throws. The config reads below sit outside the try.
        IntPair screenSize = DeviceUtils.getScreenSize(AdManager3.sharedInstance().getApplication());

        // Integer.parseInt runs outside the try block, so a missing or non-numeric config value
        // throws NumberFormatException to the caller instead of making getView return false.
        int savedWidth = Integer.parseInt(adInstance.getConfigValue(StringDecoder2.decode(new byte[]{}, 77)));
        int savedHeight = Integer.parseInt(adInstance.getConfigValue(StringDecoder.decryptString(new byte[]{}, 53)));

        int screenWidth = screenSize.getFirst();
        int screenHeight = screenSize.getSecond();

        // If either dimension is zero, both are replaced. In portrait the width becomes the full
        // screen width and the height becomes WRAP_CONTENT (-2), so a 1080 x 2340 screen gives
        // 1080 by wrap. In landscape the ad becomes a square whose side is the screen height.
        if (savedWidth == 0 || savedHeight == 0) {
            if (!DeviceUtils.isLandscape(AdSdkCore.sharedInstance().getDisplayContext())) {
                savedHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
                savedWidth = screenWidth;
            } else {
                savedHeight = savedWidth = screenHeight;
            }
        }
        Pair<Integer, Integer> pair = pickWeightedPair(adInstance.getConfigValue(StringDecoder.decryptString(new byte[]{}, 203)));
        int positionX = pair.first;
        int positionY = pair.second;

        // One unit is one percent of the screen side. A 1080 px width gives unitX = 10.8.
        float unitX = screenWidth / 100.0f;
        float unitY = screenHeight / 100.0f;

        int itemWidth = Integer.parseInt(adInstance.getConfigValue(StringDecoder.decryptString(new byte[]{}, 127)));
        int itemHeight = Integer.parseInt(adInstance.getConfigValue(StringDecoder.decryptString(new byte[]{}, 0)));

        FrameLayout.LayoutParams adParams;
        // Two style names keep the ad wrapped in both directions. Every other style starts at full
        // width.
        if (adInstance.getStyleName().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 209)) || adInstance.getStyleName().equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 101))) {
            adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 170), StringDecoder2.decode(new byte[]{}, 139) + adInstance.getAdId());
        LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 218), StringDecoder.decryptString(new byte[]{}, 145) + screenWidth);
        LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 129), StringDecoder2.decode(new byte[]{}, 240) + screenHeight);
        LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 245), StringDecoder.decryptString(new byte[]{}, 132) + savedWidth);
        LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 129), StringDecoder.decryptString(new byte[]{}, 55) + savedHeight);

        LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 99), StringDecoder2.decode(new byte[]{}, 25) + positionX);
        LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 29), StringDecoder.decryptString(new byte[]{}, 230) + positionY);

        try {
            // The slot name is lowercased once so that all the slot comparisons below are
            // case-insensitive. With no slot name it stays empty and none of those comparisons
            // match.
            String adLowerName = "";
            if (!TextUtils.isEmpty(adInstance.getSlotName())) {
                adLowerName = adInstance.getSlotName().toLowerCase();
            }

            if (pageType.equals(StringDecoder2.decode(new byte[]{}, 18))) {
                int skipPadding = DensityUtil2.dpToPx(getContext(), 10.0F);
                LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 55), StringDecoder2.decode(new byte[]{}, 212) + adInstance.getStyleName());

                // Styles other than the two named ones get a full-height overlay with a parsed
                // background colour. A bad colour string makes Color.parseColor throw, which the
                // catch turns into a false result.
                if (!adInstance.getStyleName().equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 199)) && !adInstance.getStyleName().equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 186))) {
                    //默认
                    setBackgroundColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 42)));
                    adParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                } else {
                    adParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                    adParams.gravity = Gravity.CENTER;
                }
                if (TextUtils.equals(adLowerName, StringDecoder2.decode(new byte[]{}, 39))) {
                    ViewGroup.LayoutParams contentLayoutParams = contentLayout.getLayoutParams();
                    // The content area becomes a square whose side is the screen width.
                    contentLayoutParams.height =
                            contentLayoutParams.width = screenSize.getFirst();
                    contentLayout.setLayoutParams(contentLayoutParams);
                }

                String originalPlacement = adInstance.getPlacement();
                int screenOrientation = AdSdkCore.sharedInstance().getActiveActivity().getResources().getConfiguration().orientation;

                //如果是横版，把宽高设置3/4屏幕
                if (TextUtils.equals(adLowerName, StringDecoder.decryptString(new byte[]{}, 122)) && originalPlacement.contains(StringDecoder.decryptString(new byte[]{}, 201))) {
                    if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        ViewGroup.LayoutParams contentLayoutParams = contentLayout.getLayoutParams();
                        // Landscape only: the content is three quarters of the screen width wide
                        // and three quarters of that high. On a 2340 px width this gives 1755 by
                        // 1316, because integer division runs left to right.
                        contentLayoutParams.width = screenSize.getFirst() * 3 / 4;
                        contentLayoutParams.height = (screenSize.getFirst() * 3 / 4) * 3 / 4;
                        contentLayout.setLayoutParams(contentLayoutParams);
                    }
                }
                if (TextUtils.equals(adLowerName, StringDecoder2.decode(new byte[]{}, 5)) || TextUtils.equals(adLowerName, StringDecoder.decryptString(new byte[]{}, 67)) || TextUtils.equals(adLowerName, StringDecoder.decryptString(new byte[]{}, 52))) {
                    contentLayout.setPadding(skipPadding, skipPadding, skipPadding, skipPadding);
                    contentLayout.setBackgroundResource(R.drawable.ec4);
                    // A SplashManager orientation of 0 shows the skip button. Any other value
                    // shows the view with id bv together with the back button.
                    if (SplashManager.getInstance().getScreenOrientation() == 0) {
                        skipButton.setVisibility(View.VISIBLE);
                    } else {
                        rootView.findViewById(R.id.bv).setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }
                }

                if (TextUtils.equals(adLowerName, StringDecoder.decryptString(new byte[]{}, 187))) {
                    // A positive value shows the touch, zoom and close views and is clamped to the
                    // range 10 to 20 before being used as a dp size. For example, 25 becomes 20, 5
                    // becomes 10 and 15 stays 15.
                    int closeButtonTime = adInstance.getIntParam(StringDecoder2.decode(new byte[]{}, 85));

                    LogUtils.debug(logTag, StringDecoder2.decode(new byte[]{}, 108) + closeButtonTime);

                    if (closeButtonTime > 0) {
                        touchButton.setVisibility(View.VISIBLE);
                        zoomButton.setVisibility(View.VISIBLE);
                        closeButton.setVisibility(View.VISIBLE);
                        if (closeButtonTime >= 20) {
                            closeButtonTime = 20;
                        } else if (closeButtonTime < 10) {
                            closeButtonTime = 10;
                        }
                        resizeCloseButton(closeButtonTime);
                    }
                }
            } else if (pageType.equals(StringDecoder2.decode(new byte[]{}, 250))) {
                adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 200);
                adParams.gravity = Gravity.CENTER;
            } else {
                // pageType is reassigned here, and this new value is what onClick later compares.
                pageType = StringDecoder.decryptString(new byte[]{}, 102);

                if (!adInstance.getStyleName().contains(StringDecoder2.decode(new byte[]{}, 161))) {
                    // For one slot name, and only when the style lacks the named marker, a width
                    // below 240 dp is raised to 240 dp and the ad is made square.
                    if (TextUtils.equals(adLowerName, StringDecoder2.decode(new byte[]{}, 59)) && savedWidth < DensityUtil2.dpToPx(AdSdkCore.sharedInstance().getDisplayContext(), 240f)) {
                        savedWidth = DensityUtil2.dpToPx(AdSdkCore.sharedInstance().getDisplayContext(), 240f);
                        savedHeight = savedWidth;
                    }
                }

                if (adInstance.getStyleName().contains(StringDecoder.decryptString(new byte[]{}, 227))) {
                    InterstitialEngine engine = ServiceLocator.urlBuilder;
                    // When an engine is registered and refuses to show, the ad shrinks to a square
                    // one third of the screen width.
                    if (engine != null && !engine.canShow(adInstance.getStyleName(), adInstance.getLayout(), true, true, false)) {
                        LogUtils.debug(logTag, StringDecoder2.decode(new byte[]{}, 219));
                        savedWidth = screenSize.getFirst() / 3;
                        int halfScreenWidth = screenSize.getFirst() / 2;
                        int halfItemWidth = savedWidth / 2;
                        savedHeight = savedWidth;
                    }
                }
                // Guards against a zero height by switching to WRAP_CONTENT.
                if (savedHeight == 0) {
                    savedHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
                }

                adParams.width = savedWidth;
                adParams.height = savedHeight;

                int marginTop;
                int marginLeft;
                // 如果 position1 和 position2 都是 -1,表示没有设置位置
                if (positionX == -1 && positionY == -1) {
                    if (StringDecoder2.decode(new byte[]{}, 199).equals(adInstance.getStyleName())) {
                        marginTop = (int) (20 * unitY) - savedHeight / 2;
                        marginLeft = (int) (50 * unitX) - savedWidth / 2;
                    } else if (StringDecoder.decryptString(new byte[]{}, 139).equals(adInstance.getStyleName())) {
                        marginTop = (int) (80 * unitY) - savedHeight / 2;
                        marginLeft = (int) (50 * unitX) - savedWidth / 2;
                    } else {
                        marginTop = (int) (50 * unitY) - savedHeight / 2;
                        marginLeft = (int) (50 * unitX) - savedWidth / 2;
                    }
                } else {
                    // Y counts up from the bottom, so it is flipped. With Y = 20 on a 2340 px
                    // screen: 80 × 23.4 = 1872, minus half of a 360 height gives 1692. A
                    // coordinate of -1 is treated as 50.
                    int topPositionPercent = 100 - (positionY != -1 ? positionY : 50);
                    marginTop = (int) (topPositionPercent * unitY) - savedHeight / 2;

                    int leftPositionPercent = positionX != -1 ? positionX : 50;
                    marginLeft = (int) (leftPositionPercent * unitX) - savedWidth / 2;
                }
                adParams.topMargin = marginTop;
                adParams.leftMargin = marginLeft;

                if (TextUtils.equals(adLowerName, StringDecoder2.decode(new byte[]{}, 91))) {
                    FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                    // For one slot name, both this view's height and rootView's height become 90
                    // percent of the width. For example, a width of 400 gives 360.
                    adParams.height = rootParams.height = (int) (savedWidth * 0.9);
                    rootView.setLayoutParams(rootParams);
                }

                //保存所有的位置和宽高信息
                adInstance.putParam(StringDecoder2.decode(new byte[]{}, 190), savedWidth + "");
                adInstance.putParam(StringDecoder.decryptString(new byte[]{}, 227), savedHeight + "");

                adInstance.putParam(StringDecoder.decryptString(new byte[]{}, 29), marginLeft + "");
                adInstance.putParam(StringDecoder.decryptString(new byte[]{}, 239), marginTop + "");

                if (TextUtils.equals(adLowerName, StringDecoder.decryptString(new byte[]{}, 124)) || TextUtils.equals(adLowerName, StringDecoder.decryptString(new byte[]{}, 70))) {
                    int padding = DensityUtil2.dpToPx(getContext(), 5);
                    contentLayout.setPadding(padding, padding, padding, padding);
                    contentLayout.setBackgroundResource(R.drawable.ec4);
                    skipButton.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams params = mainView.getLayoutParams();
                // Both branches give mainView full width. Only landscape also sets the ratio and
                // orientation on the aspect-ratio frame.
                if (DeviceUtils.isLandscape(AdSdkCore.sharedInstance().getActiveActivity())) {
                    params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    mainView.setRatio(1);
                    mainView.setOrientation(0);
                } else {
                    params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                }

                LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 78), StringDecoder.decryptString(new byte[]{}, 162) + marginLeft);
                LogUtils.debug(StringDecoder2.decode(new byte[]{}, 7), StringDecoder.decryptString(new byte[]{}, 12) + marginTop);
                LogUtils.debug(StringDecoder2.decode(new byte[]{}, 36), StringDecoder.decryptString(new byte[]{}, 139) + savedWidth);
                LogUtils.debug(StringDecoder2.decode(new byte[]{}, 232), StringDecoder.decryptString(new byte[]{}, 7) + savedHeight);
                LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 4), StringDecoder.decryptString(new byte[]{}, 150) + adParams.width);
                LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 95), StringDecoder.decryptString(new byte[]{}, 238) + adParams.height);
                mainView.setLayoutParams(params);
            }
            setLayoutParams(adParams);
            return true;
        } catch (Exception e) {
            // Any exception from the layout steps is reported through the ad and logged with the
            // ad id. The view's params are then left unchanged.
            adInstance.reportError(StringDecoder.decryptString(new byte[]{}, 64), StringDecoder2.decode(new byte[]{}, 30), "", "");
            LogUtils.debugWithThrowable(logTag, StringDecoder.decryptString(new byte[]{}, 122) + adInstance.getAdId() + StringDecoder.decryptString(new byte[]{}, 64), e);
            return false;
        }
    }

    /**
     * Back, skip and close all tear the overlay down through destroy. The touch view returns true
     * on every event, so it consumes each touch on it, and the only other effect is a log line.
     */
    public final void bindListeners() {
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    destroy();
                }
            });
        }
        if (skipButton != null) {
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    destroy();
                }
            });
        }

        if (touchButton != null) {
            touchButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    LogUtils.debug(logTag, StringDecoder2.decode(new byte[]{}, 96));
                    return true;
                }
            });
        }

        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.debug(logTag, StringDecoder.decryptString(new byte[]{}, 112));
                    destroy();
                }
            });
        }
        // Setting an empty listener makes this view clickable again. Because initView calls this
        // before getView, the setClickable(false) at the start of getView then turns clickability
        // back off.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Used with sizes already clamped to the range 10 to 20. At 10 or below, the close button gets
     * fresh RelativeLayout params with 22 px top and left margins, in pixels rather than dp. Its
     * width and height are then set to closeSize, converted from dp by DensityUtil2.
     */
    public final void resizeCloseButton(float closeSize) {
        if (closeSize <= 10) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(closeButton.getLayoutParams());
            params.setMargins(22, 22, 0, 0);
            closeButton.setLayoutParams(params);
        }
        closeButton.getLayoutParams().width = DensityUtil2.dpToPx(AdSdkCore.sharedInstance().getApplication(), closeSize);
        closeButton.getLayoutParams().height = DensityUtil2.dpToPx(AdSdkCore.sharedInstance().getApplication(), closeSize);
        closeButton.requestLayout();
    }

    @Override
    public void onClick() {
        // The base click handling runs first. The close button is enlarged to 20 dp, the top of
        // the clamp range, only when both the lowercased slot name and the current pageType match
        // the decoded values.
        super.onClick();

        String originalName = !TextUtils.isEmpty(adInstance.getSlotName()) ? adInstance.getSlotName().toLowerCase() : "";
        if (TextUtils.equals(originalName, StringDecoder2.decode(new byte[]{}, 48)) && StringDecoder2.decode(new byte[]{}, 165).equals(pageType)) {
            LogUtils.debug(logTag, StringDecoder2.decode(new byte[]{}, 227));
            resizeCloseButton(20);
        }
    }
}
