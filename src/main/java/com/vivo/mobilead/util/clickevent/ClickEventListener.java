package com.vivo.mobilead.util.clickevent;

/** Receives the click events of one ad. */
public interface ClickEventListener {
    void onEvent(ClickEvent event);
}
