/*
 * Checks a downloaded plugin package and passes it to PluginLoader for installation, and can also
 * fetch the package first. downloadAndInstall saves the stream from config.downloadUrl into app
 * storage and then calls verifyArchive, which delegates to validateArchive. Validation reads a
 * minimum-version value from the archive's metadata and compares the file digest with
 * PluginConfig.fileHash. Only after both pass does it build an UpdateInfo for
 * PluginLoader.install. On the download path, each outcome after the stream arrives is reported to
 * StabilityReporter with the numeric code from validation.
 */
package com.vivo.unionsdk.install.plugin;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.m.b.plugin.PluginLoader;
import com.vivo.unionsdk.network.DataRequester;
import com.vivo.unionsdk.network.DownloadListener2;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.update.UpdateInfo;
import com.vivo.unionsdk.module.update.check.model.PluginConfig;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.InputStream;

/**
 * Holds only static methods and no fields, so separate downloads share no state through this
 * class.
 */
public class PluginInstaller {

    /**
     * 校验插件包
     * @param path 下载下来的文件的绝对路径
     * @param pluginConfig 拉取时的控制配置
     * @return 0 成功；-1 参数为空；2 最低版本无效；3 无法解析包；4 文件校验不一致；5 安装失败
     */
    public static int verifyArchive(Context context, String path, PluginConfig pluginConfig) {
        return validateArchive(context, path, pluginConfig);
    }

    /**
     * 校验插件
     */
    private static int validateArchive(Context context, String path, PluginConfig pluginConfig) {
        int minVersion = 0;

        // Only context and config are checked here, and path is passed on unchecked.
        if (context == null || pluginConfig == null) {
            LOG.d(StringDecoder2.decode(new byte[]{}, 145), StringDecoder.decryptString(new byte[]{}, 195));
            return -1;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path, PackageManager.GET_META_DATA);
            if (packageInfo == null) {
                LOG.d(StringDecoder2.decode(new byte[]{}, 32), StringDecoder.decryptString(new byte[]{}, 17));
                return 3;
            }
            // If the archive has no metadata bundle, get throws NullPointerException. The catch
            // below absorbs it and leaves minVersion at 0.
            Object obj = packageInfo.applicationInfo.metaData.get(StringDecoder.decryptString(new byte[]{}, 30));
            if (obj != null) {
                // The fallback passed to the parser is 0, the same value the check below treats as
                // invalid.
                minVersion = Helpers.stringToInt(obj.toString(), 0);
            }
        } catch (Exception e) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 144), StringDecoder2.decode(new byte[]{}, 59), e);
        }
        // A missing key, a caught exception or a value of 0 all end here with code 2, so the
        // archive must declare a nonzero minimum version.
        if (minVersion == 0) {
            LOG.e(StringDecoder.decryptString(new byte[]{}, 195), StringDecoder.decryptString(new byte[]{}, 90));
            return 2;
        }

        File file = new File(path);
        String downFileHash = FileUtils.digest(file, StringDecoder2.decode(new byte[]{}, 214));
        // The comparison ignores case, so digests that differ only in letter case still match. An
        // empty expected hash is rejected rather than skipped.
        if (TextUtils.isEmpty(pluginConfig.fileHash) ||
                TextUtils.isEmpty(downFileHash) ||
                !pluginConfig.fileHash.equalsIgnoreCase(downFileHash)) {
            LOG.e(StringDecoder.decryptString(new byte[]{}, 194), StringDecoder.decryptString(new byte[]{}, 143));
            return 4;
        }

        /**
         * 文件完整性校验通过
         */
        UpdateInfo updateInfo = new UpdateInfo();
        updateInfo.fileSize = -1;
        // The stored hash is a fresh digest of the same file using the algorithm argument passed
        // here, not the hash from the config.
        updateInfo.fileHash = FileUtils.digest(file, StringDecoder2.decode(new byte[]{}, 3));
        updateInfo.packageName = pluginConfig.packageName;
        updateInfo.versionCode = pluginConfig.versionCode;
        updateInfo.minVersion = minVersion;
        updateInfo.fileName = path;

        // Code 0 comes back only when every check passed and PluginLoader.install returned true. A
        // false install maps to 5.
        boolean result = PluginLoader.install(context, updateInfo);
        String msg = StringDecoder2.decode(new byte[]{}, 100) + result;
        LOG.d(StringDecoder.decryptString(new byte[]{}, 30), msg);
        return result ? 0 : 5;
    }


    public static void downloadAndInstall(final Context context, final PluginConfig config) {
        if(config == null) {
            LOG.d(StringDecoder.decryptString(new byte[]{}, 253), StringDecoder2.decode(new byte[]{}, 127));
            return;
        }
        String msg = StringDecoder.decryptString(new byte[]{}, 228) + config.packageName;
        LOG.d(StringDecoder.decryptString(new byte[]{}, 141), msg);
        DataRequester.request(config.downloadUrl, 1, null, new DownloadListener2() {
            @Override
            public void onStreamReceived(InputStream is) {
                UpdateInfo updateInfo = new UpdateInfo();
                updateInfo.versionCode = config.versionCode;
                updateInfo.packageName = config.packageName;
                updateInfo.fileSize = -1;
                String version = String.valueOf(updateInfo.versionCode);

                // The version is recorded before the copy, so it is kept even when saving or
                // verification later fails.
                StabilityReporter.recordVersion(context, String.valueOf(updateInfo.versionCode));
                // The path ends with the package name, so a later download of the same package
                // writes to the same file.
                String dir = context.getFilesDir().getAbsolutePath() + StringDecoder.decryptString(new byte[]{}, 0) + config.packageName;
                if(FileUtils.copyToFile(is, new File(dir), false)) {
                    //下载完整性校验
                    int result = verifyArchive(context, dir, config);
                    if(result != 0) {
                        LOG.e(StringDecoder.decryptString(new byte[]{}, 143), StringDecoder.decryptString(new byte[]{}, 171));
                        try {
                            // deleteCache receives an UpdateInfo holding only the package name,
                            // the version code and fileSize -1. Any exception from it is logged
                            // and ignored, so the failure is still reported.
                            PluginLoader.deleteCache(context, updateInfo);
                        } catch (Exception e) {
                            LOG.e(StringDecoder.decryptString(new byte[]{}, 42), StringDecoder.decryptString(new byte[]{}, 238));
                        }
                        // A first argument of 1 marks failure and passes on the validation code,
                        // for example 4 for a hash mismatch. Success passes 0 and 0. A failed copy
                        // reports code 1, which validation never returns.
                        StabilityReporter.reportInstallResult(context, 1, result, version);
                    } else {
                        //插件安装完毕
                        LOG.d(StringDecoder.decryptString(new byte[]{}, 92), StringDecoder2.decode(new byte[]{}, 181));
                        //成功
                        StabilityReporter.reportInstallResult(context, 0, result, version);
                    }
                } else {
                    //文件从流转存到文件夹失败
                    StabilityReporter.reportInstallResult(context, 1, 1, version);
                    LOG.e(StringDecoder.decryptString(new byte[]{}, 206), StringDecoder2.decode(new byte[]{}, 175));
                }
            }

            // A failed download is only logged here, and nothing is reported to StabilityReporter.
            @Override
            public void onDataLoadFailed(LoadError error) {
                LOG.e(StringDecoder.decryptString(new byte[]{}, 119), StringDecoder2.decode(new byte[]{}, 133));
            }
        }, null);
    }

}
