package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

/** Opens the service app's pages: by a jump command, or by a page URL it handles. */
public class JumpUtils {

    public static void jumpTo(Activity activity, int jumpType, String packageName, HashMap<String, String> params) {
        if (activity == null) {
            return;
        }
        CommandClient.getInstance().sendCommandToServer(packageName, new JumpCommand(activity, jumpType, params));
    }

    public static void jumpTo(Activity activity, String url, String packageName, HashMap<String, String> params) {
        jumpToClientActivity(activity, UrlHelpers.appendParams(url, params), packageName, null);
    }

    public static void jumpToClientActivity(Activity activity, String url, String packageName, HashMap<String, String> params) {
        if (activity == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UrlHelpers.appendParams(url, params)));
            intent.putExtra("callingPackage", packageName);
            activity.startActivity(intent);
        } catch (Exception e) {
            LOG.e("JumpUtils", "no page for " + url, e);
        }
    }

    public static void jumpToGameCenter(Activity activity, String url, String packageName, HashMap<String, String> params) {
        jumpToClientActivity(activity, url, packageName, params);
    }
}
