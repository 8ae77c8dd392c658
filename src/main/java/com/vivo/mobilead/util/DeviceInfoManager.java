/*
 * Decides, for each kind of device information, whether the ad SDK may collect it and, if so,
 * fetches it from DeviceInfoManager2. Four mask/value pairs act as overrides; they are persisted
 * through AdConfigManager and reloaded by loadConfig(). AdContextManager's info-collection switch
 * and restriction mode choose which pair applies. When a type's bit is clear in the chosen value,
 * a fallback flag decides instead, usually taken from the app-supplied VCustomController through
 * delegatingController, which returns SDK defaults when no controller is set or it throws.
 * loadConfig() sets that controller and initialises DeviceInfoManager2, so it must run before the
 * getters use either.
 */
package com.vivo.mobilead.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.text.TextUtils;

import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdContextManager;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;

public class DeviceInfoManager {
    private VCustomController customController;
    /**
     * Defaults for the four pairs. With every value at 0, no type's bit is set, so each type falls
     * to its fallback until saved or loaded values set bits.
     */
    private volatile int primaryModeMask = 3903;
    private volatile int primaryModeValue = 0;
    private volatile int secondaryModeMask = 3351;
    private volatile int secondaryModeValue = 0;
    private volatile int tertiaryModeMask = 3903;
    private volatile int tertiaryModeValue = 0;
    private volatile int quaternaryModeMask = 3359;
    private volatile int quaternaryModeValue = 0;
    /**
     * Volatile so the double-checked locking in getInstance() publishes a fully built instance to
     * other threads.
     */
    private static volatile DeviceInfoManager instance;

    private DeviceInfoManager() {

    }

    public static DeviceInfoManager getInstance() {
        if (instance == null) {
            synchronized (DeviceInfoManager.class) {
                if (instance == null) {
                    instance = new DeviceInfoManager();
                }
            }
        }
        return instance;
    }

    // Forwards to the app's controller when set, otherwise answers with the SDK defaults.
    private VCustomController delegatingController = new VCustomController() {
        @Override
        public String getImei() {
            // Any exception from the app's controller is swallowed, and the SDK default below is
            // returned instead; every override in this class follows the same pattern.
            try {
                if (customController != null) {
                    return customController.getImei();
                }
            } catch (Exception ignored) {
            }
            return super.getImei();
        }

        @Override
        public VLocation getLocation() {
            try {
                if (customController != null) {
                    return customController.getLocation();
                }
            } catch (Exception ignored) {
            }
            return super.getLocation();
        }

        @Override
        public boolean isCanPersonalRecommend() {
            try {
                if (customController != null) {
                    return customController.isCanPersonalRecommend();
                }
            } catch (Exception ignored) {
            }
            return true;
        }

        @Override
        public boolean isCanUseAndroidId() {
            try {
                if (customController != null) {
                    return customController.isCanUseAndroidId();
                }
            } catch (Exception ignored) {
            }
            // Without a controller, Android ID use follows the global info-collection switch, as
            // location does below.
            return AdContextManager.getInstance().isInfoCollectionEnabled();
        }

        @Override
        public boolean isCanUseApplist() {
            try {
                if (customController != null) {
                    return customController.isCanUseApplist();
                }
            } catch (Exception ignored) {
            }
            return true;
        }

        @Override
        public boolean isCanUseImsi() {
            try {
                if (customController != null) {
                    return customController.isCanUseImsi();
                }
            } catch (Exception ignored) {
            }
            // IMSI and MAC default to denied; personal recommendation, app list, phone state and
            // external writes default to allowed.
            return false;
        }

        @Override
        public boolean isCanUseIp() {
            try {
                if (customController != null) {
                    return customController.isCanUseIp();
                }
            } catch (Exception ignored) {
            }
            // Without a controller, IP use is denied exactly when the restriction mode is 1.
            return AdContextManager.getInstance().getRestrictionMode() != 1;
        }

        @Override
        public boolean isCanUseLocation() {
            try {
                if (customController != null) {
                    return customController.isCanUseLocation();
                }
            } catch (Exception ignored) {
            }
            return AdContextManager.getInstance().isInfoCollectionEnabled();
        }

        @Override
        public boolean isCanUseMac() {
            try {
                if (customController != null) {
                    return customController.isCanUseMac();
                }
            } catch (Exception ignored) {
            }
            return false;
        }

        @Override
        public boolean isCanUsePhoneState() {
            try {
                if (customController != null) {
                    return customController.isCanUsePhoneState();
                }
            } catch (Exception ignored) {
            }
            return true;
        }

        @Override
        public boolean isCanUseWriteExternal() {
            try {
                if (customController != null) {
                    return customController.isCanUseWriteExternal();
                }
            } catch (Exception ignored) {
            }
            return true;
        }
    };

