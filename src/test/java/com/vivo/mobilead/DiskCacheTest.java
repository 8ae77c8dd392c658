package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import com.vivo.mobilead.cache.DiskCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {
    private DiskCache cache;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        cache = DiskCache.getInstance();
        cache.initCaches(context);
    }

    @Test
    public void storedImageComesBackAsBitmapAndFile() {
        String url = "http://127.0.0.1/img/1.png";
        assertTrue(cache.putMain(url, new ByteArrayInputStream(SdkInitTest.png(5, 7))));

        Bitmap bitmap = cache.getBitmap(url);
        assertNotNull(bitmap);
        assertEquals(5, bitmap.getWidth());
        assertEquals(7, bitmap.getHeight());
        File file = cache.getFile(url);
        assertTrue(file.exists());
        assertTrue(file.length() > 0);
    }

    @Test
    public void anEmptyEntryReadsAsNoBytes() {
        String url = "http://127.0.0.1/img/empty.png";
        assertTrue(cache.putMain(url, new ByteArrayInputStream(new byte[0])));
        assertEquals(0, cache.readBytes(url).length);
    }

    @Test
    public void unknownKeyIsAMiss() {
        assertFalse(cache.hasMain("http://127.0.0.1/none.png"));
        assertNull(cache.getBitmap("http://127.0.0.1/none.png"));
        assertEquals("", cache.toKey(""));
    }

    @Test
    public void pathIndexKeepsPlainFiles() {
        String url = "http://127.0.0.1/video/1.mp4";
        assertEquals("", cache.getFilePath(url));
        assertTrue(cache.putFile(url, new ByteArrayInputStream(new byte[]{1, 2, 3})));
        String path = cache.getFilePath(url);
        assertEquals(3, new File(path).length());
    }
}
