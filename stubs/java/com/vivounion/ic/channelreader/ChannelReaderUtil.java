package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

/** Stand-in for the maker's channel-reader library: which reader an APK needs, and the channel it carries. */
public class ChannelReaderUtil {

    /** 1 when the APK carries a v1 channel (a zip comment), else 2. */
    public static int getMode(File apk, String packageName) {
        return V1ChannelReader.readChannel(apk, packageName).isRight() ? 1 : 2;
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        ChannalInfo info = V1ChannelReader.readChannel(apk, packageName);
        return info.isRight() ? info : V2ChannelReader.readChannl(apk, packageName);
    }
}
