package com.vivo.sdkplugin.params;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class ReportEntry extends ReportParams {
    private String name;

    public boolean enabled;

    public ReportEntry() {
        this.enabled = false;
    }

    public static ReportEntry fromMap(Map<String, String> map) {
        if (map != null && map.size() > 0) {
            ReportEntry pe = new ReportEntry();

            String enable = map.get(StringDecoder2.decode(new byte[] {}, 183));
            if (!TextUtils.isEmpty(enable)) {
                pe.setEnabled(String.valueOf(1).equals(enable));
            }

            String name = map.get(StringDecoder2.decode(new byte[] {}, 90));
            if (!TextUtils.isEmpty(name)) {
                pe.setName(name);
            }

            ReportParams.applyMap(map, pe);
            return pe;
        } else {
            LOG.e(StringDecoder2.decode(new byte[] {}, 85),
                    StringDecoder.decryptString(new byte[] {}, 70));
        }

        return null;
    }

    public boolean hasSourceId() {
        return !TextUtils.isEmpty(sourceId);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();

        String enable = String.valueOf(enabled ? 1 : 0);
        map.put(StringDecoder2.decode(new byte[] {}, 87), enable);

        if (!TextUtils.isEmpty(name)) {
            map.put(StringDecoder2.decode(new byte[] {}, 26), name);
        }

        fillMap(map);
        return map;
    }

    public String getSourceOrPkg() {
        if (!TextUtils.isEmpty(sourceId)) {
            return sourceId;
        }

        return appId;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        if (LOG.DEBUG) {
            return StringDecoder2.decode(new byte[] {}, 95)
                    + appId + StringDecoder2.decode(new byte[] {}, 56) + sourceId + StringDecoder2.decode(new byte[] {}, 242)
                    + channel + StringDecoder2.decode(new byte[] {}, 147)
                    + enabled + StringDecoder2.decode(new byte[] {}, 151)
                    + token + StringDecoder.decryptString(new byte[] {}, 32);
        }
        return super.toString();
    }
}
