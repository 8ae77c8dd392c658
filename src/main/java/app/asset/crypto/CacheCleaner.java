/*
 * Wipes this app's on-device storage. clearAll runs five fixed-location cleaners in turn (internal
 * cache, external cache, two directories built around the package name, and the files directory),
 * then handles each caller-supplied path. Every cleaner resolves a File and hands it to
 * deleteRecursive, which walks the tree and logs each entry it visits.
 */
package app.asset.crypto;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.File;

public class CacheCleaner {
    public static void clearAll(Context context, String... paths) {
        clearInternalCache(context);
        clearExternalCache(context);
        clearDataDir(context);
        clearPackageFolder(context);
        clearFilesDir(context);

        for (String path : paths) {
            deletePath(path);
        }
    }

    public static void clearInternalCache(Context context) {
        deleteRecursive(context.getCacheDir());
    }

    public static void clearExternalCache(Context context) {
        // The external cache is cleared only when the reported storage state equals the decoded
        // value. getExternalCacheDir can also yield null, which deleteRecursive ignores.
        if (Environment.getExternalStorageState()
                .equals(StringDecoder2.decode(new byte[0], 157))) {
            deleteRecursive(context.getExternalCacheDir());
        }
    }

    public static void clearDataDir(Context context) {
        // The path is the package name wrapped in two decoded fragments, so it differs for each
        // installed package.
        String dataPath = StringDecoder.decryptString(new byte[0], 100)
                + context.getPackageName()
                + StringDecoder.decryptString(new byte[0], 115);
        deleteRecursive(new File(dataPath));
    }

    public static void clearPackageFolder(Context context) {
        String packagePath = StringDecoder2.decode(new byte[0], 136)
                + context.getPackageName()
                + StringDecoder.decryptString(new byte[0], 203);
        deleteRecursive(new File(packagePath));
    }

    public static void clearFilesDir(Context context) {
        deleteRecursive(context.getFilesDir());
    }

    public static void deletePath(String path) {
        deleteRecursive(new File(path));
    }

    // Deletes the directory's contents depth-first, then the directory itself.
    public static void deleteRecursive(File file) {
        // Anything that is not an existing directory, including a plain file passed through
        // deletePath, returns here untouched.
        if (file == null || !file.exists() || !file.isDirectory()) {
            return;
        }

        for (File entry : file.listFiles()) {
            Log.i(StringDecoder2.decode(new byte[0], 103),
                    StringDecoder.decryptString(new byte[0], 96) + entry.getPath());

            // Failures are caught per entry, so an undeletable child is logged and the loop goes
            // on to its siblings.
            try {
                if (entry.isDirectory()) {
                    deleteRecursive(entry);
                } else {
                    boolean deleted = entry.delete();
                    Log.i(StringDecoder2.decode(new byte[0], 179),
                            StringDecoder.decryptString(new byte[0], 162) + deleted);
                }
            } catch (Exception e) {
                Log.i(StringDecoder.decryptString(new byte[0], 43),
                        StringDecoder.decryptString(new byte[0], 220)
                                + e.toString());
            }
        }

        // This runs after the loop so the directory is already emptied when its own delete is
        // attempted.
        file.delete();
    }
}
