package com.vivo.mobilead.listener;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/** A show listener that holds its target weakly, so that a dialog given it does not keep its owner alive. */
public class ShowListenerWrapper<T extends DialogInterface.OnShowListener> implements DialogInterface.OnShowListener {
    private final WeakReference<T> target;

    public ShowListenerWrapper(T target) {
        this.target = new WeakReference<>(target);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        T listener = target.get();
        if (listener != null) {
            listener.onShow(dialog);
        }
    }
}
