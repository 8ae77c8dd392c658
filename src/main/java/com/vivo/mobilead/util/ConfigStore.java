/*
 * Decides which device data the anti-fraud SDK may collect and starts that SDK. Four mask/value
 * pairs of bit flags, one per combination of the data-collection flag and collect mode from
 * AdContextManager, are combined with the answers of an optional client VCustomController to build
 * the notCollect set. initAntiFraud clears that set, fills it through applyPermissionDefaults,
 * applyPermission and addNotCollect, then hands it to VivoAntiFraud.create and records the server
 * id reported back. setCustomController and the save methods change the controller and masks,
 * which shape the set only at the next initAntiFraud call.
 */
package com.vivo.mobilead.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Application;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdContextManager;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;

import java.util.HashSet;
import java.util.Set;

public class ConfigStore {

    /**
     * Created lazily by getInstance; stays null until the first call.
     */
    private static ConfigStore instance = null;
    private VCustomController controller;
    /**
     * Null, and the time zero, until the server id callback first succeeds.
     */
    private String serverSmid;
    private long serverSmidTime;
    /**
     * Names of items to exclude, rebuilt on each initAntiFraud; the same set object is handed to
     * the SDK option.
     */
    private Set<String> notCollect = new HashSet<>();
    /**
     * Bits are read 1-based from the right by bitValue. Every value field starts at zero, so
     * testBit on a value fails until persisted or saved values set bits.
     */
    private volatile int strictMask = 0b111100111111;
    private volatile int strictValue = 0b000000000000;

    /**
     * The lenient pair is used when data collection is not allowed and collect mode is 1; the
     * default pair is used when neither holds.
     */
    private volatile int lenientMask = 0b110100010111;
    private volatile int lenientValue = 0b000000000000;

    /**
     * The restricted pair is chosen when data collection is allowed and collect mode is not 1; the
     * strict pair when it is allowed and the mode is 1.
     */
    private volatile int restrictedMask = 0b111100111111;
    private volatile int restrictedValue = 0b000000000000;

    private volatile int defaultMask = 0b110100011111;
    private volatile int defaultValue = 0b000000000000;

    /**
     * Each method forwards to the client controller when one is set; a null controller or an
     * exception from it falls through to a fixed fallback, so callers always get an answer.
     */
    private VCustomController delegatingController = new VCustomController() {
        @Override
        public boolean isCanUsePhoneState() {
            try {
                if (controller != null) {
                    return controller.isCanUsePhoneState();
                }
            } catch (Exception e) {
            }
            return true;
        }

        @Override
        public boolean isCanUseWriteExternal() {
            try {
                if (controller != null) {
                    return controller.isCanUseWriteExternal();
                }
            } catch (Exception e) {
            }
            return true;
        }

        @Override
        public boolean isCanUseLocation() {
            try {
                if (controller != null) {
                    return controller.isCanUseLocation();
                }
            } catch (Exception e) {
            }
            // Without a client answer, location follows the global data-collection flag.
            return AdContextManager.getInstance().isDataCollectionAllowed();
        }

        @Override
        public VLocation getLocation() {
            try {
                if (controller != null) {
                    return controller.getLocation();
                }
            } catch (Exception e) {
            }
            return super.getLocation();
        }

        @Override
        public boolean isCanUseMac() {
            try {
                if (controller != null) {
                    return controller.isCanUseMac();
                }
            } catch (Exception e) {
            }
            // MAC, and IMSI below, default to not permitted when the client gives no answer.
            return false;
        }

        @Override
        public boolean isCanUseIp() {
            try {
                if (controller != null) {
                    return controller.isCanUseIp();
                }
            } catch (Exception e) {
            }
            // By default IP use is refused only in collect mode 1.
            return AdContextManager.getInstance().getCollectMode() != 1;
        }

        @Override
        public boolean isCanUseApplist() {
            try {
                if (controller != null) {
                    return controller.isCanUseApplist();
                }
            } catch (Exception e) {
            }
            return true;
        }

        @Override
        public boolean isCanUseImsi() {
            try {
                if (controller != null) {
                    return controller.isCanUseImsi();
                }
            } catch (Exception e) {
            }
            return false;
        }

        @Override
        public boolean isCanUseAndroidId() {
            try {
                if (controller != null) {
                    return controller.isCanUseAndroidId();
                }
            } catch (Exception e) {
            }
            return AdContextManager.getInstance().isDataCollectionAllowed();
        }

        @Override
        public boolean isCanPersonalRecommend() {
            try {
                if (controller != null) {
                    return controller.isCanPersonalRecommend();
                }
            } catch (Exception e) {
            }
            return true;
        }

        @Override
        public String getImei() {
            try {
                if (controller != null) {
                    return controller.getImei();
                }
            } catch (Exception e) {
            }
            return super.getImei();
        }
    };

