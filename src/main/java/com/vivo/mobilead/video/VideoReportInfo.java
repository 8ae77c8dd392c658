package com.vivo.mobilead.video;

import com.vivo.ad.model.AdInfo;

import java.util.Map;

/** What the play report of an ad's video carries. */
public class VideoReportInfo {
    public AdInfo adItem;
    public int sceneType;
    public String mediaId;
    public String requestId;
    public int playState;
    public long playTime;
    public long totalTime;
    public Map<String, String> extraParams;
}
