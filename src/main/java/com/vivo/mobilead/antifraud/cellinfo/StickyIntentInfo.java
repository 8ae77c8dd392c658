/*
 * Reads five integer extras from the current sticky broadcast for a decoded action, using the
 * context held by AdContextManager, and returns them under decoded keys. An empty map comes back
 * when there is no context, no sticky intent or any exception.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import com.vivo.mobilead.manager.AdContextManager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

public final class StickyIntentInfo {
    public static Map<String, Integer> readIntExtras() {
        Map<String, Integer> values = new HashMap<>();
        Context context = AdContextManager.getInstance().getContext();
        if (context == null) {
            return values;
        }
        try {
            // a null receiver only returns the current sticky intent
            Intent intent = context.registerReceiver(null,
                    new IntentFilter(StringDecoder.decryptString(new byte[]{}, 241)));

            // No sticky broadcast is held for that action, so nothing is read.
            if (intent == null) {
                return values;
            }

            // Missing extras fall back to defaults: 0 for most, and 100 for the third.
            int firstExtra = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 54), 0);
            int secondExtra = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 31), 0);
            int thirdExtra = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 48), 100);
            int fourthExtra = intent.getIntExtra(StringDecoder.decryptString(new byte[]{}, 73), 0);
            int fifthExtra = intent.getIntExtra(StringDecoder.decryptString(new byte[]{}, 235), 0);

            // The map keys differ from the extra names read above, and each value is put even when
            // it is only its default.
            values.put(StringDecoder2.decode(new byte[]{}, 136), firstExtra);
            values.put(StringDecoder.decryptString(new byte[]{}, 93), secondExtra);
            values.put(StringDecoder.decryptString(new byte[]{}, 12), thirdExtra);
            values.put(StringDecoder2.decode(new byte[]{}, 71), fourthExtra);
            values.put(StringDecoder.decryptString(new byte[]{}, 236), fifthExtra);

            return values;
        } catch (Exception e) {
            return values;
        }
    }
}
