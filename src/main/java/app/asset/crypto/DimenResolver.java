/*
 * Reads the status bar height in pixels through a resource identifier looked up by decoded name,
 * type and package.
 */
package app.asset.crypto;

import android.content.Context;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class DimenResolver {
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier(
                StringDecoder.decryptString(new byte[0], 128),
                StringDecoder2.decode(new byte[0], 108),
                StringDecoder.decryptString(new byte[0], 177));

        // getIdentifier yields 0 when the resource is absent, in which case the height is reported
        // as 0.
        return resId > 0
                ? context.getResources().getDimensionPixelSize(resId)
                : 0;
    }
}
