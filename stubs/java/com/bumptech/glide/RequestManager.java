package com.bumptech.glide;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Stand-in for Glide's request chain: see Glide. */
public final class RequestManager {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private Object model;

    public RequestManager load(Object model) {
        this.model = model;
        return this;
    }

    public void into(final ImageView view) {
        if (model instanceof Integer) {
            view.setImageResource((Integer) model);
            return;
        }
        if (!(model instanceof String) || ((String) model).isEmpty()) {
            return;
        }
        final String url = (String) model;
        new Thread(() -> {
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                byte[] bytes = response.body() != null ? response.body().bytes() : new byte[0];
                new Handler(Looper.getMainLooper()).post(() ->
                        view.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length)));
            } catch (Exception ignored) {
                // no image: the view keeps its placeholder
            }
        }).start();
    }

    /** A request that decodes the loaded image to a Bitmap (see RequestBuilder). */
    public RequestBuilder<android.graphics.Bitmap> asBitmap() {
        return new RequestBuilder<>(CLIENT);
    }
}
