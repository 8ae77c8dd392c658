package com.bun.miitmdid.interfaces;

/** Stand-in for the third-party device-ID SDK's id holder. */
public interface IdSupplier {
    String getOAID();

    String getVAID();
}
