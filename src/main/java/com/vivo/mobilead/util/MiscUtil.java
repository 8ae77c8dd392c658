/*
 * Independent helpers for the ad SDK. Most read from ConfigStore, AdContextManager or Android
 * services and fall back to a fixed value (1, 0, "" or a decoded default) instead of throwing. The
 * only shared state is the sequence counter that nextId advances with compare-and-set, so
 * concurrent callers on old API levels get distinct ids. releaseHandlers and destroyAds empty the
 * SparseArray they are given. normalizeItemList rewrites the passed AdInfo's tag list in place
 * from its RTB sub-ads.
 */
package com.vivo.mobilead.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;
import android.view.View;

import com.vivo.ad.model.AdButtonInfo;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdNode;
import com.vivo.mobilead.callback.ErrorCallback;
import com.vivo.mobilead.manager.AdContextManager;
import com.vivo.mobilead.unified.banner.BannerAd;
import com.vivo.mobilead.unified.base.BaseAd;
import com.vivo.mobilead.unified.interstitial.InterstitialAd;
import com.vivo.mobilead.unified.reward.RewardAd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MiscUtil {
    /**
     * Holds the next id to hand out; nextId keeps it within 1..16777215 by wrapping back to 1.
     */
    private static final AtomicInteger sequence = new AtomicInteger(1);

    public static boolean isEnabled() {
        return false;
    }

    /**
     * True when no timestamp is stored (0) or when at least one whole day of 86400000 ms has
     * passed. For example, 1.5 days gives 129600000 / 86400000 = 1, so true; 23 hours gives 0, so
     * false. A stored time in the future gives a negative result and false.
     */
    public static boolean shouldRefreshDaily() {
        long serverSmidTime = ConfigStore.getInstance().getServerSmidTime();
        if (serverSmidTime == 0) {
            return true;
        }
        return (System.currentTimeMillis() - serverSmidTime) / 86400000 >= 1;
    }

    public static String base64Encode(String str) {
        try {
            // The input is wrapped between two decoded pieces, and the wrapped text is what gets
            // logged and encoded.
            String wrapped = StringDecoder.decryptString(new byte[]{}, 194) + str + StringDecoder.decryptString(new byte[]{}, 213);
            String tag = StringDecoder.decryptString(new byte[]{}, 152);
            LogUtils.logInfo(tag, StringDecoder.decryptString(new byte[]{}, 139) + wrapped);
            // Flag 2 is Base64.NO_WRAP, so the output has no line breaks; the bytes are turned
            // into a String using a decoded charset name.
            return new String(Base64.encode(wrapped.getBytes(), 2), StringDecoder2.decode(new byte[]{}, 4));
        } catch (Exception e) {
            // Any failure, such as an unknown charset name, is logged and yields "".
            LogUtils.logDebugWithThrowable(StringDecoder.decryptString(new byte[]{}, 189), StringDecoder2.decode(new byte[]{}, 153), e);
            return "";
        }
    }

    public static String getChannelPrefix() {
        // str is the decoded default that is returned when the stored value is empty or matches
        // neither prefix.
        String str = StringDecoder2.decode(new byte[]{}, 92), serverSmid = ConfigStore.getInstance().getServerSmid();
        if (TextUtils.isEmpty(serverSmid)) {
            serverSmid = ConfigStore.getInstance().getServerSmid();
        }
        if (!TextUtils.isEmpty(serverSmid)) {
            // A value with the first prefix is passed through unchanged; a value with the second
            // prefix is replaced by a fixed decoded string.
            if (serverSmid.startsWith(StringDecoder2.decode(new byte[]{}, 235))) {
                return serverSmid;
            }
            if (serverSmid.startsWith(StringDecoder.decryptString(new byte[]{}, 242))) {
                return StringDecoder2.decode(new byte[]{}, 108);
            }
        }
        return str;
    }

    /**
     * Finds the entry whose pid equals this process's pid in the running-process list. A null
     * context, a missing service, a null list, no match or any exception all give "".
     */
    public static String getCurrentProcessName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            int myPid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decryptString(new byte[]{}, 243));
            if (activityManager == null) {
                return "";
            }
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            if (runningAppProcesses == null) {
                return "";
            }
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                if (runningAppProcessInfo.pid == myPid) {
                    return runningAppProcessInfo.processName;
                }
            }
            return "";
        } catch (Exception unused) {
            return "";
        }
    }

    /**
     * Destroys each non-null ad whose key differs from num (all of them when num is null) and
     * detaches its error callback. The entry keyed by num is then removed by clear() without being
     * destroyed, so the caller stays responsible for it.
     */
    public static <T extends BaseAd> void releaseHandlers(Integer num, SparseArray<T> sparseArray) {
        if (sparseArray == null || sparseArray.size() == 0) {
            return;
        }
        for (int i = 0; i < sparseArray.size(); i++) {
            if (num == null || sparseArray.keyAt(i) != num.intValue()) {
                BaseAd valueAt = sparseArray.valueAt(i);
                if (valueAt != null) {
                    valueAt.destroy();
                    valueAt.setErrorCallback((ErrorCallback) null);
                }
            }
        }
        // Clearing happens only after the loop, so keyAt and valueAt indices stay valid while
        // iterating.
        sparseArray.clear();
    }

    /**
     * Same as releaseHandlers, except the error callback is cleared only on InterstitialAd,
     * RewardAd and BannerAd instances; other BaseAd types are only destroyed.
     */
    public static <T extends BaseAd> void destroyAds(Integer num, SparseArray<T> sparseArray) {
        if (sparseArray == null || sparseArray.size() == 0) {
            return;
        }
        for (int i = 0; i < sparseArray.size(); i++) {
            if (num == null || sparseArray.keyAt(i) != num.intValue()) {
                BaseAd valueAt = sparseArray.valueAt(i);
                if (valueAt != null) {
                    valueAt.destroy();
                    if (valueAt instanceof InterstitialAd) {
                        ((InterstitialAd) valueAt).setErrorCallback((ErrorCallback) null);
                    }
                    if (valueAt instanceof RewardAd) {
                        ((RewardAd) valueAt).setErrorCallback((ErrorCallback) null);
                    }
                    if (valueAt instanceof BannerAd) {
                        ((BannerAd) valueAt).setErrorCallback((ErrorCallback) null);
                    }
                }
            }
        }
        sparseArray.clear();
    }

    // Fallback id generator for API levels without View.generateViewId().
    private static int nextId() {
        // Compare-and-set loop: it reads the current value and computes its successor, wrapping to
        // 1 past 16777215, and retries if another thread changed the value first. It returns the
        // value it read, so the first call returns 1, and a call that reads 16777215 returns it
        // and stores 1.
        while (true) {
            AtomicInteger atomicInteger = sequence;
            int i = atomicInteger.get();
            int i2 = i + 1;
            if (i2 > 16777215) {
                i2 = 1;
            }
            if (atomicInteger.compareAndSet(i, i2)) {
                return i;
            }
        }
    }

    public static int generateViewId() {
        // Below API 17 the local counter is used, because View.generateViewId exists only from
        // that level on.
        if (Build.VERSION.SDK_INT < 17) {
            return nextId();
        }
        return View.generateViewId();
    }

    public static int getOrientation() {
        int i = 1;
        try {
            if (AdContextManager.getInstance().getContext() == null) {
                return 1;
            }
            // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. Portrait, undefined and any
            // other value fall through to 1.
            if (AdContextManager.getInstance().getContext().getResources().getConfiguration().orientation == 2) {
                i = 2;
            }
            return i;
        } catch (Exception e) {
            LogUtils.logDebugWithThrowable(StringDecoder.decryptString(new byte[]{}, 54), e.getMessage(), e);
            return 1;
        }
    }

    public static boolean isSingleByteChar(char c) {
        // Encodes the character with the platform default charset, which is UTF-8 on Android, so
        // ASCII characters give one byte and most others give more.
        return (c + "").getBytes().length == 1;
    }

    public static boolean containsMultiByte(String str) {
        // Stops at the first character that does not encode to a single byte; a null or empty
        // string gives false.
        if (!TextUtils.isEmpty(str)) {
            for (int i = 0; i < str.length(); i++) {
                if (!isSingleByteChar(str.charAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int getVersionCode(Context context, String str) {
        // context must be non-null, because getPackageManager is called outside the try block;
        // only an unknown package is caught and mapped to 0.
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getPackageInfo(str, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logDebugWithThrowable(StringDecoder2.decode(new byte[]{}, 100), "", e);
            return 0;
        }
    }

    public static String getTypeName(int i) {
        // Only 2, 3, 4, 5 and 9 have names; any other value gives "".
        return i == 3 ? StringDecoder.decryptString(new byte[]{}, 61) : i == 4 ? StringDecoder2.decode(new byte[]{}, 141) : i == 5 ? StringDecoder2.decode(new byte[]{}, 139) : i == 9 ? StringDecoder2.decode(new byte[]{}, 1) : i == 2 ? StringDecoder2.decode(new byte[]{}, 254) : "";
    }

    /**
     * Applies only to ad sources 3, 4 and 9 that have RTB info. Each non-null sub-ad becomes an
     * AdNode: name goes to name, url to type, text to url and icon to title. The sub-ad at index 1
     * is skipped unless AdCheckUtil.matchesRule(adInfo) is true.
     */
    public static void normalizeItemList(AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        if (adInfo.getAdSource() == 3 || adInfo.getAdSource() == 9 || adInfo.getAdSource() == 4) {
            AdConfig rtbInfo = adInfo.getRtbInfo();
            if (rtbInfo == null) {
                return;
            }
            ArrayList arrayList = null;
            List<AdButtonInfo> subAds = rtbInfo.getSubAds();
            if (subAds != null && subAds.size() > 0) {
                ArrayList arrayList2 = new ArrayList();
                for (int i = 0; i < subAds.size(); i++) {
                    AdButtonInfo adButtonInfo = subAds.get(i);
                    if (adButtonInfo != null && (AdCheckUtil.matchesRule(adInfo) || i != 1)) {
                        AdNode adNode = new AdNode();
                        adNode.setName(adButtonInfo.getName());
                        adNode.setType(adButtonInfo.getUrl());
                        adNode.setUrl(adButtonInfo.getText());
                        adNode.setTitle(adButtonInfo.getIcon());
                        if (i == subAds.size() - 1) {
                            if (adInfo.getTagList() != null) {
                                // This copy is taken before the tag list is cleared further down,
                                // so the last node keeps the old tags as its children.
                                adNode.setChildren(new ArrayList<AdNode>(adInfo.getTagList()));
                            }
                        } else {
                            adNode.setChildren((ArrayList<AdNode>) null);
                        }
                        arrayList2.add(adNode);
                    }
                }
                arrayList = arrayList2;
            }
            if (arrayList != null && arrayList.size() > 0) {
                // With no existing tag list, an empty one is created and the last built node is
                // dropped. For example, three sub-ads with no rule match give nodes for indices 0
                // and 2, and only node 0 is kept.
                if (adInfo.getTagList() == null) {
                    adInfo.setTagList(new ArrayList<AdNode>());
                    arrayList.remove(arrayList.size() - 1);
                }
                adInfo.getTagList().clear();
                adInfo.getTagList().addAll(arrayList);
                return;
            }
            // When no nodes were built, an existing list is emptied and a null list stays null.
            if (adInfo.getTagList() != null) {
                adInfo.getTagList().clear();
            }
        }
    }
}
