package app.lifecycle2;

public interface StringCallback {
    void onResult(String value);
}
