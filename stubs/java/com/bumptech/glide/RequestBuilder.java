package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Stand-in for Glide's bitmap request (see Glide): submit() fetches the URL with OkHttp and decodes it; null when it isn't an image. */
public final class RequestBuilder<T> {
    private final OkHttpClient client;
    private String url;

    RequestBuilder(OkHttpClient client) {
        this.client = client;
    }

    public RequestBuilder<T> load(String url) {
        this.url = url;
        return this;
    }

    @SuppressWarnings("unchecked")
    public Future<T> submit() {
        FutureTask<T> task = new FutureTask<>(new Callable<T>() {
            @Override
            public T call() throws Exception {
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    byte[] bytes = response.body() != null ? response.body().bytes() : new byte[0];
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    return (T) bitmap;
                }
            }
        });
        new Thread(task).start();
        return task;
    }
}
