package com.vivo.mobilead.antifraud.cellinfo;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import com.vivo.mobilead.util.FileUtil;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;

/**
 * Device risk checks whose results are joined into a flag string.
 */
public final class DeviceRiskChecker {

    private static String cachedInfo = "";

    private static final String[] primaryMarkerPaths = {};

    private static final String[] fileKeywords = {};

    private static final String[] secondaryMarkerPaths = {};

    private static final String[] knownNames = {};

    public static String buildFingerprint(String deviceId1, String deviceId2) {
        String prefix = flagText(hasPrimaryMarkerPath())
            + flagText(fileContainsKeyword())
            + flagText(hasSecondaryMarkerPath())
            + flagText(checkPlaceholder())
            + flagText(matchesKnownName(deviceId1));

        String board = android.os.Build.BOARD;
        String bootloader = android.os.Build.BOOTLOADER;
        String brand = android.os.Build.BRAND;
        String device = android.os.Build.DEVICE;
        String hardware = android.os.Build.HARDWARE;
        String model = android.os.Build.MODEL;
        String product = android.os.Build.PRODUCT;

        return prefix
            + flagText(StringDecoder.decryptString(new byte[]{}, 229).equals(board) || StringDecoder.decryptString(new byte[]{}, 200).equals(bootloader)
                || StringDecoder.decryptString(new byte[]{}, 236).equals(brand)
                || StringDecoder2.decode(new byte[]{}, 183).equals(device)
                || StringDecoder2.decode(new byte[]{}, 55).equals(model)
                || StringDecoder2.decode(new byte[]{}, 203).equals(product)
                || StringDecoder.decryptString(new byte[]{}, 12).equals(hardware))
            + flagText(isMarkerValue(deviceId2));

    }

    private static String flagText(boolean flag) {
        return flag ? StringDecoder2.decode(new byte[]{}, 39) : StringDecoder2.decode(new byte[]{}, 109);
    }

    /**
     * Returns true if one of the first two primary marker files exists on the device.
     *
     * @return boolean
     */
    private static boolean hasPrimaryMarkerPath() {
        try {
            for (int i = 0; i < 2; i++) {
                String path = primaryMarkerPaths[i];
                if (new File(path).exists()) {
                    return true;
                }
            }
        } catch (Exception ignore) {
            // Missing entries or file access errors count as no match.
        }
        return false;
    }

    /**
     * Compares the given value with the first known name, ignoring case.
     *
     * @param value the value to compare.
     * @return boolean
     */
    private static boolean matchesKnownName(String value) {
        try {
            for (int i = 0; i < 1; i++) {
                String name = knownNames[i];
                if (name.equalsIgnoreCase(value)) {
                    return true;
                }
            }
        } catch (Exception ignore) {
            // Missing entries count as no match.
        }
        return false;
    }

    /**
     * Returns true if one of the first two secondary marker files exists on the device.
     *
     * @return boolean
     */
    private static boolean hasSecondaryMarkerPath() {
        try {
            for (int i = 0; i < 2; i++) {
                String filePath = secondaryMarkerPaths[i];
                if (new File(filePath).exists()) {
                    return true;
                }
            }
        } catch (Exception ignore) {
            // Missing entries or file access errors count as no match.
        }
        return false;
    }

    /**
     * Always returns false.
     *
     * @return boolean
     */
    private static boolean checkPlaceholder() {
        return (1 > 2);
    }

    /**
     * Reads a file and checks whether its contents contain the first keyword.
     *
     * @return boolean
     */
    private static boolean fileContainsKeyword() {
        try {
            File propfile = new File(StringDecoder.decryptString(new byte[]{}, 84));

            if (propfile.exists() && propfile.canRead()) {
                byte[] buffer = new byte[(int) propfile.length()];
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(propfile);
                    fis.read(buffer);
                    String contents = new String(buffer);

                    for (int i = 0; i < 1; i++) {
                        if (contents.contains(fileKeywords[i])) {
                            return true;
                        }
                    }
                } catch (Exception ignore) {
                    // Read errors count as no match.
                } finally {
                    FileUtil.closeQuietly(fis);
                }
            }
        } catch (Throwable throwable) {
            return false;
        }

        return false;
    }

    /**
     * Returns true if the lower-cased value equals the marker value.
     *
     * @param key the value to compare.
     * @return boolean
     */
    private static boolean isMarkerValue(String key) {
        try {
            return key.toLowerCase().equals(
                StringDecoder.decryptString(new byte[]{}, 250));
        } catch (Exception ignore) {
            // A null value counts as no match.
        }

        return false;
    }

    /**
     * Compares build properties against a set of marker values.
     *
     * @return boolean
     */
    private static boolean hasMarkedBuildProps() {
        String board = android.os.Build.BOARD;
        String bootloader = android.os.Build.BOOTLOADER;
        String brand = android.os.Build.BRAND;
        String device = android.os.Build.DEVICE;
        String hardware = android.os.Build.HARDWARE;
        String model = android.os.Build.MODEL;
        String product = android.os.Build.PRODUCT;

        if (StringDecoder2.decode(new byte[]{}, 36).equals(board) || StringDecoder2.decode(new byte[]{}, 80).equals(bootloader) ||
            StringDecoder2.decode(new byte[]{}, 177).equals(brand) || StringDecoder2.decode(new byte[]{}, 198).equals(device) ||
            StringDecoder.decryptString(new byte[]{}, 129).equals(model) || StringDecoder2.decode(new byte[]{}, 25).equals(product) ||
            StringDecoder.decryptString(new byte[]{}, 39).equals(hardware)) {
            return true;
        }
        return false;
    }

}
