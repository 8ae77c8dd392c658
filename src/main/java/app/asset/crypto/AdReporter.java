/*
 * Reports ad-related analytics events through ServiceLocator.stringCodec, each as an event name
 * plus a string map; when that codec is null, neither method sends anything.
 */
package app.asset.crypto;

import android.content.Context;

import app.registry.ServiceLocator;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.ralvilix.NativeBridge;

import java.util.HashMap;

public class AdReporter {
    public static void reportIsHasAdEvent(Context context, String str) {
        // hasAd is queried before the null check, so the native call runs even when no event is
        // sent.
        boolean hasAd = NativeBridge.hasAd(str);
        if (ServiceLocator.stringCodec != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(StringDecoder.decryptString(new byte[]{}, 55), str);
            StringBuilder sb = new StringBuilder();
            // The empty append turns the boolean into text, so true becomes "1" and false becomes
            // "0".
            sb.append("");
            sb.append(hasAd ? 1 : 0);
            hashMap.put(StringDecoder2.decode(new byte[]{}, 55), sb.toString());
            ServiceLocator.stringCodec.reportEvent(context, StringDecoder.decryptString(new byte[]{}, 198), hashMap);
        }
    }

    public static void reportX2Data(Context context, String str, HashMap<String, String> hashMap) {
        if (ServiceLocator.stringCodec != null) {
            // Writes into the caller's map, so the added entry stays in it after the call.
            hashMap.put(StringDecoder.decryptString(new byte[]{}, 92), str);
            ServiceLocator.stringCodec.reportEvent(context, StringDecoder.decryptString(new byte[]{}, 101), hashMap);
        }
    }
}
