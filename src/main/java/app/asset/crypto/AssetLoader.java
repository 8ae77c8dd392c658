package app.asset.crypto;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Reads the app's asset files as text. */
public final class AssetLoader {
    private AssetLoader() {
    }

    /** The text of each file in the assets folder dir; an empty list when it holds none. */
    public static List<String> loadFiles(Context context, String dir) {
        List<String> contents = new ArrayList<>();
        String[] names;
        try {
            names = context.getAssets().list(dir);
        } catch (IOException e) {
            return contents;
        }
        for (String name : names == null ? new String[0] : names) {
            String content = readFileContent(context, dir.isEmpty() ? name : dir + "/" + name);
            if (content != null) {
                contents.add(content);
            }
        }
        return contents;
    }

    /** The file's text; null when there is no such file. */
    public static String readFileContent(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
