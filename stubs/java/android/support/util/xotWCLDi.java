package android.support.util;

/**
 * Stand-in for an app packer's shell class (outside code, not to be had). The real one binds the packed native
 * bodies of class number N when that class loads. No packed bodies ship here, so binding has nothing to do: a
 * packed class loads, and a call to one of its native methods fails as a missing native would.
 */
public final class xotWCLDi {
    private xotWCLDi() {
    }

    public static void classes2Init0(int classIndex) {
    }
}
