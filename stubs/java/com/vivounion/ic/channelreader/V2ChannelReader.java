package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

/**
 * Stand-in for the maker's channel-reader library. The v2 channel lives in the APK signing block under the maker's
 * own block id, which is not known here: no channel is found.
 */
public class V2ChannelReader {
    public static ChannalInfo readChannl(File apk, String packageName) {
        return new ChannalInfo("", null);
    }
}
