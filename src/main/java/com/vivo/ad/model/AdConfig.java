/*
 * Parses one JSON object into a flat set of ad settings. The constructor reads each scalar through
 * JsonParserUtil, each with its own third argument, and turns nested arrays and objects into
 * AdMaterial, AdButtonInfo, AdMaterialInfo, AdOptionInfo, AdResponseStatus and AdActionInfo
 * instances. The constructor's int and boolean arguments only choose the third argument used for
 * bidTimeout, while layoutType, read from the JSON, chooses how requestTimeout and secondaryCount
 * are read. Construction also has side effects: it hands a long to the AdConfigManager singleton
 * and calls CacheFileUtil.download with appId and appKey. After that the object is only read
 * through getters, and reportEvent later forwards one of two stored durations to AdConfigManager.
 */
package com.vivo.ad.model;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdContextManager;
import com.vivo.mobilead.util.CacheFileUtil;
import com.vivo.mobilead.util.JsonUtil;
import com.vivo.mobilead.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no setters, so every field is fixed once the constructor returns, but the list and map
 * getters return the stored instances themselves, so callers that change them change this object.
 */
public class AdConfig implements Serializable {
  private int requestTimeout;
  /**
   * Stays null unless the JSON carries a non-empty string for it, so getStringExtra checks for
   * null before using it.
   */
  private Map<String, Object> paramMap;
  /**
   * Unlike paramMap, this ends up non-null after construction, because the constructor falls back
   * to an empty HashMap.
   */
  private Map<String, Object> extraParams;
  private int category;
  private String appId;
  private String appKey;
  private int maxShow;
  private int refreshInterval;
  private int position;
  /**
   * The initializers on reportLevel, preloadCount and fullScreenFlag1 run before the constructor
   * body, which overwrites all three.
   */
  private int reportLevel = 0;
  private int strategy;
  private int retryTimes;
  private int exposureLimit;
  private int expireTime;
  private int adCount;
  private int preloadCount = 0;
  private int loadCount;
  private int retryCount;
  private int layoutType;
  private int retryDelay;
  private int maxCount;
  private int startDelay;
  private int limit;
  private int delayMillis;
  private int sortOrder;
  private int timeoutMillis;
  private int cacheSize;
  private int bufferSize;
  private int offset;
  private long windowMillis;
  /**
   * Stays null when the JSON array is missing or empty; otherwise it holds one AdButtonInfo per
   * element that parsed.
   */
  private List<AdButtonInfo> subAds;
  private int displayType;
  private int backupLevel;
  private int priority;
  private int reuseFlag;
  private String placementId;
  private int switchEnabled;
  private AdResponseStatus videoConfig;
  private int duration;
  private int privacyFlag;
  private List<AdMaterial> items;
  private int showFlag;
  private int countdown;
  private int networkLimit;
  private int bidTimeout;
  private AdMaterialInfo nativeConfig;
  private String slotId;
  private int maxRetry;
  private int subType;
  /**
   * Null unless the JSON array is non-empty; otherwise it maps the int read from each element to
   * that element's nested AdMaterialInfo.
   */
  private HashMap<Integer, AdMaterialInfo> extraMap;
  /**
   * Always created by the constructor, even when the JSON has no array for it, and keyed by
   * AdOptionInfo.getMode().
   */
  private HashMap<Integer, AdOptionInfo> programMap;
  private int cachePolicy;
  private int waitTime;
  private int intervalSeconds;
  private int minCount;
  private int maxBytes;
  private int skipCount;
  private int secondaryCount;
  private AdActionInfo splashConfig;
  private int autoPlayFlag;
  private int backupCount;
  private int hideFlag;
  /**
   * pauseDuration and showDuration are read by no getter; reportEvent is their only reader.
   */
  private int pauseDuration;
  private int showDuration;
  private int fullScreenFlag1 = 0;

