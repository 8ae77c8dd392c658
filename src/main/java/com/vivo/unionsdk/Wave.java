package com.vivo.unionsdk;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/** The signature value of the SDK's signed URLs: a CRC-32 over the joined values. */
public class Wave {
    private static boolean ready;

    public static void init() {
        ready = true;
    }

    public static long waveStringNet(String value) {
        if (!ready) {
            init();
        }
        CRC32 crc = new CRC32();
        crc.update(value.getBytes(StandardCharsets.UTF_8));
        return crc.getValue();
    }
}
