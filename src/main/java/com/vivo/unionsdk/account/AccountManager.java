/*
 * Keeps a process-wide record of which activities are in the foreground and fans login results out
 * to listeners keyed by activity class name. init must run first: it stores the application
 * context, package name and app type, and registers lifecycle callbacks that maintain the current
 * activity, a resumed flag and a per-class resumed map. dispatchLoginState saves a login flag to
 * the default shared preferences, saves the entry's source, then calls every registered listener
 * and reports login and cancel outcomes through StatsReporter. Other methods reuse the stored
 * context and current activity to report events and to open URLs in the client.
 */
package com.vivo.unionsdk.account;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.vivo.sdkplugin.params.ReportEntry;
import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.SettingsStore;
import com.vivo.unionsdk.cmd.JumpUtils;
import app.task.callback.login.AccountLoginListener;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.stats.StatsReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Tracks the resumed activities and dispatches account login state to the callbacks registered per activity.
 */
public class AccountManager {

    /**
     * Created lazily; getInstance is synchronized, so concurrent first calls still share one
     * object.
     */
    private static AccountManager instance;

    /**
     * Only read and written through getLoginResult and setLoginResult; nothing else in this class
     * uses it.
     */
    private ReportEntry loginResult;
    /**
     * Application context set once by init and null until then, which makes dispatchLoginState
     * skip its preferences write.
     */
    private Context context;
    private String packageName;
    private int appType;

    /**
     * One listener per activity class canonical name, created on the first registerCallback, so it
     * may be null; a second registration from the same class replaces the first.
     */
    private HashMap<String, AccountLoginListener> accountCallbacks;

    /**
     * Last tracked activity to resume; cleared only when that same instance is destroyed.
     */
    private Activity currentActivity = null;
    /**
     * True only between a tracked activity's resume and the next lifecycle event of any activity.
     */
    private boolean resumed;
    /**
     * Entries are set to false on pause but never removed, so hasResumedActivity checks the values
     * rather than the keys.
     */
    private HashMap<String, Boolean> activityResumedStates = new HashMap<>();

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public void init(Context context, VivoConfigInfo vivoConfigInfo) {
        // Only the first call initializes; later calls just log a warning, so settings from a
        // second VivoConfigInfo are ignored.
        if (this.context == null) {
            this.context = context.getApplicationContext();
            packageName = this.context.getPackageName();
            appType = vivoConfigInfo.getAppType();
            LOG.i(StringDecoder.decryptString(new byte[]{}, 112),
                    StringDecoder2.decode(new byte[]{}, 40) + packageName + StringDecoder.decryptString(new byte[]{}, 38) + appType);
            // The application context is cast to Application so lifecycle callbacks cover every
            // activity in the process.
            Application app = (Application) this.context;
            registerLifecycleCallbacks(app);
        } else {
            LOG.w(StringDecoder.decryptString(new byte[]{}, 57), StringDecoder.decryptString(new byte[]{}, 231));
        }
    }

