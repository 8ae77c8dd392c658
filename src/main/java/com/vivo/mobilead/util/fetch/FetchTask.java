/*
 * Makes sure one URL's resource is in the disk cache, downloading it once if it is missing, and
 * then reads it back from the cache into a LoadResult as a bitmap, a file or raw bytes. call runs
 * on a worker thread, and LoadRunnable submits it there. Listeners come from the builder and from
 * addListener. After call returns, the caller picks one dispatch method, which posts a callback
 * per listener to the main-thread handler and then clears the list, so a listener hears at most
 * once per dispatch.
 */
package com.vivo.mobilead.util.fetch;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.cache.DiskCache;
import com.vivo.mobilead.model.LoadResult;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.request.CacheRequest;
import com.vivo.mobilead.request.DownloadException;
import com.vivo.mobilead.request.HttpRequest;
import androidx.annotation.NonNull;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.thread.ThreadUtils2;
import com.vivo.mobilead.util.image.fetch.listener.LoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

public class FetchTask implements Callable<LoadResult> {
    public Builder builder;
    /**
     * Vector synchronizes each add and clear, since listeners can be added from threads other than
     * the one dispatching.
     */
    public List<LoadListener> listeners;

    /**
     * Holds the URL and an optional single listener. The static getters read those fields from a
     * given builder.
     */
    public static class Builder{
        @NonNull
        private String url;
        private LoadListener listener;

        public Builder(String url) {
            this.setUrl(url);
        }

        public static LoadListener getListener(Builder builder) {
            return builder.listener;
        }

        public static String getUrl(Builder builder) {
            return builder.url;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setListener(LoadListener listener) {
            this.listener = listener;
            return this;
        }

        public FetchTask build() {
            return new FetchTask(this);
        }
    }

    /**
     * Only a non-null builder listener is added here. addListener can still add null, and every
     * dispatch method skips null entries.
     */
    public FetchTask(Builder builder) {
        this.builder = builder;
        this.listeners = new Vector<LoadListener>();
        if(Builder.getListener(builder) != null) {
            this.listeners.add(Builder.getListener(builder));
        }
    }


    @Override
    public LoadResult call() {
        String url = Builder.getUrl(builder);
        // A null or empty URL leaves this false and takes the bitmap path below.
        boolean isGif = false;
        if (!TextUtils.isEmpty(url)) {
            isGif = url.endsWith(StringDecoder.decryptString(new byte[]{}, 227));
        }

        // A cache hit skips the network entirely and goes straight to the read-back step.
        boolean mainHit = DiskCache.getInstance().hasMain(url);

        LoadResult result = new LoadResult();

        if (!mainHit){
            CacheRequest request = new CacheRequest(url, null);
            HttpRequest httpRequest = new HttpRequest(request);
            try {
                Object object = httpRequest.requestWithRetry(1);
                // A result object that reports failure ends the call with error 40214. Any other
                // returned object counts as success and falls through to the cache read.
                if (object instanceof CacheRequest.Result && !((CacheRequest.Result) object).success){
                    result.error = new VivoAdError(StringDecoder2.decode(new byte[]{}, 117), 40214);
                    return result;
                }

            } catch (DownloadException e) {
                // A download exception is logged and also mapped to 40214, so callers cannot tell
                // it apart from a failed result by its code.
                String msg = StringDecoder.decryptString(new byte[]{}, 61) + e.getMessage();
                LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 54), msg);
                result.error = new VivoAdError(StringDecoder2.decode(new byte[]{}, 208), 40214);
                return result;
            }
        }

        // On both hit and miss the resource is read from the disk cache, not from the response. A
        // read that returns null leaves the field null with no error set.
        if (!isGif) {
            Bitmap bitmap = DiskCache.getInstance().getBitmap(url);
            result.bitmap = bitmap;
        } else {
            // On API 28 and above only file is set; below it only bytes is set.
            if (Build.VERSION.SDK_INT >= 28) {
                result.file = DiskCache.getInstance().getFile(url);
            } else {
                result.bytes = DiskCache.getInstance().readBytes(url);
            }
        }

        return result;
    }

    public void addListener(LoadListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Callbacks run later on the main thread, each holding its captured listener, so clearing the
     * list right after posting does not cancel them. An exception during the loop is logged and
     * swallowed, and the clear is then skipped.
     */
    public void dispatchBitmap(final Bitmap bitmap) {
        try {
            for (final LoadListener listener : this.listeners) {
                if (listener != null) {
                    this.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            listener.onBitmapLoaded(Builder.getUrl(FetchTask.this.builder), bitmap);
                        }
                    });
                }
            }
            this.listeners.clear();
        } catch (Exception e) {
            String msg = e.getMessage();
            LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 82), msg);
        }
    }
    /**
     * Same flow as dispatchBitmap. bytes and file are passed through as given, so on any API level
     * one of them is usually null.
     */
    public void dispatchFile(final byte[] bytes, final File file) {
        try {
            for (final LoadListener listener : this.listeners) {
                if (listener != null) {
                    this.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            listener.onFileLoaded(Builder.getUrl(FetchTask.this.builder), bytes, file);
                        }
                    });
                }
            }
            this.listeners.clear();
        } catch (Exception e) {
            String msg = e.getMessage();
            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 28), msg);
        }
    }

    /**
     * Each non-null listener gets onFailed with the error only; the URL is not passed.
     */
    public void dispatchError(final VivoAdError error) {
        for (final LoadListener listener : this.listeners) {
            if (listener != null) {
                this.post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        listener.onFailed(error);
                    }
                });
            }
        }
        this.listeners.clear();
    }

    private void post(SafeRunnable runnable) {
            ThreadUtils2.MainHandlerHolder.getHandler().post(runnable);
    }
}
