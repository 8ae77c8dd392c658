/*
 * Loads one URL on the pool, serving it from the disk cache when it can be read. Otherwise it
 * either hands off to an in-flight FetchTask found in ResourceLoader's shared tasks map or starts
 * a new one. A new task is submitted to a thread pool and this thread waits for it up to a time
 * limit. The result or error is then dispatched through the task, and a FinishRunnable is always
 * posted to the loader's handler afterwards.
 */
package com.vivo.mobilead.util.fetch;

import app.strings.StringDecoder2;

import android.graphics.Bitmap;
import android.os.Build;

import com.vivo.mobilead.cache.DiskCache;
import com.vivo.mobilead.model.LoadResult;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.thread.ThreadUtils2;
import com.vivo.mobilead.util.image.fetch.listener.LoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class LoadRunnable extends SafeRunnable {

    public final ResourceLoader resourceLoader;
    public final String url;
    public final LoadListener listener;

    public LoadRunnable(ResourceLoader resourceLoader, String url, LoadListener listener) {
        this.resourceLoader = resourceLoader;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void safelyRun() {
        // Same suffix test as FetchTask. It decides between a bitmap read and a file or bytes
        // read.
        boolean isGif = this.url.endsWith(StringDecoder2.decode(new byte[]{}, 145));

        Bitmap bitmap = null;
        byte[] bytes = null;
        File file = null;
        if (!isGif) {
            bitmap = DiskCache.getInstance().getBitmap(this.url);
        } else {
            if (Build.VERSION.SDK_INT >= 28) {
                file = DiskCache.getInstance().getFile(this.url);
            } else {
                bytes = DiskCache.getInstance().readBytes(this.url);
            }
        }
        // A miss only when all three are null, so any single successful read is treated as a hit.
        if (bitmap == null && bytes == null && file == null) {
            FetchTask existFetchTask = (FetchTask) ResourceLoader.getTasks().get(this.url);
            final FetchTask fetchTask;
            // An existing task with a non-null listener is handed to CacheHitRunnable on the
            // loader's handler thread. With no task, or with a null listener, a new task is built
            // and its put replaces any entry for this URL.
            if (existFetchTask != null && listener != null) {
                ResourceLoader.getHandler(resourceLoader).post(new CacheHitRunnable(this));
            } else {
                FetchTask.Builder fetchTaskBuilder = new FetchTask.Builder(this.url)
                        .setListener(listener);
                fetchTask = fetchTaskBuilder.build();
                ResourceLoader.getTasks().put(this.url, fetchTask);

                Future<LoadResult> fuLoadResult = ThreadUtils2.submitCallable(fetchTask);

                try {
                    // 10*1000 ms is a 10 second wait that blocks this pool thread. A timeout, an
                    // interruption or a failure inside call lands in the catch and is reported as
                    // 402110.
                    LoadResult loadResult = fuLoadResult.get(10*1000, TimeUnit.MILLISECONDS);
                    if (loadResult.error == null) {
                        // The dispatch choice tests the URL suffix again instead of checking which
                        // result field was filled.
                        if (!this.url.endsWith(StringDecoder2.decode(new byte[]{}, 217))) {
                            fetchTask.dispatchBitmap(loadResult.bitmap);
                        } else {
                            fetchTask.dispatchFile(loadResult.bytes, loadResult.file);
                        }
                    } else {
                        fetchTask.dispatchError(loadResult.error);
                    }
                } catch (Exception e) {
                    if (fetchTask != null) {
                        fetchTask.dispatchError(new VivoAdError(StringDecoder2.decode(new byte[]{}, 14), 402110));
                    }
                } finally {
                    // Runs after success, error or timeout alike.
                    ResourceLoader.getHandler(resourceLoader).post(new FinishRunnable(this));
                }
            }
        } else {
            // On a cache hit no FetchTask is created. The values read are dispatched directly on
            // the main thread.
            ThreadUtils2.MainHandlerHolder.getHandler().post(new DispatchRunnable(this, bytes, file, bitmap));
        }
    }
}
