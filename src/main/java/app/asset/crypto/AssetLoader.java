package app.asset.crypto;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Reads text files from the app's assets. */
public final class AssetLoader {
    private AssetLoader() {
    }

    /** The contents of every file in the asset folder; an empty name names no folder. */
    public static List<String> loadFiles(Context context, String dir) throws IOException {
        List<String> contents = new ArrayList<>();
        String[] names = dir.isEmpty() ? null : context.getAssets().list(dir);
        if (names == null) {
            return contents;
        }
        for (String name : names) {
            String content = readFileContent(context, dir + "/" + name);
            if (content != null) {
                contents.add(content);
            }
        }
        return contents;
    }

    /** The asset file's text, or null when it can't be read (a folder, or no such file). */
    public static String readFileContent(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            return null;
        }
    }
}
