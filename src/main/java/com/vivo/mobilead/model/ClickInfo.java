package com.vivo.mobilead.model;

import android.view.View;

/**
 * One click on an ad: where it was (raw and view coordinates, down and up), what triggered it, which part of the ad
 * and which scene, and how it was handled. Setters return this so a click can be built in one chain.
 */
public class ClickInfo {
    public View view;
    public int jumpType;
    public int area;
    public int type;
    public double primaryValue;
    public double secondaryValue;
    public int clickMode;
    public int index;
    public int rawX;
    public int rawY;
    public int rawUpX;
    public int rawUpY;
    public int x;
    public int y;
    public int upX;
    public int upY;
    public boolean flag;
    public int triggerType;
    public boolean autoDownload;
    public int scene;
    public int clickArea;
    public int clickPosition;
    public int clickResult;
    public String extraParam;
    public String adId;
    public BackUrlInfo clickUrl;
    public boolean buttonClick;
    public double offsetX;
    public double offsetY;
    public String sourceId;
    public String statType;
    public boolean autoClick;
    public boolean realClick;
    public double latitude;
    public double longitude;
    public int callbackType;
    public int downX;
    public int downY;
    public int buttonType;
    public int sizeWidth;
    public int sizeHeight;
    public int triggerScene;
    public String uuid;
    public int clickSource;
    public String clickTag;
    public boolean deepLinkAdapt;
    public int defaultResult;
    public int clickedFrom;
    public String reportTag;
    public boolean enabled;
    public int requestId;
    public String source;

    public static ClickInfo create(int rawX, int rawY, int x, int y, boolean fromWidget, AdReportModel.AdRequestCallback trigger) {
        ClickInfo info = new ClickInfo().setRawX(rawX).setRawY(rawY).setX(x).setY(y).setFlag(fromWidget).setTriggerType(trigger);
        info.downX = x;
        info.downY = y;
        info.upX = x;
        info.upY = y;
        return info;
    }

    public ClickInfo setTriggerType(AdReportModel.AdRequestCallback trigger) {
        this.triggerType = trigger == null ? 0 : trigger.getId();
        return this;
    }

    public ClickInfo setRequestCallback(AdReportModel.AdRequestCallback trigger) {
        return setTriggerType(trigger);
    }

    public ClickInfo setTriggerType(int triggerType) {
        this.triggerType = triggerType;
        return this;
    }

    public ClickInfo withView(View value) {
        this.view = value;
        return this;
    }

    public ClickInfo applyView(View value) {
        this.view = value;
        return this;
    }

    public ClickInfo setView(View value) {
        this.view = value;
        return this;
    }

    public ClickInfo withJump(int value) {
        this.jumpType = value;
        return this;
    }

    public ClickInfo setHandlerJump(int value) {
        this.jumpType = value;
        return this;
    }

    public ClickInfo setJumpType(int value) {
        this.jumpType = value;
        return this;
    }

    public ClickInfo withArea(int value) {
        this.area = value;
        return this;
    }

    public ClickInfo setArea(int value) {
        this.area = value;
        return this;
    }

    public ClickInfo withType(int value) {
        this.type = value;
        return this;
    }

    public ClickInfo setAdType(int value) {
        this.type = value;
        return this;
    }

    public ClickInfo withValue(double value) {
        this.primaryValue = value;
        return this;
    }

    public ClickInfo setPrimaryValue(double value) {
        this.primaryValue = value;
        return this;
    }

    public ClickInfo setSecondaryValue(double value) {
        this.secondaryValue = value;
        return this;
    }

    public ClickInfo setClickMode(int value) {
        this.clickMode = value;
        return this;
    }

    public ClickInfo setIndex(int value) {
        this.index = value;
        return this;
    }

    public ClickInfo setRawX(int value) {
        this.rawX = value;
        return this;
    }

    public ClickInfo setRawDownX(int value) {
        this.rawX = value;
        return this;
    }

    public ClickInfo setRawY(int value) {
        this.rawY = value;
        return this;
    }

    public ClickInfo setRawDownY(int value) {
        this.rawY = value;
        return this;
    }

    public ClickInfo setRawUpX(int value) {
        this.rawUpX = value;
        return this;
    }

    public ClickInfo setRawUpY(int value) {
        this.rawUpY = value;
        return this;
    }

    public ClickInfo setX(int value) {
        this.x = value;
        return this;
    }

    public ClickInfo setDownX(int value) {
        this.x = value;
        this.downX = value;
        return this;
    }

    public ClickInfo setY(int value) {
        this.y = value;
        return this;
    }

    public ClickInfo setDownY(int value) {
        this.y = value;
        this.downY = value;
        return this;
    }

    public ClickInfo setUpX(int value) {
        this.upX = value;
        return this;
    }

    public ClickInfo setUpY(int value) {
        this.upY = value;
        return this;
    }

    public ClickInfo setFlag(boolean value) {
        this.flag = value;
        return this;
    }

    public ClickInfo setFromWidget(boolean value) {
        this.flag = value;
        return this;
    }

    public ClickInfo setAutoDownload(boolean value) {
        this.autoDownload = value;
        return this;
    }

    public ClickInfo setClickScene(int value) {
        this.scene = value;
        return this;
    }

    public ClickInfo setScene(int value) {
        this.scene = value;
        return this;
    }

    public ClickInfo setAdScene(int value) {
        this.scene = value;
        return this;
    }

    public ClickInfo setClickArea(int value) {
        this.clickArea = value;
        return this;
    }

    public ClickInfo setClickPosition(int value) {
        this.clickPosition = value;
        return this;
    }

    public ClickInfo setClickResult(int value) {
        this.clickResult = value;
        return this;
    }

    public ClickInfo setHandleResult(int value) {
        this.clickResult = value;
        return this;
    }

    public ClickInfo setSourceAppend(String value) {
        this.extraParam = value;
        this.source = value;
        return this;
    }

    public ClickInfo setAdId(String value) {
        this.adId = value;
        return this;
    }

    public ClickInfo setBackUrlInfo(BackUrlInfo value) {
        this.clickUrl = value;
        return this;
    }

    public ClickInfo setButtonClick(boolean value) {
        this.buttonClick = value;
        return this;
    }

    public ClickInfo setOffsetX(double value) {
        this.offsetX = value;
        return this;
    }

    public ClickInfo setOffsetY(double value) {
        this.offsetY = value;
        return this;
    }

    public ClickInfo setSourceId(String value) {
        this.sourceId = value;
        return this;
    }

    public ClickInfo setStatType(String value) {
        this.statType = value;
        return this;
    }

    public ClickInfo setAutoClick(boolean value) {
        this.autoClick = value;
        return this;
    }

    public ClickInfo setRealClick(boolean value) {
        this.realClick = value;
        return this;
    }

    public ClickInfo setLatitude(double value) {
        this.latitude = value;
        return this;
    }

    public ClickInfo setLongitude(double value) {
        this.longitude = value;
        return this;
    }

    public ClickInfo setCallbackType(int value) {
        this.callbackType = value;
        return this;
    }
}
