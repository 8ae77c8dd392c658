package app.asset.crypto;

import android.os.Handler;
import android.os.Looper;

/** The main looper's Handler. */
public final class MainHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainHandler() {
    }

    public static Handler getMainHandler() {
        return HANDLER;
    }

    public static void post2(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMs) {
        HANDLER.postDelayed(runnable, delayMs);
    }
}
