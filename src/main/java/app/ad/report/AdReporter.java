/*
 * Sends ad statistics to analytics services, gated by a flag read from remote JSON config.
 * sendStats and reportAdData check isReportEnabled first, while reportRates does not. sendStats
 * and reportRates send from a new thread through ServiceLocator.stringCodec and skip the send when
 * it is null. reportAdData builds a map from an ad info object in a delayed runnable and sends it
 * through EventTracker. The static pendingCount is added to that map when it is non-zero and is
 * reset to zero after a send completes.
 */
package app.ad.report;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.registry.ServiceLocator;
import app.registry.analytics.AnalyticsService;
import app.asset.crypto.LogUtils;
import app.asset.crypto.MainHandler;
import app.asset.crypto.EventTracker;
import app.adsdk.bridge.AdSdkCore;
import com.ad.vivo.VivoAdapter;
import com.config.ConfigStore;
import com.vivo.ad.model.b;
import com.vivo.ad.model.w;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdReporter {

    public static HashMap<String, String> extraParams = new HashMap<>();

    /**
     * Read and reset inside the runnable that reportAdData posts, so a value set before that
     * runnable runs goes out with the next ad data report.
     */
    public static int pendingCount = 0;

    // Reads the remote switch that enables reporting
    private static boolean isReportEnabled() {
        // An empty config value, a missing key or unparsable JSON all yield false, and only an
        // integer flag equal to 1 enables reporting; a flag of 0 or 2, for example, disables it.
        String value = ConfigStore.fetchConfig(StringDecoder.decryptString(new byte[]{}, 204));
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject jsonObject = new JSONObject(value);
                if (jsonObject.has(StringDecoder2.decode(new byte[]{}, 76))) {
                    // getInt throws JSONException when the value is absent or not numeric; the
                    // catch below prints the trace and the method returns false.
                    int flag = jsonObject.getInt(StringDecoder2.decode(new byte[]{}, 49));
                    LogUtils.debug(StringDecoder2.decode(new byte[]{}, 90), StringDecoder.decryptString(new byte[]{}, 23) + flag);
                    return flag == 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 166), StringDecoder2.decode(new byte[]{}, 47));
        }
        return false;
    }

    /**
     * The thread works on the caller's map object, and the debug log on the calling thread may run
     * before or after the event is sent.
     */
    public static void sendStats(final HashMap map) {
        if (!isReportEnabled()) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The service is looked up when the thread runs, not when sendStats is called.
                AnalyticsService reporter = ServiceLocator.stringCodec;
                if (reporter != null) {
                    reporter.trackEvent(AdSdkCore.sharedInstance().getApplication(), StringDecoder2.decode(new byte[]{}, 164), map);
                }
            }
        }).start();
        LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 146), StringDecoder.decryptString(new byte[]{}, 62) + map.toString());
    }

    public static void reportAdData(final b adInfo) {
        if (!isReportEnabled()) return;
        // The runnable runs after a 1000 ms delay and reads adInfo and pendingCount as they are at
        // that later time.
        MainHandler.postDelayed2(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap map = new HashMap();
                    // Numeric getters are made into strings by concatenation with an empty string.
                    map.put(StringDecoder.decryptString(new byte[]{}, 187), adInfo.L());
                    map.put(StringDecoder2.decode(new byte[]{}, 157), "" + adInfo.n());
                    map.put(StringDecoder2.decode(new byte[]{}, 248), "" + adInfo.l());
                    // The boolean is mapped to one of two fixed strings.
                    map.put(StringDecoder.decryptString(new byte[]{}, 1), adInfo.e0() ? StringDecoder2.decode(new byte[]{}, 194) : StringDecoder2.decode(new byte[]{}, 83));
                    // Any exception among the optional fields, such as invalid end-card JSON,
                    // drops only the fields not yet added, and the event is still sent.
                    try {
                        if (adInfo.J() != null) {
                            w endCardInfo = adInfo.J();
                            JSONObject endJosn = new JSONObject(endCardInfo.u());
                            // optString yields an empty string when the key is absent from the
                            // end-card JSON.
                            map.put(StringDecoder2.decode(new byte[]{}, 23), endJosn.optString(StringDecoder2.decode(new byte[]{}, 116)));
                        }
                        if (adInfo.g() != null) {
                            map.put(StringDecoder.decryptString(new byte[]{}, 215), adInfo.g().e());
                        }
                        if (adInfo.f() != null) {
                            map.put(StringDecoder2.decode(new byte[]{}, 106), adInfo.f().toString());
                        }
                    } catch (Exception ex) {
                    }
                    // A pendingCount of 3, for example, adds "3"; a count of zero adds no entry.
                    if (pendingCount != 0) {
                        map.put(StringDecoder.decryptString(new byte[]{}, 36), "" + pendingCount);
                    }
                    EventTracker.trackEvent(AdSdkCore.sharedInstance().getDisplayContext(), StringDecoder2.decode(new byte[]{}, 251), map);
                    // The reset happens only after trackEvent returns normally; if anything
                    // throws, the outer catch logs and the count is kept for the next report.
                    pendingCount = 0;
                } catch (Exception e) {
                    LogUtils.debug(StringDecoder2.decode(new byte[]{}, 45), StringDecoder2.decode(new byte[]{}, 183));
                }
            }
        }, 1000L);
    }

    /**
     * No isReportEnabled check is made; the two booleans become fixed strings, and VivoAdapter's
     * x5_rate and x6_rate are read when the thread runs.
     */
    public static void reportRates(final boolean s1, final boolean s2) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ServiceLocator.stringCodec != null) {
                    HashMap map = new HashMap();
                    map.put(StringDecoder.decryptString(new byte[]{}, 216), s1 ? StringDecoder2.decode(new byte[]{}, 219) : StringDecoder.decryptString(new byte[]{}, 149));
                    map.put(StringDecoder.decryptString(new byte[]{}, 55), s2 ? StringDecoder.decryptString(new byte[]{}, 248) : StringDecoder2.decode(new byte[]{}, 34));
                    map.put(StringDecoder.decryptString(new byte[]{}, 108), "" + VivoAdapter.x5_rate);
                    map.put(StringDecoder.decryptString(new byte[]{}, 78), "" + VivoAdapter.x6_rate);
                    ServiceLocator.stringCodec.trackEvent(AdSdkCore.sharedInstance().getApplication(), StringDecoder.decryptString(new byte[]{}, 217), map);
                }
            }
        }).start();
        // The log is written on the caller's thread right away, regardless of whether the service
        // exists.
        LogUtils.debug(StringDecoder2.decode(new byte[]{}, 38), StringDecoder2.decode(new byte[]{}, 83) + s1 + StringDecoder.decryptString(new byte[]{}, 126) + s2);
    }
}
