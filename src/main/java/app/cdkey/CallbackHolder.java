/*
 * Keeps one lazily created shared instance that passes a boolean result to the ResultListener set
 * last. The listener starts null, so setListener has to run before notifyResult.
 */
package app.cdkey;

import static app.strings.StringDecoder.decryptString;

public class CallbackHolder {
    public static CallbackHolder instance;
    public ResultListener listener;

    public CallbackHolder() {
        decryptString(new byte[]{}, 217);
        listener = null;
    }

    public static CallbackHolder getInstance() {
        if (instance == null) {
            instance = new CallbackHolder();
        }
        return instance;
    }

    public interface ResultListener {
        void onResponse(boolean result);
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void notifyResult(boolean result) {
        listener.onResponse(result);
    }
}
