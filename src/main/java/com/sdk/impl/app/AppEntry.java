/*
 * Implements the SDK lifecycle by logging on attach and, on create in the main process, checking
 * remote config before agreeing to privacy and marking the SDK initialized.
 */
package com.sdk.impl.app;

import app.strings.StringDecoder2;
import app.strings.StringDecoder;
import app.account.AccountManager;
import app.remoteconfig.XmlConfig;
import app.adsdk.bridge.AdSdkCore;
import app.asset.crypto.LogUtils;
import app.asset.crypto.ProcessUtils;

import android.app.Application;
import android.content.Context;

import com.sdk.api.app.SdkBase;

public class AppEntry extends SdkBase {
     @Override
     public void attachBaseContext(Application app, Context base) {
        LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 112), StringDecoder.decryptString(new byte[]{}, 4));
     }

     @Override
     public void onCreate(Application app) {
        LogUtils.debug(StringDecoder2.decode(new byte[]{}, 153), StringDecoder2.decode(new byte[]{}, 7));
        // In a secondary process it logs and returns, so agreePrivacy is skipped and isInited
        // stays false.
        if (!ProcessUtils.isMainProcess(app.getApplicationContext())) {
            LogUtils.debug(StringDecoder2.decode(new byte[]{}, 153), StringDecoder2.decode(new byte[]{}, 114));
            return;
        }
        XmlConfig config = AdSdkCore.sharedInstance().getRemoteConfig();
        LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 145), StringDecoder.decryptString(new byte[]{}, 64) + config);
        if (config != null) {
            String value = config.getValue(StringDecoder.decryptString(new byte[]{}, 132), StringDecoder2.decode(new byte[]{}, 64));
            LogUtils.debug(StringDecoder2.decode(new byte[]{}, 1), StringDecoder.decryptString(new byte[]{}, 242) + value);
            // When config is present and its value under a decoded key (with a decoded default)
            // equals a decoded string, creation stops before agreePrivacy and onInitFinish; a null
            // config falls through to them.
            if (StringDecoder2.decode(new byte[]{}, 53).equals(value)) {
                return;
            }
        }
        AccountManager.getInstance().agreePrivacy(app);
        // Runs after agreePrivacy returns, so isInited becomes true only once that call completes
        // without throwing.
        onInitFinish();
     }

     @Override
     public int getPayType() {
        return 107;
     }
}
