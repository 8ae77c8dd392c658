package com.vivo.mobilead.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/** Bitmap helpers for ad cards: a centred crop, and a blur made off the main thread. */
public class BitmapUtil {

    /** The result of a blur, on the main thread. */
    public interface BlurListener {
        void onSuccess(Bitmap bitmap);

        void onFailure();
    }

    /** The largest centred part of the bitmap with the width:height of (width, height), scaled to that size. */
    public static Bitmap centerCrop(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int cropW = Math.min(bitmap.getWidth(), Math.round(width / scale));
        int cropH = Math.min(bitmap.getHeight(), Math.round(height / scale));
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cropW) / 2, (bitmap.getHeight() - cropH) / 2, cropW, cropH);
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }

    /** Blurs the bitmap (scaled by scale first) with a box of the given radius, off the main thread. */
    public static void blurAsync(final Bitmap bitmap, final float scale, final int radius, final BlurListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap result = null;
            try {
                result = boxBlur(bitmap, scale, radius);
            } catch (RuntimeException e) {
                result = null;
            }
            final Bitmap done = result;
            main.post(() -> {
                if (done != null) {
                    listener.onSuccess(done);
                } else {
                    listener.onFailure();
                }
            });
        }).start();
    }

    private static Bitmap boxBlur(Bitmap source, float scale, int radius) {
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(source, w, h, true);
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        scaled.getPixels(in, 0, w, 0, 0, w, h);
        int r = Math.max(1, radius);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                long a = 0, rr = 0, g = 0, b = 0;
                int n = 0;
                for (int dy = -r; dy <= r; dy += Math.max(1, r / 4)) {
                    int yy = Math.min(h - 1, Math.max(0, y + dy));
                    for (int dx = -r; dx <= r; dx += Math.max(1, r / 4)) {
                        int p = in[yy * w + Math.min(w - 1, Math.max(0, x + dx))];
                        a += p >>> 24;
                        rr += (p >> 16) & 0xff;
                        g += (p >> 8) & 0xff;
                        b += p & 0xff;
                        n++;
                    }
                }
                out[y * w + x] = (int) ((a / n) << 24 | (rr / n) << 16 | (g / n) << 8 | (b / n));
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }
}
