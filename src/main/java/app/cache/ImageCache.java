/*
 * Downloads images with OkHttp, writes them as files in an app-private directory, and keeps a map
 * from each original URL to its saved file path in an LruCache of up to 500 entries. fetchImage is
 * the entry point. If the URL maps to a file that decodes, DiskLoadTask decodes that file again on
 * a TaskExecutor worker. Otherwise, listeners for the same URL are grouped in the callbacks map,
 * so one network request serves all of them. The response is measured with a bounds-only decode,
 * then either downsampled and recompressed by compressBitmap or saved raw by saveToDisk, which
 * fills memoryCache. The result goes out through dispatchBitmap or dispatchError, which post to
 * the main thread and drop the URL's callbacks entry when done.
 */
package app.cache;

import app.asset.crypto.LogUtils;
import app.asset.crypto.MainHandler;
import app.asset.crypto.ConfigReader;
import app.concurrent.TaskExecutor;
import app.messaging.executor.TaskRunnable;
import app.singleton.Singleton;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageCache  extends Singleton {

    /**
     * A single client instance issues every network request made by fetchImage.
     */
    public OkHttpClient client = new OkHttpClient();
    /**
     * Maps the original, unrewritten URL to the absolute path of the saved file; it holds paths,
     * not bitmaps. The default LruCache sizeOf counts each entry as 1, so the limit is 500 URLs.
     * Eviction drops only the mapping, and the file stays until prepareCacheDir wipes the
     * directory while this map is empty.
     */
    public LruCache<String, String> memoryCache = new LruCache<>(500);

    /**
     * Keyed by the original URL; a key is present while a download for that URL is pending. Its
     * set collects every listener waiting on that download, and dispatchBitmap and dispatchError
     * act only on keys found here.
     */
    public ConcurrentHashMap<String, CopyOnWriteArraySet<ImageCache.Listener>> callbacks = new ConcurrentHashMap<>();

    @Deprecated
    public ImageCache() {
        new LruCache<>(500);
    }

    /**
     * Delivery thread depends on the path taken. Network results always arrive on the main thread
     * through MainHandler. A cache success is posted to the main thread, but a cache failure is
     * reported on the worker thread, and a missing mapping in loadFromCache is reported on the
     * caller's thread.
     */
    public interface Listener {

        void onSuccess(String url, Bitmap bitmap);

        void onError(String url, String error);

    }

    /**
     * The mode value 2 is not read by loadImageWithMode, so both methods end in fetchImage with
     * the same behaviour.
     */
    public void loadImage(final Context context, final String url, final ImageCache.Listener listener) {
        loadImageWithMode(context, url, 2, listener);
    }

    public void loadImageWithMode(final Context context, final String url, final int mode, final ImageCache.Listener listener) {
        fetchImage(context, url, listener);
    }

    /**
     * Decodes at full size because inSampleSize is 1, and returns whatever BitmapFactory produced,
     * which is null for bytes it cannot decode. An IOException from closing the in-memory stream
     * is only printed.
     */
    public static Bitmap decodeBytes(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        ByteArrayInputStream is = new ByteArrayInputStream(data);
        SoftReference<Bitmap> softRef = new SoftReference<>(BitmapFactory.decodeStream(is, null, options));
        Bitmap resultBitmap = softRef.get();
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultBitmap;
    }

    /**
     * reqHeight acts as a pixel budget, giving ceil(sqrt(w*h/reqHeight)), and reqWidth is divided
     * into both sides; -1 turns either limit off. Example: a 4000x3000 image with (-1, 262144)
     * gives ceil(sqrt(12000000/262144)) = ceil(6.77) = 7, whRatio 128 is not below 7, and since
     * reqWidth is -1 the result is 7. With both -1 the result is 1. With reqWidth set, the result
     * is the larger of the two ratios, so an image smaller than reqWidth (ratio 0) still yields 1.
     */
    public static int calcSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        double w = options.outWidth;
        double h = options.outHeight;
        int minWhWRatio = reqHeight == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / reqHeight));
        int whRatio = reqWidth == -1 ? 128 : (int) Math.min(Math.floor(w / reqWidth), Math.floor(h / reqWidth));
        int sampleSize = 1;
        if (whRatio < minWhWRatio) {
            sampleSize = minWhWRatio;
        } else {
            if (reqHeight != -1 || reqWidth != -1) {
                if (reqWidth == -1) {
                    sampleSize = minWhWRatio;
                } else {
                    sampleSize = whRatio;
                }
            }
        }
        return sampleSize;
    }

    /**
     * Results up to 8 round up to a power of two, for example 3 -> 4 and 7 -> 8, and 0 or 1 stays
     * 1. Larger results round up to a multiple of 8, for example 9 -> 16 and 17 -> 24.
     */
    public static int calcPowerOfTwoSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int initialSize;
        int roundedSize;
        initialSize = calcSampleSize(options, reqWidth, reqHeight);
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * Encodes the bitmap, saves the bytes under url through saveToDisk (which records the path in
     * memoryCache), and returns either the input bitmap or, on the PNG branch, the downsampled
     * one. The only caller passes quality 90.
     */
    public final Bitmap compressBitmap(Context context, int quality, String url, Bitmap inputBitmap) {
        Bitmap resultBitmap = inputBitmap;
        ByteArrayOutputStream baos = null;

        try {
            baos = new ByteArrayOutputStream();
            boolean hasAlpha = resultBitmap.hasAlpha();

            Bitmap.CompressFormat format;
            // Opaque bitmaps go to JPEG. The stream is empty on the first test, so only a starting
            // quality of exactly 90 enters the loop. Quality then steps 90, 85, ... while the
            // output stays above 80 KB, and the last attempt is made at quality 10, after which
            // quality becomes 5 and stops the loop.
            if (!hasAlpha) {
                LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 248), StringDecoder.decryptString(new byte[]{}, 216));
                format = Bitmap.CompressFormat.JPEG;
                while (baos.toByteArray().length > 80 * 1024 && quality > 5 || quality == 90) {
                    baos.reset();
                    inputBitmap.compress(format, quality, baos);
                    quality -= 5;
                }
            } else {
                LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 22), StringDecoder2.decode(new byte[]{}, 240));
                // Bitmaps with alpha are encoded as PNG, where Android ignores the quality value.
                // Output above 80 KB is re-decoded and scaled down.
                format = Bitmap.CompressFormat.PNG;
                inputBitmap.compress(format, quality, baos);
                if (baos.toByteArray().length > 80 * 1024) {
                    LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 3), StringDecoder2.decode(new byte[]{}, 118) + ImageCache.humanReadableSize(baos.toByteArray().length));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true; // 只获取尺寸
                    BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, options);

                    // The pixel budget here is 65536. Example: a 1024x1024 PNG gives
                    // sqrt(1048576/65536) = 4, so it is re-decoded at 256x256. RGB_565 drops the
                    // alpha channel before the image is re-encoded.
                    options.inSampleSize = calcPowerOfTwoSampleSize(options, -1, 256 * 256);
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    resultBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, options);
                    baos.reset();
                    resultBitmap.compress(format, quality, baos);
                }
            }

            saveToDisk(context, url, baos.toByteArray());
            baos.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultBitmap;
    }

    /**
     * Picks the largest binary unit the value reaches (1024, 1024^2, 1024^3) and formats the
     * scaled value with the pattern. For example, 1536 bytes takes the second branch as 1.5 before
     * formatting. Zero returns a fixed string, and values of 1 GiB or more all use the last unit.
     */
    public static String humanReadableSize(long bytes) {
        DecimalFormat df = new DecimalFormat(StringDecoder.decryptString(new byte[]{}, 204));
        final String UNIT_ZERO = StringDecoder2.decode(new byte[]{}, 42);
        if (bytes == 0) return UNIT_ZERO;
        if (bytes < 1024) {
            return df.format((double) bytes) + StringDecoder.decryptString(new byte[]{}, 247);
        }
        if (bytes < 1024 * 1024) {
            return df.format((double) bytes / 1024) + StringDecoder2.decode(new byte[]{}, 11);
        }
        if (bytes < 1024 * 1024 * 1024) {
            return df.format((double) bytes / (1024 * 1024)) + StringDecoder.decryptString(new byte[]{}, 101);
        }
        return df.format((double) bytes / (1024 * 1024 * 1024)) + StringDecoder.decryptString(new byte[]{}, 252);
    }


    /**
     * Only a URL with a memoryCache entry is decoded, and that work runs off the caller's thread
     * in DiskLoadTask. A miss reports onError synchronously. Neither path registers the listener
     * in callbacks.
     */
    public final void loadFromCache(final String url, final ImageCache.Listener listener) {

        if (memoryCache != null && memoryCache.get(url) != null) {
            TaskExecutor.getInstance().execute(new DiskLoadTask(url, listener));
        } else {
            listener.onError(url, StringDecoder2.decode(new byte[]{}, 14));
        }

    }

    /**
     * A hit needs both a mapping and a file that BitmapFactory fully decodes. That decoded bitmap
     * is discarded, so each cache hit decodes the file twice, here and in DiskLoadTask.
     */
    public final boolean isCached(final String url) {

        if (memoryCache.get(url) == null) {
            return false;
        }

        Bitmap diskBitmap = BitmapFactory.decodeFile((String) memoryCache.get(url));

        if (diskBitmap == null) {
            return false;
        }

        return true;
    }

    public void fetchImage(final Context context, String url, final ImageCache.Listener listener) {
        // fullUrl keeps the caller's URL as the key for callbacks and memoryCache, while url may
        // be rewritten below for the request itself.
        final String fullUrl = url;
        if (isCached(url)) {
            LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 195), StringDecoder.decryptString(new byte[]{}, 1) + url);
            loadFromCache(url, listener);
        } else {
            // A pending download already exists for this URL, so the listener joins its set
            // instead of starting a second request. The set ignores an instance that is already in
            // it.
            if (callbacks.containsKey(fullUrl)) {
                LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 218) + fullUrl);
                CopyOnWriteArraySet<Listener> listeners = this.callbacks.get(fullUrl);
                if (listeners == null) {
                    listeners = new CopyOnWriteArraySet<>();
                }
                listeners.add(listener);
            } else {
                try {

                    // The index points just past the last occurrence of the delimiter; if the
                    // delimiter is absent, -1 + 1 = 0 and the URL is left unchanged. Only the
                    // final segment is URL-encoded, and only when isUrl finds its pattern in that
                    // segment.
                    int fileNameIndex = url.lastIndexOf(StringDecoder2.decode(new byte[]{}, 42)) + 1;
                    if (fileNameIndex > 0) {
                        String fileName = url.substring(fileNameIndex);
                        if (isUrl(fileName)) {
                            fileName = URLEncoder.encode(fileName, StringDecoder2.decode(new byte[]{}, 14));
                            url = url.substring(0, fileNameIndex) + fileName;
                        }
                    }
                    Request request =
                            new Request.Builder()
                                    .get()
                                    .url(url)
                                    .build();
                    LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 158), StringDecoder2.decode(new byte[]{}, 136) + fullUrl);
                    LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 81), StringDecoder2.decode(new byte[]{}, 177) + url);
                    // The listener set is stored before enqueue so that the asynchronous callbacks
                    // find the key; dispatch methods do nothing for keys that are absent.
                    final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
                    listeners.add(listener);
                    this.callbacks.put(fullUrl, listeners);

                    client.newCall(request).enqueue(new Callback() {

                        // 请求结果回调类
                        @Override
                        public void onFailure(Call call, final IOException e) {
                            // Network failures reach every listener waiting on fullUrl, with the
                            // exception message appended.
                            dispatchError(fullUrl, StringDecoder2.decode(new byte[]{}, 136) + e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) {

                            try {
                                // The whole body is held in memory, and every later decode reads
                                // from this array.
                                byte[] bottomLayer = response.body().bytes();
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                ByteArrayInputStream bitmapStream = new ByteArrayInputStream(bottomLayer);
                                int sampleSize = 1;
                                // Body size in 80 KB units, minus one. Example: a 400 KB body
                                // gives 409600/81920 - 1 = 4, and anything under 80 KB gives -1.
                                int quality = (bottomLayer.length / (80 * 1024)) - 1;
                                BitmapFactory.decodeStream(bitmapStream, null, options);
                                bitmapStream.close();

                                // The pixel budget is 262144. Example: a 4000x3000 image gives 7,
                                // which rounds to 8.
                                sampleSize = calcPowerOfTwoSampleSize(options, -1 /*desiredWidth*/, 256 * 1024);
                                options.inSampleSize = sampleSize;

                                if (sampleSize > 1) {
                                    // Estimates the downsampled size by dividing the bytes by
                                    // sampleSize squared. Example: 2,000,000 bytes with sample 8
                                    // gives 31250/81920 - 1 = -1.
                                    quality = ((bottomLayer.length / (sampleSize * sampleSize)) / (80 * 1024)) - 1;
                                }
                                LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 242), StringDecoder2.decode(new byte[]{}, 205) + ImageCache.humanReadableSize(bottomLayer.length));
                                if (quality > 1) {
                                    LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 116), StringDecoder2.decode(new byte[]{}, 251) + options.inSampleSize);
                                }
                                options.inJustDecodeBounds = false;
                                // Downsampled or large bodies are decoded with options and
                                // recompressed. A body under 80 KB with at most 262144 pixels (for
                                // example 512x512: sqrt(1) = 1) skips this and is saved raw in the
                                // else branch. An 800x600 image under 80 KB still lands here,
                                // because its sample size is 2.
                                if (sampleSize >= 2 || quality >= 0) {
                                    bitmapStream = new ByteArrayInputStream(bottomLayer);
                                    Bitmap bitmap;
                                    bitmap = BitmapFactory.decodeStream(bitmapStream, null, options);
                                    bitmapStream.close();

                                    if (bitmap != null) {
                                        LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 210), StringDecoder2.decode(new byte[]{}, 41));

                                        // The compressed bytes are written and fullUrl is mapped
                                        // in memoryCache before listeners are notified, so a later
                                        // fetch finds the URL cached.
                                        ImageCache.this.compressBitmap(context, 90, fullUrl, bitmap);

                                        if (bitmap != null) {
                                            dispatchBitmap(fullUrl, bitmap);
                                        } else {
                                            dispatchError(fullUrl, StringDecoder2.decode(new byte[]{}, 88));
                                        }
                                    } else {
                                        dispatchError(fullUrl, StringDecoder2.decode(new byte[]{}, 88));
                                    }

                                } else {

                                    LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 252), StringDecoder.decryptString(new byte[]{}, 146));

                                    // If this write fails, memoryCache has no path for fullUrl.
                                    // new File(null) below then throws NullPointerException, which
                                    // the catch turns into dispatchError.
                                    ImageCache.this.saveToDisk(context, fullUrl, bottomLayer);

                                    LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 138), StringDecoder.decryptString(new byte[]{}, 140) + (String) ImageCache.this.memoryCache.get(fullUrl));

                                    File cacheFile = new File((String) ImageCache.this.memoryCache.get(fullUrl));

                                    LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 194), cacheFile.exists() + StringDecoder2.decode(new byte[]{}, 115) + (String) ImageCache.this.memoryCache.get(fullUrl) + StringDecoder.decryptString(new byte[]{}, 87) + cacheFile.getTotalSpace());

                                    Bitmap bitmap = BitmapFactory.decodeFile((String) ImageCache.this.memoryCache.get(fullUrl));
                                    if (bitmap == null) {
                                        LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 32), StringDecoder.decryptString(new byte[]{}, 35));
                                        decodeBytes(bottomLayer);
                                    }

                                    // The bitmap handed on is decoded again at full size from the
                                    // in-memory bytes, whatever the file check above found.
                                    bitmapStream = new ByteArrayInputStream(bottomLayer);

                                    bitmap = BitmapFactory.decodeStream(bitmapStream);
                                    bitmapStream.close();
                                    if (bitmap != null) {
                                        ImageCache.this.dispatchBitmap(fullUrl, bitmap);
                                        return;
                                    }

                                    // 2.再次通过GLIDE加载
                                    Future<Bitmap> bitmapGlideFuture = Glide.with(context).asBitmap().load(fullUrl).submit();
                                    Bitmap bitmap_g = null;
                                    try {
                                        // The Glide request loads fullUrl again through Glide's
                                        // own pipeline. get() blocks this OkHttp callback thread
                                        // until Glide finishes, and any failure leaves bitmap_g
                                        // null.
                                        bitmap_g = bitmapGlideFuture.get();
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                    //      通知View显示

                                    if (bitmap_g != null) {
                                        dispatchBitmap(fullUrl, bitmap_g);
                                        return;
                                    }

                                    dispatchError(fullUrl, StringDecoder2.decode(new byte[]{}, 88));

                                }
                            } catch (Throwable th) {
                                // Any throwable while handling the response, such as a null body,
                                // an out-of-memory decode or a missing mapping, is reported to all
                                // waiting listeners.
                                th.printStackTrace();
                                dispatchError(fullUrl, StringDecoder2.decode(new byte[]{}, 116) + th.getMessage());
                            }
                        }
                    });
                } catch (Throwable th) {
                    // Errors raised before the request is enqueued, such as OkHttp rejecting a
                    // malformed URL, end here.
                    dispatchError(fullUrl, StringDecoder.decryptString(new byte[]{}, 163) + th.getMessage());
                }
            }
        }
    }


    public final void saveToDisk(final Context context, final String url, final byte[] data) {
        // getDir with mode 0 (MODE_PRIVATE) gives a directory inside the app's own data area.
        File imgDir = context.getDir(StringDecoder2.decode(new byte[]{}, 215), 0);

        // Runs before every write. When memoryCache has no entries, as on the first save of a new
        // instance, every file already in the directory is deleted.
        prepareCacheDir(imgDir);
        try {
            // The file name is derived only from the URL, so saving the same URL again overwrites
            // the same file.
            String imgName = ConfigReader.digestHex(url);
            File imgFile = new File(imgDir.getAbsolutePath(), imgName);
            LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 176), StringDecoder2.decode(new byte[]{}, 197) + imgFile.getAbsolutePath());
            FileOutputStream output = new FileOutputStream(imgFile);
            output.write(data);
            LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 214), StringDecoder2.decode(new byte[]{}, 101) + ImageCache.humanReadableSize(imgFile.length()));
            output.flush();
            output.close();
            // The mapping is added only after the write, flush and close all succeed. An
            // IOException is logged and leaves memoryCache without an entry for url.
            memoryCache.put(url, imgFile.getAbsolutePath());
        } catch (final IOException e) {
            String error = StringDecoder2.decode(new byte[]{}, 166) + e.getMessage();
            LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 50), error);

        }
    }

    public final void removeCallback(final String url) {
        callbacks.remove(url);
    }

    /**
     * Does nothing when no listener set exists for key. Otherwise it posts to the main thread and
     * gives each listener its own mutable RGB_565 copy. A failed copy or a copy exception is
     * reported to that listener alone, and the loop goes on. The source bitmap is recycled only
     * after all copies are made, so listeners must use their copies.
     */
    public final void dispatchBitmap(final String key, final Bitmap bitmap) {
        // 只有主线程接受和处理图片回调
        if (callbacks.containsKey(key)) {
            MainHandler.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet<ImageCache.Listener> listeners = ImageCache.this.callbacks.get(key);
                    if (listeners == null || listeners.size() <= 0) {
                        ImageCache.this.removeCallback(key);
                        return;
                    }

                    for (ImageCache.Listener pending : listeners) {
                        // 每次拷贝的Bitmap必须加载到对应的View上
                        try {
                            final Bitmap copiedBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
                            if (copiedBitmap != null) {
                                pending.onSuccess(key, copiedBitmap);
                            } else {
                                pending.onError(key, StringDecoder2.decode(new byte[]{}, 56));
                            }
                        } catch (Exception e) {
                            pending.onError(key, StringDecoder2.decode(new byte[]{}, 207));
                        }
                    }
                    // 清空回调
                    listeners.clear();

                    // 回收原始的Bitmap
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    //清楚该任务的回到
                    ImageCache.this.removeCallback(key);
                }
            });
        }
    }

    /**
     * Same main-thread fan-out as dispatchBitmap, but with the message. The set is then cleared
     * and the key removed, so the next fetch of this URL starts a new request.
     */
    public final void dispatchError(final String key, final String msg) {
        if (callbacks.containsKey(key)) {
            MainHandler.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet<ImageCache.Listener> listeners = ImageCache.this.callbacks.get(key);
                    if (listeners == null || listeners.size() <= 0) {
                        ImageCache.this.removeCallback(key);
                        return;
                    }

                    for (ImageCache.Listener pending : listeners) {
                        pending.onError(key, msg);
                    }
                    listeners.clear();
                    ImageCache.this.removeCallback(key);
                }
            });
        }
    }

    /**
     * Creates a missing directory and returns without deleting anything. An existing directory is
     * emptied only while memoryCache holds no entries. listFiles returns null for a non-directory
     * or an I/O error, and failed deletes are ignored.
     */
    public final void prepareCacheDir(File imgDir) {
        if (!imgDir.exists()) {
            imgDir.mkdirs();
            return;
        }

        if (memoryCache.size() == 0) {
            File[] children = imgDir.listFiles();
            if (children != null && children.length > 0) {
                for (File child : children) {
                    child.delete();
                }
            }
        }
    }

    public boolean isUrl(String url)    //url = null 则抛出异常
    {
        // The pattern is compiled again on each call, and find() counts a match anywhere in the
        // string.
        String regex = StringDecoder.decryptString(new byte[]{}, 47);
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(url);
        return m.find();
    }

    /**
     * Decodes a cached file on a TaskExecutor thread. The file path is read from memoryCache when
     * the task runs, not when it is created.
     */
    class DiskLoadTask extends TaskRunnable {

        private final String key;
        private final ImageCache.Listener listener;

        DiskLoadTask(final String key, final ImageCache.Listener listener) {
            this.key = key;
            this.listener = listener;
        }

        @Override
        public void doWork() {
            File file = new File((String) ImageCache.this.memoryCache.get(key));
            // A mapped path whose file is gone is reported as an error from the worker thread.
            if (file.exists()) {
                try {
                    LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 39), StringDecoder.decryptString(new byte[]{}, 119) + (String) ImageCache.this.memoryCache.get(key));
                    Bitmap bitmap = BitmapFactory.decodeFile((String) ImageCache.this.memoryCache.get(key));
                    LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 47), StringDecoder.decryptString(new byte[]{}, 192) + (bitmap == null));

                    LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 255), StringDecoder2.decode(new byte[]{}, 236) + bitmap.getByteCount() + StringDecoder.decryptString(new byte[]{}, 55) + ImageCache.humanReadableSize(bitmap.getByteCount()));

                    if (bitmap != null) {
                        MainHandler.getMainHandler().post(new DeliverRunnable(bitmap));
                    }
                } catch (Throwable th) {
                    // Failures are reported directly on the worker thread, while a success is
                    // posted to the main thread. A file that decodes to null also ends here,
                    // because getByteCount throws before the null check is reached.
                    this.listener.onError(this.key, StringDecoder2.decode(new byte[]{}, 105));
                    th.printStackTrace();
                }

                return;
            }

            this.listener.onError(this.key, StringDecoder2.decode(new byte[]{}, 139));

        }

        /**
         * Runs on the main thread and hands over the decoded bitmap itself, without the copy or
         * recycle done by dispatchBitmap. A throwable from the listener is only printed.
         */
        class DeliverRunnable implements Runnable {

            private final Bitmap bitmap;

            DeliverRunnable(final Bitmap bitmap) {
                this.bitmap = bitmap;
            }

            @Override
            public void run() {
                try {
                    DiskLoadTask.this.listener.onSuccess(DiskLoadTask.this.key, this.bitmap);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }

    }

    /**
     * Returns the instance that Singleton.getInstance holds for this class, cast to ImageCache.
     */
    public static ImageCache getDefault() {
        return (ImageCache) Singleton.getInstance(ImageCache.class);
    }

}
