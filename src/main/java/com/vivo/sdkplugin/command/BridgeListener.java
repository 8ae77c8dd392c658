package com.vivo.sdkplugin.command;

import com.vivo.unionsdk.open.VivoPayInfo;

/** Waits for the pay info the service app sends back (PayCommand); null when it sent none. */
public interface BridgeListener {
    void onPayInfo(VivoPayInfo payInfo);
}