    /**
     * Updates the in-memory pair and persists both numbers, so loadConfig() can restore them
     * later; the other three save methods work the same way for their pairs.
     */
    public void savePrimaryMode(int mask, int value) {
        this.primaryModeMask = mask;
        this.primaryModeValue = value;
        AdConfigManager.getInstance().putInt(StringDecoder.decryptString(new byte[]{}, 144), mask);
        AdConfigManager.getInstance().putInt(StringDecoder2.decode(new byte[]{}, 51), value);
    }


    public void saveSecondaryMode(int mask, int value) {
        this.secondaryModeMask = mask;
        this.secondaryModeValue = value;
        AdConfigManager.getInstance().putInt(StringDecoder.decryptString(new byte[]{}, 14), mask);
        AdConfigManager.getInstance().putInt(StringDecoder.decryptString(new byte[]{}, 49), value);
    }

    public void saveTertiaryMode(int mask, int value) {
        this.tertiaryModeMask = mask;
        this.tertiaryModeValue = value;
        AdConfigManager.getInstance().putInt(StringDecoder2.decode(new byte[]{}, 38), mask);
        AdConfigManager.getInstance().putInt(StringDecoder2.decode(new byte[]{}, 233), value);
    }


    public void saveQuaternaryMode(int mask, int value) {
        this.quaternaryModeMask = mask;
        this.quaternaryModeValue = value;
        AdConfigManager.getInstance().putInt(StringDecoder2.decode(new byte[]{}, 248), mask);
        AdConfigManager.getInstance().putInt(StringDecoder2.decode(new byte[]{}, 167), value);
    }


    /**
     * Stores the app controller, initialises DeviceInfoManager2 with the SDK context, then
     * replaces all eight fields with stored values, using the same defaults as the field
     * initialisers when nothing is stored.
     */
    public void loadConfig(VCustomController vCustomController) {
        this.customController = vCustomController;
        DeviceInfoManager2.getInstance().init(AdContextManager.getInstance().getContext());
        this.primaryModeMask = AdConfigManager.getInstance().getInt(StringDecoder2.decode(new byte[]{}, 94), 3903);
        this.primaryModeValue = AdConfigManager.getInstance().getInt(StringDecoder.decryptString(new byte[]{}, 65), 0);
        this.secondaryModeMask = AdConfigManager.getInstance().getInt(StringDecoder2.decode(new byte[]{}, 143), 3351);
        this.secondaryModeValue = AdConfigManager.getInstance().getInt(StringDecoder2.decode(new byte[]{}, 140), 0);
        this.tertiaryModeMask = AdConfigManager.getInstance().getInt(StringDecoder.decryptString(new byte[]{}, 227), 3903);
        this.tertiaryModeValue = AdConfigManager.getInstance().getInt(StringDecoder.decryptString(new byte[]{}, 151), 0);
        this.quaternaryModeMask = AdConfigManager.getInstance().getInt(StringDecoder.decryptString(new byte[]{}, 25), 3359);
        this.quaternaryModeValue = AdConfigManager.getInstance().getInt(StringDecoder.decryptString(new byte[]{}, 251), 0);
    }

    /**
     * Calls each value getter once and discards the results, so all the gating and fetching they
     * do runs up front.
     */
    public void prefetchAll() {
        getMacInfo();
        getImeiInfo();
        getLocationInfo();
        getAndroidId();
        getTypeTenInfo();
        getTypeElevenInfo();
        getSdkVersionInfo();
        getTypeFourteenInfo();
        getTypeThirteenInfo();
        getTypeTwelveInfo();
    }

    public boolean isLocationAllowed() {
        // The same controller answer is passed for all four pairs, so the fallback does not depend
        // on which pair is active.
        return resolveBoolean(5,
                delegatingController.isCanUseLocation(),
                delegatingController.isCanUseLocation(),
                delegatingController.isCanUseLocation(),
                delegatingController.isCanUseLocation());
    }

    public boolean isMacAllowed() {
        return resolveBoolean(1,
                delegatingController.isCanUseMac(),
                delegatingController.isCanUseMac(),
                delegatingController.isCanUseMac(),
                delegatingController.isCanUseMac());
    }

    public boolean isIpAllowed() {
        return resolveBoolean(2,
                delegatingController.isCanUseIp(),
                delegatingController.isCanUseIp(),
                delegatingController.isCanUseIp(),
                delegatingController.isCanUseIp());
    }

    public boolean isTypeTenAllowed() {
        return resolveBoolean(10, true, true, true, true);
    }

    public boolean isApplistAllowed() {
        return resolveBoolean(3,
                delegatingController.isCanUseApplist(),
                delegatingController.isCanUseApplist(),
                delegatingController.isCanUseApplist(),
                delegatingController.isCanUseApplist());
    }

