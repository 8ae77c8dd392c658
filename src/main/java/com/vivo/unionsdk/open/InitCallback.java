package com.vivo.unionsdk.open;

/** The game's own init callback, handed through the SDK's configuration. */
public interface InitCallback {
}
