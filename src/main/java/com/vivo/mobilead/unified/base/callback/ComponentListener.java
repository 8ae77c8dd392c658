package com.vivo.mobilead.unified.base.callback;

/** Receives the events of an ad's light (H5) component. */
public interface ComponentListener {
}
