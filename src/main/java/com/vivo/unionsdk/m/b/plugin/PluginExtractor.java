/*
 * Copies the native library files for a single ABI out of a plugin APK into an output directory.
 * getSupportedAbis reads the host app's own APK and collects the ABI names found in its library
 * entries. It keeps only those the device supports, in the device's order of preference, and falls
 * back to one decoded default when nothing matches. extractMatchingAbis then tries each ABI in
 * turn against the plugin APK and stops at the first one for which extractLibraries returns true.
 */
package com.vivo.unionsdk.m.b.plugin;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 处理插件解压
 */
public class PluginExtractor {

    /**
     * 解压插件.
     *
     * @param context 上下文
     * @param apkFile apk 文件
     * @param outDir 需要解压到的目的文件夹
     * @throws IOException IO 异常
     */
    public static void extractPlugin(Context context, String apkFile, String outDir) throws IOException {
        File targetDir = new File(outDir);
        // mkdirs also creates any missing parent folders and does no harm if the directory already
        // exists.
        targetDir.mkdirs();

        // 获取可用的 ABI
        ArrayList<String> supportedAbis = getSupportedAbis(context);
        extractMatchingAbis(apkFile, targetDir, supportedAbis);
    }

    private static void extractMatchingAbis(String apkFile, File targetDir, ArrayList<String> supportedAbis)
            throws IOException {
        // try-with-resources closes the plugin zip both on the early return and on an exception.
        // If every ABI returns false, the loop ends without extracting anything.
        try (ZipFile pluginZip = new ZipFile(apkFile)) {
            for (String abi : supportedAbis) {
                // 遍历所有支持的 ABI，一旦有可用的 ABI，则使用它
                if (extractLibraries(pluginZip, abi, targetDir)) {
                    LOG.d(StringDecoder.decryptString(new byte[]{}, 55), StringDecoder.decryptString(new byte[]{}, 244) + abi);
                    return;
                }
            }
        }
    }

    /**
     * The ABI names come from the host app's installed APK at sourceDir, not from the plugin file.
     */
    private static ArrayList<String> getSupportedAbis(Context context) throws IOException {
        // 获取插件支持的 ABI
        ArrayList<String> pluginSupportedAbis = new ArrayList<>();
        try (ZipFile appZip = new ZipFile(context.getApplicationInfo().sourceDir)) {

            Enumeration<? extends ZipEntry> entries = appZip.entries();
            // 遍历所有条目，匹配的则为目标 SO
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                if (name.startsWith(StringDecoder2.decode(new byte[]{}, 29)) && name.endsWith(StringDecoder.decryptString(new byte[]{}, 101))) {
                    String[] tokens = name.split(StringDecoder.decryptString(new byte[]{}, 62));
                    // 将所有匹配的 Abi 存起来
                    if (tokens.length == 3 && !pluginSupportedAbis.contains(tokens[1])) {
                        pluginSupportedAbis.add(tokens[1]);
                    }
                }
            }
        }
        LOG.d(StringDecoder2.decode(new byte[]{}, 64), StringDecoder.decryptString(new byte[]{}, 70) + pluginSupportedAbis);

        ArrayList<String> deviceSupportedAbis = new ArrayList<>();
        // 查找设备所支持的 ABI
        if (Build.VERSION.SDK_INT >= 21) {
            deviceSupportedAbis.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        } else {
            deviceSupportedAbis.add(Build.CPU_ABI);

            String cpuAbi2 = Build.CPU_ABI2;
            if (!TextUtils.isEmpty(cpuAbi2)) {
                deviceSupportedAbis.add(cpuAbi2);
            }
        }

        LOG.d(StringDecoder.decryptString(new byte[]{}, 14), StringDecoder.decryptString(new byte[]{}, 112) + deviceSupportedAbis);

        // 求两者的交集，获取可以运行的 ABI 集合
        ArrayList<String> supportedAbis = new ArrayList<>();
        // Looping over the device list keeps the device's order. For example, device [A, B, C] and
        // app [C, A] give [A, C], so A is tried first.
        for (String deviceAbi : deviceSupportedAbis) {
            if (pluginSupportedAbis.contains(deviceAbi)) {
                supportedAbis.add(deviceAbi);
            }
        }

        // The fallback makes sure extractMatchingAbis always tries at least one ABI.
        if (supportedAbis.isEmpty()) {
            supportedAbis.add(StringDecoder2.decode(new byte[]{}, 242));
        }

        LOG.d(StringDecoder2.decode(new byte[]{}, 173), StringDecoder.decryptString(new byte[]{}, 35) + supportedAbis);
        return supportedAbis;
    }

    /**
     * Returns true when at least one file was copied for abi. It also returns true when the zip
     * has no entry with the decoded lib prefix at all, so a plugin without native libraries ends
     * the search at the first ABI. It returns false when library entries exist but none belong to
     * this ABI, which lets the caller try the next ABI.
     */
    private static boolean extractLibraries(ZipFile pluginZip, String abi, File targetDir)
            throws IOException {
        // 只需要解压对应 ABI 目录下的文件
        LOG.d(StringDecoder2.decode(new byte[]{}, 152), StringDecoder.decryptString(new byte[]{}, 117) + abi);
        String dir = StringDecoder.decryptString(new byte[]{}, 44) + abi + StringDecoder.decryptString(new byte[]{}, 194);
        boolean needDecompress = false;
        byte[] buf = null;

        Enumeration<? extends ZipEntry> entries = pluginZip.entries();
        // 是否找到 lib 目录
        boolean isFound = false;
        while (entries.hasMoreElements()) {
            // 遍历条目找到对应的 SO
            ZipEntry entry = entries.nextElement();

            String entryPath = entry.getName();

            // 优化遍历
            if (entryPath.charAt(0) < 'l') {
                continue;
            }
            if (entryPath.charAt(0) > 'l') {
                continue;
            }

            // isFound turns true at the first entry with the prefix and then stays true. After
            // that, later entries are no longer checked for the prefix, but the dir match below
            // still filters them.
            if (!isFound && !entryPath.startsWith(StringDecoder.decryptString(new byte[]{}, 125))) {
                continue;
            }
            isFound = true;

            // 文件路径匹配则释放到目标目录
            if (entryPath.endsWith(StringDecoder.decryptString(new byte[]{}, 199)) && entryPath.startsWith(dir)) {
                // buf == null marks that nothing has matched yet. The first match sets
                // needDecompress and logs the ABI once.
                if (buf == null) {
                    buf = new byte[1024 * 8];
                    needDecompress = true;
                    LOG.d(StringDecoder2.decode(new byte[]{}, 100), StringDecoder.decryptString(new byte[]{}, 27) + abi);
                }

                // Everything after the last '/' becomes the file name, so nested folders are
                // flattened. For example, x/y/name is written to targetDir/name.
                String fileName = entryPath.substring(entryPath.lastIndexOf('/') + 1);

                // 解压 SO 到目标目录下
                File elfFile = new File(targetDir, fileName);
                LOG.d(StringDecoder2.decode(new byte[]{}, 51), StringDecoder.decryptString(new byte[]{}, 230) + entry.getName() + StringDecoder2.decode(new byte[]{}, 79) + abi);
                FileUtils.copyToFile(pluginZip.getInputStream(entry), elfFile, true);
            }
        }

        if (!isFound) {
            LOG.d(StringDecoder.decryptString(new byte[]{}, 173), StringDecoder.decryptString(new byte[]{}, 224));
            return true;
        }
        return needDecompress;
    }
}
