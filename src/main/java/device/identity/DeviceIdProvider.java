/*
 * Derives a stable device id as a name-based UUID from hardware, serial or build values, keeps a
 * tag recording which source produced it, and saves both in a key-value store. resolveIdentity
 * tries sources in a fixed order, and each later source runs only while the current id still fails
 * isValidId. getDeviceId reads the stored id; when it is empty and the ad core is initialized, it
 * waits out a delay and then calls storeId. storeId either hashes a supplied id or falls back to
 * resolveIdentity. The retry counter and the first-attempt time are shared across these calls
 * through the single instance.
 */
package device.identity;

import app.adsdk.bridge.AdSdkCore;
import app.asset.crypto.Base64Codec;
import app.asset.crypto.KvStore;
import app.asset.crypto.LogUtils;
import app.asset.crypto.StringConstants;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.os.Build;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfoHelper;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceIdProvider {

    public static DeviceIdProvider instance;
    /**
     * Overwritten on every getDeviceId and storeId call with whatever the store holds, so it
     * reflects the latest read rather than a cached result.
     */
    public String deviceUuid;
    public String deviceTag;
    public int retryCount;
    /**
     * Zero means no empty read has been seen yet; once set, it is never reset.
     */
    public long firstAttemptMillis;

    /**
     * Lazily creates one shared instance, so every caller sees the same id, tag, counter and
     * timestamp.
     */
    public static DeviceIdProvider getInstance() {
        if (null == instance) {
            instance = new DeviceIdProvider();
        }
        return instance;
    }

    // Tries several device sources in turn until a usable id is found, then persists it.
    public final void resolveIdentity() {
        if (Build.VERSION.SDK_INT < 26) {
            String tempDeviceId = "";
            // String concatenation turns a null part into the text "null", so the emptiness check
            // below only rejects the case where both parts are empty strings.
            tempDeviceId += DeviceInfoHelper.getCachedSerial()
                    + DeviceInfoHelper.getHardware();
            if (!TextUtils.isEmpty(tempDeviceId)) {
                deviceTag = DeviceInfoHelper.getHardware() + StringDecoder.decryptString(new byte[]{}, 111);
                // nameUUIDFromBytes is deterministic, so the same input always gives the same UUID
                // across runs; getBytes uses the platform default charset.
                deviceUuid = UUID.nameUUIDFromBytes(tempDeviceId.getBytes()).toString();
            }
            final String string = StringDecoder2.decode(new byte[]{}, 131);
            final String s = string + tempDeviceId;
            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 216), s);
        }
        // Runs only if the block above left no accepted id, so the first source that yields an
        // accepted UUID ends the chain.
        if (!isValidId(deviceUuid)) {
            String tempDeviceId = DeviceInfoHelper.getCachedDeviceIdA();
            if (!TextUtils.isEmpty(tempDeviceId)) {
                deviceTag = tempDeviceId + StringDecoder.decryptString(new byte[]{}, 216);
                deviceUuid = UUID.nameUUIDFromBytes(tempDeviceId.getBytes()).toString();
            }
            final String string2 = StringDecoder.decryptString(new byte[]{}, 92);
            final String string3 = StringDecoder.decryptString(new byte[]{}, 75) + tempDeviceId;
            LogUtils.logDebug(string2, string3);
        }
        if (!isValidId(deviceUuid)) {
            String tempDeviceId = DeviceInfoHelper.getCachedKeyPart();
            if (!TextUtils.isEmpty(tempDeviceId)) {
                deviceTag = tempDeviceId + StringDecoder.decryptString(new byte[]{}, 8);
                deviceUuid = UUID.nameUUIDFromBytes(tempDeviceId.getBytes()).toString();
            }
            final String string4 = StringDecoder2.decode(new byte[]{}, 143) + tempDeviceId;
            LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 206), string4);
        }
        if (!isValidId(deviceUuid)) {
            String tempDeviceId = DeviceInfoHelper.getBrand();
            if (!TextUtils.isEmpty(tempDeviceId)) {
                // Only two brand values, compared in lower case, switch to the
                // build-property-plus-hardware source; any other brand skips this step.
                if (tempDeviceId.toLowerCase().equals(StringDecoder2.decode(new byte[]{}, 129))
                        || tempDeviceId.toLowerCase().equals(StringDecoder.decryptString(new byte[]{}, 31))) {
                    tempDeviceId = DeviceInfoHelper.getBuildProperty("");
                    tempDeviceId += DeviceInfoHelper.getHardware();
                    if (!TextUtils.isEmpty(tempDeviceId)) {
                        deviceTag = DeviceInfoHelper.getHardware() + StringDecoder2.decode(new byte[]{}, 144);
                        deviceUuid = UUID.nameUUIDFromBytes(tempDeviceId.getBytes()).toString();
                    }
                    final String string5 = StringDecoder.decryptString(new byte[]{}, 239) + tempDeviceId;
                    LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 236), string5);
                }
            }
        }
        if (!isValidId(deviceUuid)) {
            if (Build.VERSION.SDK_INT >= 26) {
                String tempDeviceId = DeviceInfoHelper.getSerialNumber();
                if (!TextUtils.isEmpty(tempDeviceId)) {
                    // A serial equal to this constant is skipped; otherwise the serial is read
                    // again and the build id is appended.
                    if (!tempDeviceId.equals(StringDecoder.decryptString(new byte[]{}, 24))) {
                        tempDeviceId = DeviceInfoHelper.getSerialNumber();
                        tempDeviceId += DeviceInfoHelper.getBuildId();
                        if (!TextUtils.isEmpty(tempDeviceId)) {
                            deviceTag = DeviceInfoHelper.getBuildId() + StringDecoder.decryptString(new byte[]{}, 195);
                            deviceUuid = UUID.nameUUIDFromBytes(tempDeviceId.getBytes()).toString();
                        }
                        final String string6 = StringDecoder.decryptString(new byte[]{}, 192) + tempDeviceId;
                        LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 201), string6);
                    }
                }
            }
        }
        if (!isValidId(deviceUuid)) {
            String tempDeviceId = "";
            tempDeviceId += DeviceInfoHelper.getBootTimeOffset();
            tempDeviceId += DeviceInfoHelper.getHardware();
            if (!TextUtils.isEmpty(tempDeviceId)) {
                deviceTag = DeviceInfoHelper.getHardware() + StringDecoder.decryptString(new byte[]{}, 86);
                deviceUuid = UUID.nameUUIDFromBytes(tempDeviceId.getBytes()).toString();
            }
            final String string7 = StringDecoder.decryptString(new byte[]{}, 179) + tempDeviceId;
            LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 219), string7);
        }
        // No source produced a usable id: fall back to a fixed value
        if (!isValidId(deviceUuid)) {
            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 146), StringDecoder2.decode(new byte[]{}, 218));
            // The tag is not set here, so deviceTag keeps whatever an earlier step left, which may
            // be null.
            deviceUuid = StringDecoder2.decode(new byte[]{}, 61);
        }

        // A UUID equal to this constant is not persisted, so a later call will resolve again
        // instead of reading it back.
        if (!deviceUuid.equals(StringDecoder2.decode(new byte[]{}, 121))) {
            KvStore.getMMKV().putString(StringDecoder.decryptString(new byte[]{}, 104), deviceUuid);
            KvStore.getMMKV().putString(StringDecoder.decryptString(new byte[]{}, 31), deviceTag);
        }
    }

    /**
     * Null or empty ids are rejected, and any id that fully matches the pattern is also rejected,
     * so the pattern lists forbidden values. The pattern is compiled on each call.
     */
    public boolean isValidId(final String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        final Pattern pattern = Pattern.compile(StringDecoder.decryptString(new byte[]{}, 243));
        final Matcher matcher = pattern.matcher(id);
        return !matcher.matches();
    }

    /**
     * Falls back from the field to the stored tag and then to a constant, and caches the result in
     * the field. The returned value is Base64 of the tag bytes, not a hash.
     */
    public String getHashedDeviceTag() {
        if (TextUtils.isEmpty(deviceTag)) {
            deviceTag = KvStore.getMMKV().getString(StringDecoder.decryptString(new byte[]{}, 84), "");
            if (TextUtils.isEmpty(deviceTag)) {
                deviceTag = StringDecoder2.decode(new byte[]{}, 150);
            }
        }
        final String encode = Base64Codec.encode(deviceTag.getBytes());
        final String string = StringDecoder.decryptString(new byte[]{}, 23) + encode;
        LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 236), string);
        return encode;
    }

    public void updateId(final String id) {
        storeId(id, false);
    }

    public String getDeviceId() {
        // Example: the first empty read at t=10000 only records the time. A read at 11000 gives a
        // difference of 1000, so nothing happens. A read at 11600 gives 1600, which is above 1500,
        // so the counter rises and storeId is forced; every later empty read also retries.
        deviceUuid = KvStore.getString(StringDecoder2.decode(new byte[]{}, 224), "");
        if (TextUtils.isEmpty(deviceUuid) && AdSdkCore.sharedInstance().isInitialized()) {
            final long firstAttemptMillis = this.firstAttemptMillis;
            final long currentTimeMillis = System.currentTimeMillis();
            // Retry only once more than 1.5 s have passed since the first empty read
            if (firstAttemptMillis == 0L) {
                this.firstAttemptMillis = currentTimeMillis;
            } else if (currentTimeMillis - this.firstAttemptMillis > 1500L) {
                ++this.retryCount;
                storeId(DeviceInfoHelper.getCachedDeviceIdB(), true);
            }
        }
        return deviceUuid;
    }

    /**
     * Does nothing when the store already holds an accepted id.
     */
    public void storeId(String id, final boolean force) {
        deviceUuid = KvStore.getString(StringDecoder.decryptString(new byte[]{}, 27), "");
        if (!isValidId(deviceUuid)) {
            // The very first call with an empty id only bumps the counter and returns. Because
            // getDeviceId increments the counter before calling, its calls always get past this
            // check.
            if (this.retryCount <= 0 && TextUtils.isEmpty(id)) {
                ++this.retryCount;
                return;
            }
            final String string = StringDecoder.decryptString(new byte[]{}, 39) + id;
            LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 254), string);
            // An accepted supplied id is hashed and stored with a fixed tag. A rejected one
            // triggers full resolution only when there is a foreground activity or when force is
            // set.
            if (isValidId(id)) {
                deviceTag = StringDecoder2.decode(new byte[]{}, 111);
                deviceUuid = UUID.nameUUIDFromBytes(id.getBytes()).toString();
                KvStore.getMMKV().putString(StringDecoder2.decode(new byte[]{}, 105), deviceUuid);
                KvStore.getMMKV().putString(StringDecoder2.decode(new byte[]{}, 52), deviceTag);
            } else if (AdSdkCore.sharedInstance().getTopActivity() != null || force) {
                resolveIdentity();
            }
        }
    }

    /** The id the report server gave this device (EventCache.saveConfig keeps it); "" before its first reply. */
    public String getUid() {
        return KvStore.getString(StringConstants.keyZeta, "");
    }
}
