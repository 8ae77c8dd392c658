/*
 * Defines an abstract SDK lifecycle with attach, create and pay-type hooks. It also holds an
 * inited flag that subclasses set through onInitFinish and callers read through isInited.
 */
package com.sdk.api.app;

import android.app.Application;
import android.content.Context;

public abstract class SdkBase {
    public boolean mIsInited = false;

    public abstract void attachBaseContext(Application application, Context context);

    public abstract int getPayType();

    public abstract void onCreate(Application application);

    public final boolean isInited() {
        return this.mIsInited;
    }

    public final void onInitFinish() {
        this.mIsInited = true;
    }
}
