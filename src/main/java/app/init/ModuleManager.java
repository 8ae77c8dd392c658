/*
 * Reads a list of extension class names from JSON config files, creates each extension and drives
 * its init and re-init steps, and fans Android application and activity callbacks out to
 * registered listeners. At attach-base-context time the names are loaded and reInit runs before
 * listeners are told; init comes later from the life-cycle service. Extensions extending
 * AbstractInitializer are cached in extInstances, so a later pass reuses the cached object instead
 * of creating another. Other classes are instantiated and called through a reflected method taking
 * a Context. The initialized and reInitialized flags let each full pass run at most once per
 * instance.
 */
package app.init;

import app.singleton.Singleton;
import app.asset.crypto.AssetLoader;
import app.asset.crypto.LogUtils;
import app.config.ConfigManager;
import app.adsdk.bridge.AdSdkCore;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class ModuleManager extends Singleton {

    /**
     * Listeners are notified in registration order; a listener added twice is notified once per
     * entry.
     */
    private final ArrayList<LifeCycleListener> lifeCycleListeners = new ArrayList<>();
    /**
     * Filled by loadExtClassNames and read by init and reInit, so it must be loaded before either
     * pass runs, or that pass sees an empty list and still sets its flag.
     */
    private final ArrayList<String> extClassNames = new ArrayList<>();
    /**
     * Set at the start of the pass, so a pass that fails partway is not retried.
     */
    private boolean initialized = false;
    private boolean reInitialized = false;

    /**
     * A single slot: setOnPayResult replaces any earlier listener, and onPayResult does nothing
     * while this is null.
     */
    private ModuleManager.PayResultListener payResultListener = null;

    /**
     * Keyed by class name and holding only AbstractInitializer extensions; other extension classes
     * are created anew on every pass.
     */
    private HashMap<String, AbstractInitializer> extInstances = new HashMap<>();

    public static ModuleManager getInstance() {
        return (ModuleManager) Singleton.getInstance(ModuleManager.class);
    }

    /**
     * Clears the list first, so a repeated call replaces the names rather than appending. The key
     * naming the asset files is itself read from ConfigManager; if loading throws, the list stays
     * empty.
     */
    public void loadExtClassNames(Context context) {
        extClassNames.clear();
        List exts = null;
        boolean loaded = false;

        try {
            exts = AssetLoader.loadFiles(context, ConfigManager.instance().getString(StringDecoder.decryptString(new byte[]{}, 78)));
            loaded = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // the entries are only parsed when the config files could be read
        if (loaded) {
            String TAG = StringDecoder.decryptString(new byte[]{}, 55);

            try {
                LogUtils.debug(TAG, StringDecoder.decryptString(new byte[]{}, 191) + exts.size());
                JSONObject jo;
                // The catch sits outside the loop, so a parse error stops reading the remaining
                // entries but keeps the names already added.
                for (int i = 0; i < exts.size(); i++) {
                    String extStr = (String) exts.get(i);
                    // Blank entries are skipped without raising an error.
                    if (!TextUtils.isEmpty(extStr)) {
                        jo = new JSONObject(extStr);
                        if (jo.has(StringDecoder.decryptString(new byte[]{}, 216))) {
                            extClassNames.add(jo.getString(StringDecoder2.decode(new byte[]{}, 244)));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The count is logged whether or not loading succeeded.
        String payloadStr = StringDecoder.decryptString(new byte[]{}, 155) + extClassNames.size();
        LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 148), payloadStr);
    }

    /**
     * Calls each listener in list order, skipping null entries; the pause, resume, attach and
     * application-create methods follow the same pattern.
     */
    public void activityOnCreate(Activity a) {
        Iterator localIterator = this.lifeCycleListeners.iterator();

        while(localIterator.hasNext()) {
            ModuleManager.LifeCycleListener listener = (ModuleManager.LifeCycleListener)localIterator.next();
            if (listener != null) {
                listener.onActivityCreate(a);
            }
        }

    }

    public void activityOnPause(Activity a) {
        Iterator localIterator = this.lifeCycleListeners.iterator();

        while(localIterator.hasNext()) {
            ModuleManager.LifeCycleListener listener = (ModuleManager.LifeCycleListener)localIterator.next();
            if (listener != null) {
                listener.onActivityPause(a);
            }
        }

    }

    public void activityOnResume(Activity a) {
        Iterator localIterator = this.lifeCycleListeners.iterator();

        while(localIterator.hasNext()) {
            ModuleManager.LifeCycleListener listener = (ModuleManager.LifeCycleListener)localIterator.next();
            if (listener != null) {
                listener.onActivityResume(a);
            }
        }

    }

    /**
     * There is no null or duplicate check; a null entry is tolerated by the dispatch loops.
     */
    public void addLifeCycleListener(ModuleManager.LifeCycleListener listener) {
        this.lifeCycleListeners.add(listener);
    }

    /**
     * Order matters: names must be loaded before reInit iterates them, and listeners hear about
     * the attach only after the extensions have been re-initialized.
     */
    public void applicationAttachBaseContext(Application app) {
        LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 150), StringDecoder.decryptString(new byte[]{}, 73));
        this.loadExtClassNames(app);
        this.reInit();
        Iterator localIterator = this.lifeCycleListeners.iterator();

        while(localIterator.hasNext()) {
            ModuleManager.LifeCycleListener listener = (ModuleManager.LifeCycleListener)localIterator.next();
            if (listener != null) {
                listener.onAttachBaseContext(app);
            }
        }

    }

    /**
     * Only notifies listeners; it does not touch the extension list.
     */
    public void applicationOnCreate(Application app) {
        LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 6), StringDecoder2.decode(new byte[]{}, 58));
        Iterator localIterator = this.lifeCycleListeners.iterator();

        while(localIterator.hasNext()) {
            ModuleManager.LifeCycleListener listener = (ModuleManager.LifeCycleListener)localIterator.next();
            if (listener != null) {
                listener.onApplicationCreate(app);
            }
        }

    }

    /**
     * Every call logs the current names, but initExts runs for each name only on the first call.
     */
    public void init() {
        String payloadStr = StringDecoder.decryptString(new byte[]{}, 100) + this.extClassNames.toString();
        LogUtils.printDebug(StringDecoder.decryptString(new byte[]{}, 94), payloadStr);
        if (!this.initialized) {
            this.initialized = true;
            Iterator<String> it = this.extClassNames.iterator();

            while(it.hasNext()) {
                String extName = (String)it.next();
                this.initExts(extName);
            }
        }

    }

    /**
     * Classes are loaded through ModuleManager's own class loader. For a cached
     * AbstractInitializer, init runs again only while its isExecInit flag is false, as for an
     * instance first created by reInit. A new AbstractInitializer has isExecInit set before init
     * runs and is cached only after init returns, so an exception in init leaves it uncached.
     */
    public void initExts(String extName) {
        String payloadStr = StringDecoder2.decode(new byte[]{}, 251) + extName;
        LogUtils.printDebug(StringDecoder2.decode(new byte[]{}, 182), payloadStr);
        ClassLoader loader = ModuleManager.class.getClassLoader();

        try {
            Object mobj;
            if (this.extInstances.containsKey(extName)) {
                String entity = StringDecoder.decryptString(new byte[]{}, 129);

                try {
                    LogUtils.logDebug(entity, StringDecoder2.decode(new byte[]{}, 160) + extName);
                    AbstractInitializer initializer = this.extInstances.get(extName);
                    if (initializer != null && !initializer.isExecInit) {
                        LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 212), StringDecoder.decryptString(new byte[]{}, 164));
                        initializer.init(AdSdkCore.sharedInstance().getApplication());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // newInstance needs an accessible no-argument constructor; a failure here lands in
                // the outer catch and skips only this name.
                Class target = loader.loadClass(extName);
                mobj = target.newInstance();
                if (mobj != null) {
                    if (mobj instanceof AbstractInitializer) {
                        String unbindName = StringDecoder2.decode(new byte[]{}, 117);
                        String executedName = StringDecoder.decryptString(new byte[]{}, 242);
                        LogUtils.logDebug(unbindName, executedName);
                        AbstractInitializer mInitEntry = (AbstractInitializer)mobj;
                        // Marking the flag before calling init means a later pass will not call
                        // init on this instance again.
                        mInitEntry.isExecInit = true;
                        mInitEntry.init(AdSdkCore.sharedInstance().getApplication());
                        this.extInstances.put(extName, mInitEntry);
                    } else {
                        // other extensions expose their init method, taking a Context, by reflection
                        String MethodName = StringDecoder.decryptString(new byte[]{}, 206);

                        try {
                            // getDeclaredMethod finds only methods declared on the class itself,
                            // not inherited ones; when the method is missing, the exception is
                            // printed and nothing is invoked.
                            Method method = target.getDeclaredMethod(MethodName, Context.class);
                            if (method != null) {
                                // Reflected extensions receive the display context, while
                                // AbstractInitializer extensions receive the Application.
                                method.invoke(mobj, AdSdkCore.sharedInstance().getDisplayContext());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Passes both values unchanged to the single registered listener.
     */
    public void onPayResult(int good, long money) {
        if (this.payResultListener != null) {
            this.payResultListener.onPayResult2(good, money);
        }

    }

    /**
     * Follows the same create-or-reuse path as initExts but calls reInit and uses the isExecReInit
     * flag. It runs once per instance, and exceptions for a name are swallowed, so the loop moves
     * on to the next name.
     */
    public void reInit() {
        if (!this.reInitialized) {
            this.reInitialized = true;
            Iterator<String> it = this.extClassNames.iterator();

            while(it.hasNext()) {
                String extName = (String)it.next();
                ClassLoader loader = ModuleManager.class.getClassLoader();

                try {
                    Object mobj;
                    if (this.extInstances.containsKey(extName)) {
                        String method = StringDecoder.decryptString(new byte[]{}, 27);

                        try {
                            LogUtils.logDebug(method, StringDecoder2.decode(new byte[]{}, 157) + extName);
                            AbstractInitializer unBindMethodName = this.extInstances.get(extName);
                            if (unBindMethodName != null && !unBindMethodName.isExecReInit) {
                                LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 134), StringDecoder.decryptString(new byte[]{}, 242));
                                unBindMethodName.reInit(AdSdkCore.sharedInstance().getApplication());
                            }
                            // an already known extension ends the pass
                            return;
                        } catch (Exception e) {
                            // ignored
                        }
                        // Reached only when the cached lookup throws, in which case the loop moves
                        // on to the next name.
                        continue;
                    }

                    Class target = loader.loadClass(extName);
                    mobj = target.newInstance();
                    if (mobj != null) {
                        if (mobj instanceof AbstractInitializer) {
                            String unbindName = StringDecoder.decryptString(new byte[]{}, 60);
                            String executedName = StringDecoder.decryptString(new byte[]{}, 111);
                            LogUtils.logDebug(unbindName, executedName);
                            AbstractInitializer mInitEntry = (AbstractInitializer)mobj;
                            // Set before reInit runs, so the cached instance skips re-init on any
                            // later pass.
                            mInitEntry.isExecReInit = true;
                            mInitEntry.reInit(AdSdkCore.sharedInstance().getApplication());
                            this.extInstances.put(extName, mInitEntry);
                        } else {
                            // other extensions expose their re-init method, taking a Context, by reflection
                            String MethodName = StringDecoder.decryptString(new byte[]{}, 85);

                            try {
                                Method method = target.getDeclaredMethod(MethodName, Context.class);
                                if (method != null) {
                                    // As in initExts, reflected extensions receive the display
                                    // context rather than the Application.
                                    method.invoke(mobj, AdSdkCore.sharedInstance().getDisplayContext());
                                }
                            } catch (Exception e) {
                                // ignored
                            }
                        }
                    }
                } catch (Exception e) {
                    // ignored
                }
            }
        }

    }

    /**
     * Passing null turns the payment callback off.
     */
    public void setOnPayResult(ModuleManager.PayResultListener payResultListener) {
        this.payResultListener = payResultListener;
    }

    /**
     * Implemented by extensions and other code that register through addLifeCycleListener; each
     * method is invoked by the matching ModuleManager dispatch method for every Application or
     * Activity event forwarded.
     */
    public interface LifeCycleListener {
        void onAttachBaseContext(Application var1);

        void onActivityResume(Activity var1);

        void onActivityCreate(Activity var1);

        void onActivityPause(Activity var1);

        void onApplicationCreate(Application var1);
    }

    /**
     * Receives the two values given to onPayResult, unchanged.
     */
    public interface PayResultListener {
        void onPayResult2(int var1, long var2);
    }
}
