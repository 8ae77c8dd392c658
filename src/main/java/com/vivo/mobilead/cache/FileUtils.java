/*
 * Extracts a zip stream into a directory and deletes file trees, either inline or on a worker
 * pool. unzip creates missing directories through mkdirs and createFile, streams each entry into
 * its own file, and closes streams through closeQuietly. deleteInBackground hands the path to
 * deleteRecursive on a pool thread while holding the class lock, so background deletes run one at
 * a time. Failures are swallowed or logged and show up only as a false return.
 */
package com.vivo.mobilead.cache;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件解压缩工具
 */
public class FileUtils {

    /**
     * 解压zip文件
     */
    public static boolean unzip(String path, InputStream inputStream) {
        File destDir = new File(path);// 获取要解压缩的位置
        ZipInputStream zipInputStream = null;
        OutputStream fos = null;
        // The result stays true only if every entry passes both path checks; a rejected entry
        // stops the loop and makes the method return false, and entries already written stay on
        // disk.
        boolean updateSuccess = true;// 标记是否解压成功,如果解压全部zip文件完成,则为true,否则为false
        try {
            // 目标文件夹不存在，创建目标文件夹
            if (!destDir.exists()) {
                mkdirs(destDir);
            }
            // 获取zip路径
            String zipPath = destDir.getAbsolutePath() + StringDecoder.decryptString(new byte[]{}, 165);
            // From API level N a decoded charset name is used to decode entry names; older levels
            // use the stream's default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Charset charset = Charset.forName(StringDecoder2.decode(new byte[]{}, 34));
                zipInputStream = new ZipInputStream(inputStream, charset);
            } else {
                zipInputStream = new ZipInputStream(inputStream);
            }
            // A trailing separator is added so the prefix check below matches only paths inside
            // the directory; without it, for destination /data/x, a sibling path /data/xy/f would
            // also start with /data/x.
            String destCanonicalPath = destDir.getCanonicalPath();
            if (!destCanonicalPath.endsWith(File.separator)) {
                destCanonicalPath = destCanonicalPath + File.separator;
            }
            ZipEntry zipEntry;
            int len;
            byte[] buffer = new byte[20 * 1024];
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                File file = new File(zipPath + zipEntry.getName()); // 获取文件
                if (zipEntry.getName().contains(StringDecoder.decryptString(new byte[]{}, 164))) {
                    updateSuccess = false;
                    break;
                }
                // Canonical paths resolve ".." segments, so an entry named "../f" lands outside
                // the destination and ends extraction with false.
                if (!file.getCanonicalPath().startsWith(destCanonicalPath)) {
                    updateSuccess = false;
                    break;
                }

                if (zipEntry.isDirectory()) { // 如果是文件夹
                    mkdirs(file); // 创建文件夹
                } else {
                    try {
                        // An existing file is removed first so createFile makes a fresh empty one;
                        // a failed delete is ignored.
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception e) {
                    }
                    createFile(file); // 创建空文件
                    fos = new FileOutputStream(file); // 获取输出流
                    while (true) {
                        // Each read asks for at most 4096 bytes even though the buffer holds 20
                        // KB. A read of zero is retried once, and a second zero raises an
                        // IOException, which the outer catch logs before returning false. A
                        // negative count marks the end of the current entry.
                        len = zipInputStream.read(buffer, 0, 4096);
                        if (len == 0) {
                            len = zipInputStream.read(buffer, 0, 4096);
                        }
                        if (len < 0) {
                            break;
                        }
                        if (len == 0) {
                            closeQuietly(fos);
                            throw new IOException(StringDecoder2.decode(new byte[]{}, 146));
                        }
                        fos.write(buffer, 0, len);//写入数据
                    }
                    closeQuietly(fos);
                }
            }
            return updateSuccess;
        } catch (Exception e) {
            LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 250), e.getMessage());
        } finally {
            // fos still refers to the last entry's stream, so this flush and close cover an
            // exception thrown mid-write; exceptions raised here are ignored.
            if (fos != null) {
                try {
                    fos.flush();
                } catch (Exception e) {
                }
                closeQuietly(fos);
            }
            if (zipInputStream != null) {
                closeQuietly(zipInputStream);
            }
        }
        // Only reached after an exception was caught and logged.
        return false;
    }

    /**
     * 递归清除文件夹，文件
     */
    public static void deleteRecursive(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are removed first because a directory must be empty to be deleted; a null
        // listing skips straight to the delete attempt, whose result is ignored.
        if (file.isDirectory()) {
            File files[] = file.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    deleteRecursive(f);
                }
            }
        }
        file.delete();
    }

    /**
     * 逐级创建文件夹
     */
    private static boolean mkdirs(File file) {
        try {
            // Missing ancestors are pushed from the deepest upward until an existing one is found,
            // then popped so the outermost missing directory is made first. With /a existing and
            // target /a/b/c, c then b are pushed, and b is created before c. If the target already
            // exists the stack is empty and true is returned.
            Stack<File> fileStack = new Stack<>();
            File parentFile = file;
            while (parentFile != null && !parentFile.exists()) {
                fileStack.push(parentFile);
                parentFile = parentFile.getParentFile();
            }

            boolean success = true;
            File fileNeedMkdir;
            while (fileStack.size() > 0) {
                fileNeedMkdir = fileStack.pop();
                // After the first failed mkdir the next pop returns false, and if that directory
                // was the last one the loop ends with success false.
                if (success) {
                    success = fileNeedMkdir.mkdir();
                } else {
                    return false;
                }
            }

            return success;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Catches Throwable, so closing never propagates anything, errors included.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable t) {
                // ignore
            }
        }
    }

    /**
     * 后台删除文件，可以在子线程中调用
     *
     * @param path 删除的文件路径
     */
    public static void deleteInBackground(final String path) {
        ThreadUtils2.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Null or empty paths are skipped; the lock on FileUtils.class keeps two
                    // background deletes from walking trees at the same time.
                    if (!TextUtils.isEmpty(path)) {
                        synchronized (FileUtils.class) {
                            deleteRecursive(new File(path));
                        }
                    }
                } catch (Throwable e) {
                    String errorMsg = e.getMessage();
                    LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 244), errorMsg);
                }
            }
        });
    }

    /**
     * Creates the specified {@code file}, creating its parent directories if
     * necessary.
     */
    private static boolean createFile(File file) throws IOException {
        // The result of mkdirs is ignored, so a missing parent surfaces as the IOException from
        // createNewFile, which returns false when the file already exists.
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            mkdirs(parent);
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            throw e;
        }
    }
}
