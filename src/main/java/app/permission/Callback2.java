package app.permission;

public interface Callback2 {
    void onDenied();

    void onGranted();
}
