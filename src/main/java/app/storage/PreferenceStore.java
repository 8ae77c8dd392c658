/*
 * Maps small integer identifiers to preference key strings and reads or writes values in KvStore
 * under those keys. Each key string is resolved on every call through StringDecoder or
 * StringDecoder2. Byte arrays are stored as hexadecimal text via DeviceInfoHelper.bytesToHex and
 * turned back with hexStringToBytes, while integers are stored directly. The byte accessors accept
 * identifiers 19 to 22, 24 and 25, and the integer accessors accept 23 and 12. Any other
 * identifier is ignored on write and yields an empty array or 0 on read.
 */
package app.storage;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.asset.crypto.KvStore;

import android.content.Context;

import com.deviceinfo.DeviceInfoHelper;

/**
 * 此类封装了偏好设置项的访问。
 */
public final class PreferenceStore
{
    /**
     * 读取指定键对应的十六进制字符串，并转换为字节数据。
     */
    public static byte[] getBytes2(int key)
    {
        String prefKey;

        switch (key) {
            case 24:
                prefKey = StringDecoder.decryptString(new byte[]{}, 70);
                break;
            case 25:
                prefKey = StringDecoder2.decode(new byte[]{}, 188);
                break;
            case 19:
                prefKey = StringDecoder.decryptString(new byte[]{}, 8);
                break;
            case 21:
                prefKey = StringDecoder.decryptString(new byte[]{}, 112);
                break;
            case 22:
                prefKey = StringDecoder2.decode(new byte[]{}, 206);
                break;
            case 20:
                prefKey = StringDecoder2.decode(new byte[]{}, 45);
                break;
            default:
                // An unknown identifier returns a zero-length array rather than null, so callers
                // can check its length without a null test.
                return "".getBytes();
        }
        // Reads the stored hex text, defaulting to the empty string when the key is absent, and
        // converts it back to bytes.
        return DeviceInfoHelper.hexStringToBytes(KvStore.getString(prefKey, ""));
    }


    /**
     * 将字节数据以十六进制字符串形式存储到指定的键中。
     */
    public static void putBytes(int key, byte[] bytes)
    {
        String prefKey;
        switch (key) {
            case 24:
                prefKey = StringDecoder.decryptString(new byte[]{}, 36);
                break;
            case 25:
                prefKey = StringDecoder.decryptString(new byte[]{}, 48);
                break;
            case 19:
                prefKey = StringDecoder.decryptString(new byte[]{}, 76);
                break;
            case 21:
                prefKey = StringDecoder2.decode(new byte[]{}, 93);
                break;
            case 22:
                prefKey = StringDecoder.decryptString(new byte[]{}, 4);
                break;
            case 20:
                prefKey = StringDecoder2.decode(new byte[]{}, 111);
                break;
            default:
                return;
        }
        // Bytes are hex-encoded so they fit in a string-valued store, and getBytes2 reverses this
        // with hexStringToBytes.
        KvStore.putString(prefKey, DeviceInfoHelper.bytesToHex(bytes));
    }

    /**
     * 获取指定键的整数值。
     */
    public static int getInt(int key)
    {
        int prefValue = 0;
        String prefKey = "";
        // Any exception from resolving the key or reading the store is printed and swallowed,
        // leaving the result at 0. A 0 can therefore mean unset, unknown identifier or failure.
        try {
            switch (key) {
                case 23:
                    prefKey = StringDecoder.decryptString(new byte[]{}, 112);
                    break;
                case 12:
                    prefKey = StringDecoder2.decode(new byte[]{}, 66);
                    break;
                default:
                    // Identifiers other than 23 and 12 return 0 without touching the store.
                    return prefValue;
            }
            prefValue = KvStore.getInt(prefKey, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return prefValue;
    }

    public static void initialize(Context applicationContext)
    {
        return;
    }

    /**
     * 将整数值存储到指定的键中。
     */
    public static void putInt(int key, int value)
    {
        String prefKey;
        switch (key) {
            case 23:
                prefKey = StringDecoder2.decode(new byte[]{}, 163);
                break;
            case 12:
                prefKey = StringDecoder.decryptString(new byte[]{}, 128);
                break;
            default:
                // Other identifiers are dropped silently, and unlike getInt, no exception handling
                // wraps the write.
                return;
        }
        KvStore.putInt(prefKey, value);
    }
}
