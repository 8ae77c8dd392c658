package app.net.client;

import app.net.callback.ErrorCallback;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Routes the key behaviour events to the registered listeners; the start event goes out once. */
public final class TaskDispatcher {
    private static final TaskDispatcher INSTANCE = new TaskDispatcher();
    private final CopyOnWriteArrayList<ErrorCallback> listeners = new CopyOnWriteArrayList<>();
    private boolean started;

    public static TaskDispatcher getInstance() {
        return INSTANCE;
    }

    public void registerListener(ErrorCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void forwardConfig(String event, HashMap<String, String> values) {
        for (ErrorCallback listener : listeners) {
            listener.onError(event);
        }
    }

    public synchronized void runStartup() {
        if (!started) {
            started = true;
            forwardConfig("startup", new HashMap<String, String>());
        }
    }
}
