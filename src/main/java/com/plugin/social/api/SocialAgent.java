package com.plugin.social.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import app.lifecycle2.ConfigItem;
import app.lifecycle2.ItemCallback;

import java.util.HashMap;

/** A social agent (a social SDK's login, user info, share and invite), made by name with a no-argument constructor. */
public interface SocialAgent {
    void init(Context context, Runnable onInited);

    int getType();

    boolean isInited();

    boolean isLogined();

    boolean isSupport();

    void login(ItemCallback callback);

    void login(int loginType, ItemCallback callback);

    void logout();

    ConfigItem getLoginResult();

    ConfigItem getUserInfo();

    void setUserInfo(HashMap<String, String> userInfo);

    void updateUserInfo(ItemCallback callback);

    void updateUserInfo(ItemCallback callback, int updateFlag);

    void share(HashMap<String, String> params, ItemCallback callback);

    void invite(HashMap<String, String> params, ItemCallback callback);

    Boolean inviteEnable();

    void askPeopleForSomething(int requestType, String[] receivers, String title, String content, ItemCallback callback);

    void launchMiniProgram(String programId, String path);

    void openApplication();

    void openWxCustomer(String corpId, String url, ItemCallback callback);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

    void onConfigurationChanged(Activity activity, Configuration configuration);

    void onSaveInstanceState(Activity activity, Bundle outState);
}
