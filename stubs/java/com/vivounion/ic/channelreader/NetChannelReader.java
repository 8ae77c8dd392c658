package com.vivounion.ic.channelreader;

import android.content.Context;

import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

/**
 * Stand-in for the maker's channel-reader library's network reader (the maker's channel server is not reachable):
 * it answers, off the main thread, with the channel the installed APK carries, or "".
 */
public class NetChannelReader {
    public static void getChannelInfo(final Context context, final String packageName, final ChannelInfoCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channel = "";
                try {
                    File apk = new File(context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir);
                    ChannalInfo info = ChannelReaderUtil.readChannel(apk, packageName);
                    channel = info.isRight() ? info.getChannel() : "";
                } catch (Exception ignored) {
                    // no APK to read: no channel
                }
                callback.onReadResult(channel);
            }
        }).start();
    }
}
