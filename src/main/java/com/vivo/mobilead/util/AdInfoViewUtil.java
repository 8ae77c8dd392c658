package com.vivo.mobilead.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.appinfo.AppInfoView;

/** Puts the ad's app-info badge at the bottom left of an ad view, once; a tap on it goes to the click listener. */
public class AdInfoViewUtil {

    public static AppInfoView attachAdInfoView(Context context, ViewGroup container, AdInfo adInfo,
                                               AppInfoView current, ADWidgetClickListener listener) {
        if (container == null) {
            return current;
        }
        AppInfoView view = current;
        if (view == null) {
            view = new AppInfoView(context);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            container.addView(view, lp);
        }
        view.bindAdInfo(adInfo, context);
        view.setDownloadListener(listener);
        return view;
    }
}
