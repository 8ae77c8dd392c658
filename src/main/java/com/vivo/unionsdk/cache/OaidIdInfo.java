package com.vivo.unionsdk.cache;

import android.content.Context;

import com.vivo.unionsdk.open.IdInfo;

/**
 * The ids the system's id service gives (OAID and VAID). That service is the phone maker's and is not reachable
 * here, so there are none to read: read gives null, and callers fall back to their stored ids.
 */
public class OaidIdInfo extends IdInfo {
    private final String oaid;

    public OaidIdInfo(String vaid, String oaid) {
        super(vaid);
        this.oaid = oaid;
    }

    public String getOaid() {
        return oaid;
    }

    public static OaidIdInfo read(Context context) {
        return null;
    }
}