    private void registerLifecycleCallbacks(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Every lifecycle event except a tracked resume clears the flag, so it reflects
                // only the most recent event.
                setResumed(false);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                setResumed(false);

                // Compared by identity, so destroying another instance of the same class leaves
                // the current activity in place.
                if (getCurrentActivity() == activity) {
                    AccountManager.this.setCurrentActivity(null);
                }
                if (getAccountCallbacks() != null) {
                    // Callbacks are keyed by class, so destroying one instance drops the listener
                    // shared by all instances of that class.
                    getAccountCallbacks().remove(activity.getClass().getCanonicalName());
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                setResumed(false);
                getActivityResumedStates().put(activity.getClass().getCanonicalName(), false);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Activities rejected by ActivityFilter neither become current nor mark themselves
                // resumed, although their pause and destroy events are still handled.
                if (ActivityFilter.isTrackedActivity(activity.getClass().getCanonicalName())) {
                    AccountManager.this.setCurrentActivity(activity);

                    setResumed(true);
                    getActivityResumedStates().put(activity.getClass().getCanonicalName(), true);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                setResumed(false);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                setResumed(false);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                setResumed(false);
            }
        });
    }

    private void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    private void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    private HashMap<String, Boolean> getActivityResumedStates() {
        return activityResumedStates;
    }

    private Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * A null activity is ignored. Registering twice from the same activity class keeps only the
     * second callback.
     */
    public void registerCallback(Activity activity, AccountLoginListener callback) {
        if (activity == null) {
            return;
        }
        if (null == accountCallbacks) {
            accountCallbacks = new HashMap<>();
        }
        accountCallbacks.put(activity.getClass().getCanonicalName(), callback);
    }

    private HashMap<String, AccountLoginListener> getAccountCallbacks() {
        return accountCallbacks;
    }

    /**
     * State 0 with a non-null entry is a login and 2 is a logout; any other value, or 0 with a
     * null entry, is treated as a cancel. type reaches listeners only on logout.
     */
    public void dispatchLoginState(int state, ReportEntry entry, int type) {
        if (this.context != null) {
            SharedPreferences config = PreferenceManager.getDefaultSharedPreferences(context);
            // For example, state 0 with a null entry stores false, and listeners get
            // onVivoAccountLoginCancel.
            boolean isLogin = (state == 0 && entry != null);
            config.edit().putBoolean(StringDecoder2.decode(new byte[]{}, 166), isLogin).commit();
        }

        if (entry != null) {
            SettingsStore settingsStore = SettingsStore.getInstance(context);
            settingsStore.saveSourceOrPkg(entry.getSourceOrPkg());
        }
        if (accountCallbacks != null) {
            Iterator<Map.Entry<String, AccountLoginListener>> iterator
                    = accountCallbacks.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, AccountLoginListener> next = iterator.next();
                AccountLoginListener callback = next.getValue();
                if (callback == null) {
                    continue;
                }
                if (next.getKey() != null && next.getKey() instanceof String) {
                    LOG.d(StringDecoder.decryptString(new byte[]{}, 54), StringDecoder.decryptString(new byte[]{}, 217) + next.getKey());
                }
                LOG.d(StringDecoder2.decode(new byte[]{}, 77), StringDecoder.decryptString(new byte[]{}, 34) + callback.toString());
                if (state == 0 && entry != null) {
                    callback.onVivoAccountLogin(entry.getOpenId(), entry.getToken(), entry.getUserName());
                    // Reported once per listener, so with three registered listeners a single
                    // login is reported three times.
                    reportLoginState(state, entry.getSourceOrPkg(), entry.getOpenId());
                } else if (state == 2) {
                    callback.onVivoAccountLogout(type);
                } else {
                    callback.onVivoAccountLoginCancel();
                    reportLoginState(state, null, null);
                }
            }
        }
    }

    /**
     * State 0 maps to one status string, every value other than 2 maps to another, and 2 leaves
     * status null.
     */
    private void reportLoginState(int state, String sourcePackage, String openId) {
        String status = null;
        if (state == 0) {
            status = StringDecoder.decryptString(new byte[]{}, 149);
        } else if (state != 2) {
            status = StringDecoder.decryptString(new byte[]{}, 226);
        }
        HashMap<String, String> param = new HashMap<>();
        param.put(StringDecoder.decryptString(new byte[]{}, 192), StringDecoder2.decode(new byte[]{}, 137));
        param.put(StringDecoder2.decode(new byte[]{}, 250), status);
        param.put(StringDecoder2.decode(new byte[]{}, 132), StringDecoder.decryptString(new byte[]{}, 194));
        // For cancels sourcePackage and openId arrive as null, so only the fixed keys and status
        // carry data.
        StatsReporter.reportWithPackageExtra(param, context, appType, packageName, sourcePackage, openId);
    }

    public void reportStatus(String state) {
        // Only whether state is empty decides which of two fixed values is sent; the text of state
        // itself is not reported.
        StatsReporter.reportEvent(context, StringDecoder2.decode(new byte[]{}, 94), new String[]{TextUtils.isEmpty(state) ? StringDecoder2.decode(new byte[]{}, 190) : StringDecoder.decryptString(new byte[]{}, 115)});
    }

    public void openUrlInClient(Activity activity, String url, int mid) {
        // Anything URLUtil does not treat as an http or https URL returns without launching.
        if (!URLUtil.isNetworkUrl(url)) {
            return;
        }

        HashMap<String, String> request = new HashMap<>();
        // The request carries a fixed code 1001, the URL and mid, all as strings.
        request.put(StringDecoder2.decode(new byte[]{}, 40), String.valueOf(1001));
        request.put(StringDecoder2.decode(new byte[]{}, 7), url);
        request.put(StringDecoder.decryptString(new byte[]{}, 105), String.valueOf(mid));
        // Prefers the last tracked resumed activity as the launch host and falls back to the
        // caller's activity.
        Activity useTarget
                = currentActivity != null
                ? currentActivity
                : activity;
        // The package name comes from the caller's activity even when useTarget differs, so
        // activity must be non-null.
        String packageName = activity.getPackageName();
        JumpUtils.jumpToClientActivity(useTarget,
                StringDecoder.decryptString(new byte[]{}, 138), packageName, request);
    }

    public ReportEntry getLoginResult() {
        return loginResult;
    }

    public void setLoginResult(ReportEntry loginResult) {
        this.loginResult = loginResult;
    }

    /**
     * True if any activity class's latest recorded event was a tracked resume with no later pause.
     */
    public boolean hasResumedActivity() {
        return activityResumedStates.containsValue(true);
    }
}
