/*
 * Builds one ad record from a server JSON object and keeps the playback and reporting state that
 * callers record on it later. The parsing constructor reads scalar fields with JsonParserUtil, and
 * it builds each nested model object only when its JSON object is present. It also collects the
 * JSON arrays into lists and a grouped map, then derives statType from adSource. The rest of the
 * class is accessors, setters for per-show state (times, flags, token, sid) and predicates over
 * templateType and priority. Parse order matters in one place: the RTB config is built after the
 * privacy info because it takes a flag saying whether privacy info exists.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable, so every field type held here must also be serializable for the record to be
 * written out.
 */
public class AdInfo implements Serializable {

    private String title;

    private int adType;

    private String appUrl;

    private int templateType;

    private int priority;

    private int subType;

    private String iconUrl;

    private String appName;

    private String brandName;

    private int duration;

    private String deepLink;

    private AdTagInfo appInfo;

    private AdAppInfo endCardInfo;

    private AdCreativeInfo privacyInfo;

    private AdConfig rtbInfo;

    private AdContentInfo playerInfo;

    /**
     * Created by the field initializer under both constructors and never reassigned in this class,
     * so getCacheKey normally returns the key from this object.
     */
    private CacheInfo cacheInfo = new CacheInfo();

    private AdEventUrls rewardInfo;

    private AdInfo2 shakeInfo;

    private AdMaterialInfo materialInfo;

    private AdDetail dspInfo;

    private int adCount;

    private AdLabelValue splashInfo;

    /**
     * usedTime, clickTime, startTime, preloadTime and endTime are not parsed from JSON; they stay
     * zero until callers set them through the setters.
     */
    private long usedTime = 0;

    private boolean reported = false;

    private long clickTime = 0;

    private long startTime;

    private long preloadTime;

    private long endTime;

    private boolean closed = false;

    private boolean skipped = false;

    /**
     * The parsing constructor also passes 3 as the default when reading this value, so a record
     * built either way starts with the same count.
     */
    private int retryCount = 3;

    private int closeTime;

    private int level;

    private String sid;

    private String token;

    /**
     * After the parsing constructor this is always positive, because a missing, zero or negative
     * value is replaced with 10800 seconds.
     */
    private long expireSeconds;

    private String sourceLink;

    /**
     * Null unless the matching JSON array is present and non-empty; otherwise it has exactly one
     * slot per array entry.
     */
    private int[] optionIds;

    private int maxShow;

    /**
     * Only set for adSource 2, 3, 4, 5 or 9; any other source leaves it null.
     */
    private String statType;

    private int interval;

    private int rewardType;

    private String slotId;

    private String posId;

    private String adTag;

    private String logoUrl;

    private int autoPlay;

    private long ecpm;

    private AdResultInfo videoInfo;

    private AdTagDetailInfo styleInfo;

    /**
     * Null when the JSON array is absent, and an empty list when the array exists but holds no
     * objects.
     */
    private ArrayList<AdNode> tagList;

    private AdNoticeInfo adPlan;

    private int adSource;

    /**
     * Non-null after the parsing constructor even when the array is missing, but null after the
     * no-argument constructor.
     */
    private List<AdRankItem> itemList;

    /**
     * Keyed by each group's integer key in first-insertion order; a later group with the same key
     * replaces the earlier group's list.
     */
    private LinkedHashMap<Integer, LinkedList<AdVideoInfo>> groupMap;

    /**
     * Holds the URLs of every video entry that passes isValidRatio, across all groups in array
     * order, including entries whose group was later replaced in groupMap.
     */
    private ArrayList<String> urlList;

    private int resultCode;

    private String requestId;

    private boolean paramMatched;

