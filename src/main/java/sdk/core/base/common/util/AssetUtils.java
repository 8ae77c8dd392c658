package sdk.core.base.common.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/** Asset lookups. */
public final class AssetUtils {
    private AssetUtils() {
    }

    public static boolean assetExists(String fileName, Context context) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
