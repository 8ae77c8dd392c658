/*
 * Bridges Java code to a set of static native methods, and relays two kinds of notification to a
 * single optional Callback2 listener. ZhUIx reports a load event and WvjdPfATXprFW reports an int
 * result. Each does nothing while no listener is set. Only one listener is held at a time, and
 * each setListener call replaces the previous one. The class cannot be instantiated, so every
 * member is used statically.
 */
package com.ralvilix;

public final class rkulzb {
    /**
     * Nine public int constants run from 0 to 8, each named after its own value.
     */
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;

    /**
     * Holds at most one listener; null means notifications are dropped without error.
     */
    private static Callback2 listener;

    private rkulzb() {}

    public interface Callback2 {
        void onLoaded();
        void onResult(int value);
    }

    /**
     * Replaces any earlier listener; passing null turns notifications off.
     */
    public static void setListener(Callback2 callback) {
        listener = callback;
    }

    public static void ZhUIx() {
        // Copies the field into a local first, so a setListener(null) made between the null check
        // and the call cannot cause a NullPointerException here.
        Callback2 callback = listener;
        // If no listener is set, the event is dropped and is not queued for a later listener.
        if (callback != null) callback.onLoaded();
    }

    /**
     * Hands the int to the current listener unchanged; for example, WvjdPfATXprFW(3) calls
     * onResult(3), and with no listener it does nothing.
     */
    public static void WvjdPfATXprFW(int value) {
        // Takes the same local-copy step as ZhUIx, for the same reason.
        Callback2 callback = listener;
        if (callback != null) callback.onResult(value);
    }

    /**
     * Each method from here to the end has its body in native code. The Java declarations fix only
     * the parameter and return types that the native side must match.
     */
    public static native int CTigSLsZyS(String arg0, int arg1, int arg2);
    public static native String BinsAD(String arg0);
    public static native void OPOYUdUTM(String arg0, int arg1, int arg2, int arg3, int arg4);
    public static native void SrSqpXi(String arg0);
    public static native void wjSpzu(String arg0);
    public static native String XApRzZIRglHrGVhsffB(String arg0);
    public static native void xJdZWQ();
    public static native void eRKRDcZVbLCFfKHQS(int arg0, String arg1);
    public static native void AMPzCRNINU(int arg0, int arg1);
    public static native void NoHpOAcefDueTTBeGCKf(int arg0);
    public static native boolean WRdiLi(String arg0);
    public static native void iCWhtR();
    public static native void eRRgEuCUWCohVJo(int arg0);
    public static native int qISePo();
    public static native void kMLXepewdzUklhoh();
    public static native void qwwUsDYMpUdgD(String arg0);
    public static native void HkQsdWjJsLpi(int arg0);
    public static native int XNwokAGPHfWfwOMYinv();
    public static native void DiAAoOPjJvkDHkjS(int arg0, int arg1, int arg2);
    public static native void NgMfnDoxYernPPV(String arg0);
    public static native String XnMAecocrHdtxQqed(String arg0);
    public static native int jnBp(String arg0);
    public static native void JwklFSxWjZcAcXhupIIV(int arg0, int arg1, int arg2);
    public static native void Epqod(int arg0, int arg1);
    public static native void EYTWAg(String arg0);
    public static native String IxFMbRMC(String arg0, String arg1);
    public static native void OsVCSS(String arg0, int arg1, int arg2);
    public static native void XvACfv(int arg0, int arg1, int arg2, String arg3);
    public static native boolean YkCRMopitVRK(String arg0);
    public static native void vSMS();
    public static native String oLelOf(String arg0, int arg1, int arg2, int arg3, int arg4, int arg5);
    public static native int qZuAoCZENU();
    public static native boolean KsIgImNoAL(String arg0);
    public static native void siMIKxZRehrd();
    public static native int yzrsqEFeIeVA(String arg0);
    public static native void KAqSPDSCmdIB(int arg0, int arg1);
    public static native boolean VwwtpPCZiDMWQJHONXL(String arg0, int arg1);
    public static native void bDKgXJNeIXuhJYJ(int arg0, int arg1);
    public static native boolean RMOemukOFXFWSohd();
    public static native boolean owkCgWA();
    public static native String AexbUvUgPiFIpCd(String arg0);
    public static native boolean ruExb();
    public static native boolean fTEsXluKxerzxcN(String arg0, String arg1);
    public static native int xfnQbeZcAVTUoziVTP();
    public static native void AXgQoRdjNzAhgBKxgCks(boolean arg0);
    public static native String DdlyJQucJMQVoROCl(String arg0);
    public static native boolean MrnAHI(String arg0);
    public static native void YRZKe(String arg0);
    public static native void KdFfnohocxRN(String arg0);
    public static native void QrPsknqnxvXOMih(String arg0);
    public static native boolean sIboSw(String arg0);
    public static native void fiEtcz(String arg0);
    public static native boolean VvEbGMcV(String arg0);
    public static native boolean ePfzEhzzgcVZJ(String arg0);
}
