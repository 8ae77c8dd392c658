/*
 * Looks up a device hardware address as a string, choosing the source by Android API level. Below
 * API 23 it asks the WifiManager connection info. At API 23 it runs a shell command and falls back
 * to reading a file. From API 24 on it tries that shell route, then the NetworkInterface hardware
 * address of one named interface, then a matching line from another command's output. Each helper
 * catches its own exceptions and logs them through LogUtils under one decoded tag, so a failing
 * source yields an empty string or null rather than throwing.
 */
package com.vivo.mobilead.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 获取mac地址
 */
public class MacAddressUtils {
    /**
     * Decoded once at class load and used as the log tag for the failure messages below.
     */
    private static final String TAG = StringDecoder2.decode(new byte[]{}, 108);

    /**
     * Returns whatever the chosen source yields, which may be an empty string or null, so callers
     * must check the result before use.
     */
    public static String getMacAddress(Context context) {
        String mac = null;
        if (Build.VERSION.SDK_INT < 23) {
            LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 62), StringDecoder.decryptString(new byte[]{}, 37));
            mac = getWifiMacAddress(context);
        } else if (Build.VERSION.SDK_INT < 24 && Build.VERSION.SDK_INT >= 23) {
            LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 237), StringDecoder.decryptString(new byte[]{}, 196));
            mac = getMacFromShell(context);
        } else if (Build.VERSION.SDK_INT >= 24) {
            LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 181), StringDecoder2.decode(new byte[]{}, 12));
            // Each source is first probed for a non-empty result and then called again to produce
            // the returned value, so the winning source is queried twice.
            if (!TextUtils.isEmpty(getMacFromShell(context))) {
                LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 150), StringDecoder.decryptString(new byte[]{}, 25));
                mac = getMacFromShell(context);
            } else if (!TextUtils.isEmpty(getMacFromNetworkInterface())) {
                LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 157), StringDecoder.decryptString(new byte[]{}, 222));
                mac = getMacFromNetworkInterface();
            } else {
                LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 110), StringDecoder2.decode(new byte[]{}, 240));
                // Last resort; unlike the other two sources it returns a decoded default string
                // instead of null when its command finds no matching line.
                mac = getMacFromProcLine();
            }
        }

        return mac;
    }

    /**
     * Returns the trimmed last line of a shell command's output, falls back to the start of a
     * file's text, and gives an empty string if both give nothing.
     */
    private static String getMacFromShell(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            String wifiMac = getMacFromWifiService(context);
            if (!TextUtils.isEmpty(wifiMac)) {
                return wifiMac;
            }
        }

        String mac = "";
        InputStreamReader streamReader = null;
        LineNumberReader lineReader = null;

        try {
            Process process = Runtime.getRuntime().exec(StringDecoder.decryptString(new byte[]{}, 248));
            streamReader = new InputStreamReader(process.getInputStream());
            lineReader = new LineNumberReader(streamReader);

            // Starts with an empty line so the body runs once before the first read; afterwards
            // mac holds the trimmed last output line, or "" when the command prints nothing.
            for (String line = ""; line != null; line = lineReader.readLine()) {
                mac = line.trim();
            }
        } catch (Exception e) {
            // A failure still leaves mac as whatever was read before it, and the file fallback
            // runs only if that is empty.
            LogUtils.logDebug(TAG, StringDecoder.decryptString(new byte[]{}, 187) + e.toString());
        } finally {
            FileUtil.closeQuietly(streamReader);
            FileUtil.closeQuietly(lineReader);
        }

        if (TextUtils.isEmpty(mac)) {
            try {
                // Uppercases the file text and keeps its first 17 characters; shorter text,
                // including the "" returned when the file cannot be read, makes substring throw
                // and leaves mac empty.
                mac = readFileText(StringDecoder2.decode(new byte[]{}, 220)).toUpperCase().substring(0, 17);
            } catch (Exception e) {
                LogUtils.logDebug(TAG, StringDecoder.decryptString(new byte[]{}, 31) + e.toString());
            }
        }

        return mac;
    }

    private static String getMacFromWifiService(Context context) {
        String mac = "";

        try {
            // When the permission check fails, WifiManager is never touched and "" is returned.
            if (hasWifiPermission(context)) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decryptString(new byte[]{}, 227));
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                if (connectionInfo != null) {
                    mac = connectionInfo.getMacAddress();
                }
            }
        } catch (Exception e) {
            LogUtils.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 229) + e.getMessage());
        }

        return mac;
    }

    private static boolean hasWifiPermission(Context c) {
        // Checks the permission for the calling process or this app; only the granted case is
        // logged.
        if (c.checkCallingOrSelfPermission(StringDecoder2.decode(new byte[]{}, 252)) == PackageManager.PERMISSION_GRANTED) {
            LogUtils.logDebug(TAG + StringDecoder.decryptString(new byte[]{}, 147), StringDecoder.decryptString(new byte[]{}, 185));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the matched command line, cut down when it contains a decoded marker, or a decoded
     * default string when no line matched.
     */
    private static String getMacFromProcLine() {
        String line = readCommandLineContaining(StringDecoder2.decode(new byte[]{}, 158), StringDecoder.decryptString(new byte[]{}, 196));
        String mac;
        // readCommandLineContaining yields null when the command's output ends without a matching
        // line.
        if (line == null) {
            mac = StringDecoder.decryptString(new byte[]{}, 250);
        } else {
            mac = line;
            if (line.length() > 0) {
                mac = line;
                if (line.contains(StringDecoder2.decode(new byte[]{}, 93))) {
                    // Keeps the text from six characters past the first occurrence of another
                    // decoded string and drops the line's last character; if that string is
                    // absent, indexOf gives -1 and the start becomes 5.
                    mac = line.substring(line.indexOf(StringDecoder.decryptString(new byte[]{}, 62)) + 6, line.length() - 1);
                }
            }
        }

        return mac;
    }

    /**
     * Runs the command and returns the first output line containing the given text,
     * null if no line contains it, or the output read so far if reading fails.
     */
    private static String readCommandLineContaining(String command, String match) {
        BufferedReader reader = null;
        InputStreamReader streamReader = null;
        String result = "";
        String output = "";

        try {
            Process process = Runtime.getRuntime().exec(command);
            streamReader = new InputStreamReader(process.getInputStream());
            reader = new BufferedReader(streamReader);

            while (true) {
                String line = reader.readLine();
                if (line == null || line.contains(match)) {
                    result = line;
                    break;
                }

                // Non-matching lines are joined with no separator; this text is returned only if
                // reading throws.
                output = output + line;
            }
        } catch (Exception e) {
            LogUtils.logInfo(TAG, StringDecoder2.decode(new byte[]{}, 182) + e);
            result = output;
        } finally {
            FileUtil.closeQuietly(reader);
            FileUtil.closeQuietly(streamReader);
        }

        return result;
    }

    /**
     * Returns the formatted address of the first interface whose name matches a decoded name,
     * ignoring case; returns null when none matches, when that interface has no hardware address,
     * or on any exception.
     */
    private static String getMacFromNetworkInterface() {
        try {
            List interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            Iterator iterator = interfaces.iterator();

            String mac;
            while (true) {
                if (!iterator.hasNext()) {
                    return null;
                }

                NetworkInterface networkInterface = (NetworkInterface) iterator.next();
                if (networkInterface.getName().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 75))) {
                    byte[] hardwareAddress = networkInterface.getHardwareAddress();
                    if (hardwareAddress == null) {
                        mac = null;
                        break;
                    }

                    StringBuilder builder = new StringBuilder();
                    int length = hardwareAddress.length;

                    for (int i = 0; i < length; ++i) {
                        byte b = hardwareAddress[i];
                        // Each byte is formatted with a decoded pattern and appended in order.
                        builder.append(String.format(StringDecoder.decryptString(new byte[]{}, 15), b));
                    }

                    if (builder.length() > 0) {
                        // Drops the last character of the joined text; an empty address array
                        // leaves the builder empty and skips this.
                        builder.deleteCharAt(builder.length() - 1);
                    }

                    String text = builder.toString();
                    mac = text;
                    break;
                }
            }

            return mac;
        } catch (Exception e) {
            LogUtils.logDebug(TAG, StringDecoder.decryptString(new byte[]{}, 199) + e);
            return null;
        }
    }

    /**
     * Reads a whole file as text; an Exception while opening or reading is logged and yields "",
     * while any other Throwable closes the reader and is rethrown.
     */
    private static String readFileText(String path) throws Exception {
        String text;
        FileReader reader = null;

        try {
            reader = new FileReader(path);
            text = readAllText(reader);
        } catch (Exception e) {
            LogUtils.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 131) + e.getMessage());
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception closeError) {
                    LogUtils.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 196) + closeError.getMessage());
                }
            }
            return "";
        } catch (Throwable t) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception closeError) {
                    LogUtils.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 16) + closeError.getMessage());
                }
            }
            throw t;
        }

        // Reached only after a successful read, so reader is non-null here; a failing close is
        // logged and the text is still returned.
        try {
            reader.close();
        } catch (Exception e) {
            LogUtils.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 73) + e.getMessage());
        }

        return text;
    }

    /**
     * Reads in 4096-char chunks until read reports a negative count at end of stream; an empty
     * source gives "".
     */
    private static String readAllText(Reader reader) throws Exception {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        int read = reader.read(buffer);

        while (true) {
            if (read < 0) {
                break;
            }

            builder.append(buffer, 0, read);
            read = reader.read(buffer);
        }

        return builder.toString();
    }

    /**
     * Works like getMacFromWifiService but with no permission check; a null WifiManager or
     * connection info leaves the result "".
     */
    private static String getWifiMacAddress(Context context) {
        String mac = "";

        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decryptString(new byte[]{}, 201));
            if (wifiManager != null) {
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                if (connectionInfo != null) {
                    mac = connectionInfo.getMacAddress();
                }
            }
        } catch (Exception e) {
            // Concatenating with "" turns a null exception message into the text "null" instead of
            // passing null.
            LogUtils.logWarning(TAG, "" + e.getMessage());
        }

        return mac;
    }
}
