/*
 * Lazily created singleton that is the entry point for resource loads. load rejects empty URLs and
 * hands each other URL to the pool as a LoadRunnable. It owns a HandlerThread whose handler
 * LoadRunnable uses for follow-up work. It also keeps a static URL-keyed map of in-flight
 * FetchTasks that all loads share.
 */
package com.vivo.mobilead.util.fetch;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.thread.ThreadUtils2;
import com.vivo.mobilead.util.image.fetch.listener.LoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.ConcurrentHashMap;

public class ResourceLoader {

    private static volatile ResourceLoader instance;
    /**
     * Static, so every load sees the same map. ConcurrentHashMap lets pool threads get and put
     * concurrently.
     */
    private static ConcurrentHashMap<String, FetchTask> tasks = new ConcurrentHashMap<>();
    private HandlerThread workerThread;
    private Handler handler;

    private ResourceLoader() {
        // The thread must be started before getLooper, which waits for a running looper.
        this.workerThread = new HandlerThread(StringDecoder.decryptString(new byte[]{}, 175));
        this.workerThread.start();
        this.handler = new Handler(this.workerThread.getLooper());
    }

    /**
     * Returned as a raw type, so callers cast the values to FetchTask.
     */
    public static ConcurrentHashMap getTasks(){
        return tasks;
    }

    /**
     * Double-checked locking on a volatile field, so the worker thread is created and started
     * once.
     */
    public static ResourceLoader getInstance() {
        if (instance == null) {
            synchronized(ResourceLoader.class) {
                if (instance == null) {
                    instance = new ResourceLoader();
                }
            }
        }
        return instance;
    }

    public static Handler getHandler(ResourceLoader loader) {
        return loader.handler;
    }

    public void load(String url) {
        // With no listener nothing is notified, but a miss still downloads into the disk cache.
        this.load(url, null);
    }

    public void load(String url, final LoadListener listener) {
        // A null or empty URL fails fast with 40219 on the main thread and submits no work. With a
        // null listener the failure is silent.
        if (TextUtils.isEmpty(url)) {
            ThreadUtils2.MainHandlerHolder.getHandler().post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                     if (listener != null) {
                         listener.onFailed(new VivoAdError(StringDecoder2.decode(new byte[]{}, 36), 40219));
                     }
                }
            });
            return;
        }
        ThreadUtils2.executeOnPool(new LoadRunnable(this, url, listener));
    }
}