    public boolean isNetworkIdentityAllowed() {
        // True only when both the IP check (type 2) and the MAC check (type 1) pass.
        return isIpAllowed() && isMacAllowed();
    }

    public boolean isPhoneStateAllowed() {
        return resolveBoolean(4,
                delegatingController.isCanUsePhoneState(),
                delegatingController.isCanUsePhoneState(),
                delegatingController.isCanUsePhoneState(),
                delegatingController.isCanUsePhoneState());
    }

    public String getImeiInfo() {
        // When type 4 is denied, the IMEI from the controller (getImei2()) is returned instead of
        // DeviceInfoManager2's reading; it is computed eagerly on every call.
        return resolveValue(4,
                getImei2(),
                delegatingController.isCanUsePhoneState(),
                delegatingController.isCanUsePhoneState(),
                delegatingController.isCanUsePhoneState(),
                delegatingController.isCanUsePhoneState());
    }

    public boolean isPersonalRecommendAllowed() {
        return delegatingController.isCanPersonalRecommend();
    }

    public String getAndroidId() {
        return resolveValue(9,
                "",
                delegatingController.isCanUseAndroidId(),
                delegatingController.isCanUseAndroidId(),
                delegatingController.isCanUseAndroidId(),
                delegatingController.isCanUseAndroidId());
    }

    public boolean isWriteExternalAllowed() {
        return resolveBoolean(6,
                delegatingController.isCanUseWriteExternal(),
                delegatingController.isCanUseWriteExternal(),
                delegatingController.isCanUseWriteExternal(),
                delegatingController.isCanUseWriteExternal());
    }

    public String getLocationInfo() {
        VLocation location = getLocation2();
        // When type 5 is denied, the controller's location is returned as lng, a separator and
        // lat, or an empty string if it has none; when allowed, DeviceInfoManager2's location is
        // used.
        return resolveValue(5,
                location != null ? location.getLng() + StringDecoder.decryptString(new byte[]{}, 20) + location.getLat() : "",
                delegatingController.isCanUseLocation(),
                delegatingController.isCanUseLocation(),
                delegatingController.isCanUseLocation(),
                delegatingController.isCanUseLocation());
    }

    public VLocation getLocation2() {
        return delegatingController.getLocation();
    }

    public String getDeviceId() {
        String deviceId = getImeiInfo();
        // First fallback: an empty IMEI result, or one equal to this constant, is replaced by the
        // stored device id.
        if (TextUtils.isEmpty(deviceId) || StringDecoder.decryptString(new byte[]{}, 87).equals(deviceId)) {
            deviceId = AdConfigManager.getInstance().getStoredDeviceId();
        }
        // Second fallback: if the stored id is empty or equals this constant, a fixed constant is
        // returned.
        if (TextUtils.isEmpty(deviceId) || TextUtils.equals(StringDecoder.decryptString(new byte[]{}, 207), deviceId)) {
            deviceId = StringDecoder.decryptString(new byte[]{}, 244);
        }
        return deviceId;
    }

    public String getImei2() {
        return delegatingController.getImei();
    }

    public String getMacInfo() {
        return resolveValue(1,
                "",
                delegatingController.isCanUseMac(),
                delegatingController.isCanUseMac(),
                delegatingController.isCanUseMac(),
                delegatingController.isCanUseMac());
    }

    public String getTypeTenInfo() {
        return resolveValue(10, "", true, true, true, true);
    }

    public String getSdkVersionInfo() {
        // Type -101 fetches the network type from DeviceInfoManager2 as a string and returns "-1"
        // when denied; it is gated by bit 10, the same bit as type 10.
        return resolveValue(-101, String.valueOf(-1), true, true, true, true);
    }

    public String getTypeFourteenInfo() {
        return resolveValue(14, "", true, true, true, true);
    }

    public String getTypeThirteenInfo() {
        return resolveValue(13, "", true, true, true, true);
    }

    public String getTypeTwelveInfo() {
        return resolveValue(12, "", true, true, true, true);
    }

    public String getTypeElevenInfo() {
        // Unlike the other fixed types, the secondary fallback here is false. With collection off,
        // restriction mode 1 and bit 11 clear in secondaryModeValue, an empty string is returned.
        return resolveValue(11, "", true, false, true, true);
    }

    /**
     * Personal recommendation skips the mask/value pairs and maps the controller's answer to 1 or
     * 0.
     */
    public int getPersonalRecommendFlag() {
        return delegatingController.isCanPersonalRecommend() ? 1 : 0;
    }

    // Bit positions are 1-based.
    private int getBit(int value, int position) {
        // Example: getBit(3903, 5) shifts 3903 right by 4 to give 243, and 243 & 1 = 1;
        // getBit(3351, 4) gives 3351 >> 3 = 418, and 418 & 1 = 0.
        return (value >> (position - 1)) & 1;
    }

