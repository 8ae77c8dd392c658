/*
 * Installs, loads and removes a downloaded plugin described by UpdateInfo. In this class, fileHash
 * is used as the plugin file path and fileName as the expected digest. install verifies the
 * version, digest and signature, extracts the native libraries under a folder named from the
 * package name's hash, and saves the record marked as extracted. createClassLoader copies selected
 * manifest meta-data into the SdkManager config and builds a PluginClassLoader over the plugin
 * file. deleteCache removes the plugin folder and the plugin file.
 */
package com.vivo.unionsdk.m.b.plugin;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.client2.PluginClassLoader;
import com.vivo.unionsdk.client2.SdkManager;
import com.vivo.unionsdk.update.PluginManager;
import com.vivo.unionsdk.update.UpdateInfo;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;

/**
 * 插件加载器
 */
public class PluginLoader {

    /**
     * 安装插件
     *
     * @param context Context
     * @param info UpdateInfo
     * @return 是否安装成功
     */
    public static boolean install(Context context, UpdateInfo info) {
        // Verification runs on every call, even when info.silent already marks the libraries as
        // extracted.
        if (!verify(info)) {
            return false;
        }

        try {
            // 已解压过则无需再次解压插件
            if (info.silent) {
                return true;
            }

            // String.hashCode can be negative, so this folder name may begin with a minus sign.
            String targetRoot = context.getFilesDir().getAbsolutePath() + StringDecoder2.decode(new byte[]{}, 87) + info.packageName.hashCode();
            // 解压 so 到自己的目录
            String outDir = targetRoot + StringDecoder2.decode(new byte[]{}, 55);
            PluginExtractor.extractPlugin(context, info.fileHash, outDir);

            // 回写到数据库，标记已解压
            info.silent = true;
            PluginManager.getInstance(context).save(info);

            return true;
        } catch (Exception e) {
            // Every Exception is reported as non-fatal and turned into a false result, not
            // rethrown.
            StabilityMonitor.getInstance().reportException(e, false);
            return false;
        }
    }

    /**
     * 创建 ClassLoader
     *
     * @param context Context
     * @param info UpdateInfo
     * @return 插件 ClassLoader
     */
    public static ClassLoader createClassLoader(Context context, UpdateInfo info) {
        // The file at info.fileHash must be an APK that getPackageArchiveInfo can parse, because
        // packageInfo is used without a null check.
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(info.fileHash, PackageManager.GET_META_DATA);
        Bundle metaData = packageInfo.applicationInfo.metaData;
        if (metaData != null) {
            for (String key : metaData.keySet()) {
                // Only keys that start with a decoded prefix are copied. Bundle.getString gives
                // null for values that are not strings.
                if (!TextUtils.isEmpty(key) && key.startsWith(StringDecoder2.decode(new byte[]{}, 173))) {
                    SdkManager.getInstance().putConfigParam(key, metaData.getString(key));
                }
            }
        }

        // 注册插件文件
        SdkManager.getInstance().putConfigParam(StringDecoder.decryptString(new byte[]{}, 196), info.fileHash);

        // 找到目标插件so解压的目录
        String targetRoot = context.getFilesDir().getAbsolutePath() + StringDecoder2.decode(new byte[]{}, 218) + info.packageName.hashCode();

        String pluginCacheFolder = targetRoot + StringDecoder2.decode(new byte[]{}, 30);
        String pluginAppLibFolder = targetRoot + StringDecoder2.decode(new byte[]{}, 119);
        new File(pluginAppLibFolder).mkdirs();

        // The parent loader is the one that loaded Context, which is the framework loader. The
        // SDK's own loader is registered separately through setFallbackLoader.
        PluginClassLoader classLoader = new PluginClassLoader(info.fileHash,
                pluginAppLibFolder, pluginCacheFolder, Context.class.getClassLoader());
        classLoader.setFallbackLoader(PluginLoader.class.getClassLoader());
        return classLoader;
    }

    /**
     * 删除插件缓存
     *
     * @param context Context
     * @param info UpdateInfo
     */
    public static void deleteCache(Context context, UpdateInfo info) {
        // 找到目标插件so解压的目录
        String targetRoot = context.getFilesDir().getAbsolutePath() + StringDecoder.decryptString(new byte[]{}, 161) + info.packageName.hashCode();

        // 删除已下载的插件
        FileUtils.delete(new File(targetRoot));
        FileUtils.delete(new File(info.fileHash));
    }

    private static boolean verify(UpdateInfo info) {
        if (info == null) {
            return false;
        }

        File file = new File(info.fileHash);
        // The plugin passes only when minVersion is exactly 1 and versionCode is above 4771. For
        // example, 4771 is rejected and 4772 is accepted.
        if (1 != info.minVersion || 4771 >= info.versionCode) {
            LOG.e(StringDecoder.decryptString(new byte[]{}, 141), StringDecoder2.decode(new byte[]{}, 8));
            return false;
        }

        // 校验文件摘要是否一致
        String digest = FileUtils.digest(file, StringDecoder2.decode(new byte[]{}, 192));
        // info.fileName holds the expected digest, and it must match the computed one exactly as a
        // string.
        if (!TextUtils.equals(digest, info.fileName)) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 43), StringDecoder2.decode(new byte[]{}, 53) + info.fileName + StringDecoder2.decode(new byte[]{}, 133) + digest);
            return false;
        }

        // 签名校验
        String signature = Helpers.getSignatureSha256(info.fileHash);
        // Calling equals on the decoded constant means a null signature is simply rejected,
        // without throwing.
        if (!StringDecoder2.decode(new byte[]{}, 93).equals(signature)) {
            LOG.e(StringDecoder.decryptString(new byte[]{}, 73), StringDecoder2.decode(new byte[]{}, 28) + signature);
            return false;
        }

        return true;
    }
}
