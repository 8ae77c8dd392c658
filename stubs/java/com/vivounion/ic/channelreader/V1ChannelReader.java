package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.util.zip.ZipFile;

/** Stand-in for the maker's channel-reader library: a v1-signed APK carries its channel in the zip comment. */
public class V1ChannelReader {
    public static ChannalInfo readChannel(File apk, String packageName) {
        try (ZipFile zip = new ZipFile(apk)) {
            String comment = zip.getComment();
            return new ChannalInfo(comment == null ? "" : comment.trim(), null);
        } catch (Exception e) {
            return new ChannalInfo("", e);
        }
    }
}
