/*
 * Fetches an identifier from a content provider on a dedicated HandlerThread and hands it back to
 * the calling thread. A caller in requestAndWait posts a message through sendRequest while holding
 * lock, then waits up to 2000 ms; the worker queries ProviderReader, stores the reply with
 * storeValue and notifies lock. A type 0 result that arrives in time moves into cachedValue, which
 * getOuid then serves. getInstance must run first, because it creates the worker, handler and
 * reader that the request path uses.
 */
package app.status;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.lang.reflect.Method;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * ID管理器
 */
public class IdManager {
    public volatile static IdManager instance;
    public volatile static ProviderReader providerReader;
    public static Context appContext;
    /**
     * Set only by checkReady; getOuid returns null while it is false.
     */
    public static boolean ready;

    public static Object lock = new Object();
    public static HandlerThread workerThread;
    public static Handler handler;
    public static IdChangeObserver rootObserver, firstObserver, secondObserver;

    /**
     * Written by the worker thread and consumed by the waiting caller under lock, then reset to
     * null for the types handled below.
     */
    public static String pendingValue;
    public static String cachedValue;

    // 类加载时调用解码器，结果未使用
    static {
        StringDecoder2.decode(new byte[]{}, 52);
        StringDecoder.decryptString(new byte[]{}, 168);
        StringDecoder.decryptString(new byte[]{}, 47);
        StringDecoder.decryptString(new byte[]{}, 193);
        StringDecoder2.decode(new byte[]{}, 190);
        StringDecoder2.decode(new byte[]{}, 118);
        StringDecoder2.decode(new byte[]{}, 78);
        StringDecoder2.decode(new byte[]{}, 12);
    }

    public static Object getLock() {
        return lock;
    }

    /**
     * Looks up a class and a static two-String method by reflection and invokes it; the fallback
     * passed to that method is a fixed string, so defaultValue comes back only when a reflective
     * step throws.
     */
    public static String readSystemProperty(String key, String defaultValue) {
        String result = defaultValue;
        try {
            Class clazz = Class.forName(StringDecoder2.decode(new byte[]{}, 244));
            Method getMethod = clazz.getMethod(StringDecoder2.decode(new byte[]{}, 205), new Class[]{String.class, String.class});
            result = (String) getMethod.invoke(clazz, key, StringDecoder2.decode(new byte[]{}, 77));
        } catch (Exception e) {
            e.printStackTrace();
            result = defaultValue;
        } finally {
            return result;
        }
    }

    /**
     * The first call sets appContext, creates the instance, starts the worker, builds the reader
     * and evaluates readiness; later calls skip both blocks once instance and providerReader are
     * non-null.
     */
    public static IdManager getInstance(Context context) {
        if (instance == null)
            synchronized (IdManager.class) {
                appContext = context.getApplicationContext();
                instance = new IdManager();
            }
        if (providerReader == null)
            synchronized (IdManager.class) {
                appContext = context.getApplicationContext();
                startWorker();
                providerReader = new ProviderReader(appContext);
                checkReady();
            }
        return instance;
    }

