package com.vivo.mobilead.cache;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Utilities for {@code java.io} and {@code java.nio} classes.
 */
public final class IoUtils {

    public static final Charset CHARSET = Charset.forName(StringDecoder2.decode(new byte[]{}, 14));

    static {
        // Fails class initialization if this charset is not supported.
        Charset.forName(StringDecoder.decryptString(new byte[]{}, 91));
    }

    /**
     * Closes 'closeable', ignoring any checked exceptions. Does nothing if 'closeable' is null.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Deletes the contents of {@code dir}. Throws an IOException if any file could not be deleted,
     * or if {@code dir} is not a readable directory.
     */
    public static void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException(StringDecoder.decryptString(new byte[]{}, 162) + dir);
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete()) {
                throw new IOException(StringDecoder2.decode(new byte[]{}, 12) + file);
            }
        }
    }
}
