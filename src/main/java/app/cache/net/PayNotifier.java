/*
 * Keeps one shared list of result listeners and turns a finished payment slot into a success or
 * failure callback for each of them. Callers get the shared object through getInstance, add
 * callbacks to the public listeners list, and then call dispatchResult once the slot is known.
 */
package app.cache.net;

import app.model.Slot;
import app.task.callback.login.TaskResultCallback;

import java.util.concurrent.CopyOnWriteArrayList;

public class PayNotifier {

    public static PayNotifier instance;
    public CopyOnWriteArrayList<TaskResultCallback> listeners;

    public static PayNotifier getInstance() {
        if (instance == null) {
            synchronized (PayNotifier.class) {
                if (instance == null) {
                    instance = new PayNotifier();
                }
            }
        }
        return instance;
    }

    public PayNotifier() {
        listeners = new CopyOnWriteArrayList<TaskResultCallback>();
    }

    /**
     * 分发支付结果
     */
    public void dispatchResult(Slot paySlot) {
        if (paySlot == null) {
            return;
        }

        for (TaskResultCallback listener : listeners) {
            if (listener == null) {
                continue;
            }
            // A slot index of 0 or 2 counts as success. Any other index reports failure to each
            // listener, with code -1 and the slot's label as the message.
            if (paySlot.index == 0
                    || paySlot.index == 2) {
                listener.onSuccess();
            } else {
                listener.onFailure(-1, paySlot.label);
            }
        }
    }

    public void onPayStarted(Slot slot) {

    }
}
