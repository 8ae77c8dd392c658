package com.vivo.advv.vaf.framework;

import com.vivo.advv.Utils;

/** Stand-in for the phone maker's template (virtual-view) engine, which this program does not have: its view manager, here only its length conversion (template lengths are in dp). */
public class ViewManager {
    public int rp2px(double rp) {
        return Utils.dp2px((float) rp);
    }
}
