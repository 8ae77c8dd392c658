package com.vivo.mobilead.antifraud.device.identifier;

/** One way of reading a phone maker's device identifier (a content provider, a service, a call, a system property). */
public abstract class IdProvider {
    public abstract String getIdentifier();
}
