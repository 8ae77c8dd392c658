/*
 * Models a coupon whose fields are mirrored in a map. One constructor reads every field out of a
 * given map; the other takes the fields directly and writes them into the map. Both end by
 * building a display string. toString serialises that map as JSON, so the map is what gets
 * exported. Only kind 0 coupons get a composed display text, chosen by the type string and by
 * whether the platform matches AdRequest.platformId.
 */
package app.cdkey;

import static app.strings.StringDecoder.decryptString;
import static app.strings.StringDecoder2.decode;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.ads.manager.AdRequest;

/**
 * @Description:优惠券信息模型类
 */
public class CouponInfo {
    public String code;

    public int amount;

    public int kind;

    public String name;

    public String expiry;

    public String description;

    public String remark;

    public int platform;

    public int value;

    public String type;

    public int status = 1;

    public String displayText;

    public Map<String, Object> values = new HashMap<>();

    public CouponInfo(Map<String, Object> couponInfo) {
        // The given map is kept by reference, not copied, so refreshDisplayText later writes the
        // display text into the caller's own map.
        this.values = couponInfo;
        this.code = (String) couponInfo.get(decode(new byte[]{}, 31));
        // Numeric entries are cast to Integer and unboxed, so a missing key throws
        // NullPointerException and a value stored as another number type, such as Long, throws
        // ClassCastException.
        this.amount = (Integer) values.get(decryptString(new byte[]{}, 36));
        this.name = (String) values.get(decryptString(new byte[]{}, 125));
        this.expiry = (String) values.get(decode(new byte[]{}, 96));
        this.description = (String) values.get(decryptString(new byte[]{}, 0));
        this.type = (String) values.get(decode(new byte[]{}, 164));
        this.kind = (Integer) values.get(decode(new byte[]{}, 212));
        this.value = (Integer) values.get(decode(new byte[]{}, 7));
        this.platform = (Integer) values.get(decode(new byte[]{}, 154));
        this.remark = (String) values.get(decryptString(new byte[]{}, 140));
        this.status = (Integer) values.get(decode(new byte[]{}, 1));
        refreshDisplayText();
    }

    public CouponInfo(String code, int amount, String name, String expiry, String description, String type, int kind, int value, int platform, String remark, boolean used) {
        this.code = code;
        this.amount = amount;
        this.name = name;
        this.expiry = expiry;
        this.description = description;
        this.type = type;
        this.kind = kind;
        this.value = value;
        this.platform = platform;
        this.remark = remark;
        // status holds 1 when the coupon is not used and 0 when it is used, so the flag is
        // inverted here.
        this.status = !used ? 1 : 0;
        values.put(decode(new byte[]{}, 105), code);
        values.put(decryptString(new byte[]{}, 30), amount);
        values.put(decryptString(new byte[]{}, 147), name);
        values.put(decode(new byte[]{}, 11), expiry);
        values.put(decryptString(new byte[]{}, 225), description);
        values.put(decode(new byte[]{}, 127), type);
        values.put(decryptString(new byte[]{}, 205), kind);
        values.put(decryptString(new byte[]{}, 209), value);
        values.put(decryptString(new byte[]{}, 124), platform);
        values.put(decryptString(new byte[]{}, 13), remark);
        values.put(decode(new byte[]{}, 108), status);
        refreshDisplayText();
    }

    public void refreshDisplayText() {
        // For any kind other than 0, displayText keeps its current value, which is null unless
        // setDisplayText ran earlier, and that value is still written to the map.
        if (this.kind == 0) {
            String text;
            // The middle part depends only on whether this coupon's platform equals the current
            // AdRequest.platformId.
            if (this.platform == AdRequest.platformId) {
                text = decode(new byte[]{}, 20);
            } else {
                text = decryptString(new byte[]{}, 26);
            }
            // This plain middle part is the fallback when type matches none of the branches below.
            displayText = text;
            // type must not be null here, because equals is called on it. Each matching branch
            // wraps the middle part in a prefix and suffix chosen for that type.
            if (this.type.equals(decryptString(new byte[]{}, 228))) {
                displayText = decryptString(new byte[]{}, 101) + text + decryptString(new byte[]{}, 68);
            } else if (this.type.equals(decode(new byte[]{}, 218))) {
                displayText = decode(new byte[]{}, 78) + text + decryptString(new byte[]{}, 202);
            } else if (this.type.equals(decode(new byte[]{}, 65))) {
                displayText = decode(new byte[]{}, 252) + text + decryptString(new byte[]{}, 108);
            } else if (this.type.equals(decode(new byte[]{}, 198))) {
                displayText = decode(new byte[]{}, 33) + text + decode(new byte[]{}, 145);
            } else if (this.type.equals(decode(new byte[]{}, 194))) {
                displayText = decode(new byte[]{}, 83) + text + decryptString(new byte[]{}, 15);
            } else if (this.type.equals(decode(new byte[]{}, 178))) {
                displayText = decode(new byte[]{}, 211) + text + decode(new byte[]{}, 8);
            } else if (this.type.equals(decode(new byte[]{}, 16))) {
                displayText = decode(new byte[]{}, 47) + text + decode(new byte[]{}, 141);
            } else if (this.type.equals(decode(new byte[]{}, 63))) {
                displayText = decode(new byte[]{}, 214) + text + decode(new byte[]{}, 122);
            } else if (this.type.equals(decryptString(new byte[]{}, 185))) {
                displayText = decode(new byte[]{}, 169) + text + decode(new byte[]{}, 135);
            } else if (this.type.equals(decode(new byte[]{}, 150))) {
                displayText = decryptString(new byte[]{}, 17) + text + decode(new byte[]{}, 71);
            } else if (this.type.equals(decode(new byte[]{}, 105))) {
                displayText = decode(new byte[]{}, 120) + text + decryptString(new byte[]{}, 108);
            }
        }
        // setDisplayText changes only the field. The map, and so toString, sees new text only
        // after this method runs again, and for kind 0 that run rebuilds and overwrites the text.
        values.put(decode(new byte[]{}, 144), displayText);
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public String getCode() {
        return code;
    }

    public int getKind() {
        return kind;
    }

    public String getRemark() {
        return remark;
    }

    public int getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getAmount() {
        return amount;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        // 返回优惠券信息的 JSON 字符串
        return new JSONObject(values).toString();
    }


}
