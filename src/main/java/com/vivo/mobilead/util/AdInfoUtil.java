/*
 * Reads display fields from an AdInfo. Most getters look first at the privacy info
 * (AdCreativeInfo), then at the reward info, and return an empty string when the ad or the needed
 * part is null. A non-empty brand on the privacy info is the shared switch in getImageUrl,
 * getMaterialType and getFirstImageUrl: when it is set, all three use the privacy side, so
 * material type 4 goes with the checksum value as image. getShortName repeats the getSourceName
 * lookup and then truncates the result.
 */
package com.vivo.mobilead.util;

import app.strings.StringDecoder2;

import android.text.TextUtils;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdCreativeInfo;
import com.vivo.ad.model.AdInfo;

public class AdInfoUtil {
    /**
     * Null and levels 2, 3 and 4 give false; every other level, including 0 and negative values,
     * gives true.
     */
    public static boolean isVideoType(AdInfo adInfo) {
        if (adInfo == null) {
            return false;
        }
        int level = adInfo.getLevel();
        return (level == 2 || level == 3 || level == 4) ? false : true;
    }

    public static boolean hasExtraInfo(AdInfo adInfo) {
        // True only when app info exists and its count is nonzero, so a negative count also gives
        // true.
        return (adInfo == null || adInfo.getAppInfo() == null || adInfo.getAppInfo().getCount() == 0) ? false : true;
    }

    public static String getDescription(AdInfo adInfo) {
        if (adInfo != null && adInfo.getEndCardInfo() != null) {
            AdAppInfo endCardInfo = adInfo.getEndCardInfo();
            // Native ads take the version name from the end-card info; all other ads take its
            // detail text.
            return adInfo.isNativeType() ? endCardInfo.getVersionName() : endCardInfo.getDetailText();
        }
        return "";
    }

    public static String getImageUrl(AdInfo adInfo) {
        if (adInfo == null) {
            return "";
        }
        AdCreativeInfo privacyInfo = adInfo.getPrivacyInfo();
        // An empty or null brand yields "" even when a checksum is present.
        return (privacyInfo == null || TextUtils.isEmpty(privacyInfo.getBrand())) ? "" : privacyInfo.getChecksum();
    }

    public static String getAdTitle(AdInfo adInfo) {
        // Delegates to AdDisplayUtils.getPackageName with the same argument.
        return AdDisplayUtils.getPackageName(adInfo);
    }

    public static String getSourceName(AdInfo adInfo) {
        if (adInfo != null) {
            // Privacy info takes priority even if its download URL is empty; reward info is read
            // only when there is no privacy info at all.
            if (adInfo.getPrivacyInfo() != null) {
                return adInfo.getPrivacyInfo().getDownloadUrl();
            }
            if (adInfo.getRewardInfo() != null) {
                return adInfo.getRewardInfo().getTitle();
            }
        }
        return "";
    }

    public static String getShortName(AdInfo adInfo) {
        // Same priority as getSourceName, written inline. Names of 10 characters or fewer come
        // back unchanged; a 14-character name becomes its first 10 characters followed by a
        // decoded suffix.
        String sourceName = adInfo != null ? adInfo.getPrivacyInfo() != null ? adInfo.getPrivacyInfo().getDownloadUrl() : adInfo.getRewardInfo() != null ? adInfo.getRewardInfo().getTitle() : "" : "";
        return (TextUtils.isEmpty(sourceName) || sourceName.length() <= 10) ? sourceName : sourceName.substring(0, 10) + StringDecoder2.decode(new byte[]{}, 188);
    }

    /**
     * Uses the same privacy-then-reward priority as getSourceName, reading the cover URL or the
     * reward source name instead.
     */
    public static String getAppPackage(AdInfo adInfo) {
        if (adInfo != null) {
            if (adInfo.getPrivacyInfo() != null) {
                return adInfo.getPrivacyInfo().getCoverUrl();
            }
            if (adInfo.getRewardInfo() != null) {
                return adInfo.getRewardInfo().getSourceName();
            }
        }
        return "";
    }

    /**
     * Returns 4 when a brand is set, 1 for more than two reward images, and 2 or 3 for one or two
     * images when the image string contains the decoded separator. Otherwise it returns -1, for
     * example for a null ad or one or two images without a separator.
     */
    public static int getMaterialType(AdInfo adInfo) {
        if (adInfo != null) {
            AdCreativeInfo privacyInfo = adInfo.getPrivacyInfo();
            if (privacyInfo != null && !TextUtils.isEmpty(privacyInfo.getBrand())) {
                return 4;
            }
            if (adInfo.getRewardInfo() != null && adInfo.getRewardInfo().getImageUrlList() != null && adInfo.getRewardInfo().getImageUrlList().size() > 0) {
                if (adInfo.getRewardInfo().getImageUrlList().size() > 2) {
                    return 1;
                }
                if (!TextUtils.isEmpty(adInfo.getRewardInfo().getImageUrlString()) && adInfo.getRewardInfo().getImageUrlString().contains(StringDecoder2.decode(new byte[]{}, 234))) {
                    // Only the text before the first separator is parsed, and the test is strictly
                    // greater. For example, a leading 300 gives 2 and a leading 240 gives 3.
                    return ParseUtil.parseInt(adInfo.getRewardInfo().getImageUrlString().split(StringDecoder2.decode(new byte[]{}, 234))[0]) > 240 ? 2 : 3;
                }
            }
        }
        return -1;
    }

    public static String getFirstImageUrl(AdInfo adInfo) {
        if (adInfo == null) {
            return "";
        }
        AdCreativeInfo privacyInfo = adInfo.getPrivacyInfo();
        // With a brand set the checksum wins; otherwise the first entry of the reward image list
        // is used, and a null or empty list yields "".
        return (privacyInfo == null || TextUtils.isEmpty(privacyInfo.getBrand())) ? (adInfo.getRewardInfo() == null || adInfo.getRewardInfo().getImageUrlList() == null || adInfo.getRewardInfo().getImageUrlList().isEmpty()) ? "" : (String) adInfo.getRewardInfo().getImageUrlList().get(0) : privacyInfo.getChecksum();
    }
}
