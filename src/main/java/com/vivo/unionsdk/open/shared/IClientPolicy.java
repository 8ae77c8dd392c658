package com.vivo.unionsdk.open.shared;

import android.content.Context;
import android.util.SparseArray;

/** Makes the SDK client: the degraded one, and the full one that takes over the activities seen so far. */
public interface IClientPolicy {
    ISdkClient createDegradeClient(Context context);

    ISdkClient createClient(Context context, String name, SparseArray<ActivityInfo> activities, int appType);
}
