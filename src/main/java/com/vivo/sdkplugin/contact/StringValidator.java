/*
 * Static helpers that test a whole string against fixed regular expressions, compiling the pattern
 * anew on every call.
 */
package com.vivo.sdkplugin.contact;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringValidator {

    public static boolean isEmailAddress(String email){
        // Null, empty input or input lacking the required substring is rejected before any regex
        // work.
        if(TextUtils.isEmpty(email)||!email.contains(StringDecoder.decryptString(new byte[]{}, 57))){
            return  false;
        }
        String regex= StringDecoder2.decode(new byte[]{}, 68);
        Pattern p=Pattern.compile(regex);
        Matcher m=p.matcher(email);
        return m.matches();
    }

    public static boolean isPhoneNumber(String phone){
        // There is no empty check here, so a null phone reaches Pattern.matcher and throws
        // NullPointerException.
        String regex= StringDecoder.decryptString(new byte[]{}, 118);
        Pattern p=Pattern.compile(regex);
        Matcher m=p.matcher(phone);
        return m.matches();
    }

}
