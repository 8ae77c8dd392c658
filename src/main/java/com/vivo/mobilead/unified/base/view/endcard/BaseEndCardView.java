package com.vivo.mobilead.unified.base.view.endcard;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.view.dialog.PermissionDialogListener;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;

/**
 * Base of an end card, the page shown when an ad's video has ended: the ad's content area, a close button that
 * comes after the card's time, and a layout by orientation and screen height that the subclass fills.
 */
public abstract class BaseEndCardView extends RelativeLayout {
    /** Who the end card tells of its clicks (with their kind) and of its close. */
    public interface EndCardListener {
        void onButtonClick(ClickInfo clickInfo, int type);

        void onBackgroundClick(ClickInfo clickInfo, int type);

        void onClose();
    }

    /** The card's close button: a word on a round backing, placed from the top. */
    public static class CloseView extends TextView {
        public CloseView(Context context) {
            super(context);
            setText("Close");
            setTextColor(Color.WHITE);
            setGravity(Gravity.CENTER);
            int pad = DensityUtils.dp2px(context, 8);
            setPadding(pad, pad / 2, pad, pad / 2);
            setRewardCloseBg(null);
        }

        public void setCloseTextColor(String color) {
            int parsed = ColorUtil.parseColor(color);
            if (parsed != 0) {
                setTextColor(parsed);
            }
        }

        /** The button's distance from the card's top. */
        public void adjustPosition(Context context, int top) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
            lp.topMargin = top;
            lp.rightMargin = DensityUtils.dp2px(context, 12);
            setLayoutParams(lp);
        }

        /** The backing behind the word; none gives the default dark one. */
        public void setRewardCloseBg(Drawable bg) {
            if (bg != null) {
                setBackground(bg);
            } else {
                setBackgroundColor(0x99000000);
            }
        }
    }

    protected final Context context;
    protected final int infoViewId = AdViewUtils.nextViewId();
    protected AdInfo adModel;
    protected BackUrlInfo backUrlInfo;
    protected String adSource;
    protected int fromType;
    protected int adType;
    protected boolean isFinished;
    protected boolean bgClickEnabled = true;
    protected long closeTime;
    protected EndCardListener endCardListener;
    protected PermissionDialogListener dialogListener;
    protected EndCardInfoView endCardInfoView;
    protected RelativeLayout contentLayout;
    protected CloseView closeView;
    protected View actionView;

    public BaseEndCardView(Context context) {
        super(context);
        this.context = context;
        contentLayout = new RelativeLayout(context);
        addView(contentLayout, new RelativeLayout.LayoutParams(-1, -1));
        closeView = new CloseView(context);
        RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(-2, -2);
        closeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(closeView, closeLp);
        closeView.setOnClickListener(v -> {
            if (endCardListener != null) {
                endCardListener.onClose();
            }
        });
        resetBackground();
    }

    public void setEndCardListener(EndCardListener listener) {
        this.endCardListener = listener;
    }

    public void setDialogListener(PermissionDialogListener listener) {
        this.dialogListener = listener;
    }

    /** Binds the ad and lays the card out: landscape, a short portrait screen, or the bottom card. */
    public void bindModel(AdInfo adInfo, BackUrlInfo backUrlInfo, String adSource, int fromType, int type) {
        this.adModel = adInfo;
        this.backUrlInfo = backUrlInfo;
        this.adSource = adSource;
        this.fromType = fromType;
        this.adType = type;
        Configuration config = getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            initLandscapeLayout();
        } else if (config.screenHeightDp < 640) {
            initSmallLayout();
        } else {
            initBottomLayout();
        }
    }

    /** The card's time: the close button shows when it has passed, and the card counts as finished. */
    public void setDuration(long closeTime) {
        this.closeTime = closeTime;
        isFinished = closeTime <= 0;
        closeView.setVisibility(isFinished ? VISIBLE : INVISIBLE);
        if (!isFinished) {
            postDelayed(() -> {
                isFinished = true;
                closeView.setVisibility(VISIBLE);
            }, closeTime);
        }
    }

    public void showEndCard() {
        setVisibility(VISIBLE);
        onShowEndCard();
    }

    public void onShowEndCard() {
    }

    public void onHide() {
        setVisibility(GONE);
    }

    public void resetBackground() {
        setBackground(null);
    }

    /** Makes the action view (the call to action under the content) when the ad has none yet. */
    protected void prepareActionView() {
        if (actionView == null && adModel != null) {
            TextView action = new TextView(context);
            action.setText("Open");
            action.setTextColor(Color.WHITE);
            action.setBackgroundColor(0xFF2A6FDB);
            action.setGravity(Gravity.CENTER);
            action.setLayoutParams(new RelativeLayout.LayoutParams(-1, DensityUtils.dp2px(context, 44)));
            action.setOnClickListener(v -> {
                if (endCardListener != null) {
                    endCardListener.onButtonClick(new ClickInfo().withView(v), 1);
                }
            });
            actionView = action;
        }
    }

    protected View getActionView() {
        return actionView;
    }

    public abstract void initLandscapeLayout();

    public abstract void initBottomLayout();

    public abstract void initSmallLayout();
}