    /**
     * The outer check skips locking once the instance exists; the inner one stops two threads that
     * both passed the first check from each constructing one.
     */
    public static ConfigStore getInstance() {

        if (instance == null) {
            synchronized (DeviceInfoManager.class) {
                if (instance == null) {
                    instance = new ConfigStore();
                }
            }
        }
        return instance;
    }

    public String getServerSmid() {
        return serverSmid;
    }

    public long getServerSmidTime() {
        return serverSmidTime;
    }

    /**
     * The client's answers and the masks are read only here, so setCustomController and any save
     * call must come first to affect the excluded set.
     */
    public void initAntiFraud(Application app) {

        // Clearing first keeps exclusions from an earlier call from carrying over when permissions
        // have since been granted.
        notCollect.clear();
        applyPermissionDefaults();

        VivoAntiFraud.VivoOption option = new VivoAntiFraud.VivoOption();
        option.setOrganization(StringDecoder.decryptString(new byte[]{}, 247));
        option.setAppId(StringDecoder2.decode(new byte[]{}, 24));
        option.setPublicKey(StringDecoder.decryptString(new byte[]{}, 234));
        option.setUrl(StringDecoder2.decode(new byte[]{}, 223));
        option.setConfUrl(StringDecoder2.decode(new byte[]{}, 49));
        option.setNotCollect(notCollect);

        // The result is only logged; the callback is registered whether or not create succeeded.
        boolean antiFraudInitResult = VivoAntiFraud.create(app, option);

        LogUtils.logInfo(StringDecoder.decryptString(new byte[]{}, 71), StringDecoder.decryptString(new byte[]{}, 2) + antiFraudInitResult);
        VivoAntiFraud.registerServerIdCallback(new VivoAntiFraud.IServerSmidCallback() {
            @Override
            public void onSuccess(String s) {
                // Keeps the latest id and the wall-clock time it arrived; onError leaves any
                // earlier id and time untouched.
                serverSmid = s;
                serverSmidTime = System.currentTimeMillis();
            }
            @Override
            public void onError(int i) {
            }
        });
    }

    /**
     * Stores the controller and reloads all eight mask and value fields from AdConfigManager,
     * falling back to the same literals as the field initialisers when nothing is stored.
     */
    public void setCustomController(VCustomController controller) {
        this.controller = controller;

        // 加载持久化数据
        strictMask = AdConfigManager.getInstance().getInt(StringDecoder.decryptString(new byte[]{}, 215), 0b111100111111);
        strictValue = AdConfigManager.getInstance().getInt(StringDecoder2.decode(new byte[]{}, 224), 0b000000000000);
        lenientMask = AdConfigManager.getInstance().getInt(StringDecoder.decryptString(new byte[]{}, 11), 0b110100010111);
        lenientValue = AdConfigManager.getInstance().getInt(StringDecoder.decryptString(new byte[]{}, 206), 0b000000000000);
        restrictedMask = AdConfigManager.getInstance().getInt(StringDecoder2.decode(new byte[]{}, 6), 0b111100111111);
        restrictedValue = AdConfigManager.getInstance().getInt(StringDecoder2.decode(new byte[]{}, 135), 0b000000000000);
        defaultMask = AdConfigManager.getInstance().getInt(StringDecoder.decryptString(new byte[]{}, 152), 0b110100011111);
        defaultValue = AdConfigManager.getInstance().getInt(StringDecoder.decryptString(new byte[]{}, 108), 0b000000000000);
    }

    private boolean testBit(int value, int bitIndex) {
        return bitValue(value, bitIndex) != 0;
    }

    /**
     * Picks one mask/value pair from the data-collection flag and collect mode, then excludes the
     * bit when its value bit is set and its mask bit clear, or when the value bit is clear and
     * hasPermission is false. Example: strictMask 0b111100111111 has bit 7 clear (shift 6), so if
     * strictValue has bit 7 set, bit 7 is excluded even with permission; with strictValue at its
     * default 0, it is excluded only when hasPermission is false.
     */
    public void applyPermission(int bit, boolean hasPermission) {
        if (AdContextManager.getInstance().isDataCollectionAllowed()) {
            if (AdContextManager.getInstance().getCollectMode() == 1) {
                // A set value bit overrides hasPermission; the mask bit alone then decides.
                if (testBit(strictValue, bit)) {
                    if (!testBit(strictMask, bit)) {
                        addNotCollect(bit);
                    }
                } else {
                    if (!hasPermission) {
                        addNotCollect(bit);
                    }
                }
            } else {
                if (testBit(restrictedValue, bit)) {
                    if (!testBit(restrictedMask, bit)) {
                        addNotCollect(bit);
                    }
                } else {
                    if (!hasPermission) {
                        addNotCollect(bit);
                    }
                }
            }
        } else {
            if (AdContextManager.getInstance().getCollectMode() == 1) {
                if (testBit(lenientValue, bit)) {
                    if (!testBit(lenientMask, bit)) {
                        addNotCollect(bit);
                    }
                } else {
                    if (!hasPermission) {
                        addNotCollect(bit);
                    }
                }
            } else {
                if (testBit(defaultValue, bit)) {
                    if (!testBit(defaultMask, bit)) {
                        addNotCollect(bit);
                    }
                } else {
                    if (!hasPermission) {
                        addNotCollect(bit);
                    }
                }
            }
        }
    }

