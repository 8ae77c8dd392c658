/*
 * Singleton that follows the app's activity lifecycle to keep a stack of activity simple names, a
 * foreground flag and the last resumed activity, and that watches package broadcasts for package
 * names queued through addPage. addPage, onPackageChanged and the receiver registration all run on
 * one background HandlerThread, so the pages map is only touched from that thread; the popup
 * itself is shown from the main looper. When a broadcast names a queued package while the app is
 * in the foreground and idleTimeout has passed, an AppLaunchPopup with that package's label is
 * shown on the current activity. registerLifecycle must run, and an activity must resume, before
 * registerReceiver2 or preloadPage do anything.
 */
package com.vivo.mobilead.lifecycle;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.manager.ActivityStateManager;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.AppLaunchPopup;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ActivityTracker {
    private static final String TAG = StringDecoder.decryptString(new byte[]{}, 139);

    private Activity currentActivity;
    private PackageChangeReceiver receiver;

    /**
     * registerReceiver2 only increments this from zero, so it works as a flag for whether the
     * receiver is registered.
     */
    private AtomicInteger receiverCount = new AtomicInteger(0);

    /**
     * Time of the last popup attempt; it starts at 0, so the first broadcast always passes the
     * interval check.
     */
    private long lastCheckTime;

    private Handler mainHandler;
    private HandlerThread handlerThread;
    private Handler backgroundHandler;
    /** 待监听的包名及其记录 **/
    private LinkedHashMap<String, CachedPage> pages;
    private AppLaunchPopup loader;

    /** 两次弹窗之间的最小间隔（毫秒） **/
    private long idleTimeout = 300000L;

    /** 是否启用包名监听 **/
    private boolean enabled = true;

    /**
     * Simple class names in creation order; duplicates are kept and each destruction removes the
     * newest match.
     */
    private final LinkedList<String> activityStack = new LinkedList<>();

    /**
     * Starts false, so isForeground is true before any activity has resumed.
     */
    private boolean inBackground = false;

    private ForegroundListener listener;


    private ActivityTracker() {
        mainHandler = new Handler(Looper.getMainLooper());
        pages = new LinkedHashMap<>();
        // The thread started here backs every queued page operation and the receiver registration.
        handlerThread = new HandlerThread(StringDecoder2.decode(new byte[]{},240));
        handlerThread.start();
        backgroundHandler = new Handler(handlerThread.getLooper());
    }

    public void onPackageChanged(final String packageName){
        backgroundHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if(TextUtils.isEmpty(packageName)){
                    return;
                }
                CachedPage page = pages.get(packageName);
                if(page == null){
                    return;
                }
                page.setReceived(true);
                // Example: with idleTimeout 300000 and a last popup 100000 ms ago, restart is
                // false; the page stays marked received, so a later broadcast can still show it.
                boolean restart = System.currentTimeMillis() - lastCheckTime > idleTimeout;
                if(isForeground() && restart) {
                    try {
                        // Each pass removes the first received entry in insertion order; the break
                        // after removal keeps the iterator from being advanced over a modified
                        // LinkedHashMap, which would throw ConcurrentModificationException.
                        // Entries not yet received are left in place.
                        while (true) {
                            boolean rescan = false;
                            for (Map.Entry<String, CachedPage> entry : pages.entrySet()) {
                                CachedPage info = entry.getValue();
                                // 尚未收到该包的广播
                                if (!info.isReceived()) {
                                    continue;
                                }
                                String pck = entry.getKey();

                                removePage(pck);

                                // 记录已过期，移除后重新遍历
                                if (System.currentTimeMillis() - info.getTime() > 600000L) {
                                    rescan = true;
                                    break;
                                }

                                // At most one popup per broadcast: the earliest-added fresh
                                // received package wins.
                                lastCheckTime = System.currentTimeMillis();
                                preloadPage(pck);
                                break;
                            }

                            if (!rescan) {
                                break;
                            }
                        }
                    } catch (Exception e) {
                        String error = StringDecoder.decryptString(new byte[]{},58) + e.getMessage();
                        LogUtils.logDebug(StringDecoder.decryptString(new byte[]{},203), error);
                    }
                    // Once nothing is left to watch, the receiver is removed.
                    if(pages.size() == 0){
                        unregisterReceiver2();
                    }
                }
            }
        });

    }

    /**
     * Returns the most recently created activity that has not been destroyed, or "" when none is
     * tracked.
     */
    public String getTopActivityName() {
        if (activityStack.isEmpty())
            return "";

        return activityStack.getLast();
    }

    public boolean isInBackground(){
        return inBackground;
    }

    public boolean isForeground() {
        return !inBackground;
    }


    public void unregisterReceiver2() {
        if(currentActivity == null) {
            return;
        }
        // The count is decremented before unregistering, so a failing unregister still clears the
        // flag.
        if(receiverCount.get() > 0) {
            receiverCount.decrementAndGet();
            try {
                currentActivity.getApplicationContext().unregisterReceiver(receiver);
            } catch (Exception e3) {
                LogUtils.logDebug(TAG, StringDecoder.decryptString(new byte[]{}, 161));
            }
        }
    }

    private void removePage(String pck) {
        if(TextUtils.isEmpty(pck)){
            return;
        }
        pages.remove(pck);
    }

    private void removeActivity(Activity activity){
        // Anonymous classes have an empty simple name, so such activities are never tracked.
        if(activity == null || activity.getClass() == null || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return;
        }
        // With two live instances of one class, the newer entry goes.
        activityStack.removeLastOccurrence(activity.getClass().getSimpleName());
    }

    /**
     * Returns the internal list itself, so callers' changes affect tracking.
     */
    public LinkedList<String> getActivityStack() {
        return activityStack;
    }

    public static ActivityTracker getInstance() {
        return SingletonHolder.getInstance();
    }

    public void preloadPage(final String pageName) {
        // Without a resumed activity there is no context for the popup.
        if(currentActivity == null) {
            return;
        }
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // An empty label, such as for a package the PackageManager cannot find, means
                    // no popup is shown.
                    String label = getAppLabel(pageName);
                    if(TextUtils.isEmpty(label)) {
                        return;
                    }
                    if(loader != null) {
                        // Any earlier popup is dismissed first, so loader holds at most one.
                        loader.dismiss2();
                    }
                    loader = new AppLaunchPopup(currentActivity);
                    loader.show(pageName, label);
                } catch (Exception e) {
                    LogUtils.logDebug(StringDecoder2.decode(new byte[]{},11), StringDecoder2.decode(new byte[]{},56));
                }
            }
        });
    }

    /** 判断该Activity是否为栈顶Activity，无法判断时返回true **/
    public boolean isTopActivity(Activity activity) {
        if(activityStack.size() != 0 && activity != null && activity.getClass() != null
                && !TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            // Comparison is by simple name, so two classes sharing a simple name count as the same
            // activity; with no stack or no name this returns true.
            return activity.getClass().getSimpleName().equals(activityStack.get(activityStack.size() - 1));
        }
        return true;
    }


    private String getAppLabel(String pck) {
        if(currentActivity == null) {
            return "";
        }
        PackageManager pm = currentActivity.getApplicationContext().getPackageManager();

        try {
            // An unknown package throws NameNotFoundException, which falls through to "".
            ApplicationInfo applicationInfo =  pm.getApplicationInfo(pck, 0);
            if(applicationInfo != null){
                return pm.getApplicationLabel(applicationInfo).toString();
            }
        } catch (Exception e2) {
        }
        return "";
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void registerLifecycle(Application application) {
        if(application == null) {
            return;
        }
        // Only activities created after this call enter the stack.
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void setListener(ForegroundListener listener) {
        this.listener = listener;
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            pushActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Any resume marks the app foreground before the listener and state manager are told;
            // currentActivity is updated last.
            inBackground = false;
            if (listener != null) {
                listener.onForeground();
            }
            ActivityStateManager.getInstance().onAppResumed();
            ActivityStateManager.getInstance().setForeground(!inBackground);
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Only a pause of the stack-top activity counts as going to the background; the next
            // resume reverses it.
            if(isTopActivity(activity)) {
                inBackground = true;
                if (listener != null) {
                    listener.onBackground();
                }
                ActivityStateManager.getInstance().onAppPaused();
                ActivityStateManager.getInstance().setForeground(!inBackground);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // The popup was built on an activity, so any destruction dismisses it.
            if(loader != null){
                loader.dismiss2();
                loader = null;
            }
            removeActivity(activity);
        }
    };


    private void pushActivity(Activity activity) {
        if (    activity == null ||
                activity.getClass() == null ||
                TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return;
        }
        activityStack.add(activity.getClass().getSimpleName());
    }


    public void registerReceiver2() {
        if(!enabled) {
            return;
        }
        if(currentActivity == null) {
            return;
        }
        // The count check runs on the background thread, so repeated calls register a single
        // receiver.
        backgroundHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if(receiverCount.get() == 0) {
                    receiverCount.incrementAndGet();
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(StringDecoder2.decode(new byte[]{},76));
                    intentFilter.addDataScheme(StringDecoder2.decode(new byte[]{},102));

                    receiver = new PackageChangeReceiver();
                    try {
                        // The overload taking a flags argument is used from API 26.
                        if(Build.VERSION.SDK_INT >= 26){
                            currentActivity.getApplicationContext().registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
                        }else{
                            currentActivity.getApplicationContext().registerReceiver(receiver, intentFilter);
                        }
                    } catch (Exception e1) {
                        // On failure the count stays at 1, so later calls do not retry.
                        LogUtils.logDebug(StringDecoder2.decode(new byte[]{},63), StringDecoder2.decode(new byte[]{},174));
                    }
                }
            }
        });

    }

    /** 设置两次弹窗之间的最小间隔，负数忽略。
     * @param timeoutMil Millis **/
    public void setIdleTimeout(long timeoutMil) {
        // Zero makes any positive elapsed time pass the interval check.
        if(timeoutMil < 0) {
            return;
        }
        this.idleTimeout = timeoutMil;
    }


    /** 设置是否启用包名监听与广播注册。**/
    public void setEnabled(boolean enabled) {
        // Gates only addPage and registerReceiver2; pages already queued are still handled by
        // onPackageChanged.
        this.enabled = enabled;
    }


    /** 将包名加入待监听列表。
     * @param pageName 包名
     * */
    public void addPage(final String pageName){
        if(!enabled) {
            return;
        }
        backgroundHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if(TextUtils.isEmpty(pageName)){
                    return;
                }
                // 仅在尚未记录时添加
                CachedPage oldPage = pages.get(pageName);
                // An existing record keeps its original time and received flag, so re-adding does
                // not extend the 600000 ms window.
                if(oldPage == null) {
                    oldPage = new CachedPage();
                    oldPage.setPackageName(pageName);
                    oldPage.setTime(System.currentTimeMillis());
                    oldPage.setReceived(false);
                    pages.put(pageName, oldPage);
                }
            }
        });

    }


    /**
     * Called on the main thread from the lifecycle callbacks.
     */
    public interface ForegroundListener{
        void onForeground();
        void onBackground();
    }

    public static class SingletonHolder {
        /**
         * Created when the holder class is first initialized, which also starts the background
         * thread.
         */
        private static final ActivityTracker instance = new ActivityTracker();
        public static ActivityTracker getInstance(){
            return instance;
        }
    }
}
