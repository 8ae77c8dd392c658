package com.vivo.ad.view;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.ClickInfo;

/** Clicks on an ad card: on the card (its image or body) and on its action button, each with the clicked area. */
public interface BtnClickListener {
    void onAdClick(AdInfo adInfo, ClickInfo clickInfo, int area);

    void onButtonClick(AdInfo adInfo, ClickInfo clickInfo, int area);
}