    /**
     * Only bits 1, 2, 5, 6, 9, 10 and 13 map to entries, and bit 1 adds three; any other index
     * adds nothing. Adding an entry already present leaves the set unchanged.
     */
    private void addNotCollect(int bitIndex) {
        switch (bitIndex) {
            case 1:
                notCollect.add(StringDecoder2.decode(new byte[]{}, 218));
                notCollect.add(StringDecoder.decryptString(new byte[]{}, 81));
                notCollect.add(StringDecoder2.decode(new byte[]{}, 247));
                break;
            case 2:
                notCollect.add(StringDecoder.decryptString(new byte[]{}, 153));
                break;
            case 5:
                notCollect.add(StringDecoder2.decode(new byte[]{}, 84));
                break;
            case 6:
                notCollect.add(StringDecoder2.decode(new byte[]{}, 86));
                break;
            case 9:
                notCollect.add(StringDecoder.decryptString(new byte[]{}, 150));
                break;
            case 10:
                notCollect.add(StringDecoder2.decode(new byte[]{}, 170));
                break;
            case 13:
                notCollect.add(StringDecoder.decryptString(new byte[]{}, 184));
                break;
        }
    }

    /**
     * Feeds each mapped bit through applyPermission with the controller's answer. Bits 10 and 13
     * always pass true, so they are excluded only when the chosen value bit is set and the mask
     * bit clear; bit 13 lies above the twelve bits of every default mask, so with those masks it
     * is excluded whenever its value bit is set.
     */
    private void applyPermissionDefaults() {
        applyPermission(1, delegatingController.isCanUseMac());
        applyPermission(2, delegatingController.isCanUseIp());
        applyPermission(10, true);
        applyPermission(9, delegatingController.isCanUseAndroidId());
        applyPermission(13, true);
        applyPermission(5, delegatingController.isCanUseLocation());
        applyPermission(6, delegatingController.isCanUseWriteExternal());
    }

    // bitIndex is 1-based
    private int bitValue(int value, int bitIndex) {
        // Example: value 0b110100010111 with bitIndex 5 shifts right by 4 to 0b11010001 and
        // returns 1; bitIndex 4 returns 0. An index of 0 shifts by -1, which Java reduces to 31,
        // reading the sign bit.
        return (value >> (bitIndex - 1)) & 1;
    }

    /**
     * Updates the strict pair in memory and persists it; the set already built is not recomputed
     * until initAntiFraud runs again.
     */
    public void saveStrictMasks(int mask, int value) {
        this.strictMask = mask;
        this.strictValue = value;
        AdConfigManager.getInstance().putInt(StringDecoder.decryptString(new byte[]{}, 10), mask);
        AdConfigManager.getInstance().putInt(StringDecoder.decryptString(new byte[]{}, 153), value);
    }

    /**
     * Same handling for the lenient pair, used when data collection is off and collect mode is 1.
     */
    public void saveLenientMasks(int mask, int value) {
        this.lenientMask = mask;
        this.lenientValue = value;
        AdConfigManager.getInstance().putInt(StringDecoder2.decode(new byte[]{}, 31), mask);
        AdConfigManager.getInstance().putInt(StringDecoder.decryptString(new byte[]{}, 71), value);
    }

    /**
     * Same handling for the restricted pair, used when data collection is on and collect mode is
     * not 1.
     */
    public void saveRestrictedMasks(int mask, int value) {
        this.restrictedMask = mask;
        this.restrictedValue = value;
        AdConfigManager.getInstance().putInt(StringDecoder2.decode(new byte[]{}, 93), mask);
        AdConfigManager.getInstance().putInt(StringDecoder.decryptString(new byte[]{}, 142), value);
    }

    /**
     * Same handling for the default pair, used when data collection is off and collect mode is not
     * 1.
     */
    public void saveDefaultMasks(int mask, int value) {
        this.defaultMask = mask;
        this.defaultValue = value;
        AdConfigManager.getInstance().putInt(StringDecoder2.decode(new byte[]{}, 247), mask);
        AdConfigManager.getInstance().putInt(StringDecoder.decryptString(new byte[]{}, 90), value);
    }
}
