/*
 * init records through IdManager whether the device reports support and marks the SDK initialized;
 * isInitialized and getOuid throw until init has run.
 */
package sdk.core;

import android.content.Context;

import app.status.IdManager;

import idsdk.core.internal.state.holder.SdkState;

public class SdkEntry {
    /**
     * 初始化SDK
     */
    public static void init(Context context) {
        // Creating the manager here starts its worker and evaluates readiness once.
        SdkState.supported = IdManager.getInstance(context.getApplicationContext()).isReady();
        SdkState.initialized = true;
    }

    /**
     * 返回初始化时记录的状态，未初始化时抛出异常
     */
    public static boolean isInitialized() {
        if (!SdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        // This returns the support flag captured by init, not the initialized flag.
        return SdkState.supported;
    }

    public static String getOuid(Context context) {
        if (!SdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return IdManager.getInstance(context.getApplicationContext()).getOuid();
    }
}
