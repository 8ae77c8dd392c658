package com.vivo.mobilead.cache;

import com.vivo.mobilead.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Plain files of the disk cache's path index. */
public class CacheFileUtils {

    public static boolean saveToFile(String path, InputStream in) {
        File file = new File(path);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            file.delete();
            return false;
        } finally {
            FileUtil.closeQuietly(out);
        }
    }

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }
}
