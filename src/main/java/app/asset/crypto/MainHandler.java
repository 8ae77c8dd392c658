package app.asset.crypto;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread; also serves the callers that knew it as MainThreadRunner. */
public final class MainHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainHandler() {
    }

    public static Handler getMainHandler() {
        return HANDLER;
    }

    public static void post(Runnable r) {
        HANDLER.post(r);
    }

    public static void post2(Runnable r) {
        HANDLER.post(r);
    }

    public static void postDelayed(Runnable r, long delayMs) {
        HANDLER.postDelayed(r, delayMs);
    }

    public static void postDelayed2(Runnable r, long delayMs) {
        HANDLER.postDelayed(r, delayMs);
    }

    /** Runs at once when already on the main thread, else posts. */
    public static void runOnMainThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            HANDLER.post(r);
        }
    }
}
