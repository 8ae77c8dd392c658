package com.vivo.advv.vaf.virtualview.Helper;

/** Stand-in for the phone maker's template (virtual-view) engine, which this program does not have: mirrors a template gravity (bit 0 left, bit 1 right) for right-to-left layouts. */
public class RtlHelper {
    public static int resolveRtlGravity(int gravity) {
        boolean left = (gravity & 1) != 0;
        boolean right = (gravity & 2) != 0;
        int rest = gravity & ~3;
        return rest | (left ? 2 : 0) | (right ? 1 : 0);
    }
}
