package sdk.core;

import android.content.Context;

import idsdk.core.internal.state.holder.IdProviderHolder;
import idsdk.core.internal.state.holder.SdkState;

public class SdkEntry {
    /**
     * 初始化SDK
     */
    public static void init(Context context) {
        SdkState.supported = IdProviderHolder.Holder.INSTANCE.isSupported(context.getApplicationContext());
        SdkState.initialized = true;
    }

    /**
     * 返回初始化时记录的状态，未初始化时抛出异常
     */
    public static boolean isInitialized() {
        if (!SdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return SdkState.supported;
    }

    public static String getOuid(Context context) {
        if (!SdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return IdProviderHolder.Holder.INSTANCE.getId(context.getApplicationContext(), "OUID");
    }
}
