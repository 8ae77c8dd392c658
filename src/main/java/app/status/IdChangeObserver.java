/*
 * Content observer that, when its registered URI reports a change, asks the shared IdManager to
 * re-query the value for its stored type and key, which blocks this thread until the worker
 * answers or times out.
 */
package app.status;

import android.database.ContentObserver;
import android.util.Log;

import app.strings.StringDecoder2;

/**
 * ID变更监听器
 */
public class IdChangeObserver extends ContentObserver {
    public IdManager manager;
    public int type;
    public String key;

    public IdChangeObserver(IdManager manager, int type, String key) {
        // Passing no Handler means onChange is delivered on a binder thread rather than a looper,
        // so the blocking call below does not stall the main thread.
        super(null);
        this.manager = manager;
        this.type = type;
        this.key = key;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (manager != null) {
            manager.requestAndWait(type, key);
        } else {
            Log.e(StringDecoder2.decode(new byte[]{}, 237), StringDecoder2.decode(new byte[]{}, 171));
        }
    }
}
