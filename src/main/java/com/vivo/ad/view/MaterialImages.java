package com.vivo.ad.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.vivo.mobilead.util.fetch.ResourceLoader;
import com.vivo.mobilead.util.image.fetch.listener.LoadListener;

import java.io.File;

/** Loads an ad material's image into a view: the loader hands a bitmap, or a file with its bytes. */
final class MaterialImages {

    private MaterialImages() {
    }

    static void load(final ImageView view, String url) {
        ResourceLoader.getInstance().load(url, new LoadListener() {
            @Override
            public void onBitmapLoaded(String u, Bitmap bitmap) {
                view.setImageBitmap(bitmap);
            }

            @Override
            public void onFileLoaded(String u, byte[] data, File file) {
                view.setImageBitmap(file != null ? BitmapFactory.decodeFile(file.getPath())
                        : BitmapFactory.decodeByteArray(data, 0, data.length));
            }
        });
    }
}
