/*
 * Declares two static native methods; the class cannot be instantiated.
 */
package com.caldanor;

public final class brljnm {
    private brljnm() {}

    public static native void O0oOOOO(int arg0, int arg1, int arg2, String arg3);
    public static native void lGfAgr();
}
