/*
 * Maps the device's SIM to a carrier code of 1, 2 or 3, or to 0 when nothing matches, using the
 * TelephonyManager obtained from the given context.
 */
package app.cache.net;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class SimCarrier {
    /**
     * 获取运营商编号：按 SIM 运营商代码前缀匹配，无运营商代码时按 ICCID 前 6 位匹配
     *
     * @param context
     * @return 1、2、3 为匹配到的运营商，0 为未识别
     */
    public static int getSimCarrier(Context context) {
        // The service name comes from StringDecoder, and the result is cast directly to
        // TelephonyManager.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decryptString(new byte[]{}, 89));
        String simOperator = tm.getSimOperator();
        // Prefix groups are tried in the order 1, 2, 3, and the first match wins. A non-null
        // operator code that matches none of them returns 0 without checking the ICCID. The ICCID
        // is read only when the operator code is null.
        if (simOperator != null) {
            if (simOperator.startsWith(StringDecoder2.decode(new byte[]{}, 159)) || simOperator.startsWith(StringDecoder2.decode(new byte[]{}, 3)) || simOperator.startsWith(StringDecoder.decryptString(new byte[]{}, 232))) {
                return 1;
            }
            else if (simOperator.startsWith(StringDecoder.decryptString(new byte[]{}, 101)) || simOperator.startsWith(StringDecoder2.decode(new byte[]{}, 231)) || simOperator.startsWith(StringDecoder.decryptString(new byte[]{}, 43))) {
                return 2;
            }
            else if (simOperator.startsWith(StringDecoder2.decode(new byte[]{}, 159)) || simOperator.startsWith(StringDecoder.decryptString(new byte[]{}, 122)) || simOperator.startsWith(StringDecoder.decryptString(new byte[]{}, 223))) {
                return 3;
            }
        } else {
            // 获取ICCID（集成电路识别码，也称SIM卡序列号）
            String iccidStr = tm.getSimSerialNumber();
            // Requires more than six characters after trimming, so an ICCID of exactly six
            // characters returns 0. Only the first six characters are compared, and each check
            // trims the string again.
            if (iccidStr != null && iccidStr.trim().length() > 6) {
                if ((iccidStr.trim().substring(0, 6)).equals(StringDecoder2.decode(new byte[]{}, 149))) {
                    return 1;
                } else if ((iccidStr.trim().substring(0, 6)).equals(StringDecoder.decryptString(new byte[]{}, 193))) {
                    return 2;
                } else if ((iccidStr.trim().substring(0, 6)).equals(StringDecoder2.decode(new byte[]{}, 133)))
                    return 3;
            }
        }
        return 0;
    }

}
