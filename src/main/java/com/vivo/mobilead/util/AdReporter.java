package com.vivo.mobilead.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdInfo;

/** Reports how an ad card showed: its title, and whether the title, the action button and the card were on screen. */
public class AdReporter {

    public static void report(Context context, AdInfo adInfo, TextView titleView, String title, View button, View card) {
        AdReportUtil.reportAd("cardShow", adInfo, title, String.valueOf(titleView.isShown()),
                String.valueOf(button.isShown()), String.valueOf(card.isShown()));
    }
}
