/*
 * Works out which ROM family the device runs and its version, and caches the answer. getRomInfo
 * lower-cases the build brand and manufacturer and checks them against twenty token groups in a
 * fixed order with containsAnyToken. On the first match it takes the group's first token as the
 * name and reads a version through getSystemProperty. getSystemProperty tries several lookups in
 * turn and shares one reflective handle, sPropMethod, across calls. isTargetRom goes through
 * getRomInfo, so whichever public entry point runs first fills mRomInfo and later calls reuse it.
 */
package app.ipc;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Properties;

public final class DeviceInfo {
    /**
     * Reflective handle to a getter on Build, looked up under the class lock the first time
     * getSystemProperty runs. It stays null if the lookup fails, so the lookup is tried again on
     * each later call.
     */
    public static Method sPropMethod;

    public static class RomInfo {
        public String romName;
        public String romVersion;

        @Override
        public String toString() {
            // Builds the string from decoded fragments placed around the name and the version.
            return StringDecoder2.decode(new byte[]{}, 57) + romName
                    + StringDecoder2.decode(new byte[]{}, 58) + romVersion
                    + StringDecoder2.decode(new byte[]{}, 122);
        }
    }

    /**
     * Cached result of getRomInfo. It is assigned before its fields are filled, and every return
     * path in getRomInfo hands back this same instance.
     */
    public static RomInfo mRomInfo;

    /**
     * Each group holds the tokens for one ROM family, and its first element is also the name that
     * gets reported. An empty group can never match, because containsAnyToken loops zero times
     * over it, so its first element is never read.
     */
    public static final String[] romKeysGroup1 = {};
    public static final String[] romKeysGroup2 = {StringDecoder2.decode(new byte[]{}, 159)};
    public static final String[] romKeysGroup3 = {};
    public static final String[] romKeysGroup4 = {StringDecoder2.decode(new byte[]{}, 223)};
    public static final String[] romKeysGroup5 = {};
    public static final String[] romKeysGroup6 = {};
    public static final String[] romKeysGroup7 = {};
    public static final String[] romKeysGroup8 = {};
    public static final String[] romKeysGroup9 = {};
    public static final String[] romKeysGroup10 = {};
    public static final String[] romKeysGroup11 = {StringDecoder2.decode(new byte[]{}, 57), StringDecoder.decryptString(new byte[]{}, 213)};
    public static final String[] romKeysGroup12 = {};
    public static final String[] romKeysGroup13 = {};
    public static final String[] romKeysGroup14 = {};
    public static final String[] romKeysGroup15 = {};
    public static final String[] romKeysGroup16 = {};
    public static final String[] romKeysGroup17 = {};
    public static final String[] romKeysGroup18 = {StringDecoder2.decode(new byte[]{}, 137)};
    public static final String[] romKeysGroup19 = {};
    public static final String[] romKeysGroup20 = {};

