package com.vivo.unionsdk.task;

import android.content.Context;

/** A task the configuration names by class; TaskLoader makes it and TaskManager runs it after init. */
public interface AdReportParamFiller {
    void run(Context context);
}
