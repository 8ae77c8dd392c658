package com.adsdk.ads.nativead.view;

import android.os.CountDownTimer;
import android.support.util.xotWCLDi;

/**
 * 广告倒计时器
 */
public class AdCountdownTimer extends CountDownTimer {
    /** 外部类引用 */
    public final CountdownAdView owner;

    static {
        // Runs once at class load and must come before the native onTick or onFinish is invoked.
        xotWCLDi.classes2Init0(83);
    }

    /**
     * 构造方法
     *
     * @param owner           外部类实例
     * @param millisInFuture  倒计时总时长
     * @param countDownInterval 计时间隔
     */
    public AdCountdownTimer(CountdownAdView owner, long millisInFuture, long countDownInterval) {
        // CountDownTimer takes both durations in milliseconds. For example, 5000 and 1000 give
        // about five ticks, then onFinish.
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    /**
     * 每个计时间隔回调
     *
     * @param millisUntilFinished 剩余时间
     */
    @Override
    public native void onTick(long millisUntilFinished);

    /**
     * 倒计时结束处理
     */
    @Override
    public native void onFinish();
}
