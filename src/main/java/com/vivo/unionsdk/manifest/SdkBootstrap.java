/*
 * Holds two startup checks. startDynamicEnvCheck runs only when self-check is enabled and Helpers
 * reports no dynamic environment; it then logs that result and queues a ManifestCheckTask on a
 * worker thread. verifySdkInterfaces compares the canonical names of two interfaces with expected
 * strings and throws if either one differs.
 */
package com.vivo.unionsdk.manifest;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

public class SdkBootstrap {

    public static void startDynamicEnvCheck(Context context) {
        //先判断是否开启自检
        if (!UnionSdkManager.getInstance().isSelfCheck()) {
            return;
        }

        //是否处于动态环境
        final boolean isDynamicEnv = Helpers.isDynamicEnv();
        // If self-check is off, or the environment is dynamic, no task is queued.
        if (!isDynamicEnv) {
            final String info = StringDecoder.decryptString(new byte[]{}, 101) + Helpers.isDynamicEnv();
            LOG.i(StringDecoder.decryptString(new byte[] {}, 27), info);
            Runnable task = new ManifestCheckTask(context);
            // The task runs on a worker thread, so this method returns without waiting for it.
            ThreadUtils.runOnWorkerThread(task);
        }
    }

    public static void verifySdkInterfaces() {
        final String sdkInterface = ISdkClient.class.getCanonicalName();
        boolean client = TextUtils.equals(StringDecoder.decryptString(new byte[]{}, 30), sdkInterface);

        final String clientPolicy = IClientPolicy.class.getCanonicalName();
        boolean policy = TextUtils.equals(StringDecoder.decryptString(new byte[]{}, 208), clientPolicy);
        // Throws an unchecked exception if either name differs, for example after an interface has
        // been moved to another package.
        if (!client || !policy) {
            String msg = StringDecoder2.decode(new byte[]{}, 133);
            throw new RuntimeException(msg);
        }
    }
}
