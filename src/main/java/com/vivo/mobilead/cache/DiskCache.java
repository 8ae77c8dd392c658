/*
 * Caches downloaded data on disk in four stores: three DiskLruCache instances that keep one value
 * per entry, and a plain directory whose file paths are tracked by an in-memory LRU index. Callers
 * take the single instance from getInstance and call initCaches with a Context before anything
 * else; until then the store fields are null, and the methods that check for this return null,
 * false, -1, 1 or an empty string. Every key goes through toKey, so one caller string maps to the
 * same hashed entry name in every store. Reads open a snapshot of value 0, then decode or copy it
 * and close the stream and the snapshot in finally blocks.
 */
package com.vivo.mobilead.cache;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;
import com.vivo.mobilead.unified.base.callback.CacheFetchCallback;
import com.vivo.mobilead.util.CacheFetchTask;
import com.vivo.mobilead.util.FileUtil;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class DiskCache {
    private static final String TAG = StringDecoder.decryptString(new byte[]{}, 57);

    /**
     * Main store, holding up to 20 MiB once initCaches succeeds. It backs every read helper below,
     * and the other stores are only written and probed for existence.
     */
    private DiskLruCache mainCache;
    private DiskLruCache secondaryCache;
    private DiskLruCache tertiaryCache;
    /**
     * Maps a hashed file name to its absolute path under cacheDir and is limited to 50 entries.
     * Evicting an entry also removes its file on disk.
     */
    private LruCache<String, String> pathIndex;
    private File cacheDir;

    public static String getTag() {
        return TAG;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, when this class is first initialised by a call
     * to get.
     */
    public static class SingletonHolder {
        private static final DiskCache INSTANCE = new DiskCache();

        public static DiskCache get() {
            return INSTANCE;
        }
    }

    public static DiskCache getInstance() {
        return SingletonHolder.get();
    }

    /**
     * Stores the stream as value 0 of the hashed key in the tertiary store and returns true only
     * after a commit.
     */
    public boolean putTertiary(String key, InputStream inputStream) {
        return writeStream(tertiaryCache, key, inputStream);
    }

    /**
     * 将输入流写入 cacheDir 目录，并在 pathIndex 中记录文件路径
     */
    public boolean putFile(String key, InputStream bytes) {
        // Returns true without reading the stream when the hashed name is already indexed, so a
        // second put for the same key never overwrites the file. Any exception, such as pathIndex
        // still being null before initCaches, yields false.
        try {
            final String cacheFileName = toKey(key);
            String cacheFilePath = pathIndex.get(cacheFileName);
            if (!TextUtils.isEmpty(cacheFilePath)) {
                return true;
            }

            cacheFilePath = cacheDir.getAbsolutePath() + File.separator + cacheFileName;

            if (CacheFileUtils.saveToFile(cacheFilePath, bytes)) {
                // The path is indexed only after a successful save, so a failed write leaves no
                // index entry pointing at a missing file.
                pathIndex.put(cacheFileName, cacheFilePath);
                return true;
            } else {
                return false;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public File getFile(String key) {
        File file = null;
        try {
            String cacheFileName = toKey(key);

            // Names the file DiskLruCache uses for value index 0 of a committed entry in the main
            // store directory. The file is not checked for existence, so callers must test exists
            // themselves.
            file = new File(mainCache.getDirectory(), cacheFileName + ".0");
        } catch (Exception e) {
            LogUtils.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 233) + e.getMessage());
        } finally {
            FileUtil.closeQuietly(null);
        }
        return file;
    }

    /**
     * Looks in the index first. On a miss it checks the directory, because a file can exist
     * without an index entry, and indexes the file it finds. Returns an empty string when the file
     * is absent.
     */
    public String getFilePath(String key) {
        final String cacheFileName = toKey(key);
        String cachePath = pathIndex.get(cacheFileName);
        if (!TextUtils.isEmpty(cachePath)) {
            return cachePath;
        }

        cachePath = cacheDir.getAbsolutePath() + File.separator + cacheFileName;
        final File file = new File(cachePath);
        if (file.exists()) {
            cachePath = file.getAbsolutePath();
            pathIndex.put(cacheFileName, cachePath);
            return cachePath;
        }
        return "";
    }

    /**
     * Turns an arbitrary string into a file- and entry-safe name by hashing its bytes and
     * hex-encoding the digest. An empty or null input gives an empty string.
     */
    public String toKey(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return "";
        }
        String cacheKey;
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decryptString(new byte[]{}, 150));
            digest.update(uri.getBytes());
            cacheKey = toHex(digest.digest());
        } catch (NoSuchAlgorithmException noAlgorithm) {
            // Fallback name is the decimal hashCode, which can be negative, for example "-42". Its
            // length also differs from the hex form, so entries written under one form are not
            // found under the other.
            cacheKey = String.valueOf(uri.hashCode());
        } catch (Exception ex) {
            cacheKey = String.valueOf(uri.hashCode());
        }

        return cacheKey;
    }

    public boolean hasSecondary(String key) {
        return containsEntry(secondaryCache, key);
    }

    public boolean hasMain(String key) {
        return containsEntry(mainCache, key);
    }

    public boolean hasTertiary(String key) {
        return containsEntry(tertiaryCache, key);
    }

    private DiskCache() {
    }

    /**
     * Opens or creates the store selected by type: 1 is main, 2 is secondary, 3 is tertiary and 4
     * is the plain directory. The directory is context.getCacheDir() with path appended. mkdir
     * creates only the last level, and if the directory still does not exist the matching field
     * stays null.
     */
    private void createCache(int type, Context context, String path, int appVersion, int valueCount, long maxSize) {
        final File file = new File(context.getCacheDir().getAbsolutePath() + path);
        if (!file.exists())
            file.mkdir();
        if (file.exists()) {
            try {
                if (type == 1) {
                    // The appVersion and valueCount arguments are recorded by DiskLruCache in its
                    // journal. Opening with different values later discards the existing entries.
                    mainCache = DiskLruCache.open(file, appVersion, valueCount, maxSize);
                } else if (type == 2) {
                    secondaryCache = DiskLruCache.open(file, appVersion, valueCount, maxSize);
                } else if (type == 3) {
                    tertiaryCache = DiskLruCache.open(file, appVersion, valueCount, maxSize);
                } else if (type == 4) {
                    cacheDir = file;
                    // maxSize is cast to int and, with the default sizeOf of 1, counts entries
                    // rather than bytes.
                    pathIndex = new LruCache<String, String>((int) maxSize) {
                        @Override
                        public void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
                            LogUtils.logDebug(getTag(), key + StringDecoder.decryptString(new byte[]{}, 227) + oldValue + StringDecoder2.decode(new byte[]{}, 222) + newValue);
                            if (evicted) {
                                CacheFileUtils.deleteFile(oldValue);
                            }
                        }
                    };
                    // Rebuilds the index from the files already on disk. With more than 50 files,
                    // the put calls evict the least recently inserted names and delete their files
                    // at startup.
                    final File[] files = file.listFiles();
                    for (File child : files) {
                        pathIndex.put(child.getName(), child.getAbsolutePath());
                    }
                }
            } catch (IOException ioe) {
                LogUtils.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 114) + ioe.getMessage());
            } catch (Exception ex) {
                LogUtils.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 164) + ex.getMessage());
            }
        }
    }

    public void initCaches(Context context) {
        // Sizes: main 20 × 1024 × 1024 = 20,971,520 bytes, secondary and tertiary 10,485,760 bytes
        // each, and 50 entries for the directory index. A valueCount of 1 is why every read and
        // write uses index 0.
        createCache(1, context, StringDecoder2.decode(new byte[]{}, 91), 1, 1, 20 * 1024 * 1024);
        createCache(2, context, StringDecoder.decryptString(new byte[]{}, 202), 1, 1, 10 * 1024 * 1024);
        createCache(3, context, StringDecoder.decryptString(new byte[]{}, 228), 1, 1, 10 * 1024 * 1024);
        createCache(4, context, StringDecoder.decryptString(new byte[]{}, 93), 1, 1, 50);
    }

    public boolean putMain(String key, InputStream inputStream) {
        return writeStream(mainCache, key, inputStream);
    }

    public boolean putSecondary(String key, InputStream inputStream) {
        return writeStream(secondaryCache, key, inputStream);
    }

    /**
     * Copies the stream into value 0 of the hashed key. Returns true only once the editor has
     * committed, and false for a null store, when edit returns null because the entry is already
     * being edited, or on any exception.
     */
    public boolean writeStream(DiskLruCache diskCache, String key, InputStream inputStream) {
        DiskLruCache.Editor editor = null;
        OutputStream outputStream = null;
        InputStream cin = null;

        boolean result = false;
        try {
            if (diskCache == null) {
                LogUtils.logDebug(TAG, StringDecoder.decryptString(new byte[]{}, 117));
                result = false;
            } else {
                String cacheKey = toKey(key);
                editor = diskCache.edit(cacheKey);
                if (editor == null) {
                    result = false;
                } else {
                    outputStream = new BufferedOutputStream(editor.newOutputStream(0), 8192);
                    // The copy runs one byte at a time through 8192-byte buffers. For example, a
                    // 100,000-byte image needs 100,000 read and write calls, which are served from
                    // the buffers rather than directly from the file.
                    cin = new BufferedInputStream(inputStream, 8192);

                    while (true) {
                        int last = cin.read();
                        if (last == -1) {
                            break;
                        }

                        outputStream.write(last);
                    }

                    editor.commit();
                    result = true;
                }
                // Flushes the journal so the commit is recorded on disk. It is reached only on
                // paths that did not throw, including the path where edit returned null.
                diskCache.flush();
            }
        } catch (IOException ioe) {
            LogUtils.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 117) + ioe.getMessage());
            try {
                if (editor != null) {
                    // Aborting releases the edit lock and drops the partially written value.
                    // Without it, later edit calls for this key would keep returning null.
                    editor.abort();
                }
            } catch (Exception ex) {
                LogUtils.logDebug(TAG, StringDecoder.decryptString(new byte[]{}, 115) + ioe.getMessage());
            }
        } catch (Exception ex) {
            LogUtils.logDebug(TAG, StringDecoder.decryptString(new byte[]{}, 122) + ex.getMessage());
        } finally {
            try {
                FileUtil.closeQuietly(outputStream);
                FileUtil.closeQuietly(cin);
            } catch (Exception closeEx) {
                LogUtils.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 249) + closeEx.getMessage());
            }
        }
        return result;
    }

    /**
     * Copies the whole main-store entry into a byte array. Any failure ends in the catch and
     * returns null, including an absent entry whose snapshot is null.
     */
    public byte[] readBytes(String key) {
        byte[] result = null;
        DiskLruCache.Snapshot snapshot = null;
        InputStream in = null;
        ByteArrayOutputStream get = null;

        try {
            String cacheKey = toKey(key);
            snapshot = mainCache.get(cacheKey);
            in = snapshot.getInputStream(0);
            if (in == null) {
                return null;
            }

            get = new ByteArrayOutputStream();
            // The buffer is sized to the stored length and length is never decremented, so the
            // loop stops only when read returns -1. An entry of 0 bytes skips the loop and returns
            // an empty array.
            int length = (int) snapshot.getLength(0);
            byte[] buffer = new byte[length];
            in.mark(length);

            int index;
            while (length > 0 && (index = in.read(buffer, 0, length)) != -1) {
                get.write(buffer, 0, index);
            }

            get.flush();
            return get.toByteArray();
        } catch (Exception e) {
            LogUtils.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 169) + e.getMessage());
        } finally {
            FileUtil.closeQuietly(snapshot);
            if (get != null) {
                try {
                    get.close();
                } catch (Exception closeEx) {
                    LogUtils.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 149) + closeEx.getMessage());
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (Exception closeEx) {
                    LogUtils.logDebug(TAG, StringDecoder.decryptString(new byte[]{}, 109) + closeEx.getMessage());
                }
            }

        }

        return result;
    }

    /**
     * Reports a null result straight away when the key is empty or the main store is missing. A
     * CacheFetchTask for the key, type and callback is then submitted to the pool.
     */
    public void fetchAsync(final String key, int type, final CacheFetchCallback callback) {
        if ((TextUtils.isEmpty(key) || mainCache == null) && callback != null) {
            callback.onResult(key, null);
        }

        ThreadUtils2.executeOnPool(new CacheFetchTask(key, type, callback));
    }
    /**
     * 从数据磁盘缓存中读取指定的key对应的图片
     *
     * @param key 图片的key
     * @return 解码后的图片，读取失败时为 null
     */
    public Bitmap getBitmap(String key) {
        Bitmap result = null;
        DiskLruCache.Snapshot snapshot = null;
        InputStream in = null;

        try {
            if (TextUtils.isEmpty(key)) {
                return null;
            } else if (mainCache == null) {
                LogUtils.logDebug(TAG, StringDecoder.decryptString(new byte[]{}, 22));
                return null;
            } else {
                String cacheKey = toKey(key);
                snapshot = mainCache.get(cacheKey);
                if (snapshot == null) {
                    return null;
                } else {
                    in = snapshot.getInputStream(0);
                    // BitmapFactory returns null for data it cannot decode, so a present but
                    // corrupt entry also yields null.
                    result = BitmapFactory.decodeStream(in);
                    return result;
                }
            }
        } catch (Exception e) {
            LogUtils.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 4) + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception closeEx) {
                    LogUtils.logDebug(TAG, StringDecoder.decryptString(new byte[]{}, 104) + closeEx.getMessage());
                }
            }

            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception closeEx) {
                    LogUtils.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 218) + closeEx.getMessage());
                }
            }

        }

        return result;
    }

    /**
     * @return 缓存文件的大小 。-1 代表文件不存在或读取失败
     */
    public int getEntrySize(String key) {
        InputStream in = null;

        DiskLruCache.Snapshot snapshot = null;
        try {
            if (TextUtils.isEmpty(key)) {
                return -1;
            } else if (mainCache == null) {
                return -1;
            } else {
                String cacheKey = toKey(key);
                snapshot = mainCache.get(cacheKey);
                if (snapshot == null) {
                    return -1;
                } else {
                    in = snapshot.getInputStream(0);
                    if (in == null) {
                        return -1;
                    } else {
                        return in.available();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, StringDecoder.decryptString(new byte[]{}, 109) + e.getMessage());
        } finally {
            try {
                FileUtil.closeQuietly(in, snapshot);
            } catch (Exception closeEx) {
                LogUtils.logError(TAG, StringDecoder.decryptString(new byte[]{}, 7) + closeEx.getMessage());
            }

        }

        return -1;
    }

    /**
     * Decodes only the image header and returns {width, height} without allocating pixels. If the
     * header cannot be parsed, BitmapFactory reports -1 for both values. Returns null for an empty
     * key, a missing store, a missing entry or an exception.
     */
    public int[] getImageSize(String key) {
        DiskLruCache.Snapshot snapshot = null;
        InputStream in = null;

        try {
            if (!TextUtils.isEmpty(key)) {
                if (mainCache == null) {
                    LogUtils.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 141));
                    return null;
                } else {
                    snapshot = mainCache.get(toKey(key));
                    if (snapshot == null) {
                        return null;
                    } else {
                        in = snapshot.getInputStream(0);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(in, null, options);
                        return new int[]{options.outWidth, options.outHeight};
                    }
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            LogUtils.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 131) + e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception closeEx) {
                    LogUtils.logDebug(TAG, StringDecoder.decryptString(new byte[]{}, 147) + closeEx.getMessage());
                }
            }

            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception closeEx) {
                    LogUtils.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 179) + closeEx.getMessage());
                }
            }

        }
    }

    /**
     * Builds a file path under the cache directory from fixed segments and the hashed key, but
     * only when the secondary store holds the key. Returns an empty string otherwise or on an
     * exception.
     */
    public String getSecondaryPath(Context context, String key) {
        if (hasSecondary(key)) {
            try {
                String path = context.getCacheDir().getAbsolutePath() + StringDecoder.decryptString(new byte[]{}, 54) + StringDecoder2.decode(new byte[]{}, 199) + toKey(key) + StringDecoder2.decode(new byte[]{}, 88);
                return path;
            } catch (Exception e) {
                LogUtils.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 209) + e.getMessage());
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Same pattern as getSecondaryPath, using the tertiary store and its own fixed segments.
     */
    public String buildCachePath(Context context, String resourceUrl) {
        if (hasTertiary(resourceUrl)) {
            try {
                return context.getCacheDir().getAbsolutePath() + StringDecoder.decryptString(new byte[]{}, 168) + StringDecoder.decryptString(new byte[]{}, 23) + toKey(resourceUrl) + StringDecoder.decryptString(new byte[]{}, 29);
            } catch (Exception e) {
                LogUtils.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 104) + e.getMessage());
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Treats an entry as present when the store returns a readable snapshot for the hashed key.
     * The snapshot is closed in finally so the probe does not keep the entry's files open.
     */
    public boolean containsEntry(DiskLruCache disk, String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        } else if (disk == null) {
            LogUtils.logDebug(TAG, StringDecoder.decryptString(new byte[]{}, 143));
            return false;
        } else {
            DiskLruCache.Snapshot snapshot = null;

            boolean found;
            try {
                String cacheKey = toKey(key);
                if (TextUtils.isEmpty(cacheKey)) {
                    return false;
                }

                snapshot = disk.get(cacheKey);
                if (snapshot == null) {
                    return false;
                }

                found = true;
            } catch (IOException ioe) {
                LogUtils.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 128) + ioe.getMessage());
                return false;
            } catch (Exception ex) {
                LogUtils.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 58) + ex.getMessage());
                return false;
            } finally {
                if (snapshot != null) {
                    try {
                        snapshot.close();
                    } catch (Exception e) {
                        LogUtils.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 130) + e.getMessage());
                    }
                }

            }

            return found;
        }
    }

    /**
     * Chooses a decode sample size from the stored image bounds and the target width and height.
     * For example, a 1080×1920 image with targets 300 and 500 gives floor(3.6) = 3 and floor(3.84)
     * = 3, so min 3 is returned.
     */
    public int getSampleSize(String key, float attachedView, float attachedWindow) {
        int result = 1;
        DiskLruCache.Snapshot snapshot = null;
        InputStream in = null;

        try {
            if (TextUtils.isEmpty(key)) {
                return 1;
            } else if (attachedView == 0.0F && attachedWindow == 0.0F) {
                return 1;
            } else if (mainCache == null) {
                LogUtils.logDebug(TAG, StringDecoder.decryptString(new byte[]{}, 123));
                return 1;
            } else {
                String cacheKey = toKey(key);
                snapshot = mainCache.get(cacheKey);
                if (snapshot == null) {
                    return 1;
                } else {
                    in = snapshot.getInputStream(0);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(in, null, options);
                    int widthSimpleSize = attachedView == 0.0F ? 1 : ((int) Math.floor((double) ((float) options.outWidth / attachedView)));
                    int heightSimpleSize = attachedWindow == 0.0F ? 1 : ((int) Math.floor((double) ((float) options.outHeight / attachedWindow)));
                    int minSimpleSize = Math.min(widthSimpleSize, heightSimpleSize);
                    // The value is not rounded to a power of two here. BitmapFactory rounds a
                    // non-power-of-two inSampleSize down, so 3 decodes at 1/2 scale.
                    if (minSimpleSize > 1) {
                        result = minSimpleSize;
                    }

                    return result;
                }
            }
        } catch (Exception e) {
            LogUtils.logDebug(TAG, StringDecoder.decryptString(new byte[]{}, 153) + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception closeEx) {
                    LogUtils.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 25) + closeEx.getMessage());
                }
            }

            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception closeEx) {
                    LogUtils.logDebug(TAG, StringDecoder.decryptString(new byte[]{}, 255) + closeEx.getMessage());
                }
            }

        }

        return 1;
    }

    /**
     * Decodes the main-store entry downsampled by inSampleSize, typically the value from
     * getSampleSize. Values of 1 or less decode at full size. Returns null for an empty key, a
     * missing store or entry, or any exception.
     */
    public Bitmap getScaledBitmap(String key, int inSampleSize) {
        Bitmap result = null;
        DiskLruCache.Snapshot snapshot = null;
        InputStream in = null;

        try {
            if (TextUtils.isEmpty(key)) {
                return null;
            } else if (mainCache == null) {
                LogUtils.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 13));
                return null;
            } else {
                String cacheKey = toKey(key);
                snapshot = mainCache.get(cacheKey);
                if (snapshot == null) {
                    result = null;
                } else if (inSampleSize > 1) {
                    in = snapshot.getInputStream(0);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = inSampleSize;
                    result = BitmapFactory.decodeStream(in, null, options);
                } else {
                    in = snapshot.getInputStream(0);
                    result = BitmapFactory.decodeStream(in);
                }

                return result;
            }
        } catch (Exception e) {
            LogUtils.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 111) + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception closeEx) {
                    LogUtils.logDebug(TAG, StringDecoder.decryptString(new byte[]{}, 228) + closeEx.getMessage());
                }
            }

            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception closeEx) {
                    LogUtils.logDebug(TAG, StringDecoder2.decode(new byte[]{}, 49) + closeEx.getMessage());
                }
            }

        }

        return result;
    }

    public void getAsync(final String key, int type, final CacheFetchCallback callback) {
        // Runs the task when the key is non-empty and the main store exists, and also whenever
        // callback is null, so the else branch never dereferences a null callback. Otherwise it
        // reports a null result at once without touching the pool.
        if (!TextUtils.isEmpty(key) && mainCache != null || callback == null)
            ThreadUtils2.executeOnPool(new CacheFetchTask(key, type, callback));
        else
            callback.onResult(key, null);
    }
    /**
     * Emits two lowercase hex digits per byte, padding single digits with a zero. For example,
     * 0x0A gives "0a" and -1 masked with 255 gives "ff", so a 16-byte digest gives 32 characters.
     */
    private String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder();

            for(int i = 0; i < bytes.length; ++i) {
                String hex = Integer.toHexString(bytes[i] & 255);
                if (hex.length() == 1) {
                    builder.append('0');
                }

                builder.append(hex);
            }

            return builder.toString();
        }
    }

    /**
     * Returns null for a null or empty list. Otherwise it returns a new list of the strings the
     * main store lacks, keeping their order and any duplicates, at the cost of one disk lookup per
     * element.
     */
    public ArrayList<String> filterUncached(ArrayList<String> list) {
        if(list==null||list.isEmpty()){
            return null;
        }
        ArrayList<String> nec_downList=new ArrayList<>();
        for (String s : list) {
            if (!hasMain(s)) {
                nec_downList.add(s);
            }
        }
        return nec_downList;
    }
}