    /**
     * Parses the object in one pass: plain fields first, then optional nested objects, then the
     * rank item and tag arrays, privacy before the RTB payload, the expiry default, option ids,
     * more nested objects, the video URL groups and finally statType. Absent nested objects leave
     * their fields null.
     */
    public AdInfo(JSONObject jsonObject) {
        title = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 159), jsonObject);
        adType = JsonParserUtil.getInt(StringDecoder.decryptString(new byte[]{}, 228), jsonObject);
        appUrl = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 110), jsonObject);
        adSource = JsonParserUtil.getInt(StringDecoder.decryptString(new byte[]{}, 103), jsonObject);
        templateType = JsonParserUtil.getInt(StringDecoder.decryptString(new byte[]{}, 7), jsonObject);
        priority = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 54), jsonObject);
        subType = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 234), jsonObject);
        iconUrl = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 207), jsonObject);
        appName = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 81), jsonObject);
        brandName = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 187), jsonObject);
        duration = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 233), jsonObject);
        closeTime = JsonParserUtil.getInt(StringDecoder.decryptString(new byte[]{}, 136), jsonObject, 0);
        deepLink = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 28), jsonObject);
        level = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 97), jsonObject, 0);
        sourceLink = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 149), jsonObject);
        maxShow = JsonParserUtil.getInt(StringDecoder.decryptString(new byte[]{}, 133), jsonObject, 0);
        interval = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 5), jsonObject, 0);
        slotId = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 112), jsonObject);
        posId = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 25), jsonObject);
        // An empty or missing position id is replaced by a fixed fallback string, so posId is
        // never empty after parsing.
        if (TextUtils.isEmpty(posId)) {
            posId = StringDecoder2.decode(new byte[]{}, 162);
        }
        adTag = JsonParserUtil.getString(StringDecoder.decryptString(new byte[]{}, 255), jsonObject);
        logoUrl = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 115), jsonObject);
        retryCount = JsonParserUtil.getInt(StringDecoder.decryptString(new byte[]{}, 3), jsonObject, 3);
        expireSeconds = JsonParserUtil.getLong(StringDecoder2.decode(new byte[]{}, 215), jsonObject);
        LogUtils.logDebug(StringDecoder.decryptString(new byte[]{}, 10), StringDecoder2.decode(new byte[]{}, 172) + retryCount);
        // Passes 1 as the default when reading rewardType, unlike most int fields here, which use
        // the two-argument getInt.
        rewardType = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 145), jsonObject, 1);
        autoPlay = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 245), jsonObject);
        JSONObject videoRes = JsonParserUtil.getObject(StringDecoder2.decode(new byte[]{}, 56), jsonObject);
        if (videoRes != null) {
            videoInfo = new AdResultInfo(videoRes);
        }
        JSONObject appInfoJson = JsonParserUtil.getObject(StringDecoder2.decode(new byte[]{}, 165), jsonObject);
        if (appInfoJson != null) {
            appInfo = new AdTagInfo(appInfoJson);
        }
        JSONObject materialInfoJson = JsonParserUtil.getObject(StringDecoder.decryptString(new byte[]{}, 141), jsonObject);
        if (materialInfoJson != null) {
            materialInfo = new AdMaterialInfo(materialInfoJson);
        }

        JSONObject rewardInfos = JsonParserUtil.getObject(StringDecoder.decryptString(new byte[]{}, 190), jsonObject);
        if (rewardInfos != null) {
            rewardInfo = new AdEventUrls(rewardInfos);
        }

        JSONObject endCardInfoJSON = JsonParserUtil.getObject(StringDecoder2.decode(new byte[]{}, 72), jsonObject);
        if (endCardInfoJSON != null) {
            // The end card is the only nested object that also receives adSource, so its parsing
            // can depend on the ad's source.
            endCardInfo = new AdAppInfo(endCardInfoJSON, adSource);
        }
        JSONObject playerInfoJson = JsonParserUtil.getObject(StringDecoder2.decode(new byte[]{}, 91), jsonObject);
        if (playerInfoJson != null) {
            playerInfo = new AdContentInfo(playerInfoJson);
        }

        // Allocated before the array is read so that callers get an empty list rather than null
        // when the array is missing.
        itemList = new ArrayList<>();
        JSONArray jsonArray = JsonParserUtil.getJSONArray(StringDecoder2.decode(new byte[]{}, 127), jsonObject);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj;
                // Each element is parsed on its own: if an element is not an object or
                // AdRankItem's constructor throws, the stack trace is printed and only that
                // element is skipped.
                try {
                    jsonObj = jsonArray.getJSONObject(i);
                    AdRankItem rankItem = new AdRankItem(jsonObj);
                    itemList.add(rankItem);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        JSONArray tagOBj = JsonParserUtil.getJSONArray(StringDecoder2.decode(new byte[]{}, 4), jsonObject);
        if (tagOBj != null) {
            tagList = new ArrayList<>();
            for (int i = 0; i < tagOBj.length(); i++) {
                // optJSONObject returns null for entries that are not objects, so those entries
                // are skipped silently.
                JSONObject object = tagOBj.optJSONObject(i);
                if (object != null) {
                    tagList.add(new AdNode(object));
                }
            }
        }

        JSONObject privacyJson = JsonParserUtil.getObject(StringDecoder2.decode(new byte[]{}, 96), jsonObject);
        if (privacyJson != null) {
            privacyInfo = new AdCreativeInfo(privacyJson);
        }

        JSONObject payLoad = JsonParserUtil.getObject(StringDecoder2.decode(new byte[]{}, 141), jsonObject);
        if (payLoad != null) {
            // privacyInfo must already be parsed here; if the privacy block moved below this one,
            // the flag would always be false.
            boolean hasPrivacy = privacyInfo != null;
            rtbInfo = new AdConfig(payLoad, adSource, hasPrivacy);
            // The event is reported while the record is being constructed, so each parse of a
            // record that carries this payload triggers one report.
            rtbInfo.reportEvent(adSource);
        }

        long currentTime = System.currentTimeMillis();
        if (expireSeconds <= 0) {
            expireSeconds = 10800L; //如果没配置默认3小时过期
        }
        JSONArray bidRequestIds = JsonParserUtil.getJSONArray(StringDecoder.decryptString(new byte[]{}, 103), jsonObject);
        if (bidRequestIds != null && bidRequestIds.length() > 0) {
            // Entries are read with optInt, so an array like [5, "x", 7] gives {5, 0, 7}: a
            // non-numeric entry becomes 0 instead of failing.
            optionIds = new int[bidRequestIds.length()];
            for (int i = 0; i < bidRequestIds.length(); i++) {
                optionIds[i] = bidRequestIds.optInt(i);
            }
        }

        JSONObject styleObject = JsonParserUtil.getObject(StringDecoder2.decode(new byte[]{}, 88), jsonObject);
        if (styleObject != null) {
            styleInfo = new AdTagDetailInfo(styleObject);
        }
        JSONObject shakeJsonObject = JsonParserUtil.getObject(StringDecoder.decryptString(new byte[]{}, 243), jsonObject);
        if (shakeJsonObject != null) {
            shakeInfo = new AdInfo2(shakeJsonObject);
        }
        JSONObject adPlanJson = JsonParserUtil.getObject(StringDecoder.decryptString(new byte[]{}, 45), jsonObject);
        if (adPlanJson != null) {
            adPlan = new AdNoticeInfo(adPlanJson);
        }
        JSONObject adSrcObj = JsonParserUtil.getObject(StringDecoder.decryptString(new byte[]{}, 92), jsonObject);
        if (adSrcObj != null) {
            dspInfo = new AdDetail(adSrcObj);
        }
        JSONObject splashJson = JsonParserUtil.getObject(StringDecoder.decryptString(new byte[]{}, 51), jsonObject);
        if (splashJson != null) {
            splashInfo = new AdLabelValue(splashJson);
        }
        JSONArray urlsGroup = JsonParserUtil.getJSONArray(StringDecoder.decryptString(new byte[]{}, 234), jsonObject);
        if (urlsGroup != null && urlsGroup.length() > 0) {
            // The map and the URL list are created only when the groups array is non-empty;
            // otherwise both stay null.
            groupMap = new LinkedHashMap<>();
            urlList = new ArrayList<>();
            for (int i = 0; i < urlsGroup.length(); i++) {
                JSONObject object = urlsGroup.optJSONObject(i);
                int key = JsonParserUtil.getInt(StringDecoder.decryptString(new byte[]{}, 251), object);
                JSONArray vGroup = JsonParserUtil.getJSONArray(StringDecoder.decryptString(new byte[]{}, 41), object);
                LinkedList<AdVideoInfo> list = new LinkedList<>();
                // A group without a video array is never put into the map, so its key is absent
                // rather than mapped to an empty list.
                if (vGroup != null) {
                   for (int vIndex = 0; vIndex < vGroup.length(); vIndex++) {
                       object = vGroup.optJSONObject(vIndex);
                       AdVideoInfo videoInfo = new AdVideoInfo(object);
                       String url = videoInfo.getUrl();
                       boolean valid = videoInfo.isValidRatio();
                       // Only URLs that pass the ratio check go to urlList, but every parsed
                       // entry, valid or not, is added to the group's list.
                       if (valid) {
                           urlList.add(url);
                       }
                        list.add(videoInfo);
                   }
                   groupMap.put(key, list);
               }
            }
        }
        // Maps the source code to a fixed stat type label; for example adSource 4 picks the second
        // label, while 1, 6 or any unlisted value leaves statType null.
        if (adSource == 3) {
            statType = StringDecoder.decryptString(new byte[]{}, 138);
        } else if (adSource == 4) {
            statType = StringDecoder2.decode(new byte[]{}, 144);
        } else if (adSource == 5) {
            statType = StringDecoder.decryptString(new byte[]{}, 95);
        } else if (adSource == 9) {
            statType = StringDecoder.decryptString(new byte[]{}, 173);
        } else if (adSource == 2) {
            statType = StringDecoder.decryptString(new byte[]{}, 87);
        }
    }

    /**
     * Reads the process-wide AdConfigManager switch, not any data of this ad, so every record
     * gives the same answer at a given moment.
     */
    public boolean isAdAllowed() {
        return AdConfigManager.getInstance().isEnabled();
    }

    public AdResultInfo getVideoInfo() {
        return videoInfo;
    }

    public AdNoticeInfo getAdPlan() {
        return adPlan;
    }

    public LinkedHashMap<Integer, LinkedList<AdVideoInfo>> getGroupMap() {
        return groupMap;
    }

    public int getEcpm() {
        if (getRtbInfo() != null) {
            return getRtbInfo().getMaxShow();
        }
        return 0;
    }

    public String getAppName() {
        return appName;
    }

    public long getUsedTime() {
        return usedTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getPriority() {
        return priority;
    }

    public AdAppInfo getEndCardInfo() {
        return endCardInfo;
    }

    public int getAdType() {
        return adType;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public AdTagInfo getAppInfo() {
        return appInfo;
    }

    public String getSlotId() {
        return slotId;
    }

    public int getEcpmType() {
        if (getRtbInfo() != null) {
            return getRtbInfo().getExpireTime();
        }
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public int getMaxShow() {
        return maxShow;
    }

    public String getBrandName() {
        return brandName;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Returns the key of the cacheInfo object this record holds, and an empty string only if that
     * object is null.
     */
    public String getCacheKey() {
        if (cacheInfo != null) {
            return cacheInfo.getKey();
        }
        return "";
    }

    public AdContentInfo getPlayerInfo() {
        return playerInfo;
    }

    public AdMaterialInfo getMaterialInfo() {
        return materialInfo;
    }

    public int[] getOptionIds() {
        return optionIds;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public AdDetail getDspInfo() {
        return dspInfo;
    }

    public int getTemplateType() {
        return templateType;
    }

    public String getPosId() {
        return posId;
    }

    public CacheInfo getCacheInfo() {
        return cacheInfo;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public AdCreativeInfo getPrivacyInfo() {
        return privacyInfo;
    }

    public int getDuration() {
        return duration;
    }

    public AdConfig getRtbInfo() {
        return rtbInfo;
    }

    public void setUsedTime(long usedTime) {
        this.usedTime = usedTime;
    }

    public String getToken() {
        return token;
    }

    public String getSourceLink() {
        return sourceLink;
    }

    /**
     * Template type predicates overlap: 5 and 6 count as both video and banner, and 11 counts as
     * both splash and interact.
     */
    public boolean isNativeType() {
        return templateType == 9;
    }

    public boolean isSplashType() {
        return templateType == 11;
    }

    public boolean isVideoType() {
        return templateType == 2 || templateType == 5 || templateType == 6 || templateType == 12;
    }

    public boolean isBannerType() {
        return templateType == 5 || templateType == 6;
    }

    public AdEventUrls getRewardInfo() {
        return rewardInfo;
    }

    public String getAdTag() {
        return adTag;
    }

    public boolean isInteractType() {
        return templateType == 1 ||
                templateType == 10 ||
                templateType == 11;
    }


    public boolean isReported() {
        return reported;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isSkipped() {
        return skipped;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean close) {
        this.closed = close;
    }

    /**
     * False whenever the app info object was absent from the JSON, whatever the other fields say.
     */
    public boolean hasInteractEnabled() {
        return appInfo != null && appInfo.getInteractType() == 1;
    }


    /**
     * True only when priority is exactly 20; setPriority can change this after parsing.
     */
    public boolean isPreferCache() {
        return priority == 20;
    }

    public long getPreloadTime() {
        return preloadTime;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public List<AdRankItem> getItemList() {
        return itemList;
    }

    /**
     * Only the value 1 turns auto-play on; any other value, including what getInt yields for a
     * missing key, counts as off.
     */
    public boolean isAutoPlay() {

        return autoPlay == 1;
    }

    public String getSid() {
        return sid;
    }

    /**
     * Leaves every parsed field at its Java default, so itemList, expireSeconds and the nested
     * objects are null or zero, while cacheInfo and retryCount keep their initializers.
     */
    public AdInfo() {
    }

    public int getAdSource() {
        return adSource;
    }

    public boolean isRewardType() {
        return templateType == 8;
    }

    public int getRewardType() {
        return rewardType;
    }
    public String getStatType() {
        return statType;
    }

    public int getInterval() {
        return interval;
    }

    /**
     * Passes the RTB config's material type, or null when there is no RTB config, to
     * AdDisplayUtils, and logs the chosen material only when one is found.
     */
    public AdMaterialInfo buildAdAsset() {
        AdMaterialInfo infoContent = AdDisplayUtils.getAdByMaterialType(this, rtbInfo != null ? rtbInfo.getMaterialType() : null);
        if (infoContent != null) {
            LogUtils.logInfo(StringDecoder.decryptString(new byte[]{}, 164), infoContent.toString());
        }
        return infoContent;
    }

    /**
     * Concatenates a fixed set of fields with their labels; nested objects print through their own
     * toString, and null fields print as "null".
     */
    @Override
    public String toString() {
        return StringDecoder.decryptString(new byte[]{}, 109) + title + '\'' +
                StringDecoder.decryptString(new byte[]{}, 42) + adType +
                StringDecoder2.decode(new byte[]{}, 127) + appUrl + '\'' +
                StringDecoder2.decode(new byte[]{}, 18) + adSource +
                StringDecoder2.decode(new byte[]{}, 194) + templateType +
                StringDecoder2.decode(new byte[]{}, 136) + priority +
                StringDecoder.decryptString(new byte[]{}, 54) + subType +
                StringDecoder.decryptString(new byte[]{}, 75) + iconUrl + '\'' +
                StringDecoder2.decode(new byte[]{}, 83) + appName + '\'' +
                StringDecoder2.decode(new byte[]{}, 154) + brandName + '\'' +
                StringDecoder.decryptString(new byte[]{}, 136) + privacyInfo +
                StringDecoder.decryptString(new byte[]{}, 190) + duration +
                StringDecoder2.decode(new byte[]{}, 128) + appInfo +
                StringDecoder.decryptString(new byte[]{}, 140) + endCardInfo +
                StringDecoder2.decode(new byte[]{}, 154) + usedTime +
                StringDecoder.decryptString(new byte[]{}, 130) + cacheInfo +
                StringDecoder.decryptString(new byte[]{}, 240) + retryCount +
                StringDecoder.decryptString(new byte[]{}, 21) + closeTime +
                StringDecoder2.decode(new byte[]{}, 175) + expireSeconds +
                StringDecoder2.decode(new byte[]{}, 185) + optionIds +
                StringDecoder2.decode(new byte[]{}, 86) + maxShow +
                StringDecoder.decryptString(new byte[]{}, 73) + interval +
                StringDecoder2.decode(new byte[]{}, 213) + dspInfo +
                '}';
    }

    /**
     * Returns null when the record has no RTB config, so callers must check before using the
     * result.
     */
    public AdMaterialInfo getNativeConfig() {
        if (rtbInfo != null) {
            return rtbInfo.getNativeConfig();
        }
        return null;
    }

    public AdTagDetailInfo getStyleInfo() {
        return styleInfo;
    }

    public int getCloseTime() {
        return closeTime;
    }

    public long getClickTime() {
        return clickTime;
    }

    public ArrayList<AdNode> getTagList() {
        return tagList;
    }

    public ArrayList<String> getUrlList() {
        return urlList;
    }

    /**
     * True only when rewardInfo exists and its click tracker list is non-empty with a non-empty
     * first entry; for example a list of one empty string gives false, and entries after the first
     * are never checked.
     */
    public boolean hasValidUrl() {
        return getRewardInfo() != null && getRewardInfo().getClickTrackers() != null && getRewardInfo().getClickTrackers().size() > 0 && !TextUtils.isEmpty(getRewardInfo().getClickTrackers().get(0));

    }

    public void setPreloadTime(long preloadTime) {
        this.preloadTime = preloadTime;
    }

    public AdInfo2 getShakeInfo() {
        return shakeInfo;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public int getAdCount() {
        return adCount;
    }

    public AdLabelValue getSplashInfo() {
        return splashInfo;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public void setTagList(ArrayList<AdNode> tagList) {
        this.tagList = tagList;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * skipped and closed are separate flags; setting one does not change the other.
     */
    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }

    /** A link ad carries its link (URL and kind) in its style info. */
    public boolean isLinkAd() {
        return styleInfo != null;
    }

    /** An app ad names the app it promotes. */
    public boolean isAppAd() {
        return endCardInfo != null && !TextUtils.isEmpty(endCardInfo.getPackageName());
    }

    public int getSubType() {
        return subType;
    }

    /** The result code of the response the ad came in. */
    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /** Whether the deep link's query carries the expected marker. */
    public void setParamMatched(boolean paramMatched) {
        this.paramMatched = paramMatched;
    }
}
