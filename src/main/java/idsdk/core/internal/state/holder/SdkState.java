package idsdk.core.internal.state.holder;

/** What SdkEntry.init found: whether the device's open-id provider is there, and that init ran. */
public final class SdkState {
    public static boolean supported;
    public static boolean initialized;

    private SdkState() {
    }
}
