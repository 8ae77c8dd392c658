package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.cache.DiskCache;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.AdLoadTask;
import com.vivo.mobilead.util.fetch.ResourceLoader;
import com.vivo.mobilead.util.image.fetch.listener.LoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdLoadTest {

    private static void waitFor(List<?> results) throws InterruptedException {
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void failedSlotLoadReportsItsErrorOnceOnTheMainThread() throws Exception {
        SdkInitTest.freshSdk();
        final List<Object> results = new ArrayList<>();
        AdLoadTask.create().setPosId("pos-1").setRequestMode(5).setAdCount(1).setTimeout(3000)
                .setListener(new AdLoadTask.AdLoadListener() {
                    @Override
                    public void onAdLoaded(List<AdInfo> list) {
                        results.add(list);
                    }

                    @Override
                    public void onError(AdError error) {
                        assertTrue(Looper.getMainLooper().isCurrentThread());
                        results.add(error);
                    }
                }).run();
        waitFor(results);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        // No network reaches the SDK (stripped connectivity service name): the request's network error.
        assertEquals(40216, ((AdError) results.get(0)).getErrorCode());
    }

    @Test
    public void cachedImageReachesItsListener() throws Exception {
        SdkInitTest.freshSdk();
        String url = "http://127.0.0.1/img/cached.png";
        assertTrue(DiskCache.getInstance().putMain(url, new ByteArrayInputStream(SdkInitTest.png(6, 2))));
        final List<Bitmap> images = new ArrayList<>();
        ResourceLoader.getInstance().load(url, new LoadListener() {
            @Override
            public void onBitmapLoaded(String u, Bitmap bitmap) {
                images.add(bitmap);
            }

            @Override
            public void onFileLoaded(String u, byte[] data, File file) {
                images.add(BitmapFactory.decodeFile(file.getAbsolutePath()));
            }
        });
        waitFor(images);
        assertEquals(1, images.size());
        assertEquals(6, images.get(0).getWidth());
    }

    @Test
    public void emptyImageUrlFails() throws Exception {
        final List<VivoAdError> errors = new ArrayList<>();
        ResourceLoader.getInstance().load("", new LoadListener() {
            @Override
            public void onFailed(VivoAdError error) {
                errors.add(error);
            }
        });
        waitFor(errors);
        assertEquals(40219, errors.get(0).getCode());
    }
}
