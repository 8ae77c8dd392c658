/*
 * Decides whether a click or a view of type 1, 3, 7 or 8 is allowed for an ad by reading one bit
 * of the int returned by getBidTimeout() on the ad's RTB info, with bit position equal to the type
 * number. isAdTypeBlocked takes the type from ClickInfo.type and isViewBlocked takes it from an
 * Integer view tag; both route to the matching per-type check and return its negation. matchesFlag
 * supplies the answer when the ad or its RTB info is null: true by default, but false for the ad
 * sources singled out in isType8Blocked and isType7Blocked.
 */
package com.vivo.mobilead.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.view.View;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.ClickInfo;

public class AdDisplayUtil {
    public static boolean isType8Blocked(AdInfo adInfo) {
        // Ad source 2 makes a missing RTB info count as false rather than true; with RTB info
        // present both branches read bit 8 the same way.
        return (adInfo == null || adInfo.getAdSource() != 2) ? matchesFlag(adInfo, 8) : matchesFlag(adInfo, 8, false);
    }

    public static boolean isType1Blocked(AdInfo adInfo) {
        return matchesFlag(adInfo, 1);
    }

    public static boolean isType3Blocked(AdInfo adInfo) {
        return matchesFlag(adInfo, 3);
    }

    public static boolean isType7Blocked(AdInfo adInfo) {
        if (adInfo != null) {
            // Source 4 needs privacy info as well, while source 9 alone is enough to switch the
            // missing-RTB fallback to false.
            boolean z = adInfo.getAdSource() == 4 && adInfo.getPrivacyInfo() != null;
            boolean z2 = adInfo.getAdSource() == 9;
            if (z || z2) {
                return matchesFlag(adInfo, 7, false);
            }
        }
        return matchesFlag(adInfo, 7);
    }

    /**
     * Returns the negation of the per-type check, so a set bit gives false. For example, type 1
     * with a bitmask of 5 (binary 101) has bit 1 set and returns false. A null clickInfo, or any
     * type other than 8, 7, 1 or 3, returns false.
     */
    public static boolean isAdTypeBlocked(ClickInfo clickInfo, AdInfo adInfo) {
        if (clickInfo == null) {
            return false;
        }
        int i = clickInfo.type;
        boolean isType8Blocked;
        if (i == 8) {
            isType8Blocked = isType8Blocked(adInfo);
        } else if (i == 7) {
            isType8Blocked = isType7Blocked(adInfo);
        } else if (i == 1) {
            isType8Blocked = isType1Blocked(adInfo);
        } else if (i == 3) {
            isType8Blocked = isType3Blocked(adInfo);
        } else {
            return false;
        }
        return !isType8Blocked;
    }

    /**
     * Routes exactly like isAdTypeBlocked. A null view, or a tag that is not an Integer, returns
     * false before any ad data is read.
     */
    public static boolean isViewBlocked(View view, AdInfo adInfo) {
        if (view == null || !(view.getTag() instanceof Integer)) {
            return false;
        }
        int intValue = ((Integer) view.getTag()).intValue();
        boolean isType8Blocked;
        if (intValue == 8) {
            isType8Blocked = isType8Blocked(adInfo);
        } else if (intValue == 7) {
            isType8Blocked = isType7Blocked(adInfo);
        } else if (intValue == 1) {
            isType8Blocked = isType1Blocked(adInfo);
        } else if (intValue == 3) {
            isType8Blocked = isType3Blocked(adInfo);
        } else {
            return false;
        }
        return !isType8Blocked;
    }

    private static boolean matchesFlag(AdInfo adInfo, int i) {
        return matchesFlag(adInfo, i, true);
    }

    /**
     * z is returned only when the ad or its RTB info is null; otherwise the bit at position i
     * decides.
     */
    private static boolean matchesFlag(AdInfo adInfo, int i, boolean z) {
        return (adInfo == null || adInfo.getRtbInfo() == null) ? z : isBitSet(adInfo.getRtbInfo().getBidTimeout(), i);
    }

    public static boolean isBitSet(int i, int i2) {
        return bitAt(i, i2) != 0;
    }

    // Returns the bit at the 1-based position i2 of i.
    private static int bitAt(int i, int i2) {
        String message = Integer.toBinaryString(i) + StringDecoder.decryptString(new byte[]{}, 19) + i2;
        LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 215), message);
        // The message is built and logged before the bit is extracted. For example, i = 5 (binary
        // 101) gives 1 for i2 = 3 (shift by 2) and 0 for i2 = 2.
        return (i >> (i2 - 1)) & 1;
    }
}
