package com.vivo.unionsdk;

import android.content.Context;

import com.vivo.unionsdk.client2.SdkManager;

import java.net.URLEncoder;

/**
 * The SDK's texts and server addresses. The addresses of the maker's servers are not known here: they stay
 * empty, so every request to them fails at once (see the README).
 */
public class MessageText {
    public static final String COOKIE_HOST = "";
    public static final String REPORT_ORDER_URL = "";
    public static final String QUERY_MISS_ORDER_URL = "";
    public static final String CONFIG_REQUEST = "";
    public static final String STATS_URL = "";
    public static final String sAppContext = COOKIE_HOST;

    /** The app's string resource of that name, or the name itself when there is none. */
    public static String getString(String name) {
        Context context = SdkManager.getAppContext(SdkManager.getInstance());
        if (context != null && name != null && !name.isEmpty()) {
            int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
            if (id != 0) {
                return context.getString(id);
            }
        }
        return name;
    }

    public static CharSequence getText(String name) {
        return getString(name);
    }

    public static String encodeValue(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
