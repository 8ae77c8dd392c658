/*
 * Receives broadcasts and checks the network type through NetworkTypeUtils. On the first delivery
 * that sees a nonzero type, it tells ReportManager the network is available and then asks it to
 * retry pending reports. Every later delivery only logs.
 */
package com.vivo.mobilead.receiver;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.mobilead.manager.AdContextManager;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.NetworkTypeUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * This flag belongs to the receiver instance and is never reset, so each instance triggers the
     * report calls at most once.
     */
    private boolean hasHandled = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.logWarning(StringDecoder2.decode(new byte[]{}, 124), StringDecoder.decryptString(new byte[]{}, 32));

        if (hasHandled) {
            LogUtils.logError(StringDecoder2.decode(new byte[]{}, 197), StringDecoder.decryptString(new byte[]{}, 178));
            return;
        }

        int net = NetworkTypeUtils.getNetworkType3(AdContextManager.getInstance().getContext());
        // A type of 0 leaves hasHandled false, so a later broadcast can still trigger the report
        // calls.
        if (net != 0) {
            LogUtils.logWarning(StringDecoder2.decode(new byte[]{}, 147), StringDecoder2.decode(new byte[]{}, 8));
            hasHandled = true;
            ReportManager.getInstance().onNetworkAvailable();
            ReportManager.getInstance().retryPending();
        }
    }
}
