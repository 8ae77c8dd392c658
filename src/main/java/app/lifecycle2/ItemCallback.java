package app.lifecycle2;

public interface ItemCallback {
    void onResult(ConfigItem result);
}
