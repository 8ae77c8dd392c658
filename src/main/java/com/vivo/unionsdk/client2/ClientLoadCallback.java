/*
 * Takes the SDK client once the loader has it and stores it on the shared SdkManager. It records
 * and reports the load time in the stability record, then posts initialization onto the UI thread.
 * onClientReady must store the client before InitRunnable runs, because the runnable reads it back
 * through SdkManager.getSdkClient. InitFinishCallback passes completion on to the manager's
 * registered callback and fills in the init duration on the same record.
 */
package com.vivo.unionsdk.client2;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

public class ClientLoadCallback implements SdkClientLoader.ClientReadyCallback {
    private final Context context;
    private final String appId;
    private final VivoConfigInfo info;
    private final SdkManager manager;
    private final SdkClientLoader loader;
    private final StabilityReporter.StabilityRecord record;
    private final long startMillis;

    public ClientLoadCallback(SdkManager manager,
                        SdkClientLoader loader,
                        StabilityReporter.StabilityRecord record,
                        long startMillis,
                        Context context, String appId, VivoConfigInfo info) {
        this.manager = manager;
        this.loader = loader;
        this.record = record;
        this.startMillis = startMillis;
        this.context = context;
        this.appId = appId;
        this.info = info;
    }

    @Override
    public void onClientReady(final ISdkClient sdkClient, final int initType) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 196), StringDecoder.decryptString(new byte[]{}, 174) + sdkClient.getClass().getClassLoader());
        SdkManager.setSdkClient(this.manager, sdkClient);
        SdkManager.setLoadedClient(this.manager, this.loader.getClient());
        // Load time counts from the startMillis that SdkManager.init took before connecting the
        // loader; a start of 1000 and a ready time of 1350 gives 350 ms.
        record.loadDurationMs = (System.currentTimeMillis() - startMillis);
        // This second timestamp, taken once the load is measured, is where InitFinishCallback
        // starts its init timing.
        final long currentTimeMillis = System.currentTimeMillis();
        StabilityReporter.report(context, initType, record);
        final InitFinishCallback initFinishCallback = new InitFinishCallback(currentTimeMillis);
        ThreadUtils.runOnUiThread(new InitRunnable(initFinishCallback));
    }

    public class InitFinishCallback
            implements SdkInitCallback {
        private final long startMillis;

        public InitFinishCallback(final long startMillis) {
            this.startMillis = startMillis;
        }

        @Override
        public void onInitFinished() {
            // The manager's callback is set only through setInitCallback, so it may be null and is
            // then skipped.
            if (SdkManager.getInitCallback(manager) != null) {
                SdkManager.getInitCallback(manager).onInitFinished();
            }
            record.initDurationMs = (System.currentTimeMillis() - this.startMillis);
            LOG.d(StringDecoder.decryptString(new byte[]{}, 205), StringDecoder.decryptString(new byte[]{}, 81) + String.valueOf(record));
        }
    }

    public class InitRunnable
            implements Runnable {
        private final InitFinishCallback initFinishCallback;

        public InitRunnable(final InitFinishCallback initFinishCallback) {
            this.initFinishCallback = initFinishCallback;
        }

        @Override
        public void run() {
            // Gives the request queue the stored client, the shared config map and both callbacks,
            // so that completion comes back through InitFinishCallback.onInitFinished.
            SdkManager.getRequestHelper(manager).init(SdkManager.getSdkClient(manager), context, appId, SdkManager.getConfigParams(manager), this.initFinishCallback, info.getInitCallback());
        }
    }
}
