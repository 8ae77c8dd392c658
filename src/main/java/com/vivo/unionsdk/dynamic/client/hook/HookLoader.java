package com.vivo.unionsdk.dynamic.client.hook;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.client2.SdkManager;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.utils.SafetyTask;

/** Runs the hook class the configuration names (a Runnable from the client's class loader), then the next task. */
public class HookLoader {
    public static void load(Context context, String hookClass, SafetyTask next) {
        if (!TextUtils.isEmpty(hookClass)) {
            try {
                Object hook = Class.forName(hookClass, true, SdkManager.getInstance().getClientClassLoader()).newInstance();
                if (hook instanceof Runnable) {
                    ((Runnable) hook).run();
                }
            } catch (Throwable t) {
                StabilityMonitor.getInstance().reportException(t, false);
            }
        }
        next.run();
    }
}
