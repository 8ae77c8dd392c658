package app.ads.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** Where a loaded ad shows: the ad layer hands one to each format agent and ad view. */
public interface AdCallback {
    void addADView(View view, String layoutKey);

    Activity getActivity();

    ViewGroup getParent();
}
