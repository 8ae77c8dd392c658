package com.vivo.mobilead.unified.base.view.endcard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ex.zqps.vivo.R;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.RetainClickListener;
import com.vivo.mobilead.unified.base.callback.RewardControlCallback;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The controls over a reward video: the countdown to the reward, the sound switch, the close button (shown once the
 * video may be closed), a tip and the ad's source; closing early asks the user to keep watching.
 */
public class RewardControlView extends RelativeLayout {
    private TextView countdownView;
    private TextView muteView;
    private TextView closeView;
    private TextView tipView;
    private TextView sourceView;
    private AdInfo adInfo;
    private RewardControlCallback callback;
    private RetainClickListener retainClickListener;
    private DialogInterface.OnShowListener retainShowListener;
    private boolean finished;
    private boolean muted;
    private String sourceId;
    private long showTime;

    public RewardControlView(Context context) {
        super(context);
    }

    public void initView(Context context) {
        countdownView = label(context);
        muteView = label(context);
        closeView = label(context);
        closeView.setText(R.string.unified_close);
        closeView.setVisibility(GONE);
        tipView = label(context);
        sourceView = label(context);
        sourceView.setVisibility(GONE);
        muteView.setOnClickListener(v -> {
            setMuteUi(!muted);
            if (callback != null) {
                callback.onMuteClick();
            }
        });
        closeView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onCloseClick();
            }
        });
    }

    private static TextView label(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0x99000000);
        int pad = DensityUtils.dp2px(context, 6);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        return view;
    }

    /** Lays the controls out: countdown and sound at the top left, close at the top right, tip and source below. */
    public void initLayout(Context context, int orientation) {
        int margin = DensityUtils.dp2px(context, 12);
        addView(countdownView, rule(margin, ALIGN_PARENT_TOP, ALIGN_PARENT_LEFT));
        LayoutParams mute = rule(margin, ALIGN_PARENT_TOP, ALIGN_PARENT_LEFT);
        mute.topMargin = margin * 4;
        addView(muteView, mute);
        addView(closeView, rule(margin, ALIGN_PARENT_TOP, ALIGN_PARENT_RIGHT));
        addView(tipView, rule(margin, ALIGN_PARENT_BOTTOM, CENTER_HORIZONTAL));
        addView(sourceView, rule(margin, ALIGN_PARENT_BOTTOM, ALIGN_PARENT_LEFT));
    }

    private static LayoutParams rule(int margin, int vertical, int horizontal) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(vertical);
        lp.addRule(horizontal);
        lp.setMargins(margin, margin, margin, margin);
        return lp;
    }

    public void bindAd(AdInfo adInfo, RewardControlCallback callback) {
        this.adInfo = adInfo;
        this.callback = callback;
    }

    public void setMuteUi(boolean muted) {
        this.muted = muted;
        muteView.setText(muted ? R.string.unified_sound_off : R.string.unified_sound_on);
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setTipText(String text) {
        tipView.setText(text);
    }

    public void showSourceId(String sourceId) {
        sourceView.setText(sourceId);
        sourceView.setVisibility(VISIBLE);
    }

    public void updateCountdown(int rewardSeconds, int playedSeconds) {
        countdownView.setText(getContext().getString(R.string.unified_reward_countdown, Math.max(rewardSeconds - playedSeconds, 0)));
    }

    public void onRewardReached() {
        finished = true;
        countdownView.setText(R.string.unified_reward_earned);
        showCloseButton();
    }

    public void showCloseButton() {
        closeView.setVisibility(VISIBLE);
    }

    public boolean isFinished() {
        return finished;
    }

    /** Asks the user, who closes before the reward, to keep watching; the video pauses meanwhile. */
    public void showRetainDialog() {
        if (callback != null) {
            callback.onUserPause();
        }
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setMessage(R.string.unified_retain_message)
                .setPositiveButton(R.string.unified_retain_keep, (d, which) -> {
                    if (callback != null) {
                        callback.onUserResume();
                    }
                })
                .setNegativeButton(R.string.unified_retain_close, (d, which) -> {
                    if (retainClickListener != null) {
                        retainClickListener.onRetainClick(new ClickInfo(), 504);
                    }
                })
                .create();
        if (retainShowListener != null) {
            dialog.setOnShowListener(retainShowListener);
        }
        dialog.show();
    }

    /** No app icon is shown among these controls. */
    public int getIconStatus() {
        return 0;
    }

    public void setDSPLongKey(long showTime) {
        this.showTime = showTime;
    }

    public void setInteractiveRetainClickListener(RetainClickListener listener) {
        this.retainClickListener = listener;
    }

    public void setRetainReportShowListener(DialogInterface.OnShowListener listener) {
        this.retainShowListener = listener;
    }
}