  /**
   * Order matters in three places: i and flag fix i2 before bidTimeout is read, layoutType is read
   * before the branch that picks requestTimeout and secondaryCount, and appId and appKey are
   * assigned before the download call that uses them.
   */
  public AdConfig(JSONObject jsonObject, int i, boolean flag) {
    this.switchEnabled =
        JsonParserUtil.getInt(StringDecoder2.decode(new byte[] {}, 5), jsonObject, 0);
    this.displayType =
        JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {}, 249), jsonObject, 0);
    this.retryTimes =
        JsonParserUtil.getInt(StringDecoder2.decode(new byte[] {}, 162), jsonObject, 2);
    // Passes 2147483647, Integer.MAX_VALUE, as the third argument, the largest value this int
    // field can hold.
    this.maxCount =
        JsonParserUtil.getInt(StringDecoder2.decode(new byte[] {}, 59), jsonObject, 2147483647);
    this.subType =
        JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {}, 178), jsonObject, 0);
    this.category =
        JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {}, 60), jsonObject, 0);
    this.priority =
        JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {}, 198), jsonObject, 0);
    this.cacheSize =
        JsonParserUtil.getInt(StringDecoder2.decode(new byte[] {}, 98), jsonObject, 0);
    this.maxBytes =
        JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {}, 168), jsonObject, 15);
    this.minCount =
        JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {}, 73), jsonObject, 15);
    JsonParserUtil.getInt(StringDecoder2.decode(new byte[] {}, 170), jsonObject, 0);
    JsonParserUtil.getInt(StringDecoder2.decode(new byte[] {}, 151), jsonObject, 0);
    this.loadCount =
        JsonParserUtil.getInt(StringDecoder2.decode(new byte[] {}, 79), jsonObject, 0);
    this.timeoutMillis =
        JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {}, 10), jsonObject, 300000);
    JsonParserUtil.getInt(StringDecoder2.decode(new byte[] {}, 1), jsonObject, 0);
    JsonParserUtil.getInt(StringDecoder2.decode(new byte[] {}, 104), jsonObject, 0);
    JsonParserUtil.getInt(StringDecoder2.decode(new byte[] {}, 240), jsonObject, 0);
    this.refreshInterval =
        JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {}, 210), jsonObject, 1);
    this.exposureLimit =
        JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {}, 150), jsonObject, 80);
    this.offset =
        JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {}, 97), jsonObject, 5);
    this.pauseDuration =
        JsonParserUtil.getInt(StringDecoder2.decode(new byte[] {}, 84), jsonObject, 0);
    this.showDuration =
        JsonParserUtil.getInt(StringDecoder2.decode(new byte[] {}, 32), jsonObject, 180);
    this.intervalSeconds =
        JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {}, 30), jsonObject, 60);
    this.startDelay =
        JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {}, 25), jsonObject, 0);
    this.retryCount =
        JsonParserUtil.getInt(StringDecoder2.decode(new byte[] {}, 170), jsonObject, 0);
    this.limit =
        JsonParserUtil.getInt(StringDecoder2.decode(new byte[] {}, 60), jsonObject, 0);
    this.countdown =
        JsonParserUtil.getInt(StringDecoder2.decode(new byte[] {}, 167), jsonObject, 0);
    this.duration =
        JsonParserUtil.getInt(StringDecoder2.decode(new byte[] {}, 234), jsonObject, 0);
    this.networkLimit =
        JsonParserUtil.getInt(StringDecoder2.decode(new byte[] {}, 203), jsonObject, 0);
    JSONArray jsonObject2 =
        JsonParserUtil.getJSONArray(StringDecoder.decryptString(new byte[] {}, 97), jsonObject);
    // items is always non-null. It gets the single fallback entry when the array is missing or
    // empty, but it can still end up empty if the array has elements and none of them parses.
    this.items = new ArrayList<>();
    if (jsonObject2 != null && jsonObject2.length() > 0) {
      int len = jsonObject2.length();
      for (int index = 0; index < len; ++index) {
        // getJSONObject throws JSONException when an element is not an object; the empty catch
        // drops that element and the loop moves on to the next index.
        try {
          JSONObject jsonObject3 = jsonObject2.getJSONObject(index);
          // optInt returns 10 when the key is absent or its value can't be read as a number, the
          // same 10 the fallback entry below uses.
          int primaryValue =
              jsonObject3.optInt(StringDecoder2.decode(new byte[] {-41, -91, -52, -85, -52, -87, -37, -78, -36, -69, -7, -100, -12, -107, -29, -118, -27, -105}, 163), 10);
          int secondaryValue =
              jsonObject3.optInt(StringDecoder.decryptString(new byte[] {120, 76, 68, 102, 114, 99, 105, 76, 54, 111, 98, 113, 105, 79, 109, 75, 52, 97, 102, 71, 114, 56, 79, 81, 57, 90, 98, 88, 111, 77, 71, 122, 49, 119, 61, 61, 10}, 183), 6);
          String textKey =
              StringDecoder.decryptString(new byte[] {103, 47, 83, 86, 53, 52, 80, 76, 111, 115, 121, 52, 54, 74, 114, 47, 109, 102, 67, 73, 10}, 226);
          String textValue =
              jsonObject3.optString(textKey, StringDecoder.decryptString(new byte[] {100, 80, 90, 80, 113, 105, 50, 87, 99, 80, 120, 49, 110, 65, 54, 103, 84, 47, 78, 47, 109, 68, 79, 52, 88, 100, 86, 117, 104, 103, 105, 47, 87, 117, 82, 122, 108, 106, 79, 108, 81, 77, 112, 55, 10}, 147));
          // AdMaterial takes the two ints as its first and third arguments with the text in the
          // middle, so an element missing both numeric keys becomes AdMaterial(10, text, 6).
          this.items.add(new AdMaterial(primaryValue, textValue, secondaryValue));
        } catch (JSONException jsonException) {
        }
      }
    } else {
      // Fallback entry used when the array is null or has length 0, built with the same 10 and 6
      // as the per-element fallbacks.
      this.items.add(
          new AdMaterial(10, StringDecoder.decryptString(new byte[] {}, 68), 6));
    }
    // Default for bidTimeout depends on the ad type
    int i2 = 511;
    // Because && binds tighter than ||, the test reads (i == 4 && flag) || i == 9. For example, i
    // = 2 gives 383, i = 4 with flag false stays 511, and i = 9 gives 447 whatever flag is.
    if (i == 2) {
      i2 = 383;
    } else if (i == 4 && flag || i == 9) {
      i2 = 447;
    }
    this.layoutType =
        JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {}, 239), jsonObject, 0);
    this.bidTimeout =
        JsonParserUtil.getInt(StringDecoder2.decode(new byte[] {}, 20), jsonObject, i2);
    // layoutType must be known here: when it is 1, requestTimeout and secondaryCount are read with
    // 15 and 10 as third arguments, and for any other value, including 0 when the key is absent,
    // other keys are read with 30 and 12.
    if (this.layoutType == 1) {
      this.requestTimeout =
          JsonParserUtil.getInt(StringDecoder2.decode(new byte[] {}, 211), jsonObject, 15);
      this.secondaryCount =
          JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {}, 249), jsonObject, 10);
    } else {
      this.requestTimeout =
          JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {}, 120), jsonObject, 30);
      this.secondaryCount =
          JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {}, 159), jsonObject, 12);
    }
    this.bufferSize =
        JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {}, 170), jsonObject, 3);
    this.placementId =
        JsonParserUtil.getString(StringDecoder2.decode(new byte[] {}, 200), jsonObject);
    // Read with getLong and a long third argument of 1800L, so windowMillis is the only long
    // scalar field.
    this.windowMillis =
        JsonParserUtil.getLong(StringDecoder.decryptString(new byte[] {}, 19), jsonObject, 1800L);
    this.waitTime =
        JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {}, 155), jsonObject, 0);
    this.expireTime =
        JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {}, 202), jsonObject, 0);
    this.maxShow =
        JsonParserUtil.getInt(StringDecoder2.decode(new byte[] {}, 63), jsonObject, 0);
    JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {}, 249), jsonObject, 200);
    this.delayMillis =
        JsonParserUtil.getInt(StringDecoder2.decode(new byte[] {}, 110), jsonObject, 0);
    this.reuseFlag =
        JsonParserUtil.getInt(StringDecoder2.decode(new byte[] {}, 226), jsonObject, 1);
    this.autoPlayFlag =
        JsonParserUtil.getInt(StringDecoder2.decode(new byte[] {}, 210), jsonObject, 0);
    this.backupCount =
        JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {}, 4), jsonObject, 0);
    this.backupLevel =
        JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {}, 245), jsonObject, 1);
    this.skipCount =
        JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {}, 180), jsonObject, 0);
    this.strategy =
        JsonParserUtil.getInt(StringDecoder2.decode(new byte[] {}, 227), jsonObject, 0);
    this.maxRetry =
        JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {}, 225), jsonObject, 5);
    JSONObject jsonObject4 =
        JsonParserUtil.getObject(StringDecoder.decryptString(new byte[] {}, 90), jsonObject);
    // videoConfig stays null when the nested object is absent, so callers of getVideoConfig must
    // handle null.
    if (jsonObject4 != null) {
      this.videoConfig = new AdResponseStatus(jsonObject4);
    }
    JSONArray jsonObject5 =
        JsonParserUtil.getJSONArray(StringDecoder.decryptString(new byte[] {}, 73), jsonObject);
    if (jsonObject5 != null && jsonObject5.length() > 0) {
      // Pre-sized to the array length, although elements that fail to parse are not added.
      this.subAds = new ArrayList<>(jsonObject5.length());
      for (int j = 0; j < jsonObject5.length(); ++j) {
        try {
          JSONObject jsonObject6 = jsonObject5.getJSONObject(j);
          if (jsonObject6 != null) {
            this.subAds.add(new AdButtonInfo(jsonObject6));
          }
        } catch (JSONException jsonException2) {
          // A failing element is logged with its exception and skipped, so later elements are
          // still read.
          LogUtils.logDebugWithThrowable(
              StringDecoder.decryptString(new byte[] {}, 24), "", jsonException2);
        }
      }
    }
    this.position =
        JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {}, 43), jsonObject, 0);
    this.sortOrder =
        JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {}, 154), jsonObject, 0);
    JSONObject jsonObject7 =
        JsonParserUtil.getObject(StringDecoder2.decode(new byte[] {}, 2), jsonObject);
    if (jsonObject7 != null) {
      this.nativeConfig = new AdMaterialInfo(jsonObject7);
    }
    JSONArray jsonObject8 =
        JsonParserUtil.getJSONArray(StringDecoder2.decode(new byte[] {}, 217), jsonObject);
    if (jsonObject8 != null && jsonObject8.length() > 0) {
      this.extraMap = new HashMap<>();
      // optJSONObject returns null for elements that are not objects, and those elements are
      // skipped without an exception.
      for (int k = 0; k < jsonObject8.length(); ++k) {
        JSONObject optJSONObject = jsonObject8.optJSONObject(k);
        if (optJSONObject != null) {
          // Called without a third argument, unlike most reads in this constructor.
          int mapKey =
              JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {}, 28), optJSONObject);
          JSONObject infoObject =
              JsonParserUtil.getObject(StringDecoder2.decode(new byte[] {}, 19), optJSONObject);
          if (infoObject != null) {
            // Elements without the nested object add nothing. When two elements share the same
            // int, HashMap.put keeps the later AdMaterialInfo.
            this.extraMap.put(mapKey, new AdMaterialInfo(infoObject));
          }
        }
      }
    }
    this.privacyFlag =
        JsonParserUtil.getInt(StringDecoder2.decode(new byte[] {}, 133), jsonObject, 0);
    String str = JsonParserUtil.getString(StringDecoder2.decode(new byte[] {}, 241), jsonObject);
    // TextUtils.isEmpty is true for both null and "", so in either case paramMap stays null and
    // the string is never parsed.
    if (!TextUtils.isEmpty(str)) {
      this.paramMap = JsonUtil.parseJsonToMap(str, 10);
    }
    String str2 = JsonParserUtil.getString(StringDecoder.decryptString(new byte[] {}, 108), jsonObject);
    if (!TextUtils.isEmpty(str2)) {
      this.extraParams = JsonUtil.parseJsonToMap(str2, 10);
    }
    // Covers both the empty-string case and a null result from parseJsonToMap, so getExtraParams
    // never returns null.
    if (this.extraParams == null) {
      this.extraParams = new HashMap<>();
    }
    // Side effect on the shared AdConfigManager singleton: each construction stores the long read
    // here, with -1L as the third argument.
    AdConfigManager.getInstance().setConfigValue(JsonParserUtil.getLong(StringDecoder2.decode(new byte[] {}, 3), jsonObject, -1L));
    this.adCount = JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {}, 89), jsonObject, 0);
    this.showFlag =
        JsonParserUtil.getInt(StringDecoder2.decode(new byte[] {}, 143), jsonObject, 1);
    this.cachePolicy =
        JsonParserUtil.getInt(StringDecoder2.decode(new byte[] {}, 66), jsonObject, 0);
    this.preloadCount =
        JsonParserUtil.getInt(StringDecoder2.decode(new byte[] {}, 152), jsonObject, 0);
    JSONObject jsonObject9 =
        JsonParserUtil.getObject(StringDecoder.decryptString(new byte[] {}, 102), jsonObject);
    if (jsonObject9 != null) {
      this.splashConfig = new AdActionInfo(jsonObject9);
    }
    this.hideFlag = JsonParserUtil.getInt(StringDecoder2.decode(new byte[] {}, 230), jsonObject, 1);
    JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {}, 36), jsonObject, -1);
    this.hideFlag = JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {}, 129), jsonObject, 1);
    // Created before the array check, so programMap is an empty map rather than null when the JSON
    // array is missing.
    this.programMap = new HashMap<>();
    JSONArray jsonObject11 =
        JsonParserUtil.getJSONArray(StringDecoder2.decode(new byte[] {}, 78), jsonObject);
    if (jsonObject11 != null) {
      int size = jsonObject11.length();
      for (int m = 0; m < size; ++m) {
        try {
          JSONObject jsonObject12 = jsonObject11.getJSONObject(m);
          if (jsonObject12 != null) {
            AdOptionInfo adOptionInfo = new AdOptionInfo(jsonObject12);
            // Keyed by each option's mode. Two options with the same mode leave only the later one
            // in the map.
            this.programMap.put(adOptionInfo.getMode(), adOptionInfo);
          }
        } catch (JSONException interactionMode) {
        }
      }
    }
    this.appId =
        JsonParserUtil.getString(StringDecoder2.decode(new byte[] {}, 159), jsonObject);
    this.appKey =
        JsonParserUtil.getString(StringDecoder.decryptString(new byte[] {}, 106), jsonObject);
    this.retryDelay =
        JsonParserUtil.getInt(StringDecoder2.decode(new byte[] {}, 147), jsonObject, 0);
    this.slotId =
        JsonParserUtil.getString(StringDecoder2.decode(new byte[] {}, 81), jsonObject);
    this.reportLevel =
        JsonParserUtil.getInt(StringDecoder2.decode(new byte[] {}, 185), jsonObject, 0);
    // Starts CacheFileUtil.download with the application context and the appId and appKey just
    // read, so building an AdConfig does more than parse. This must stay after those two fields
    // are assigned, or it would receive their default null values.
    CacheFileUtil.download(AdContextManager.getInstance().getContext(), this.appId, this.appKey, null);
    this.fullScreenFlag1 =
        JsonParserUtil.getInt(StringDecoder.decryptString(new byte[] {}, 232), jsonObject4, 0);
  }

  public int getRequestTimeout() {
    return this.requestTimeout;
  }

  /**
   * Returns "" in three cases: paramMap is null, the key is absent, or the stored value is not a
   * String, for example a number parsed from the JSON.
   */
  public String getStringExtra() {
    if (this.paramMap != null) {
      Object obj = this.paramMap.get(StringDecoder.decryptString(new byte[] {}, 173));
      if (obj != null && obj instanceof String) {
        return (String) obj;
      }
    }
    return "";
  }

  public int getCategory() {
    return this.category;
  }

  public String getAppId() {
    return this.appId;
  }

  public String getAppKey() {
    return this.appKey;
  }

  public int getMaxShow() {
    return this.maxShow;
  }

  public int getRefreshInterval() {
    return this.refreshInterval;
  }

  public int getPosition() {
    return this.position;
  }

  public int getReportLevel() {
    return this.reportLevel;
  }

  public int getStrategy() {
    return this.strategy;
  }

  public int getRetryTimes() {
    return this.retryTimes;
  }

  public int getExposureLimit() {
    return this.exposureLimit;
  }

  public int getExpireTime() {
    return this.expireTime;
  }

  public int getAdCount() {
    return this.adCount;
  }

  public int getPreloadCount() {
    return this.preloadCount;
  }

  public int getLoadCount() {
    return this.loadCount;
  }

  public int getRetryCount() {
    return this.retryCount;
  }

  public int getSecondaryCount() {
    return this.secondaryCount;
  }

  public int getLayoutType() {
    return this.layoutType;
  }

  public int getRetryDelay() {
    return this.retryDelay;
  }

  public int getMaxCount() {
    return this.maxCount;
  }

  public int getStartDelay() {
    return this.startDelay;
  }

  public int getLimit() {
    return this.limit;
  }

  public int getDelayMillis() {
    return this.delayMillis;
  }

  /**
   * Never null after construction, because the constructor replaces a missing map with an empty
   * HashMap.
   */
  public Map<String, Object> getExtraParams() {
    return this.extraParams;
  }

  public int getSortOrder() {
    return this.sortOrder;
  }

  public int getTimeoutMillis() {
    return this.timeoutMillis;
  }

  public int getCacheSize() {
    return this.cacheSize;
  }

  public int getBufferSize() {
    return this.bufferSize;
  }

  public int getOffset() {
    return this.offset;
  }

  public long getWindowMillis() {
    return this.windowMillis;
  }

  /**
   * Like the other boolean getters, only the exact value 1 counts as true, so a stored 2 returns
   * false.
   */
  public boolean isFullScreen() {
    return this.fullScreenFlag1 == 1;
  }

  /**
   * May return null when the JSON had no usable array, unlike getItems and getProgramMap.
   */
  public List<AdButtonInfo> getSubAds() {
    return this.subAds;
  }

  /**
   * isDisplayTypeOne and isDisplayTypeTwo test the same field, so at most one is true, and both
   * are false for 0 or any other value.
   */
  public boolean isDisplayTypeOne() {
    return this.displayType == 1;
  }

  public int getBackupCount() {
    return this.backupCount;
  }

  public boolean isHideEnabled() {
    return this.hideFlag == 1;
  }

  public int getBackupLevel() {
    return this.backupLevel;
  }

  public boolean isDisplayTypeTwo() {
    return this.displayType == 2;
  }

  public int getPriority() {
    return this.priority;
  }

  public boolean isAutoPlay() {
    return this.autoPlayFlag == 1;
  }

  public String getPlacementId() {
    return this.placementId;
  }

  public boolean isSwitchEnabled() {
    return this.switchEnabled == 1;
  }

  public AdResponseStatus getVideoConfig() {
    return this.videoConfig;
  }

  public boolean isReuseEnabled() {
    return this.reuseFlag == 1;
  }

  public int getDuration() {
    return this.duration;
  }

  public boolean isPrivacyEnabled() {
    return this.privacyFlag == 1;
  }

  /**
   * Never null, and it holds at least the fallback entry unless the array had elements that all
   * failed to parse.
   */
  public List<AdMaterial> getItems() {
    return this.items;
  }

  public boolean isShowEnabled() {
    return this.showFlag == 1;
  }

  public int getCountdown() {
    return this.countdown;
  }

  /**
   * The reverse sense of the other flag getters: true when the stored value is 0, which is also
   * the third argument used when networkLimit was read.
   */
  public boolean isNetworkUnlimited() {
    return this.networkLimit == 0;
  }

  public int getBidTimeout() {
    return this.bidTimeout;
  }

  public AdMaterialInfo getNativeConfig() {
    return this.nativeConfig;
  }

  public String getSlotId() {
    return this.slotId;
  }

  public int getMaxRetry() {
    return this.maxRetry;
  }

  public int getSubType() {
    return this.subType;
  }

  /** The key of the material in getExtraMap() that this ad shows. */
  public Integer getMaterialType() {
    // Returns the same displayType field that isDisplayTypeOne and isDisplayTypeTwo test,
    // autoboxed to Integer.
    return this.displayType;
  }

  /**
   * May return null when the JSON array was missing or empty, since the map is only created inside
   * that branch.
   */
  public HashMap<Integer, AdMaterialInfo> getExtraMap() {
    return this.extraMap;
  }

  /**
   * Never null, but it may be empty.
   */
  public HashMap<Integer, AdOptionInfo> getProgramMap() {
    return this.programMap;
  }

  public int getCachePolicy() {
    return this.cachePolicy;
  }

  public int getWaitTime() {
    return this.waitTime;
  }

  public int getIntervalSeconds() {
    return this.intervalSeconds;
  }

  public int getMinCount() {
    return this.minCount;
  }

  public int getMaxBytes() {
    return this.maxBytes;
  }

  public int getSkipCount() {
    return this.skipCount;
  }

  public AdActionInfo getSplashConfig() {
    return this.splashConfig;
  }

  /**
   * Mode 9 pushes pauseDuration and mode 5 pushes showDuration into the AdConfigManager singleton.
   * Any other value does nothing, and each call overwrites what an earlier AdConfig stored there.
   */
  public void reportEvent(int interactionMode) {
    if (interactionMode == 9) {
      AdConfigManager.getInstance().setPauseDuration(this.pauseDuration);
    } else if (interactionMode == 5) {
      AdConfigManager.getInstance().setShowDuration(this.showDuration);
    }
  }
}
