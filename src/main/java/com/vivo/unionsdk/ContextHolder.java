package com.vivo.unionsdk;

import android.content.Context;

/** The application context the SDK's static helpers use. */
public class ContextHolder {
    public static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
