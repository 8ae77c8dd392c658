/*
 * Loads images bundled in the app's assets and turns them into drawables, and builds
 * pressed/normal selector drawables. loadDrawable calls loadBitmap, which may strip a key prefix
 * and then opens the asset through openAsset; openAsset uses one static AssetManager that
 * getAssetManager fills on first use. A decoded bitmap that carries a nine-patch chunk becomes a
 * NinePatchDrawable, and any other decoded bitmap becomes a BitmapDrawable. Exceptions while
 * opening or decoding are logged and turned into a null result.
 */
package com.vivo.mobilead.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import java.io.InputStream;

/**
 * 资源文件绘制类。
 */
public class DrawableUtils {
    /**
     * Shared by every call; it is set from the first non-null context and reused afterwards,
     * whatever context later calls pass.
     */
    private static AssetManager assetManager;

    private static AssetManager getAssetManager(Context context) {

        if (assetManager == null && context != null) {
            // Taking it from the application context keeps the cached reference independent of any
            // single activity.
            assetManager = context.getApplicationContext().getAssets();
        }

        return assetManager;
    }

    /**
     * 加载drawable资源文件。
     */
    public static Drawable loadDrawable(Context context, String key) {

        Bitmap bitmap = loadBitmap(context, key);

        if (bitmap != null) {
            // A non-empty chunk means the asset was compiled as a nine-patch image, so it must be
            // drawn stretchable rather than as a plain bitmap.
            byte[] chunk = bitmap.getNinePatchChunk();
            if (chunk != null && chunk.length > 0) {
                LogUtils.logInfo(StringDecoder.decryptString(new byte[]{}, 129), StringDecoder2.decode(new byte[]{}, 187) + chunk.length + StringDecoder.decryptString(new byte[]{}, 129) + key);
                // An empty Rect gives the drawable zero padding.
                return new NinePatchDrawable(bitmap, chunk, new Rect(), null);
            } else {
                LogUtils.logInfo(StringDecoder.decryptString(new byte[]{}, 140), StringDecoder.decryptString(new byte[]{}, 174) + bitmap.getWidth() + StringDecoder.decryptString(new byte[]{}, 113) + bitmap.getHeight() + StringDecoder.decryptString(new byte[]{}, 174) + key);

                return new BitmapDrawable(bitmap);
            }
        }

        // Reached when loadBitmap returned null: null context, empty key, missing asset or a
        // decode failure.
        return null;
    }

    /**
     * Returns null for a null context or empty key, and logs and returns null when the open
     * throws, for example for a missing asset.
     */
    private static InputStream openAsset(Context context, String key) {

        if (context == null) {
            return null;
        }

        if (TextUtils.isEmpty(key)) {
            return null;
        }

        try {
            AssetManager assetMgr = getAssetManager(context);
            // Never null here, because context was checked above and the cache is filled from it.
            return assetMgr.open(key);
        } catch (Exception e) {
            LogUtils.logDebugWithThrowable(StringDecoder.decryptString(new byte[]{}, 111), StringDecoder.decryptString(new byte[]{}, 148), e);
        }

        return null;
    }

    /**
     * 加载BitMap资源文件。
     */
    public static Bitmap loadBitmap(Context context, String key) {

        InputStream is = null;

        if (context == null) {
            return null;
        }

        if (TextUtils.isEmpty(key)) {
            return null;
        }

        Bitmap bitmap;
        try {
            try {
                // When the key starts with a fixed prefix, its first eight characters are dropped
                // so the remainder is used as the asset path.
                if (key.startsWith(StringDecoder.decryptString(new byte[]{}, 3))) {
                    key = key.substring(8);
                }

                is = openAsset(context, key);

                // If openAsset returned null, decodeStream returns null instead of throwing, so a
                // missing asset yields a null bitmap.
                bitmap = BitmapFactory.decodeStream(is);
            } catch (Exception e) {
                LogUtils.logDebugWithThrowable(StringDecoder2.decode(new byte[]{}, 65), StringDecoder.decryptString(new byte[]{}, 28), e);
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception closeError) {
                        LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 232), StringDecoder.decryptString(new byte[]{}, 236) + closeError.getMessage());
                    }
                }
                return null;
            }
        } catch (Throwable t) {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception closeError) {
                    LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 121), StringDecoder2.decode(new byte[]{}, 173) + closeError.getMessage());
                }
            }
            // Errors other than Exception still propagate, but only after the stream is closed.
            throw t;
        }

        // The stream is closed on the normal path too; a failure to close is logged and the bitmap
        // is still returned.
        if (is != null) {
            try {
                is.close();
            } catch (Exception e) {
                LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 150), StringDecoder.decryptString(new byte[]{}, 239) + e.getMessage());
            }
        }

        return bitmap;
    }

    public static StateListDrawable createSelector(Context context, Drawable noraml, Drawable pressed) {
        StateListDrawable listDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match, so selected and pressed come
        // before enabled; a pressed, enabled view therefore gets the pressed drawable.
        listDrawable.addState(new int[]{android.R.attr.state_selected}, pressed);
        listDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        listDrawable.addState(new int[]{android.R.attr.state_enabled}, noraml);
        // An empty state set matches everything, so it must come last as the fallback, for example
        // for a disabled view.
        listDrawable.addState(new int[]{}, noraml);

        return listDrawable;
    }
}
