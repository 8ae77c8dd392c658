package app.ads.init;

import android.app.Dialog;
import android.view.View;

import java.lang.ref.WeakReference;

/** Keeps the ad window on screen and its close and action views (weakly), for the app's ad layer. */
public class AdViewHelper {
    private static WeakReference<Dialog> adWindow = new WeakReference<>(null);
    private static WeakReference<View> closeView = new WeakReference<>(null);
    private static WeakReference<View> container = new WeakReference<>(null);

    /** The ad window and its close view: the window does not close by back or outside taps, only by the view. */
    public static void setupAdWindow(View close, Dialog dialog) {
        adWindow = new WeakReference<>(dialog);
        closeView = new WeakReference<>(close);
        dialog.setCancelable(false);
    }

    public static void storeContainer(View view) {
        container = new WeakReference<>(view);
    }
}
