package com.vivo.unionsdk.client;

import android.app.Activity;

import com.vivo.unionsdk.account.AccountCookieManager;

/** Plugin-mode login, off the main thread: restores the account's cookies, then opens the login page. */
public class LoginWorker implements Runnable {
    final PluginSdk sdk;
    final Activity activity;

    public LoginWorker(PluginSdk sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    @Override
    public void run() {
        AccountCookieManager.getInstance(activity).syncAll(new LoginStep(this));
    }
}
