/*
 * Stores an account's cookie string encrypted through CookieEncryptUtil and later replays it into
 * the WebView CookieManager. syncCookie saves the value under the account taken from a ReportEntry
 * and records that account as the last one. syncAll finds the account from a parsed cookie or from
 * the last stored account, decrypts its value, splits it with parseCookies and sets each pair.
 * Every method reads the static appContext that getInstance sets, so getInstance must run before
 * any of them.
 */
package com.vivo.unionsdk.account;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.params.ReportEntry;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.utils.CookieEncryptUtil;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号Cookie管理类
 */
public class AccountCookieManager {

    private static Context appContext;


    private AccountCookieManager() {

    }

    public static AccountCookieManager getInstance(Context context) {
        // Overwritten on every call, so the latest caller's application context is used; the
        // application context outlives any Activity passed in.
        appContext = context.getApplicationContext();
        return SingletonHolder.getInstance();
    }

    /**
     * 饿汉单例模式
     */
    public static final class SingletonHolder {

        private static final AccountCookieManager INSTANCE = new AccountCookieManager();

        public static AccountCookieManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Returns true only when encrypt reports success and nothing throws. A null report, an empty
     * account or an empty value gives false without touching storage. The last account is updated
     * even when encrypt returns false, as long as it does not throw.
     */
    public boolean syncCookie(ReportEntry report, String value) {
        String account = (report != null) ? report.getSourceOrPkg() : null;

        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(value)) {
            return false;
        }

        boolean success = false;

        try {
            boolean encrypted = CookieEncryptUtil.encrypt(appContext, account, value);
            CookieEncryptUtil.updateLastAccount(appContext, account);
            success = encrypted;
        } catch (Exception e) {
            String logMsg = StringDecoder2.decode(new byte[]{},99) + e.toString();
            LOG.i(StringDecoder.decryptString(new byte[]{},166), logMsg);
        }

        return success;
    }

    public void syncAll(final CompletionCallback callback) {
        if (null == callback) {
            return;
        }

        String account = null;
        // A null report leaves account null, so the callback fires at once below.
        ReportEntry report = CookieHelper.parseUserFromCookie(StringDecoder2.decode(new byte[]{},239));
        if (null != report) {
            account = report.getSourceOrPkg();
            if (TextUtils.isEmpty(account)) {
                // When the parsed cookie names no account, the last stored account stands in and
                // is also handed to AccountHolder.
                account = CookieEncryptUtil.getLastAccount(appContext);
                String logMsg = StringDecoder.decryptString(new byte[]{},237) + account;
                LOG.i(StringDecoder2.decode(new byte[]{},118), logMsg);
                AccountHolder.getInstance().setLastAccount(account);
            }
        }

        if (TextUtils.isEmpty(account)) {
            LOG.i(StringDecoder.decryptString(new byte[]{},242), StringDecoder.decryptString(new byte[]{},244));
            callback.onComplete();
            return;
        }

        try {
            String value = CookieEncryptUtil.decrypt(appContext, account);
            if (TextUtils.isEmpty(value)) {
                // The finally block still runs on this return, so the callback fires even when
                // nothing is stored.
                return;
            }

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            Map<String, String> cookies = parseCookies(value);
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                CookieManager.getInstance().setCookie(
                        StringDecoder.decryptString(new byte[]{},212),
                        entry.getKey() + StringDecoder.decryptString(new byte[]{},105) + entry.getValue());
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // flush exists from API 21; it writes the cookies set above to persistent storage.
                CookieManager.getInstance().flush();
            }

        } catch (Exception e) {
            LOG.e(StringDecoder2.decode(new byte[]{},30),StringDecoder.decryptString(new byte[]{},153) + e.toString());
        } finally {
            callback.onComplete();
        }
    }

    public String getLastAccount() {
        return CookieEncryptUtil.getLastAccount(appContext);
    }

    /**
     * Splits the string into items, then splits each item into a key and a value. Items that do
     * not split into exactly two parts are dropped, keys are trimmed but values are not, and a
     * repeated key keeps its last value. Empty input yields an empty map.
     */
    private static Map<String, String> parseCookies(String cookies) {
        Map<String, String> ret = new HashMap<String, String>();
        if (TextUtils.isEmpty(cookies)) {
            return ret;
        }
        String[] items = cookies.split(StringDecoder.decryptString(new byte[]{},241));
        for (String item : items) {
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            String[] kv = item.split(StringDecoder2.decode(new byte[]{},183));
            if (kv.length == 2) {
                ret.put(kv[0].trim(), kv[1]);
            }
        }
        return ret;
    }
}
