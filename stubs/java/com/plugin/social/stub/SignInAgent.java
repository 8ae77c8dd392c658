/* Stand-in for a social SDK's agent (its sign-in service is not rebuilt): no account is signed in, so a login
 * answers with an empty result. Only a test's own call (signInAs) gives it an account. */
package com.plugin.social.stub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import app.lifecycle2.ConfigItem;
import app.lifecycle2.ItemCallback;

import com.plugin.social.api.SocialAgent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SignInAgent implements SocialAgent {
    private static Map<String, String> account = Collections.emptyMap();
    private boolean inited;
    private boolean logined;

    /** For tests only: the account the next logins sign in with. */
    public static void signInAs(String userId) {
        account = Collections.singletonMap("userId", userId);
    }

    private ConfigItem result() {
        return new ConfigItem(logined ? "signed in" : "not signed in", logined ? account : Collections.<String, String>emptyMap());
    }

    @Override public void init(Context context, Runnable onInited) {
        inited = true;
        onInited.run();
    }

    @Override public int getType() {
        return 1;
    }

    @Override public boolean isInited() {
        return inited;
    }

    @Override public boolean isLogined() {
        return logined;
    }

    @Override public boolean isSupport() {
        return true;
    }

    @Override public void login(ItemCallback callback) {
        logined = !account.isEmpty();
        callback.onResult(result());
    }

    @Override public void login(int loginType, ItemCallback callback) {
        login(callback);
    }

    @Override public void logout() {
        logined = false;
    }

    @Override public ConfigItem getLoginResult() {
        return result();
    }

    @Override public ConfigItem getUserInfo() {
        return result();
    }

    @Override public void setUserInfo(HashMap<String, String> userInfo) {
    }

    @Override public void updateUserInfo(ItemCallback callback) {
        callback.onResult(result());
    }

    @Override public void updateUserInfo(ItemCallback callback, int updateFlag) {
        callback.onResult(result());
    }

    @Override public void share(HashMap<String, String> params, ItemCallback callback) {
        callback.onResult(null);
    }

    @Override public void invite(HashMap<String, String> params, ItemCallback callback) {
        callback.onResult(null);
    }

    @Override public Boolean inviteEnable() {
        return false;
    }

    @Override public void askPeopleForSomething(int requestType, String[] receivers, String title, String content, ItemCallback callback) {
        callback.onResult(null);
    }

    @Override public void launchMiniProgram(String programId, String path) {
    }

    @Override public void openApplication() {
    }

    @Override public void openWxCustomer(String corpId, String url, ItemCallback callback) {
        callback.onResult(null);
    }

    @Override public void onCreate(Activity activity) {
    }

    @Override public void onStart(Activity activity) {
    }

    @Override public void onRestart(Activity activity) {
    }

    @Override public void onResume(Activity activity) {
    }

    @Override public void onPause(Activity activity) {
    }

    @Override public void onStop(Activity activity) {
    }

    @Override public void onDestroy(Activity activity) {
    }

    @Override public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override public void onConfigurationChanged(Activity activity, Configuration configuration) {
    }

    @Override public void onSaveInstanceState(Activity activity, Bundle outState) {
    }
}