    public static void checkReady() {
        // ready is true only when the property read equals a fixed expected string, and it is
        // evaluated once, from getInstance.
        ready = StringDecoder.decryptString(new byte[]{}, 100).equals(readSystemProperty(StringDecoder.decryptString(new byte[]{}, 223), StringDecoder.decryptString(new byte[]{}, 46)));
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The first uncached call blocks for up to 2000 ms, then registers the root observer so later
     * provider changes refresh cachedValue; if the query yields null, the next call queries again.
     */
    public String getOuid() {
        if (!isReady()) return null;
        if (cachedValue != null) return cachedValue;
        requestAndWait(0, null);
        if (rootObserver == null)
            registerObserver(appContext, 0, null);
        return cachedValue;
    }

    public static void startWorker() {
        workerThread = new HandlerThread(StringDecoder2.decode(new byte[]{}, 65));
        workerThread.start();
        handler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message 11 carries the type and package in its Bundle; when a key is absent,
                // Bundle.getString gives null.
                if (msg.what == 11) {
                    int type = msg.getData().getInt(StringDecoder.decryptString(new byte[]{}, 122));
                    String pkg = msg.getData().getString(StringDecoder.decryptString(new byte[]{}, 43));
                    storeValue(getProviderReader().queryProvider(type, pkg));
                    // This blocks until the requester enters wait, because the requester holds
                    // lock from sending until wait releases it.
                    synchronized (getLock()) {
                        getLock().notify();
                    }
                } else {
                    Log.e(StringDecoder.decryptString(new byte[]{}, 159), StringDecoder2.decode(new byte[]{}, 186));
                }
            }
        };
    }

    public static String storeValue(String value) {
        pendingValue = value;
        return value;
    }

    public static ProviderReader getProviderReader() {
        return providerReader;
    }

    public final void sendRequest(int type, String pkg) {
        Message message = handler.obtainMessage();
        message.what = 11;
        Bundle data = new Bundle();
        data.putInt(StringDecoder2.decode(new byte[]{}, 149), type);
        // Only types 1 and 2 send a package.
        if (type == 1 || type == 2) {
            data.putString(StringDecoder2.decode(new byte[]{}, 29), pkg);
        }
        message.setData(data);
        handler.sendMessage(message);
    }

    public void requestAndWait(int type, String pkg) {
        synchronized (lock) {

            // Sending inside the lock keeps the worker's notify from firing before wait starts,
            // which would otherwise leave the caller waiting the full timeout.
            sendRequest(type, pkg);
            long start = SystemClock.uptimeMillis();

            try {
                lock.wait(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Elapsed time under 2000 ms counts as an answer: a reply after 300 ms gives 300 <
            // 2000 and the value is used, while a full timeout gives about 2000 and only logs.
            if ((SystemClock.uptimeMillis() - start) < 2000) {
                // Only type 0 keeps the result. Types 1, 2 and 4 discard it, 1 and 2 logging when
                // it was null, and other types leave pendingValue untouched.
                switch (type) {
                    case 0:
                        cachedValue = pendingValue;
                        pendingValue = null;
                        break;
                    case 1:
                        if (pendingValue == null) {
                            Log.e(StringDecoder.decryptString(new byte[]{}, 232), StringDecoder2.decode(new byte[]{}, 130));
                        } else {
                            pendingValue = null;
                        }
                        break;
                    case 2:
                        if (pendingValue == null) {
                            Log.e(StringDecoder.decryptString(new byte[]{}, 45), StringDecoder.decryptString(new byte[]{}, 185));
                        } else {
                            pendingValue = null;
                        }
                        pendingValue = null;
                        break;
                    case 4:
                        pendingValue = null;
                        break;
                }
            } else {
                Log.d(StringDecoder2.decode(new byte[]{}, 33), StringDecoder.decryptString(new byte[]{}, 149));
            }
        }
    }

    /**
     * Type 0 watches its URI and all descendants; types 1 and 2 append pkg and watch that exact
     * URI only. Any other type registers nothing.
     */
    public static void registerObserver(Context context, int type, String pkg) {
        switch (type) {
            case 0:
                rootObserver = new IdChangeObserver(instance, 0, null);
                context.getContentResolver().registerContentObserver(Uri.parse(StringDecoder.decryptString(new byte[]{}, 72)), true, rootObserver);
                break;
            case 1:
                firstObserver = new IdChangeObserver(instance, 1, pkg);
                context.getContentResolver().registerContentObserver(Uri.parse(StringDecoder2.decode(new byte[]{}, 41) + pkg), false, firstObserver);
                break;
            case 2:
                secondObserver = new IdChangeObserver(instance, 2, pkg);
                context.getContentResolver().registerContentObserver(Uri.parse(StringDecoder.decryptString(new byte[]{}, 31) + pkg), false, secondObserver);
                break;
        }
    }
}
