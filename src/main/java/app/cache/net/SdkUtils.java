/*
 * Static helpers with no shared state. They choose a device identifier from a fallback chain,
 * build payment parameters from a stored Record and check for the main thread. They also sign
 * sorted request parameters, read a version number from an asset, and decide whether to skip based
 * on a looked-up name. signParams and resolveDeviceId both read identifiers through
 * DeviceInfoHelper.
 */
package app.cache.net;

import app.asset.crypto.ConfigReader;
import app.asset.crypto.LogUtils;
import app.model.Record;
import app.remoteconfig.SplashManager;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfoHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SdkUtils {
    /**
     * Tries four sources in a fixed order and returns the first non-empty one; an empty string,
     * never null, means all four gave nothing.
     */
    public static String resolveDeviceId() {
        String deviceId = DeviceInfoHelper.getCachedDeviceIdA();
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        deviceId = DeviceInfoHelper.getCachedDeviceIdB();
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        deviceId = DeviceInfoHelper.getCachedSerial();
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        deviceId = DeviceInfoHelper.getOrCreateUuid();
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        return "";
    }

    public static PayParams buildInfo(Record record) {
        if (null == record) {
            return null;
        }

        PayParams payParams = new PayParams();
        String retryCount = record.getSeptenary();
        String orderID = record.getQuinary();
        String type = record.getOctonary();
        int payType = -1;

        payParams.setProductName(record.getPrimary());
        // Empty or null text gives 0 retries here and a payType of -1 below; non-numeric text
        // makes Integer.valueOf throw, and this method does not catch it.
        payParams.setRetryCount(TextUtils.isEmpty(retryCount) ? 0 : Integer.valueOf(retryCount));
        payParams.setOrderId(TextUtils.isEmpty(orderID) ? "" : orderID);
        payParams.setTradeNo(record.getSenary());
        payParams.setPayInfo(record.getQuaternary());
        payParams.setPayType(TextUtils.isEmpty(type) ? payType : Integer.valueOf(type));
        // Every PayParams built here starts with result code 0 and the same decoded message.
        payParams.setResultMessage(StringDecoder.decryptString(new byte[]{}, 245));
        payParams.setResultCode(0);
        return payParams;
    }

    public static boolean isMainThread() {
        // Compares thread ids, so the result is true only on the thread that owns the main looper.
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

    public static String signParams(HashMap<String, String> params) {
        // entries are taken in key order; empty values and one reserved key are left out
        Set<Map.Entry<String, String>> paramsMapSet = new TreeMap<>(params).entrySet();
        StringBuffer paramsStr = new StringBuffer();
        for (Map.Entry<String, String> entry : paramsMapSet) {
            if (null != entry.getValue() && entry.getValue().length() > 0) {
                Object anObject = entry.getKey();
                if (!StringDecoder2.decode(new byte[]{}, 0).equals(anObject)) {
                    paramsStr.append(entry.getKey()).append(StringDecoder.decryptString(new byte[]{}, 122)).append(entry.getValue()).append(StringDecoder.decryptString(new byte[]{}, 174));
                }
            }
        }
        // A decoded suffix and the getOaidA value follow all the pairs, and the hex digest of the
        // whole string is upper-cased.
        paramsStr.append(StringDecoder2.decode(new byte[]{}, 199));
        paramsStr.append(DeviceInfoHelper.getOaidA());
        return ConfigReader.digestHex(paramsStr.toString()).toUpperCase();
    }

    public static int readAssetVersion(Context context) {
        InputStream inputStream = null;
        int version = 0;
        try {
            String targetPath = StringDecoder2.decode(new byte[]{}, 246) + File.separator + StringDecoder.decryptString(new byte[]{}, 244);
            inputStream = context.getAssets().open(targetPath);
            // The buffer is sized by available() and filled in one read, and the text is decoded
            // with a decoded charset name.
            byte[] data = new byte[inputStream.available()];
            inputStream.read(data);
            String readStr = new String(data, StringDecoder2.decode(new byte[]{}, 240));
            LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 105), StringDecoder.decryptString(new byte[]{}, 176) + readStr);
            if (TextUtils.isEmpty(readStr)) {
                // This early return still runs the finally block, which closes the stream.
                return 0;
            }
            // A decoded substring is removed and the rest trimmed before parsing; a read failure
            // or non-numeric text leaves the version at 0.
            version = Integer.valueOf(readStr.replace(StringDecoder.decryptString(new byte[]{}, 245), "").trim());
        } catch (IOException e) {
            LogUtils.debug(StringDecoder2.decode(new byte[]{}, 145), StringDecoder.decryptString(new byte[]{}, 130) + e);
        } catch (NumberFormatException e) {
            LogUtils.debug(StringDecoder2.decode(new byte[]{}, 161), StringDecoder2.decode(new byte[]{}, 214) + e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 112), StringDecoder2.decode(new byte[]{}, 74) + version);
        return version;
    }

    public static boolean shouldSkip() {
        // Returns true when the looked-up name is empty or, lower-cased, equals one decoded value;
        // any other name gives false.
        String channelName = SplashManager.getInstance().versionName(StringDecoder.decryptString(new byte[]{}, 132));
        LogUtils.debug(StringDecoder2.decode(new byte[]{}, 202), StringDecoder.decryptString(new byte[]{}, 241) + channelName);
        if (TextUtils.isEmpty(channelName)) {
            return true;
        }
        if (TextUtils.equals(StringDecoder.decryptString(new byte[]{}, 59), channelName.toLowerCase())) {
            return true;
        }
        return false;
    }
}
