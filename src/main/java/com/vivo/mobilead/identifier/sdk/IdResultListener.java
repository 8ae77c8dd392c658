package com.vivo.mobilead.identifier.sdk;

/** Receives the OAID the identifier SDK reads, or its failure. */
public interface IdResultListener {
    void onSuccess(String oaid);

    void onFailure(Exception e);
}
