/*
 * Builds string-to-string maps of ad report parameters, with every key fetched from one of the two
 * decoder classes by index. buildReportParams reads one AdItem, turns numbers into decimal strings
 * and measures two elapsed times against a single clock reading. It Base64-encodes the optional
 * extra text and then merges in the token and play-mode pair from buildBasicParams.
 * appendLocationParams adds coordinates and an optional Base64 address to a given map.
 */
package com.vivo.mobilead.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.config.constant.AdConfig;

import java.util.HashMap;
import java.util.Map;

public class AdReportParamUtils {

    /**
     * Returns a new map on each call. Play mode is stored as its decimal text, so 2 becomes "2".
     */
    public static Map<String, String> buildBasicParams(String token, int playMode) {
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decryptString(new byte[]{}, 89), token);
        String playModeValue = String.valueOf(playMode);
        params.put(StringDecoder.decryptString(new byte[]{}, 63), playModeValue);
        return params;
    }

    /**
     * Fills the caller's map in place and returns that same map, or a new map when null is passed.
     * Doubles become text through concatenation, so 116.4 gives "116.4".
     */
    public static Map<String, String> appendLocationParams(double longitude, double latitude, double altitude, String addrStr, Map<String, String> map) {
        if(map == null) map = new HashMap<>();
        String altitudeStr = altitude + "";
        map.put(StringDecoder.decryptString(new byte[]{}, 187), altitudeStr);
        String longitudeStr = longitude + "";
        map.put(StringDecoder2.decode(new byte[]{}, 10), longitudeStr);
        String latitudeStr = latitude + "";
        map.put(StringDecoder2.decode(new byte[]{}, 58), latitudeStr);
        if (!TextUtils.isEmpty(addrStr)) {
            // Runs only for a non-null, non-empty address, so otherwise the key stays absent.
            // getBytes uses the platform default charset, and NO_WRAP keeps the encoded text on
            // one line.
            String addrStrBase = Base64.encodeToString(addrStr.getBytes(), Base64.NO_WRAP);
            map.put(StringDecoder2.decode(new byte[]{}, 3), addrStrBase);
        }
        return map;
    }

    /**
     * advertDetail must not be null, since it is dereferenced at once.
     */
    public static Map<String, String> buildReportParams(AdItem advertDetail, int actionType, int clickPos, String token, int playMode, String extInfo) {
        Map<String, String> params = new HashMap<>();

        String statTypeStr = advertDetail.getStatType();
        params.put(StringDecoder2.decode(new byte[]{}, 24), statTypeStr);

        String appUrlStr = advertDetail.getAppUrl();
        params.put(StringDecoder2.decode(new byte[]{}, 19), appUrlStr);

        String clickPosStr = String.valueOf(clickPos);
        params.put(StringDecoder2.decode(new byte[]{}, 36), clickPosStr);

        String iconUrlStr = advertDetail.getReportIconUrl();
        params.put(StringDecoder2.decode(new byte[]{}, 52), iconUrlStr);

        String closeTimeStr = String.valueOf(advertDetail.getCloseTime());
        params.put(StringDecoder2.decode(new byte[]{}, 44), closeTimeStr);

        // Only one material source is reported; the native material wins when both are present.
        if (advertDetail.getNativeMaterial() != null) {
            String materialNameStr = advertDetail.getNativeMaterial().getSource();
            params.put(StringDecoder2.decode(new byte[]{}, 181), materialNameStr);
        } else if (advertDetail.getAdMaterial() != null) {
            String materialNameStr = advertDetail.getAdMaterial().getSource();
            params.put(StringDecoder2.decode(new byte[]{}, 123), materialNameStr);
        }

        // An item without a channel reports level "-1".
        String channelLevelStr = String.valueOf(advertDetail.getChannel() == null ? -1 : advertDetail.getChannel().getLevel());
        params.put(StringDecoder2.decode(new byte[]{}, 167), channelLevelStr);

        String dsp_id = String.valueOf(AdConfig.DEFAULT_STYLE_ID);
        params.put(StringDecoder2.decode(new byte[]{}, 187), dsp_id);

        String acqCount = String.valueOf(1);
        params.put(StringDecoder.decryptString(new byte[]{}, 165), acqCount);

        String actionTypeStr = String.valueOf(actionType);
        params.put(StringDecoder.decryptString(new byte[]{}, 91), actionTypeStr);

        String eCppStr = String.valueOf(advertDetail.getEcpm());
        params.put(StringDecoder2.decode(new byte[]{}, 79), eCppStr);

        // One clock reading serves both elapsed values. For example, now 10000 and create time
        // 4000 give "6000".
        long advertNow = System.currentTimeMillis();
        String eTimeStr = String.valueOf(advertNow - AdReportUtil.parseTimestamp(advertDetail.getLoadTime()));
        params.put(StringDecoder2.decode(new byte[]{}, 125), eTimeStr);
        String adv_time = String.valueOf(advertNow - advertDetail.getCreateTime());
        params.put(StringDecoder.decryptString(new byte[]{}, 4), adv_time);
        // Null or empty extra info leaves this key out.
        if (!TextUtils.isEmpty(extInfo)) {
            String ext_info_str = Base64.encodeToString(extInfo.getBytes(), Base64.NO_WRAP);
            params.put(StringDecoder.decryptString(new byte[]{}, 138), ext_info_str);
        }
        // Merged after the item's own fields, so the token and play mode replace any earlier entry
        // under the same keys.
        params.putAll(buildBasicParams(token, playMode));
        params.put(StringDecoder.decryptString(new byte[]{}, 250), StringDecoder2.decode(new byte[]{}, 150));
        return params;
    }

}
