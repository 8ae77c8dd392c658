/*
 * Keeps a per-app file cache under the app's cache directory. buildCachePath derives a file path
 * from the appId and a digest of the URL. isCached checks that path, and download fetches the file
 * on a background thread only when it is absent. readCachedContent reads the file through
 * findCachedFile, which falls back to the first entry of a separate directory when the exact file
 * is missing.
 */
package com.vivo.mobilead.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.request.DownloadException;
import com.vivo.mobilead.request.DownloadListener2;
import com.vivo.mobilead.request.DownloadRequest2;
import com.vivo.mobilead.request.HttpRequest;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

public class CacheFileUtil {

    public static void download(final Context context, final String url, final String appId,
                                final DownloadListener2 listener) {
        // A missing argument or an existing file at the derived path makes this a no-op. The
        // listener is then never called from here.
        if (null == context || TextUtils.isEmpty(url) || TextUtils.isEmpty(appId)) {
            return;
        }
        if (isCached(context, url, appId)) {
            return;
        }
        // The request runs on a pooled thread, so this method returns before any download work
        // starts.
        ThreadUtils2.submitCallable(new Callable<Object>() {
            @Override
            public Object call() {
                try {
                    DownloadRequest2 request = new DownloadRequest2(context, url, appId, listener);
                    HttpRequest httpRequest = new HttpRequest(request);
                    // A DownloadException is swallowed. Other runtime exceptions leave the
                    // callable and are handled, or not, by ThreadUtils2.
                    httpRequest.doRequest();
                } catch (DownloadException e) {
                    // Do nothing
                }
                // The callable's result is always null, so the submission tells the caller nothing
                // about success.
                return null;
            }
        });
    }

    public static String getFirstCachedFilePath(Context context) {
        // Context must be non-null, or getCacheDir throws.
        StringBuffer fileName = new StringBuffer();
        fileName.append(context.getCacheDir().getAbsolutePath())
                .append(File.separator);
        fileName.append(StringDecoder2.decode(new byte[]{}, 161))
                .append(File.separator);

        File firstCachedDir = new File(fileName.toString());
        if (firstCachedDir.exists() && firstCachedDir.isDirectory()) {
            File[] children = firstCachedDir.listFiles();
            if (null != children && children.length != 0) {
                // File.listFiles has no defined order, so the first entry is whichever the file
                // system lists first, and it may be a directory. Returns an empty string when the
                // directory is missing or empty.
                return children[0].getAbsolutePath();
            }
        }
        return "";
    }

    /**
     * Prefers the exact derived file. It falls back to the first entry of the other directory only
     * if that entry is a regular file. An invalid argument gives an empty path here, so the result
     * is an empty string with no fallback.
     */
    private static String findCachedFile(Context context, String url, String appId) {
        String cachedFilePath = buildCachePath(context, url, appId);
        if (!TextUtils.isEmpty(cachedFilePath)) {
            File cachedFile = new File(cachedFilePath);
            if (cachedFile.exists() && cachedFile.isFile()) {
                return cachedFilePath;
            } else {
                String firstCachedFilePath = getFirstCachedFilePath(context);
                if (!TextUtils.isEmpty(firstCachedFilePath)) {
                    File firstCachedFile = new File(firstCachedFilePath);
                    if (firstCachedFile.exists() && firstCachedFile.isFile()) {
                        return firstCachedFilePath;
                    }
                }
            }
        }
        return "";
    }

    /**
     * The third argument fills the appId slot of the path. Only existence is tested: a directory
     * at that path counts as cached, whereas findCachedFile requires a regular file.
     */
    public static boolean isCached(Context context, String url, String md5) {
        String cachePath = buildCachePath(context, url, md5);
        if (!TextUtils.isEmpty(cachePath)) {
            return new File(cachePath).exists();
        }
        return false;
    }

    /**
     * Returns true only when this call created the directory. It returns false both when the
     * directory already existed and when mkdir failed. mkdir does not create missing parents.
     */
    public static boolean createCacheDir(Context context) {
        StringBuffer fileName = new StringBuffer();
        fileName.append(context.getCacheDir().getAbsolutePath())
                .append(File.separator);
        fileName.append(StringDecoder2.decode(new byte[]{}, 118))
                .append(File.separator);

        File cachedDir = new File(fileName.toString());
        if (!cachedDir.exists()) {
            return cachedDir.mkdir();
        }
        return false;
    }

    /**
     * Returns an empty string when no file is found or reading throws IOException. A missing file
     * and an empty file therefore look alike to the caller.
     */
    public static String readCachedContent(Context context, String url, String appId) {
        String filePath = findCachedFile(context, url, appId);
        if (!TextUtils.isEmpty(filePath)) {
            try {
                return FileUtil.readFile(new File(filePath));
            } catch (IOException e) {
                // Do nothing
            }
        }
        return "";
    }

    /**
     * The result is cacheDir/dir/appId, followed by a decoded separator, the URL digest and a
     * decoded suffix. For example, appId "123" yields cacheDir/dir/123 + separator + digest(url) +
     * suffix. The same url and appId always map to the same path.
     */
    public static String buildCachePath(Context context, String url, String appId) {
        if (null == context || TextUtils.isEmpty(url) || TextUtils.isEmpty(appId)) {
            return "";
        }

        StringBuffer fileName = new StringBuffer();
        fileName.append(context.getCacheDir().getAbsolutePath())
                .append(File.separator);
        fileName.append(StringDecoder.decryptString(new byte[]{}, 110))
                .append(File.separator)
                .append(appId)
                .append(StringDecoder2.decode(new byte[]{}, 156))
                .append(UuidUtil.digestString(url))
                .append(StringDecoder2.decode(new byte[]{}, 10));

        return fileName.toString();
    }
}
