package app.asset.crypto;

import android.os.Looper;

/** Runs a task on the main thread: at once when already there, else posted. */
public final class MainThreadRunner {
    private MainThreadRunner() {
    }

    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MainHandler.post2(runnable);
        }
    }
}