    public static RomInfo getRomInfo() {
        // Once computed, the result is returned as is, and brand and manufacturer are not read
        // again.
        if (mRomInfo != null) {
            return mRomInfo;
        }

        mRomInfo = new RomInfo();
        String phoneBrand;
        // Build fields are read inside catch-all blocks, so a failure while reading them falls
        // back to a decoded default instead of stopping the detection.
        try {
            phoneBrand = Build.BRAND;
            if (!TextUtils.isEmpty(phoneBrand)) {
                // Lower-casing here lets the case-sensitive contains checks in containsAnyToken
                // match tokens no matter how the build spells the brand.
                phoneBrand = phoneBrand.toLowerCase();
            } else {
                phoneBrand = StringDecoder2.decode(new byte[]{}, 120);
            }
        } catch (Throwable ignored) {
            phoneBrand = StringDecoder2.decode(new byte[]{}, 120);
        }
        String phoneManufacturer;
        try {
            phoneManufacturer = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(phoneManufacturer)) {
                phoneManufacturer = phoneManufacturer.toLowerCase();
            } else {
                phoneManufacturer = StringDecoder.decryptString(new byte[]{}, 166);
            }
        } catch (Throwable ignored) {
          phoneManufacturer = StringDecoder.decryptString(new byte[]{}, 166);
        }
        // Group order sets priority: when brand or manufacturer matches tokens from several
        // groups, the earliest group wins.
        if (containsAnyToken(phoneBrand, phoneManufacturer, romKeysGroup1)) {
            mRomInfo.romName = romKeysGroup1[0];
            String key = StringDecoder2.decode(new byte[]{}, 80);
            String versionName = getSystemProperty(key);
            // The version value is split on a decoded separator, and the piece at index 1 is kept.
            // For example, a value that splits into three pieces yields its second piece. A value
            // with no separator yields one piece, so the whole string is used.
            String[] versionStrings = versionName.split(StringDecoder2.decode(new byte[]{}, 31));
            if (versionStrings.length > 1) {
                mRomInfo.romVersion = versionStrings[1];
            } else {
                mRomInfo.romVersion = versionName;
            }
            return mRomInfo;
        }
        // Groups 2 through 9 each read the version from their own decoded property key and return
        // at once.
        if (containsAnyToken(phoneBrand, phoneManufacturer, romKeysGroup2)) {
            mRomInfo.romName = romKeysGroup2[0];
            String key = StringDecoder.decryptString(new byte[]{}, 190);
            mRomInfo.romVersion = getSystemProperty(key);
            return mRomInfo;
        }
        if (containsAnyToken(phoneBrand, phoneManufacturer, romKeysGroup3)) {
            mRomInfo.romName = romKeysGroup3[0];
            String key = StringDecoder2.decode(new byte[]{}, 151);
            mRomInfo.romVersion = getSystemProperty(key);
            return mRomInfo;
        }
        if (containsAnyToken(phoneBrand, phoneManufacturer, romKeysGroup4)) {
            mRomInfo.romName = romKeysGroup4[0];
            String key = StringDecoder2.decode(new byte[]{}, 177);
            mRomInfo.romVersion = getSystemProperty(key);
            return mRomInfo;
        }
        if (containsAnyToken(phoneBrand, phoneManufacturer, romKeysGroup5)) {
            mRomInfo.romName = romKeysGroup5[0];
            String key = StringDecoder.decryptString(new byte[]{}, 64);
            mRomInfo.romVersion = getSystemProperty(key);
            return mRomInfo;
        }
        if (containsAnyToken(phoneBrand, phoneManufacturer, romKeysGroup6)) {
            mRomInfo.romName = romKeysGroup6[0];
            String key = StringDecoder.decryptString(new byte[]{}, 173);
            mRomInfo.romVersion = getSystemProperty(key);
            return mRomInfo;
        }
        if (containsAnyToken(phoneBrand, phoneManufacturer, romKeysGroup7)) {
            mRomInfo.romName = romKeysGroup7[0];
            String key = StringDecoder2.decode(new byte[]{}, 111);
            mRomInfo.romVersion = getSystemProperty(key);
            return mRomInfo;
        }
        if (containsAnyToken(phoneBrand, phoneManufacturer, romKeysGroup8)) {
            mRomInfo.romName = romKeysGroup8[0];
            mRomInfo.romVersion = getSystemProperty(StringDecoder.decryptString(new byte[]{}, 73));
            return mRomInfo;
        }
        if (containsAnyToken(phoneBrand, phoneManufacturer, romKeysGroup9)) {
            mRomInfo.romName = romKeysGroup9[0];
            mRomInfo.romVersion = getSystemProperty(StringDecoder.decryptString(new byte[]{}, 76));
            return mRomInfo;
        }
        // Groups 10 through 20 only choose the name. All of them then share the single version
        // lookup after the chain.
        if (containsAnyToken(phoneBrand, phoneManufacturer, romKeysGroup10)) {
            mRomInfo.romName  = romKeysGroup10[0];
        } else if (containsAnyToken(phoneBrand, phoneManufacturer, romKeysGroup11)){
            mRomInfo.romName  = romKeysGroup11[0];
        } else if (containsAnyToken(phoneBrand, phoneManufacturer, romKeysGroup12)){
            mRomInfo.romName  = romKeysGroup12[0];
        } else if (containsAnyToken(phoneBrand, phoneManufacturer, romKeysGroup13)){
            mRomInfo.romName  = romKeysGroup13[0];
        } else if (containsAnyToken(phoneBrand, phoneManufacturer, romKeysGroup14)){
            mRomInfo.romName  = romKeysGroup14[0];
        } else if (containsAnyToken(phoneBrand, phoneManufacturer, romKeysGroup15)){
            mRomInfo.romName  = romKeysGroup15[0];
        } else if (containsAnyToken(phoneBrand, phoneManufacturer, romKeysGroup16)){
            mRomInfo.romName  = romKeysGroup16[0];
        } else if (containsAnyToken(phoneBrand, phoneManufacturer, romKeysGroup17)){
            mRomInfo.romName  = romKeysGroup17[0];
        } else if (containsAnyToken(phoneBrand, phoneManufacturer,  romKeysGroup18)){
            mRomInfo.romName  = romKeysGroup18[0];
        } else if (containsAnyToken(phoneBrand, phoneManufacturer, romKeysGroup19)){
            mRomInfo.romName  = romKeysGroup19[0];
        } else if (containsAnyToken(phoneBrand, phoneManufacturer, romKeysGroup20)){
            mRomInfo.romName  = romKeysGroup20[0];
        } else {
            // When no group matches, the lower-cased manufacturer itself becomes the reported
            // name.
            mRomInfo.romName = phoneManufacturer;
            mRomInfo.romVersion = getSystemProperty("");
            return mRomInfo;
        }
        mRomInfo.romVersion = getSystemProperty("");
        return mRomInfo;
    }


    /**
     * Returns true as soon as either string contains any key, checking the keys in array order.
     * Both strings must be non-null, which getRomInfo ensures by substituting defaults. An empty
     * key list gives false.
     */
    public static boolean containsAnyToken(String s1, String s2, String... keys) {
        for (String token : keys) {
            if (s1.contains(token) || s2.contains(token)) return true;
        }
        return false;
    }

    /**
     * True only when the cached name equals the first group-2 token, which the group-2 branch
     * assigns. A device that matched an earlier group first reports false.
     */
    public static boolean isTargetRom() {
        RomInfo rom = getRomInfo();
        return romKeysGroup2[0].equals(rom.romName);
    }

    // Tries reflection, a shell command, a properties file and another reflective lookup in turn,
    // then falls back to the display build id.
    public static String getSystemProperty(String property) {
        String ret = "";
        // An empty key returns an empty result before any lookup runs.
        if (TextUtils.isEmpty(property)) return ret;
        // The class lock makes sure only one thread at a time stores a handle into sPropMethod.
        // The call through the handle happens outside the lock.
        synchronized (DeviceInfo.class) {
            if (sPropMethod == null) {
                try {
                    Method method = Build.class.getDeclaredMethod(StringDecoder2.decode(new byte[]{}, 30), String.class);
                    if (method != null) {
                        method.setAccessible(true);
                        sPropMethod = method;
                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            Method method = sPropMethod;
            if (method != null) {
                // The handle is called with a null receiver, treating the method as static. A null
                // or empty result falls through to the next lookup.
                ret = (String) method.invoke(null, property);
                if (!TextUtils.isEmpty(ret)) {
                    return ret;
                }
            }
        } catch (Exception ignored) {
        }
        if (!TextUtils.isEmpty(property)) {
            Process p = null;
            BufferedReader br = null;
            try {
                // Runs a decoded command prefix followed by the key and keeps only the first line
                // of output. readLine returns null on empty output, and TextUtils.isEmpty treats
                // that like an empty string.
                p = Runtime.getRuntime().exec(StringDecoder2.decode(new byte[]{}, 215) + property);
                br = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
                ret = br.readLine();
            } catch (IOException ignored) {
                ret = "";
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            if (TextUtils.isEmpty(ret)) {
                try {
                    Properties properties = new Properties();
                    // Loads a properties file under the system root directory. A missing or
                    // unreadable file is caught and leaves the result empty.
                    properties.load(new FileInputStream(new File(Environment.getRootDirectory(),
                            StringDecoder.decryptString(new byte[]{}, 163))));
                    ret = properties.getProperty(property, "");
                } catch (Exception ignored) {
                    ret = "";
                }
                // This last reflective lookup runs only on API levels below 28, after the other
                // three lookups have come back empty.
                if (TextUtils.isEmpty(ret) && Build.VERSION.SDK_INT < 28) {
                    try {
                        Class<?> clazz = Class.forName(StringDecoder.decryptString(new byte[]{}, 54));
                        ret = (String) clazz.getMethod(StringDecoder2.decode(new byte[]{}, 141),
                                String.class, String.class).invoke(clazz, property, "");
                    } catch (Exception ignored) {
                        ret = "";
                    }
                }
            }
        }
        // Both an empty result and one equal to a decoded placeholder are replaced by the
        // lower-cased display build id when that id is present.
        if (TextUtils.isEmpty(ret) || ret.equals(StringDecoder.decryptString(new byte[]{}, 1))) {
            try {
                String display = Build.DISPLAY;
                if (!TextUtils.isEmpty(display)) {
                    ret = display.toLowerCase();
                }
            } catch (Throwable ignored) {
            }
        }
        if (TextUtils.isEmpty(ret)) {
            // If even the display id is missing, a decoded default is returned.
            ret = StringDecoder.decryptString(new byte[]{}, 75);
        }
        return ret;
    }

}
