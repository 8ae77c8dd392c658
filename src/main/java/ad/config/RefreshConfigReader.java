/*
 * Reads an integer refresh interval from the JSON held in the shared SDK remote config's extra
 * data. It returns 0 when there is no config, when the extra data is empty, or when the JSON
 * cannot be parsed.
 */
package ad.config;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.adsdk.bridge.AdSdkCore;
import app.asset.crypto.LogUtils;
import app.remoteconfig.RemoteConfig;

import android.text.TextUtils;

import org.json.JSONObject;

public class RefreshConfigReader {
    public static int readRefreshInterval() {
        RemoteConfig config = AdSdkCore.sharedInstance().getConfig();
        int refreshInterval = 0;
        if (config != null) {
            String extraData = config.getExtraData();
            LogUtils.debug(StringDecoder2.decode(new byte[]{}, 30), StringDecoder.decryptString(new byte[]{}, 97) + extraData);
            if (!TextUtils.isEmpty(extraData)) {
                try {
                    JSONObject obj = new JSONObject(extraData);
                    // optInt yields 0 when the key is absent or its value is not numeric, so a
                    // missing setting reads the same as an explicit 0.
                    refreshInterval = obj.optInt(StringDecoder.decryptString(new byte[]{}, 229));
                    LogUtils.debug(StringDecoder2.decode(new byte[]{}, 126), StringDecoder.decryptString(new byte[]{}, 106) + refreshInterval);
                } catch (Exception e) {
                    // The exception is swallowed, so a parse failure leaves the result at its
                    // initial 0.
                    e.printStackTrace();
                }
            }
        }
        return refreshInterval;
    }
}
