package com.vivo.unionsdk.module.update.check.model;

import com.vivo.unionsdk.network.DataResult;

/** The update server's answer: the plugin to install, where to get it and its digest. */
public class PluginConfig extends DataResult {
    public String packageName;
    public int versionCode;
    public String fileName;
    public String fileHash;
    public String downloadUrl;
    public boolean shouldInstall;
}
