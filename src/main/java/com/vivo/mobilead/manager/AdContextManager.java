package com.vivo.mobilead.manager;

import android.content.Context;

/** The ad SDK's application context, set once when the SDK starts. */
public class AdContextManager {
    private static final AdContextManager INSTANCE = new AdContextManager();

    private Context context;

    public static AdContextManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public boolean isInitialized() {
        return context != null;
    }
}
