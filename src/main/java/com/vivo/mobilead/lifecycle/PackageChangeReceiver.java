/*
 * Forwards broadcasts whose action matches one decoded value to the tracker, passing the intent
 * data's scheme-specific part as the package name; intents without data are ignored.
 */
package com.vivo.mobilead.lifecycle;

import app.strings.StringDecoder2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PackageChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(StringDecoder2.decode(new byte[]{},170).equals(intent.getAction())){
            if(intent.getData() != null){
                ActivityTracker.getInstance().onPackageChanged(intent.getData().getSchemeSpecificPart());
            }
        }
    }
}
