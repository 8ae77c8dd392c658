/*
 * Forwards debug messages to the app.logging singleton at level 3, under a decoded tag, but only
 * while the static enabled flag is set.
 */
package com.vivo.mobilead.diagnostics;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public final class Logger {

    private static boolean enabled;

    public static void log(Object object) {
        if (!enabled) return;
        // A null argument is replaced by a decoded placeholder, so toString is never called on
        // null.
        if (object == null) object = StringDecoder2.decode(new byte[]{}, 62);
        String msg = object.toString();
        app.logging.Logger.getInstance().println2(3, StringDecoder.decryptString(new byte[]{}, 93), msg, null);
    }

}
