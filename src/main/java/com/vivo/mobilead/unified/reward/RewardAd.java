package com.vivo.mobilead.unified.reward;

import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BaseAd;

/** The reward-video ad format's base. */
public abstract class RewardAd extends BaseAd {
    protected RewardAd(Context context, AdParams params) {
        super(context, params);
    }
}
