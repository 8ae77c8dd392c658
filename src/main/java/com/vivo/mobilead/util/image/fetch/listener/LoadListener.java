package com.vivo.mobilead.util.image.fetch.listener;

import android.graphics.Bitmap;

import com.vivo.mobilead.unified.base.VivoAdError;

import java.io.File;

/** Callback of ResourceLoader.load: a decoded image, a file (GIF, video) with its bytes, or the failure. Each is optional. */
public abstract class LoadListener {

    public void onBitmapLoaded(String url, Bitmap bitmap) {
    }

    public void onFileLoaded(String url, byte[] data, File file) {
    }

    public void onFailed(VivoAdError error) {
    }
}
