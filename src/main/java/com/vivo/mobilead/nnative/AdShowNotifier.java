package com.vivo.mobilead.nnative;

/** Keeps when an ad was last shown. */
public class AdShowNotifier {
    private static volatile long lastShownTime;

    public static void notifyShown() {
        lastShownTime = System.currentTimeMillis();
    }

}
