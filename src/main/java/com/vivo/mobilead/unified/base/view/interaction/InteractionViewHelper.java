package com.vivo.mobilead.unified.base.view.interaction;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.view.ShakeView;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.util.AdViewUtils;

/** Lays an ad's interaction area over its view: a tap there is the same as the interaction (a widget click). */
public class InteractionViewHelper {

    /** Adds the area to the container (at index, or on top for -1) and gives back its view id. */
    public static int addInteractionView(InteractionListener listener, int index, AdInfo adInfo, Context context,
                                         ViewGroup container, ShakeView shakeView) {
        View area = new View(context);
        area.setId(AdViewUtils.nextViewId());
        area.setOnClickListener(v -> listener.onWidgetClick(v, new ClickInfo().withView(v)));
        container.addView(area, index, new ViewGroup.LayoutParams(-1, -1));
        return area.getId();
    }
}
