package com.vivo.ad.appinfo.host;

import android.view.View;

/** The screen that hosts an ad's floating layers: the view they are added to, and a word once one is added. */
public interface AdViewHost {
    View getView();

    void onViewAdded();
}
