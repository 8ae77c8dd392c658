/*
 * Stand-in for the values an app packer injects into the build (the default upload address, the name of the
 * encrypted config asset). This build was not packed, so each lookup gives the caller's default.
 */
package com.shell;

public final class ShellValues {
    private ShellValues() {
    }

    public static String getDefaultValue(String key, String def) {
        return def;
    }

    public static String getAssetKey() {
        return "";
    }
}
