/*
 * Launches an external viewer for a file. It builds a content URI through FileProvider on API 24
 * and above, and a plain file URI below that.
 */
package app.asset.crypto;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.strings.StringDecoder;

import java.io.File;

public class FileOpener {
    public static void openFile(Context context, File file) {
        if (file == null) {
            return;
        }

        Intent intent;
        Uri uri;
        String mimeType;

        if (Build.VERSION.SDK_INT >= 24) {
            intent = new Intent(StringDecoder.decryptString(new byte[0], 150));
            // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read the
            // content URI.
            intent.setFlags(1);

            // The authority is the package name plus a decoded suffix. It must match a declared
            // FileProvider, or getUriForFile throws.
            String authority = context.getPackageName()
                    + StringDecoder.decryptString(new byte[0], 234);

            uri = FileProvider.getUriForFile(context, authority, file);
            mimeType = StringDecoder.decryptString(new byte[0], 168);
        } else {
            intent = new Intent(StringDecoder.decryptString(new byte[0], 245));
            uri = Uri.fromFile(file);
            mimeType = StringDecoder.decryptString(new byte[0], 179);
        }

        intent.setDataAndType(uri, mimeType);
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, which allows starting the activity from a
        // non-Activity context.
        intent.addFlags(268435456);
        context.startActivity(intent);
    }
}
