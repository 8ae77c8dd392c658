package app.net.signed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.asset.crypto.KvStore;

/**
 * The agreement settings the privacy screen uses: how declining is handled (getCode, -1 when not set) and the
 * addresses of the user agreement, the privacy policy and the partner list, each opened in the browser for
 * the publishing company's index. The start command (-Dgame.settings) or a test sets them in the KvStore.
 */
public final class RemoteConfigManager {
    static final String CODE = "agreement_code";
    static final String AGREEMENT_URL = "agreement_url";
    static final String PRIVACY_URL = "privacy_url";
    static final String PARTNERS_URL = "partners_url";
    private static final RemoteConfigManager INSTANCE = new RemoteConfigManager();

    public static RemoteConfigManager obtain() {
        return INSTANCE;
    }

    public int getCode() {
        return KvStore.getInt(CODE, -1);
    }

    public void openAltPage(Activity activity, int companyIndex) {
        open(activity, AGREEMENT_URL, companyIndex);
    }

    public void openAdPage(Activity activity, int companyIndex) {
        open(activity, PRIVACY_URL, companyIndex);
    }

    public void openPageWithSource(Activity activity, int companyIndex) {
        open(activity, PARTNERS_URL, companyIndex);
    }

    private static void open(Activity activity, String key, int companyIndex) {
        String url = KvStore.getString(key, "");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri page = Uri.parse(url).buildUpon().appendQueryParameter("company", String.valueOf(companyIndex)).build();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, page));
        } catch (ActivityNotFoundException e) {
            // no browser on the device
        }
    }
}
