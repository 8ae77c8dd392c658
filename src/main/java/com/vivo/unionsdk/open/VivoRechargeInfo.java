package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

/** A top-up of the player's SDK balance. */
public class VivoRechargeInfo {
    private String transNo;
    private final Map<String, String> params = new HashMap<>();

    public VivoRechargeInfo(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
    }

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>(params);
        map.put("transNo", transNo);
        return map;
    }
}
