package com.vivo.mobilead.unified.base.view.webcomponent;

/** Receives the events of an ad's H5 page. */
public interface WebCallback {
}
