package com.vivo.mobilead.unified.exitFloat;

/** Whether the exit float ad may be shown; the ad server can switch it off. */
public class ExitFloatController {
    private static final ExitFloatController INSTANCE = new ExitFloatController();
    private volatile boolean enabled = true;

    public static ExitFloatController getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
