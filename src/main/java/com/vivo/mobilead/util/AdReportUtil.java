package com.vivo.mobilead.util;

import android.util.Log;

import com.vivo.ad.model.AdInfo;

/** Reports about an ad's state. Only the status report of an H5 component is here so far. */
public class AdReportUtil {

    public static void reportAdStatus(AdInfo adInfo, String requestId, int status) {
        Log.i("AdReportUtil", "status " + status + " for " + (adInfo == null ? null : adInfo.getPosId()) + " request " + requestId);
    }
}
