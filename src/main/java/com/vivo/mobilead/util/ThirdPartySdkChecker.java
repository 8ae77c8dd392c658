/*
 * Answers, for three families of third-party ad SDKs named Gdt, Ks and Tt, whether a given variant
 * is usable. Each public family check first calls that family's private base check, which loads an
 * entry class by decoded name and asks the matching version class (QqSdkVersion, KsSdkVersion or
 * TtSdkVersion) whether the version matches. It then loads one or two variant-specific classes,
 * and finally requires the SDK config from AdContextManager to report both the family flag and
 * isThird. A missing class or a failed base check yields false. isSdkClassPresent stands apart,
 * testing a single class with no version or config check.
 */
package com.vivo.mobilead.util;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import com.vivo.mobilead.manager.AdContextManager;
import com.vivo.mobilead.util.sdkversion.KsSdkVersion;
import com.vivo.mobilead.util.sdkversion.QqSdkVersion;
import com.vivo.mobilead.util.sdkversion.TtSdkVersion;

public class ThirdPartySdkChecker {

    /**
     * The base check runs first, so variant classes are never probed when the entry class or
     * version fails. Only ClassNotFoundException is caught here, so other exceptions from the
     * config accessors reach the caller, whereas the base check turns every Exception into false.
     */
    public static boolean isGdtSdkPrimary() {
        if (!isBaseSdkPresent()) return false;
        try {
            Class.forName(StringDecoder2.decode(new byte[]{}, 14));
            // Config flags are read only after the class loads; both must be true, and isThird is
            // not read when isGdt is false.
            return AdContextManager.getInstance().getSdkConfig().isGdt() && AdContextManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return false;
    }

    /**
     * The config test is identical across all Gdt variants, so these checks differ only in which
     * decoded classes must exist.
     */
    public static boolean isGdtSdkSecondary() {
        if (!isBaseSdkPresent()) return false;
        try {
            Class.forName(StringDecoder2.decode(new byte[]{}, 205));
            return AdContextManager.getInstance().getSdkConfig().isGdt() && AdContextManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return false;
    }

    public static boolean isGdtSdkTertiary() {
        if (!isBaseSdkPresent()) return false;
        try {
            Class.forName(StringDecoder.decryptString(new byte[]{}, 131));
            return AdContextManager.getInstance().getSdkConfig().isGdt() && AdContextManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return false;
    }

    /**
     * Needs two classes: the second is tried only if the first loads, and either one missing gives
     * false.
     */
    public static boolean isGdtSdkQuaternary() {
        if (!isBaseSdkPresent()) return false;
        try {
            Class.forName(StringDecoder.decryptString(new byte[]{}, 73));
            Class.forName(StringDecoder.decryptString(new byte[]{}, 134));
            return AdContextManager.getInstance().getSdkConfig().isGdt() && AdContextManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return false;
    }

    /**
     * As in the quaternary check, both decoded classes must load before the Gdt and isThird flags
     * are consulted.
     */
    public static boolean isGdtSdkQuinary() {
        if (!isBaseSdkPresent()) return false;
        try {
            Class.forName(StringDecoder2.decode(new byte[]{}, 180));
            Class.forName(StringDecoder2.decode(new byte[]{}, 198));
            return AdContextManager.getInstance().getSdkConfig().isGdt() && AdContextManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return false;
    }

    /**
     * Single-class Gdt variant with the same gate and config test as the primary check.
     */
    public static boolean isGdtSdkSenary() {
        if (!isBaseSdkPresent()) return false;
        try {
            Class.forName(StringDecoder.decryptString(new byte[]{}, 140));
            return AdContextManager.getInstance().getSdkConfig().isGdt() && AdContextManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return false;
    }

    public static boolean isGdtSdkSeptenary() {
        if (!isBaseSdkPresent()) return false;
        try {
            Class.forName(StringDecoder.decryptString(new byte[]{}, 138));
            return AdContextManager.getInstance().getSdkConfig().isGdt() && AdContextManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return false;
    }

    // The SDK's entry class must be loadable and its version supported.
    private static boolean isBaseSdkPresent() {
        try {
            // Loading alone is not enough: a present class whose version QqSdkVersion rejects
            // still gives false. Catching Exception also covers failures thrown inside
            // matchesSdkVersion.
            Class.forName(StringDecoder2.decode(new byte[]{}, 229));
            return QqSdkVersion.matchesSdkVersion();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Ks counterpart of isBaseSdkPresent, gating every isKsSdk check through KsSdkVersion.
     */
    private static boolean isKsBaseSdkPresent() {
        try {
            Class.forName(StringDecoder2.decode(new byte[]{}, 23));
            return KsSdkVersion.matchesSdkVersion();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Tt counterpart, gating every isTtSdk check through TtSdkVersion.
     */
    private static boolean isTtBaseSdkPresent() {
        try {
            Class.forName(StringDecoder.decryptString(new byte[]{}, 206));
            return TtSdkVersion.matchesSdkVersion();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Unlike the family checks, a successful load alone returns true; no version or config flag is
     * consulted.
     */
    public static boolean isSdkClassPresent() {
        try {
            Class.forName(StringDecoder2.decode(new byte[]{}, 244));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Ks variants mirror the Gdt ones but require isKs together with isThird; this one needs two
     * classes, the second probed only after the first loads.
     */
    public static boolean isKsSdkPrimary() {
        if (!isKsBaseSdkPresent()) return false;
        try {
            Class.forName(StringDecoder.decryptString(new byte[]{}, 36));
            Class.forName(StringDecoder.decryptString(new byte[]{}, 76));
            return AdContextManager.getInstance().getSdkConfig().isKs() && AdContextManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return false;
    }

    /**
     * Single-class Ks variant; the secondary through senary Ks checks share this shape and differ
     * only in the decoded class name.
     */
    public static boolean isKsSdkSecondary() {
        if (!isKsBaseSdkPresent()) return false;
        try {
            Class.forName(StringDecoder2.decode(new byte[]{}, 198));
            return AdContextManager.getInstance().getSdkConfig().isKs() && AdContextManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return false;
    }

    public static boolean isKsSdkTertiary() {
        if (!isKsBaseSdkPresent()) return false;
        try {
            Class.forName(StringDecoder.decryptString(new byte[]{}, 29));
            return AdContextManager.getInstance().getSdkConfig().isKs() && AdContextManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return false;
    }

    public static boolean isKsSdkQuaternary() {
        if (!isKsBaseSdkPresent()) return false;
        try {
            Class.forName(StringDecoder.decryptString(new byte[]{}, 95));
            return AdContextManager.getInstance().getSdkConfig().isKs() && AdContextManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return false;
    }

    public static boolean isKsSdkQuinary() {
        if (!isKsBaseSdkPresent()) return false;
        try {
            Class.forName(StringDecoder2.decode(new byte[]{}, 1));
            return AdContextManager.getInstance().getSdkConfig().isKs() && AdContextManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return false;
    }

    public static boolean isKsSdkSenary() {
        if (!isKsBaseSdkPresent()) return false;
        try {
            Class.forName(StringDecoder.decryptString(new byte[]{}, 244));
            return AdContextManager.getInstance().getSdkConfig().isKs() && AdContextManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return false;
    }

    /**
     * Tt variants require isTt together with isThird once isTtBaseSdkPresent passes.
     */
    public static boolean isTtSdkPrimary() {
        if (!isTtBaseSdkPresent()) return false;
        try {
            Class.forName(StringDecoder2.decode(new byte[]{}, 167));
            return AdContextManager.getInstance().getSdkConfig().isTt() && AdContextManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return false;
    }

    /**
     * Two classes are required here, so a build that contains only one of them reports false even
     * when the config flags are set.
     */
    public static boolean isTtSdkSecondary() {
        if (!isTtBaseSdkPresent()) return false;
        try {
            Class.forName(StringDecoder.decryptString(new byte[]{}, 66));
            Class.forName(StringDecoder2.decode(new byte[]{}, 180));
            return AdContextManager.getInstance().getSdkConfig().isTt() && AdContextManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return false;
    }

    /**
     * Also needs two classes, checked in order.
     */
    public static boolean isTtSdkTertiary() {
        if (!isTtBaseSdkPresent()) return false;
        try {
            Class.forName(StringDecoder2.decode(new byte[]{}, 129));
            Class.forName(StringDecoder2.decode(new byte[]{}, 240));
            return AdContextManager.getInstance().getSdkConfig().isTt() && AdContextManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return false;
    }

    /**
     * From here on each Tt variant probes a single class.
     */
    public static boolean isTtSdkQuaternary() {
        if (!isTtBaseSdkPresent()) return false;
        try {
            Class.forName(StringDecoder2.decode(new byte[]{}, 130));
            return AdContextManager.getInstance().getSdkConfig().isTt() && AdContextManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return false;
    }

    public static boolean isTtSdkQuinary() {
        if (!isTtBaseSdkPresent()) return false;
        try {
            Class.forName(StringDecoder.decryptString(new byte[]{}, 97));
            return AdContextManager.getInstance().getSdkConfig().isTt() && AdContextManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return false;
    }

    public static boolean isTtSdkSenary() {
        if (!isTtBaseSdkPresent()) return false;
        try {
            Class.forName(StringDecoder2.decode(new byte[]{}, 112));
            return AdContextManager.getInstance().getSdkConfig().isTt() && AdContextManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return false;
    }

    /**
     * As in every check above, getInstance().getSdkConfig() is called separately for each flag
     * read rather than once per check.
     */
    public static boolean isTtSdkSeptenary() {
        if (!isTtBaseSdkPresent()) return false;
        try {
            Class.forName(StringDecoder.decryptString(new byte[]{}, 139));
            return AdContextManager.getInstance().getSdkConfig().isTt() && AdContextManager.getInstance().getSdkConfig().isThird();
        } catch (ClassNotFoundException ignored) {
        }
        return false;
    }
}
