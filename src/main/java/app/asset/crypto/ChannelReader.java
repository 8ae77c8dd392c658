/*
 * Resolves channel strings from app meta-data. Each getter first reads one decoded key and, on an
 * empty result, retries that name under the shared prefix. getChannel and getMarketChannel then
 * fall back to a decoded default, while getAltChannel returns the second lookup unchanged.
 */
package app.asset.crypto;

import android.content.Context;
import android.text.TextUtils;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ChannelReader {
    // Prepends the shared meta-data key prefix.
    public static String buildKey(String name) {
        return StringConstants.META_KEY_PREFIX + name;
    }

    public static String getChannel(Context context) {
        String value = MetaDataReader.getMetaData(context,
                StringDecoder.decryptString(new byte[0], 113));
        // TextUtils.isEmpty treats null and "" alike, so either one triggers the prefixed retry.
        if (TextUtils.isEmpty(value)) {
            value = MetaDataReader.getMetaData(context,
                    buildKey(StringDecoder2.decode(new byte[0], 75)));
        }
        return TextUtils.isEmpty(value)
                ? StringDecoder.decryptString(new byte[0], 114) : value;
    }

    public static String getAltChannel(Context context) {
        String value = MetaDataReader.getMetaData(context,
                StringDecoder.decryptString(new byte[0], 175));
        if (TextUtils.isEmpty(value)) {
            value = MetaDataReader.getMetaData(context,
                    buildKey(StringDecoder2.decode(new byte[0], 155)));
        }
        // With no default here, callers get whatever the prefixed lookup returned, even when it is
        // empty.
        return value;
    }

    public static String getMarketChannel(Context context) {
        String value = MetaDataReader.getMetaData(context,
                StringDecoder2.decode(new byte[0], 187));
        if (TextUtils.isEmpty(value)) {
            value = MetaDataReader.getMetaData(context,
                    buildKey(StringDecoder.decryptString(new byte[0], 177)));
        }
        return TextUtils.isEmpty(value)
                ? StringDecoder2.decode(new byte[0], 222) : value;
    }
}
