package app.settings;

import app.adsdk.bridge.AdSdkCore;
import app.asset.crypto.KvStore;

import com.ex.zqps.vivo.R;

/** The app's own defaults for the privacy prompt: the age-icon mode (1 to 3) and the privacy text. */
public final class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public int getPrivacyMode() {
        return KvStore.getInt("privacy_mode", 1);
    }

    public String getPrivacyText() {
        return AdSdkCore.sharedInstance().getApplication().getString(R.string.n5c);
    }
}
