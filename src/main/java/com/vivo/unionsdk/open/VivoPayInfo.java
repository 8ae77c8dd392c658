package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/** One order the game asks the SDK to pay; built with its Builder. */
public class VivoPayInfo {
    private String appId;
    private String cpOrderNo;
    private String cpAgreementNo;
    private String productName;
    private String productDesc;
    private String orderAmount;
    private String vivoSignature;
    private String extUid;
    private String accessOpenid;
    private String notifyUrl;
    private String expireTime;
    private String extInfo;
    private String transNo;
    private String uid;
    private String token;
    private boolean withHoldPay;
    private boolean pushBySdk;
    private final Map<String, String> extraMap = new HashMap<>();

    public String getAppId() {
        return appId;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getExtUid() {
        return extUid;
    }

    public String getAccessOpenid() {
        return accessOpenid;
    }

    public String getTransNo() {
        return transNo;
    }

    public Map<String, String> getExtraMap() {
        return extraMap;
    }

    /** The key under which the pay callback waits: the game's order number, else the SDK's trans number. */
    public String getCallbackKey() {
        return TextUtils.isEmpty(cpOrderNo) ? transNo : cpOrderNo;
    }

    public boolean isWithHoldPay() {
        return withHoldPay;
    }

    public void setWithHoldPay(boolean withHoldPay) {
        this.withHoldPay = withHoldPay;
    }

    public void setPushBySdk(boolean pushBySdk) {
        this.pushBySdk = pushBySdk;
    }

    /** Whether a second number (an agreement beside the order) comes with the order. */
    public boolean hasSecondNum() {
        return !TextUtils.isEmpty(cpAgreementNo) && !TextUtils.isEmpty(cpOrderNo);
    }

    public void setExtUid(String extUid) {
        this.extUid = extUid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** Old service apps take the amount in yuan, not fen. */
    public void unitConvert() {
        try {
            orderAmount = new java.math.BigDecimal(orderAmount).movePointLeft(2).toPlainString();
        } catch (Exception ignored) {
            // leaves an amount that is no number as it is
        }
    }

    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>(extraMap);
        put(map, "appId", appId);
        put(map, "cpOrderNumber", cpOrderNo);
        put(map, "cpAgreementNo", cpAgreementNo);
        put(map, "productName", productName);
        put(map, "productDesc", productDesc);
        put(map, "orderAmount", orderAmount);
        put(map, "vivoSignature", vivoSignature);
        put(map, "extUid", extUid);
        put(map, "accessOpenid", accessOpenid);
        put(map, "notifyUrl", notifyUrl);
        put(map, "expireTime", expireTime);
        put(map, "extInfo", extInfo);
        put(map, "transNo", transNo);
        put(map, "uid", uid);
        put(map, "token", token);
        map.put("withHold", String.valueOf(withHoldPay));
        map.put("pushBySdk", String.valueOf(pushBySdk));
        return map;
    }

    private static void put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    @Override
    public String toString() {
        return "VivoPayInfo" + toMapParams();
    }

    public static class Builder {
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setAppId(String v) {
            info.appId = v;
            return this;
        }

        public Builder setCpOrderNo(String v) {
            info.cpOrderNo = v;
            return this;
        }

        public Builder setCpAgreementNo(String v) {
            info.cpAgreementNo = v;
            return this;
        }

        public Builder setProductName(String v) {
            info.productName = v;
            return this;
        }

        public Builder setProductDesc(String v) {
            info.productDesc = v;
            return this;
        }

        public Builder setOrderAmount(String v) {
            info.orderAmount = v;
            return this;
        }

        public Builder setVivoSignature(String v) {
            info.vivoSignature = v;
            return this;
        }

        public Builder setExtUid(String v) {
            info.extUid = v;
            return this;
        }

        public Builder setNotifyUrl(String v) {
            info.notifyUrl = v;
            return this;
        }

        public Builder setExpireTime(String v) {
            info.expireTime = v;
            return this;
        }

        public Builder setExtInfo(String v) {
            info.extInfo = v;
            return this;
        }

        public Builder appendExtParams(String key, String value) {
            info.extraMap.put(key, value);
            return this;
        }

        public VivoPayInfo build() {
            return info;
        }
    }
}
