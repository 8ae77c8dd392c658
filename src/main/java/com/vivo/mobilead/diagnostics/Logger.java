package com.vivo.mobilead.diagnostics;

import app.logging.LogPrinter;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public final class Logger {

    private static boolean enabled;

    public static void log(Object object) {
        if (!enabled) return;
        if (object == null) object = StringDecoder2.decode(new byte[]{}, 62);
        String msg = object.toString();
        LogPrinter.print(StringDecoder.decryptString(new byte[]{}, 93), msg);
    }

}
