package com.vivo.sdkplugin.command;

/** Waits for the result code the service app sends back (ResultCommand). */
public interface ResultListener {
    void onResult(int result);
}
