package com.bun.miitmdid.interfaces;

/** Stand-in for the third-party device-ID SDK's callback. */
public interface IIdentifierListener {
    void OnSupport(boolean supported, IdSupplier supplier);
}
