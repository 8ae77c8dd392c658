/*
 * Reads device identity strings (ROM version, model, product name and brand) through
 * SystemProperties.getStringWithDefault, using keys and defaults produced by StringDecoder and
 * StringDecoder2 calls. Each getter tries one or more property keys in a fixed order. When a
 * lookup comes back empty or matches a rejected value, it falls back to Build.MODEL or to a
 * decoded constant. The class keeps no state of its own, so every call reads the properties
 * afresh.
 */
package com.vivo.httpdns.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.os.Build;
import android.text.TextUtils;

public class DeviceInfo {

    private static final String TAG = null;

    public static class PropertyKeys {
        private static final String propertyKey1 = null;
        private static final String propertyKey2 = null;
        private static final String propertyKey3 = null;
        private static final String propertyKey4 = null;
        private static final String propertyKey5 = null;
        private static final String propertyKey6 = null;
        private static final String propertyKey7 = null;
        private static final String propertyKey8 = null;
    }

    public static String getRomVersion() {
        String value;

        // API 26 (O) and above read a different key with a different default than older releases;
        // in both branches a failed reflective read returns that default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            value = SystemProperties.getStringWithDefault(StringDecoder.decryptString(new byte[]{}, 53), StringDecoder.decryptString(new byte[]{}, 248));
        } else {
            value = SystemProperties.getStringWithDefault(StringDecoder2.decode(new byte[]{}, 164), StringDecoder.decryptString(new byte[]{}, 192));
        }
        return value;
    }

    public static String getDeviceModel() {
        // The default here is "", so an empty result means the property is unset or the read
        // failed, and this is what triggers the fallback.
        String model = SystemProperties.getStringWithDefault(StringDecoder2.decode(new byte[]{}, 157), "");
        if ("".equals(model)) {
            model = Build.MODEL;
            // Build.MODEL is passed as the default, so the second key replaces it only when that
            // property is set.
            model = SystemProperties.getStringWithDefault(StringDecoder.decryptString(new byte[]{}, 229), model);
        }

        // An empty result at this point gets a decoded placeholder; a non-empty model instead has
        // every occurrence of a decoded substring removed.
        if ("".equals(model)) {
            model = StringDecoder.decryptString(new byte[]{}, 163);
        } else {
            model = model.replace(StringDecoder.decryptString(new byte[]{}, 54), "");
        }
        return model;
    }

    public static String getProductName() {
        String productName = SystemProperties.getStringWithDefault(StringDecoder2.decode(new byte[]{}, 90), StringDecoder.decryptString(new byte[]{}, 194));
        // The first value is rejected when it is empty or equals a decoded sentinel, and only then
        // is the second key tried.
        if (TextUtils.isEmpty(productName) || StringDecoder.decryptString(new byte[]{}, 225).equals(productName)) {
            productName = SystemProperties.getStringWithDefault(StringDecoder.decryptString(new byte[]{}, 197), StringDecoder.decryptString(new byte[]{}, 62));
            if (StringDecoder.decryptString(new byte[]{}, 94).equals(productName) || TextUtils.isEmpty(productName)) {
                productName = Build.MODEL;
            } else if (!productName.toLowerCase().contains(StringDecoder.decryptString(new byte[]{}, 77))) {
                productName = StringDecoder.decryptString(new byte[]{}, 248) + productName;
            }
        } else if (!productName.toLowerCase().contains(StringDecoder.decryptString(new byte[]{}, 56))) {
            productName = StringDecoder2.decode(new byte[]{}, 4) + productName;
        }
        // This final guard covers an empty Build.MODEL or an empty result after prefixing.
        return TextUtils.isEmpty(productName) ? StringDecoder2.decode(new byte[]{}, 154) : productName;
    }

    public static String getDeviceBrand() {
        // Three keys are tried in order, and a later one is read only while the brand is still "";
        // if all three are empty, a decoded constant is used.
        String brand = SystemProperties.getStringWithDefault(StringDecoder2.decode(new byte[]{}, 91), "");
        if ("".equals(brand)) {
            brand = SystemProperties.getStringWithDefault(StringDecoder2.decode(new byte[]{}, 73), "");
        }
        if ("".equals(brand)) {
            brand = SystemProperties.getStringWithDefault(StringDecoder2.decode(new byte[]{}, 165), "");
        }
        if ("".equals(brand)) {
            brand = StringDecoder2.decode(new byte[]{}, 253);
        }
        return brand;
    }

}
