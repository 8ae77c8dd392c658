/*
 * Opens screens for share content. openWithExtras sends a url, title and description to
 * WebViewActivity, while open and openAsync wrap text and an optional source in a ShareItem and
 * hand it to ShareActivity from a Runnable posted through MainHandler.
 */
package app.share.model;

import app.asset.crypto.LogUtils;
import app.asset.crypto.MainHandler;
import app.singleton.Singleton;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.web.WebViewActivity;
import com.share.ShareActivity;

public class ShareLauncher extends Singleton {

    /**
     * Returns the instance kept by Singleton.getInstance for this class, cast back to
     * ShareLauncher.
     */
    public static ShareLauncher getDefault() {
        return (ShareLauncher) getInstance(ShareLauncher.class);
    }

    public void openWithExtras(Context context, String url, String title, String description) {
        // Only an Activity starts the web screen; any other context, including null, just logs a
        // debug message with the url appended.
        if (context instanceof Activity) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 204), url);
            intent.putExtra(StringDecoder.decryptString(new byte[]{}, 215), title);
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 239), description);
            context.startActivity(intent);
        } else {
            String message = StringDecoder.decryptString(new byte[]{}, 178) + url;

            LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 58), message);
        }
    }

    public void open(final Context context, final String text) {
        // Same as openAsync with a null source.
        openAsync(context, text, null);
    }

    public void openAsync(final Context context, final String text, final String source) {
        // Context, text and source are final so the posted Runnable can capture them.
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, ShareActivity.class);
                ShareItem shareItem = new ShareItem();
                shareItem.text = text;
                shareItem.source = source;
                intent.putExtra(((StringDecoder2)null).decode(new byte[]{}, 120), shareItem);
                context.startActivity(intent);
            }
        });
    }

}