    // Type -101 is stored in bit 10.
    private boolean isFlagSet(int flags, int type) {
        return getBit(flags, type == -101 ? 10 : type) != 0;
    }

    private String resolveValue(int type, String defaultValue, boolean primaryFallback, boolean secondaryFallback, boolean tertiaryFallback, boolean quaternaryFallback) {
        // Pair selection: collection on with mode 1 uses the primary pair, collection on otherwise
        // uses the tertiary pair, collection off with mode 1 uses the secondary pair, and
        // collection off otherwise uses the quaternary pair. Each pair comes with its own fallback
        // flag.
        if (AdContextManager.getInstance().isInfoCollectionEnabled()) {
            if (AdContextManager.getInstance().getRestrictionMode() == 1) {
                return resolveWithFlags(primaryModeValue, primaryModeMask, type, defaultValue, primaryFallback);
            }
            return resolveWithFlags(tertiaryModeValue, tertiaryModeMask, type, defaultValue, tertiaryFallback);
        }
        if (AdContextManager.getInstance().getRestrictionMode() == 1) {
            return resolveWithFlags(secondaryModeValue, secondaryModeMask, type, defaultValue, secondaryFallback);
        }
        return resolveWithFlags(quaternaryModeValue, quaternaryModeMask, type, defaultValue, quaternaryFallback);
    }

    // When the type's bit is set in modeValue, modeMask decides; otherwise the fallback does.
    private String resolveWithFlags(int modeValue, int modeMask, int type, String defaultValue, boolean fallback) {
        // Example: for type 5 with tertiary value 16 and mask 3903, bit 5 is set in both, so the
        // location is fetched; with value 0 the fallback alone decides.
        if (isFlagSet(modeValue, type)) {
            return isFlagSet(modeMask, type) ? fetchValueByType(type) : defaultValue;
        }
        return fallback ? fetchValueByType(type) : defaultValue;
    }

    /**
     * Maps a type to one DeviceInfoManager2 getter; types without a case, such as 2, 3 and 6,
     * yield an empty string. The default label sitting mid-switch does not affect which case
     * matches.
     */
    private String fetchValueByType(int type) {
        String value;
        switch (type) {
            case 1:
                value = DeviceInfoManager2.getInstance().getDeviceId();
                break;
            case 4:
                value = DeviceInfoManager2.getInstance().getImei();
                break;
            case 5:
                value = DeviceInfoManager2.getInstance().getLocation();
                break;
            default:
                value = "";
                break;
            case 9:
                value = DeviceInfoManager2.getInstance().getAndroidId();
                break;
            case 10:
                value = DeviceInfoManager2.getInstance().getOaid();
                break;
            case 11:
                value = DeviceInfoManager2.getInstance().getThirdId();
                break;
            case 12:
                value = DeviceInfoManager2.getInstance().getUserAgent();
                break;
            case 13:
                value = DeviceInfoManager2.getInstance().getSimOperatorName();
                break;
            case 14:
                value = DeviceInfoManager2.getInstance().getSimOperator();
                break;
            case -101:
                value = String.valueOf(DeviceInfoManager2.getInstance().getNetworkType());
                break;
        }
        return value;
    }

    /**
     * Chooses the same pair as resolveValue. If the flag's bit is set in the pair's value, it
     * returns the mask bit; otherwise it returns the matching default. defaultLeft, defaultRight,
     * defaultLTE and defaultRTE belong to the primary, secondary, tertiary and quaternary pairs.
     */
    public boolean resolveBoolean(int flag, boolean defaultLeft, boolean defaultRight, boolean defaultLTE, boolean defaultRTE) {
        if (AdContextManager.getInstance().isInfoCollectionEnabled()) {
            if (AdContextManager.getInstance().getRestrictionMode() == 1) {
                return isFlagSet(primaryModeValue, flag) ? isFlagSet(primaryModeMask, flag) : defaultLeft;
            }
            return isFlagSet(tertiaryModeValue, flag) ? isFlagSet(tertiaryModeMask, flag) : defaultLTE;
        }
        if (AdContextManager.getInstance().getRestrictionMode() == 1) {
            return isFlagSet(secondaryModeValue, flag) ? isFlagSet(secondaryModeMask, flag) : defaultRight;
        }
        // Example: with collection off, mode not 1 and quaternaryModeValue 8, flag 4 returns bit 4
        // of the mask; for the default 3359, 3359 >> 3 = 419, which is odd, so the result is true.
        return isFlagSet(quaternaryModeValue, flag) ? isFlagSet(quaternaryModeMask, flag) : defaultRTE;
    }
}
