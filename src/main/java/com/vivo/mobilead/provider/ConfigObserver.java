/*
 * Reacts to content change notifications by asking the StatsManager it was built with to post a
 * fresh query for its stored type and parameter, and logs an error instead when no manager was
 * given.
 */
package com.vivo.mobilead.provider;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.database.ContentObserver;

public class ConfigObserver extends ContentObserver {
    private StatsManager provider;
    private int type;
    private String param;

    public ConfigObserver(StatsManager provider, int i, String str) {
        // A null Handler makes the framework call onChange on a binder thread; the real work is
        // handed to the worker thread through postRequest.
        super(null);
        this.provider = provider;
        this.type = i;
        this.param = str;
    }

    @Override
    public void onChange(boolean z) {
        StatsManager adDataProvider = provider;
        if (adDataProvider != null) {
            adDataProvider.postRequest(type, param);
        } else {
            AdLog.error(StringDecoder2.decode(new byte[]{}, 55),
                    StringDecoder.decryptString(new byte[]{}, 198));
        }
    }
}
