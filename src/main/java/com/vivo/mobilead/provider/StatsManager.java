/*
 * A lazily built singleton that reads string values from a ProviderClient on a dedicated
 * HandlerThread, caches them in static fields, and counts for each type how many lookups returned
 * a value versus null. The fetch methods return a cached value directly, or post a type-11 message
 * and block on the shared lock for up to two seconds until the worker notifies. After a first
 * uncached fetch, a ContentObserver is registered whose change callback posts the same query
 * again, so later provider changes refresh the cache. A scheduled task uploads the twelve counters
 * through ProviderClient every 600 seconds and resets them, and isReady gates creation on a system
 * property check.
 */
package com.vivo.mobilead.provider;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class StatsManager {
    /**
     * Volatile so the double-checked locking in getInstance sees a fully constructed object.
     */
    private static volatile StatsManager instance = null;
    /**
     * Assigned in the constructor, so it stays null until the first successful getInstance.
     */
    private static volatile ProviderClient store;
    // 类型 0 的内容监听器
    private static ConfigObserver systemObserver;
    // 类型 1 的内容监听器
    private static ConfigObserver pageObserver;
    // 类型 2 的内容监听器
    private static ConfigObserver adObserver;

    // 类型 8 取值非空/为空的次数
    private static int hitCount8 = 0;
    private static int missCount8 = 0;
    // 类型 9 取值非空/为空的次数
    private static int hitCount9 = 0;
    private static int missCount9 = 0;
    // 类型 10 取值非空/为空的次数
    private static int hitCount10 = 0;
    private static int missCount10 = 0;
    /**
     * Cached type 0 result; while it is null, fetchDataIdA queries the provider again.
     */
    private static String dataIdA;

    /**
     * Both are created once by initWorker from the constructor, so postRequest needs getInstance
     * to have run first.
     */
    private static HandlerThread workerThread;
    private static Handler workHandler;

    // 等待工作线程返回查询结果的同步锁
    private static Object lock = new Object();
    /**
     * The type 4 reply is stored here even when it is null, so fetchDataIdD returns whatever the
     * last completed query produced.
     */
    private static String dataIdD;
    // 系统属性检查结果
    private static boolean ready = false;

    /**
     * Set once, by the first getInstance call with a non-null context, and the application context
     * is preferred.
     */
    private static Context appContext;
    private static String dataIdB;
    private static String dataIdC;
    /**
     * Counters for types 0 to 2 are bumped by the fetch methods, while those for 8 to 10 are
     * bumped by dispatch on the worker thread after each query.
     */
    private static int hitCount0 = 0;
    private static int missCount0 = 0;
    private static int hitCount1 = 0;
    private static int missCount1 = 0;
    private static int hitCount2 = 0;
    private static int missCount2 = 0;
    
    /**
     * Reached only from getInstance after appContext is set; the worker starts before the store is
     * built, so a handler already exists by the time any fetch posts a request.
     */
    private StatsManager() {
        initWorker();
        store = new ProviderClient(appContext);
        getVersionCode(appContext);
    }

    public static int getHitCount0() {
        return hitCount0;
    }

    public static int getMissCount0() {
        return missCount0;
    }

    public static int getMissCount10() {
        return missCount10;
    }

    public static int getMissCount8() {
        return missCount8;
    }

    public static ProviderClient getStore() {
        return store;
    }

    public static String getDataIdA() {
        return dataIdA;
    }

    public static String getDataIdB() {
        return dataIdB;
    }

    public static String getDataIdC() {
        return dataIdC;
    }

    public static int getHitCount8() {
        return hitCount8;
    }

    public static Object getLock() {
        return lock;
    }

    public static int getMissCount9() {
        return missCount9;
    }

    public static int getHitCount1() {
        return hitCount1;
    }

    public static int getMissCount1() {
        return missCount1;
    }

    public static int getHitCount9() {
        return hitCount9;
    }

    public static int getHitCount2() {
        return hitCount2;
    }

    public static int getMissCount2() {
        return missCount2;
    }

    public static int getHitCount10() {
        return hitCount10;
    }

    /**
     * Each setter returns its argument, so calls can be nested, as in the reset chain in
     * scheduleUploads.
     */
    public static int setHitCount10(int i) {
        hitCount10 = i;
        return i;
    }

    public static int setMissCount10(int i) {
        missCount10 = i;
        return i;
    }

    public static int setHitCount9(int i) {
        hitCount9 = i;
        return i;
    }

    public static int setMissCount9(int i) {
        missCount9 = i;
        return i;
    }

    public static int setHitCount8(int i) {
        hitCount8 = i;
        return i;
    }

    public static int setMissCount8(int i) {
        missCount8 = i;
        return i;
    }

    public static int setHitCount2(int i) {
        hitCount2 = i;
        return i;
    }

    public static int setMissCount2(int i) {
        missCount2 = i;
        return i;
    }

    public static int setHitCount1(int i) {
        hitCount1 = i;
        return i;
    }

    public static int setMissCount1(int i) {
        missCount1 = i;
        return i;
    }

    public static int setHitCount0(int i) {
        hitCount0 = i;
        return i;
    }

    public static int setMissCount0(int i) {
        missCount0 = i;
        return i;
    }

    private static void checkReady() {
        // Ready when the first property equals its expected value; only otherwise is a second
        // property read, and a match there also counts as ready.
        boolean flag = true;
        String value = getSystemProperty(StringDecoder.decryptString(new byte[]{}, 177),
                StringDecoder.decryptString(new byte[]{}, 1));
        if (!StringDecoder2.decode(new byte[]{}, 200).equals(value)) {
            String value2 = getSystemProperty(StringDecoder2.decode(new byte[]{}, 249),
                    StringDecoder2.decode(new byte[]{}, 182));
            if (!StringDecoder2.decode(new byte[]{}, 203).equals(value2)) {
                flag = false;
            }
        }
        ready = flag;
    }

    // 通过反射读取系统属性，失败时返回 def
    private static String getSystemProperty(String key, String def) {
        try {
            // Loads a class by name and invokes a static two-string getter; the receiver passed to
            // invoke is ignored for a static method. The second argument sent is a fixed decoded
            // string, so def is returned only when reflection throws.
            Class<?> cls = Class.forName(StringDecoder2.decode(new byte[]{}, 15));
            return (String) cls.getMethod(StringDecoder.decryptString(new byte[]{}, 161), String.class, String.class)
                    .invoke(cls, key, StringDecoder2.decode(new byte[]{}, 202));
        } catch (Exception e2) {
            // The inner catch keeps a failure while logging from escaping, so the caller still
            // gets def.
            try {
                AdLog.error(StringDecoder.decryptString(new byte[]{}, 120),
                        StringDecoder2.decode(new byte[]{}, 46) + e2.getMessage());
            } catch (Throwable t) {
                // 日志输出失败时忽略
            }
            return def;
        } catch (Throwable t) {
            return def;
        }
    }

    public static boolean isReady() {
        // Only a false result is re-evaluated; once true, the flag stays true for the rest of the
        // process.
        if (!ready) {
            checkReady();
        }
        return ready;
    }

    /**
     * Synchronized on the class so each observer is created and registered at most once; types
     * other than 0, 1 and 2 register nothing. Each observer captures the instance current at
     * registration time.
     */
    private static synchronized void registerObserver(Context context, int i, String str) {
        // 按类型注册对应的内容监听器
        if (i == 1) {
            if (pageObserver == null) {
                pageObserver = new ConfigObserver(instance, 1, str);
                // The type 1 URI is a decoded prefix plus str and ignores descendants; type 2
                // appends the package name; type 0 uses a fixed URI and listens to descendants
                // too.
                context.getContentResolver().registerContentObserver(
                        Uri.parse(StringDecoder.decryptString(new byte[]{}, 50) + str
                        ), false, pageObserver
                );
            }
        } else if (i != 0) {
            if (i == 2 && adObserver == null) {
                adObserver = new ConfigObserver(instance, 2, str);
                context.getContentResolver().registerContentObserver(
                        Uri.parse(StringDecoder.decryptString(new byte[]{}, 48) + context.getPackageName()
                        ), false, adObserver
                );
            }
        } else if (systemObserver == null) {
            systemObserver = new ConfigObserver(instance, 0, null);
            context.getContentResolver().registerContentObserver(
                    Uri.parse(StringDecoder2.decode(new byte[]{}, 249)
                    ), true, systemObserver
            );
        }
    }

    /**
     * Returns null both when the property check fails and when getInstance cannot build an
     * instance.
     */
    public static StatsManager getInstanceIfReady(Context context) {
        if (!isReady()) {
            return null;
        }
        return getInstance(context);
    }

    public static StatsManager getInstance(Context context) {
        // A null context on the very first call returns null without creating anything; later
        // contexts are ignored once appContext is set.
        if (appContext == null) {
            if (context == null) return null;
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        if (instance == null) {
            synchronized (StatsManager.class) {
                if (instance == null) {
                    instance = new StatsManager();
                    // Called inside the lock, so only the thread that creates the instance starts
                    // the upload scheduler.
                    instance.scheduleUploads();
                }
            }
        }

        return instance;
    }

    private void scheduleUploads() {
        // The first run comes 600 seconds after creation, and each later run 600 seconds after the
        // previous one ends.
        Executors.newScheduledThreadPool(1).scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // The upload is skipped only when all twelve counters are zero; for example
                // hitCount0 = 3 with the rest at zero sums to 3 and triggers it.
                if (getHitCount0() + getMissCount0() + getHitCount8() + getMissCount8() + (getHitCount1() + getMissCount1() + getHitCount9() + getMissCount9()) + (getHitCount2() + getMissCount2() + getHitCount10() + getMissCount10()) > 0) {
                    ContentValues[] contentValuesArr = new ContentValues[1];
                    ContentValues contentValues = new ContentValues();
                    // Each column holds four counts joined by decoded separators; with 3, 0, 2 and
                    // 1 the value is 3, separator, 0, separator, 2, separator, 1.
                    String counts0 = formatCounters(StatsManager.this, getHitCount0(), getMissCount0(), getHitCount8(), getMissCount8());
                    contentValues.put(StringDecoder.decryptString(new byte[]{}, 161), counts0);
                    String counts1 = formatCounters(StatsManager.this, getHitCount1(), getMissCount1(), getHitCount9(), getMissCount9());
                    contentValues.put(StringDecoder.decryptString(new byte[]{}, 221), counts1);
                    String counts2 = formatCounters(StatsManager.this, getHitCount2(), getMissCount2(), getHitCount10(), getMissCount10());
                    contentValues.put(StringDecoder.decryptString(new byte[]{}, 23), counts2);
                    contentValuesArr[0] = contentValues;
                    // One row is sent, tagged with type 7.
                    getStore().bulkInsertValues(7, StringDecoder.decryptString(new byte[]{}, 94), contentValuesArr);
                    // The innermost setter runs first and each returns 0 to the next, so all six
                    // counters in the chain end up at 0.
                    setHitCount0(setMissCount0(setHitCount1(setMissCount1(setHitCount2(setMissCount2(0))))));
                    setHitCount8(setMissCount8(setHitCount9(setMissCount9(setHitCount10(setMissCount10(0)))))); // 将所有计数值重置为 0
                }
            }
        }, 600, 600, TimeUnit.SECONDS);
    }

    public static String setDataIdA(String str) {
        dataIdA = str;
        return str;
    }

    /**
     * Static bridge that lets the anonymous Runnable call the private builder on a given manager.
     */
    public static String formatCounters(StatsManager manager, int i0, int i, int i2, int i3) {
        return manager.buildCountString(i0, i, i2, i3);
    }

    private String buildCountString(int i0, int i, int i2, int i3) {
        // StringBuffer.append writes each int in decimal, so negative counts would keep their
        // minus sign.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(i0);
        stringBuffer.append(StringDecoder2.decode(new byte[]{}, 32));
        stringBuffer.append(i);
        stringBuffer.append(StringDecoder2.decode(new byte[]{}, 76));
        stringBuffer.append(i2);
        stringBuffer.append(StringDecoder.decryptString(new byte[]{}, 154));
        stringBuffer.append(i3);
        return stringBuffer.toString();
    }

    private static void initWorker() {
        workerThread = new HandlerThread(StringDecoder.decryptString(new byte[]{}, 132));
        // The thread must be started before getLooper, which blocks until the looper is prepared
        // and returns null for a thread that was never started.
        workerThread.start();
        workHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                String str;
                // Only messages built by postRequest (what 11) are handled; anything else is just
                // logged.
                if (message.what == 11) {
                    int i = message.getData().getInt(StringDecoder.decryptString(new byte[]{}, 84));
                    String str2 = message.getData().getString(StringDecoder2.decode(new byte[]{}, 141));
                    try {
                        str = getStore().queryProviderValue(i, str2);
                        // Type 0 overwrites the cache even with null, so a refresh can clear it,
                        // while types 1 and 2 keep the old value when the query returns null.
                        if (i == 0) {
                            setDataIdA(str);
                            dispatch(8, getDataIdA());
                        } else if (i != 1) {
                            if (i == 2) {
                                if (str != null) {
                                    setDataIdC(str);
                                } else {
                                    AdLog.error(StringDecoder2.decode(new byte[]{}, 183),
                                            StringDecoder.decryptString(new byte[]{}, 163));
                                }
                                dispatch(10, getDataIdC());
                            } else if (i == 3) {
                                if (str != null) {
                                    // Types 3 and 5 pass the result through an echo method and
                                    // store nothing.
                                    echoA(str);
                                } else {
                                    AdLog.error(StringDecoder.decryptString(new byte[]{}, 7),
                                            StringDecoder.decryptString(new byte[]{}, 171));
                                }
                            } else if (i == 4) {
                                setDataIdD(str);
                            } else if (i == 5) {
                                if (str != null) {
                                    echoB(str);
                                } else {
                                    AdLog.error(StringDecoder.decryptString(new byte[]{}, 1),
                                            StringDecoder.decryptString(new byte[]{}, 203));
                                }
                            }
                        } else {
                            if (str != null) {
                                setDataIdB(str);
                            } else {
                                AdLog.error(StringDecoder.decryptString(new byte[]{}, 0),
                                        StringDecoder.decryptString(new byte[]{}, 36));
                            }
                            dispatch(9, getDataIdB());
                        }
                    } catch (Exception e) {
                        // The exception is logged and execution still falls through to the notify
                        // below, so a waiting caller wakes at once instead of waiting the full two
                        // seconds.
                        AdLog.error(StringDecoder.decryptString(new byte[]{}, 207),
                                StringDecoder2.decode(new byte[]{}, 115) + e.toString());
                    }
                    // notify wakes at most one thread waiting on the lock, whatever type it asked
                    // for; replies to observer-posted requests usually have no waiter, and then
                    // the call has no effect.
                    synchronized (getLock()) {
                        getLock().notify();
                    }
                } else {
                    AdLog.error(StringDecoder2.decode(new byte[]{}, 142),
                            StringDecoder2.decode(new byte[]{}, 68));
                }
            }
        };

    }

    /**
     * Both echo methods return their input unchanged.
     */
    public static String echoB(String str) {
        return str;
    }

    public static String echoA(String str) {
        return str;
    }

    public static String setDataIdD(String str) {
        dataIdD = str;
        return str;
    }

    public static String setDataIdC(String str) {
        dataIdC = str;
        return str;
    }

    public static String setDataIdB(String str) {
        dataIdB = str;
        return str;
    }

    /**
     * Returns the version code of a package named by a decoded string, or 0 when that package is
     * not installed.
     */
    private static int getVersionCode(Context activity) {
        PackageManager packageManager = activity.getPackageManager();
        int i = 0;
        try {
            return packageManager.getPackageInfo(StringDecoder.decryptString(new byte[]{}, 68), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return i;
        }
    }

    /**
     * Runs on the caller's thread, including the binder thread of ConfigObserver.onChange. The
     * string goes into the bundle only for types 1, 2 and 6; for other types the handler's
     * getString finds nothing and gets null.
     */
    public void postRequest(int i, String bundle) {
        Message obtainMessage = workHandler.obtainMessage();
        obtainMessage.what = 11;
        Bundle bundle2 = new Bundle();
        bundle2.putInt(StringDecoder.decryptString(new byte[]{}, 243), i);
        if (i == 1 || i == 2 || i == 6) {
            bundle2.putString(StringDecoder2.decode(new byte[]{}, 85), bundle);
        }
        obtainMessage.setData(bundle2);
        workHandler.sendMessage(obtainMessage);
    }

    public String fetchDataIdB() {
        String str = dataIdB;
        // A cached value returns without a query and counts as a hit for type 1.
        if (str != null) {
            recordCount(1, str);
            return dataIdB;
        }
        sendAndWait(1, StringDecoder2.decode(new byte[]{}, 181));
        // Registration happens after the first wait, whether or not it produced a value, so later
        // provider changes refresh dataIdB.
        if (pageObserver == null) {
            registerObserver(appContext, 1, StringDecoder2.decode(new byte[]{}, 42));
        }
        // Counts whatever dataIdB holds now, which is null if the wait timed out or the provider
        // had nothing.
        recordCount(1, dataIdB);
        return dataIdB;
    }

    public String fetchDataIdA() {
        String str = dataIdA;
        if (str != null) {
            recordCount(0, str);
            return dataIdA;
        }
        // The string argument would be dropped anyway, since postRequest stores a string only for
        // types 1, 2 and 6.
        sendAndWait(0, null);
        if (systemObserver == null) {
            registerObserver(appContext, 0, null);
        }
        recordCount(0, dataIdA);
        return dataIdA;
    }

    /**
     * Types 0, 1, 2, 8, 9 and 10 each have a hit and a miss counter; a null value counts as a
     * miss, and any other type is ignored. The counters are plain ints updated from both caller
     * threads and the worker.
     */
    private static void recordCount(int i, String str) {
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    switch (i) {
                        case 8:
                            if (str == null) {
                                missCount8++;
                                return;
                            } else {
                                hitCount8++;
                                return;
                            }
                        case 9:
                            if (str == null) {
                                missCount9++;
                                return;
                            } else {
                                hitCount9++;
                                return;
                            }
                        case 10:
                            if (str == null) {
                                missCount10++;
                                return;
                            } else {
                                hitCount10++;
                                return;
                            }
                        default:
                            return;
                    }
                } else if (str == null) {
                    missCount2++;
                    return;
                } else {
                    hitCount2++;
                    return;
                }
            } else if (str == null) {
                missCount1++;
                return;
            } else {
                hitCount1++;
                return;
            }
        } else if (str == null) {
            missCount0++;
        } else {
            hitCount0++;
        }
    }

    private void sendAndWait(int i, String str) {
        // The lock is held while posting, so the worker's synchronized notify cannot run before
        // wait starts; wait then releases the lock and lets the worker through.
        synchronized (lock) {
            postRequest(i, str);
            long uptimeMillis = SystemClock.uptimeMillis();
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
                AdLog.error(StringDecoder2.decode(new byte[]{}, 59),
                        StringDecoder2.decode(new byte[]{}, 55));
            }
            // Elapsed time tells a timeout apart from a notify: starting at 1000 ms and woken at
            // 1500 ms gives 500 and no log, while no reply gives at least 2000 and logs.
            if (SystemClock.uptimeMillis() - uptimeMillis >= 2000L) {
                AdLog.debug(StringDecoder.decryptString(new byte[]{}, 128),
                        StringDecoder.decryptString(new byte[]{}, 204));
            }
        }
    }

    /**
     * Records the hit or miss for a worker-side type such as 8, 9 or 10.
     */
    public static void dispatch(int type, String str) {
        recordCount(type, str);
    }

    public String fetchDataIdD() {
        // Always queries, with no cache check, counter or observer; after a timeout it returns the
        // value left by an earlier reply.
        sendAndWait(4, null);
        return dataIdD;
    }

}
