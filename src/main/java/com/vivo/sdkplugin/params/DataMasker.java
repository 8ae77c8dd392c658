/*
 * Builds a masked copy of a personal string, keeping a few of its characters and putting fixed
 * filler strings in place of the rest; emails, phone numbers and other text each follow their own
 * rule.
 */
package com.vivo.sdkplugin.params;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.text.TextUtils;

import com.vivo.sdkplugin.contact.StringValidator;

public class DataMasker {

    /**
     * 数据脱敏算法-个人信息脱敏
     * 1.电话号码-保留前三位和第八位起的部分，中间用掩码替代
     * 2.邮箱-只对分隔符之前的字符串进行脱敏，长度大于3时最多展示前4后1，中间用掩码替代
     * 3.其他-长度大于3时最多展示前4后1，长度为3时展示首尾各1，长度为2时只展示首位，其余用掩码替代
     *
     * @param source 需要进行脱敏的字符串
     * @return 返回脱敏后的字符串
     */
    public static String mask(String source) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        String result;
        if (StringValidator.isEmailAddress(source)) {
            // Part 0 is the local part that gets masked and part 1 is appended whole; a local part
            // of 3 or fewer characters leaves the input unchanged.
            String[] sourceArray = source.split(StringDecoder2.decode(new byte[]{}, 118));
            int length = sourceArray[0].length();
            if (length > 3) {
                // Keeps length minus 3 leading characters, capped at 4, plus the last one: a
                // 6-character local part keeps 3 and 1, a 10-character one keeps 4 and 1.
                int length1 = length - 3;
                if (length1 > 4) {
                    length1 = 4;
                }
                result = sourceArray[0].substring(0, length1)
                        + StringDecoder.decryptString(new byte[]{}, 62)
                        + sourceArray[0].substring(sourceArray[0].length() - 1)
                        + StringDecoder2.decode(new byte[]{}, 70) + sourceArray[1];
            } else {
                result = source;
            }
        } else if (StringValidator.isPhoneNumber(source)) {
            // Keeps indices 0 to 2 and everything from index 7, so an 11-digit number shows its
            // first 3 and last 4 digits.
            result = source.substring(0, 3) + StringDecoder2.decode(new byte[]{}, 171)
                    + source.substring(7);
        } else {
            int length1 = source.length();
            if (length1 > 3) {
                // Same count as the email rule: length 5 keeps the first 2 and the last 1; length
                // 1 falls through unchanged.
                int middle = length1 - 3;
                if (middle > 4) {
                    middle = 4;
                }
                result = source.substring(0, middle)
                        + StringDecoder2.decode(new byte[]{}, 6)
                        + source.substring(source.length() - 1);
            } else if (length1 == 3) {
                result = source.substring(0, 1)
                        + StringDecoder2.decode(new byte[]{}, 194)
                        + source.substring(source.length() - 1);
            } else if (length1 == 2) {
                result = source.substring(0, 1)
                        + StringDecoder2.decode(new byte[]{}, 200);
            } else {
                result = source;
            }
        }
        return result;
    }
}
